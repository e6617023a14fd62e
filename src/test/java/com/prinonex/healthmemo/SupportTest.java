/*
 * Exercises the support query screen. Each test launches SupportActivity, fills its fields and
 * taps the submit button through ask, then checks the server's outbox and request counts, or the
 * field errors, and where the app goes after the confirmation alert. The two ask overloads differ
 * only in the launching intent, so a test can add extras such as TO_GUEST before the form is
 * filled.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.activity.SupportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SupportTest extends MemberScreenTest {
    private static final int NAME = 2131558527, EMAIL = 2131558533, PHONE = 2131558545, MESSAGE = 2131558679;
    /**
     * Holds the activity launched by the latest ask, so a test can read its fields and its
     * finishing state after the click.
     */
    private SupportActivity support;

    private void ask(String name, String email, String company, String message) throws Exception {
        ask(new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class), name, email, company, message);
    }

    /**
     * Fills every field and then clicks register_btn. The phone number is always the same, which
     * lets the first test match it in the mail body.
     */
    private void ask(Intent intent, String name, String email, String company, String message) throws Exception {
        support = (SupportActivity) launch(intent);
        field(support, NAME).setText(name);
        field(support, EMAIL).setText(email);
        field(support, PHONE).setText("5550100200");
        field(support, R.id.txt_company_name).setText(company);
        field(support, MESSAGE).setText(message);
        support.findViewById(R.id.register_btn).performClick();
    }

    @Test
    public void aQueryReachesSupportAndTheMemberGoesHome() throws Exception {
        ask("Asha", "asha@example.org", "Acme", "The upload fails.");
        // The reply arrives asynchronously, so the test waits until the confirmation text appears
        // in a dialog.
        waitFor(() -> dialogText().contains("has received Your Support Query!"));
        // The first mail in the outbox: the query just sent, numbered 1 in its subject.
        String mail = server.outbox().get(0);
        assertTrue(mail, mail.startsWith("To: support@records.example\nSubject: Support query 1 from Asha"));
        assertTrue(mail, mail.contains("\"message\": \"The upload fails.\"") && mail.contains("\"phoneno\": \"5550100200\""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping the confirmation's positive button starts HomeActivity and finishes the support
        // screen.
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(support.isFinishing());
    }

    @Test
    public void aGuestGoesBackToWhatWasSharedWithThem() throws Exception {
        // With the TO_GUEST extra, the same confirmation leads to ShareActivity instead, and the
        // extra is passed on.
        ask(new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class).putExtra("TO_GUEST", true),
                "Mehta", "mehta@example.org", "Clinic", "How long is the share?");
        waitFor(() -> dialogText().contains("has received Your Support Query!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("TO_GUEST", false));
    }

    @Test
    public void anIncompleteQueryIsNotSent() throws Exception {
        // Each error is provoked with the earlier fields already made valid, and the next one is
        // checked only after the previous field is corrected.
        ask("", "asha@example.org", "Acme", "The upload fails.");
        assertEquals("Please enter Contact Name.", field(support, NAME).getError().toString());
        field(support, NAME).setText("Asha");
        field(support, EMAIL).setText("asha.example.org");
        support.findViewById(R.id.register_btn).performClick();
        assertEquals("Please enter valid Email ID!", field(support, EMAIL).getError().toString());
        field(support, EMAIL).setText("asha@example.org");
        field(support, R.id.txt_company_name).setText("");
        support.findViewById(R.id.register_btn).performClick();
        assertEquals("Please enter Company.", field(support, R.id.txt_company_name).getError().toString());
        field(support, R.id.txt_company_name).setText("Acme");
        // "Hi" has 2 characters, one short of the 3-character minimum.
        field(support, MESSAGE).setText("Hi");
        support.findViewById(R.id.register_btn).performClick();
        assertEquals("Please enter a minimum of 3 characters", field(support, MESSAGE).getError().toString());
        // None of the four clicks reached Support/ContactADD.
        assertEquals(0, server.requestCount("Support/ContactADD"));
    }
}
