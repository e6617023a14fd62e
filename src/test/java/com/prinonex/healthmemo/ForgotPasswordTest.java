/*
 * Checks the password reset screen: a registered email gets a mailed password that then logs in,
 * an unknown email is refused with a message, and with no network the alert is shown and nothing
 * is sent. ask launches a fresh screen, types the email into its text field and taps send; each
 * test then reads the resulting dialog or the test server.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.prinonex.healthmemo.activity.ForgotPasswordActivity;
import com.prinonex.healthmemo.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ForgotPasswordTest extends ServerTest {

    /**
     * Launches a new screen on each call, so every attempt starts from an empty form.
     */
    private void ask(String email) throws Exception {
        Activity screen = launch(ForgotPasswordActivity.class);
        ((EditText) screen.findViewById(2131558597)).setText(email);
        screen.findViewById(R.id.sendButton).performClick();
    }

    @Test
    public void aMemberGetsANewPasswordThatLogsIn() throws Exception {
        register("Asha", "asha@example.org", "secret1");
        ask("asha@example.org");
        waitFor(() -> dialogText().contains("We've sent you a new password."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The test server keeps the mailed password, and logging in with it returns Asha's login
        // name.
        assertEquals("Asha", login("asha@example.org", server.passwordMailedTo("asha@example.org")).getString("loginName"));
    }

    @Test
    public void anUnknownEmailIsTurnedAway() throws Exception {
        ask("nobody@example.org");
        waitFor(() -> dialogText().contains("Unregistered Users: Please sign in with the email you used at sign up."));
    }

    @Test
    public void offlineTheAlertIsShownAndNothingIsSent() throws Exception {
        register("Asha", "asha@example.org", "secret1");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app is expected to stop before calling the server.
        shadowOf(network).setActiveNetworkInfo(null);
        ask("asha@example.org");
        assertTrue(dialogText().contains("Oops! We're unable to connect to the internet."));
        // No reset request reached the server.
        assertEquals(0, server.requestCount("ForgotPassword/ForgotPassword"));
    }
}
