/*
 * Checks where the login screen sends a user: a registered member reaches the dashboard through
 * HomeActivity, a person a document was shared with reaches ShareActivity, a wrong password is
 * refused, and a bad email is caught before any request. logIn launches the screen, fills its two
 * text fields, taps login and returns the activity so a test can inspect its field errors.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.LoginActivity;
import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.fragments.DashboardFragment;
import com.prinonex.healthmemo.fragments.SharedWithYouFragment;
import com.prinonex.healthmemo.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends ServerTest {

    /**
     * Launches a fresh login screen on each call.
     */
    private Activity logIn(String email, String password) throws Exception {
        Activity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(2131558597)).setText(email);
        ((EditText) login.findViewById(2131558598)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void aMemberReachesTheDashboard() throws Exception {
        register("Asha", "asha@example.org", "secret1");
        logIn("asha@example.org", "secret1");
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The member's route carries TO_DASHBOARD so the home screen opens on the dashboard.
        assertTrue(next.getBooleanExtra("TO_DASHBOARD", false));
        // Launching the started intent itself keeps its extras for the new activity.
        MainActivity home = (MainActivity) launch(next);
        // The dashboard greets the member by first name.
        waitFor(() -> home.getCurrentFragment() instanceof DashboardFragment
                && texts(home.getWindow().getDecorView()).contains("Asha!"));
    }

    @Test
    public void aGuestReachesWhatWasSharedWithThem() throws Exception {
        register("Ravi", "ravi@example.org", "secret2");
        JSONObject ravi = login("ravi@example.org", "secret2");
        String doc = upload(ravi, "Blood test");
        // Sharing a document with Mehta makes the test server mail a password to that address,
        // which the login below uses.
        call("Sharing/AddSharingDetails", "Token", ravi.getString("token"), "userid", ravi.getString("userid"),
                "Tittle", "For Dr. Mehta", "startdate", "01-01-2020 10:00", "enddate", "12-31-2099 10:00",
                "FirstName", "Mehta", "Email", "mehta@example.org", "Docid", doc);
        logIn("mehta@example.org", server.passwordMailedTo("mehta@example.org"));
        Intent next = nextStarted();
        // A guest is routed to ShareActivity, not home.
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        MainActivity share = (MainActivity) launch(next);
        // The guest sees the share by its title.
        waitFor(() -> share.getCurrentFragment() instanceof SharedWithYouFragment
                && texts(share.getWindow().getDecorView()).contains("For Dr. Mehta"));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        register("Asha", "asha@example.org", "secret1");
        logIn("asha@example.org", "wrong-one");
        waitFor(() -> dialogText().contains("The email-id or password is incorrect"));
        // A refused login starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrMalformedEmailShowsTheFieldErrorAndSendsNothing() throws Exception {
        // An empty email is refused on the field.
        Activity login = logIn("", "secret1");
        EditText email = (EditText) login.findViewById(2131558597);
        assertEquals("Please enter Email ID!", email.getError().toString());
        // An email without @ gets a different error.
        email.setText("asha.example.org");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter valid Email ID!", email.getError().toString());
        // Neither attempt reached the server.
        assertEquals(0, server.requestCount("Users/Login"));
    }
}
