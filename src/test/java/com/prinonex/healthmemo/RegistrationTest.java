/*
 * Drives the registration screen under Robolectric against the test server that ServerTest
 * provides. Each test fills the fields, picks a birth date through the picker dialog and taps
 * submit, then checks toasts, field errors, dialogs and how many registration requests the server
 * counted. Every test starts from openTheForm, which stores master data before launching, so the
 * spinners have entries to select. One test removes that data and relaunches to see the empty
 * case. The helpers share only the form field, which a test reassigns after recreating or
 * relaunching the screen.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.prinonex.healthmemo.activity.LoginActivity;
import com.prinonex.healthmemo.activity.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class RegistrationTest extends ServerTest {
    /**
     * The screen under test, which every helper reads views from; after recreate or a new launch
     * it must be reassigned first, or the helpers keep touching the old instance.
     */
    private Activity form;

    @Before
    public void openTheForm() throws Exception {
        // The splash stores the master data that the gender and blood group spinners are built from.
        storeMasterData();
        form = launch(RegistrationActivity.class);
    }

    /**
     * Looks up a view by raw id and casts it, so a view of another type fails with
     * ClassCastException.
     */
    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    /**
     * Sets the text fields and selects a spinner position from the caller plus position 1 in a
     * second spinner; the tests pass 0 to leave gender unselected and provoke the gender toast.
     */
    private void fill(String password, String confirmation, int gender) {
        field(2131558527).setText("Meera");
        field(2131558533).setText("meera@example.org");
        field(2131558558).setText(password);
        field(2131558559).setText(confirmation);
        field(2131558545).setText("5550100200");
        ((Spinner) form.findViewById(2131558534)).setSelection(gender);
        ((Spinner) form.findViewById(2131558536)).setSelection(1);
    }

    /**
     * Opens the picker, sets it to today's month and day in the current year minus yearsAgo, and
     * confirms it; with yearsAgo 30 and current year Y the picker gets Y-30.
     */
    private void pickBirthDate(int yearsAgo) {
        form.findViewById(2131558531).performClick();
        // Without running pending transactions the just-shown DialogFragment is not yet added, and
        // findFragmentByTag would return null.
        form.getFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) form.getFragmentManager().findFragmentByTag("Date Picker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        Calendar date = Calendar.getInstance();
        dialog.updateDate(date.get(Calendar.YEAR) - yearsAgo, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button, so the field's text or error is set
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewMemberSignsUpAndLogsIn() throws Exception {
        fill("secret9", "secret9", 1);
        pickBirthDate(10);
        // Ten years back is under the age limit in the message, so the date is refused with an
        // error on the field.
        assertEquals("Users below 18 years of age cannot use this App.", field(2131558531).getError().toString());
        pickBirthDate(30);
        // The chosen date is written with hyphens and the year last, so index 2 of the split is
        // the current year minus 30.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30 + "", field(2131558531).getText().toString().split("-")[2]);
        form.findViewById(2131558560).performClick();
        // With the terms box unticked, submit stops at a toast.
        assertEquals("Please Agree to our Terms and Policies", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(2131558618)).setChecked(true);
        form.findViewById(2131558560).performClick();
        // Registration goes over the network, so the test polls until the success dialog appears.
        waitFor(() -> dialogText().contains("You've Successfully Signed Up!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logging in with the entered credentials shows the server stored the account under the
        // entered name.
        assertEquals("Meera", login("meera@example.org", "secret9").getString("loginName"));
    }

    @Test
    public void theFormRefusesAMissingGenderAndPasswordsThatDiffer() throws Exception {
        // Date and terms are set first, so each later submit fails only on the one value under
        // test.
        pickBirthDate(30);
        ((CheckBox) form.findViewById(2131558618)).setChecked(true);
        fill("secret9", "secret9", 0);
        form.findViewById(2131558560).performClick();
        assertEquals("Please select Gender", ShadowToast.getTextOfLatestToast());
        fill("secret9", "secret8", 1);
        form.findViewById(2131558560).performClick();
        assertEquals("Passwords do not match!", field(2131558559).getError().toString());
        field(2131558533).setText("meera.example.org");
        form.findViewById(2131558560).performClick();
        assertEquals("Please enter valid Email ID!", field(2131558533).getError().toString());
        // None of the three refusals reached the registration endpoint.
        assertEquals(0, server.requestCount("Users/UserRegistrationAdd"));
    }

    @Test
    public void aPickerOpenWhenTheFormIsRecreatedClosesAndTheFieldOpensOneThatSetsTheDate() throws Exception {
        // A controller is used instead of launch because recreate destroys the screen and builds a
        // new instance, as on a configuration change.
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        form = controller.get();
        form.findViewById(2131558531).performClick();
        form.getFragmentManager().executePendingTransactions();
        controller.recreate();
        form = controller.get();
        form.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker open before recreation must not reappear in the new instance.
        assertNull(form.getFragmentManager().findFragmentByTag("Date Picker"));
        pickBirthDate(30);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30 + "", field(2131558531).getText().toString().split("-")[2]);
    }

    @Test
    public void offlineTheFormShowsTheAlertAndSendsNothing() throws Exception {
        fill("secret9", "secret9", 1);
        pickBirthDate(30);
        ((CheckBox) form.findViewById(2131558618)).setChecked(true);
        ConnectivityManager network = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report offline, so submit shows the
        // alert instead of sending.
        shadowOf(network).setActiveNetworkInfo(null);
        form.findViewById(2131558560).performClick();
        assertTrue(dialogText().contains("Oops! We're unable to connect to the internet."));
        assertEquals(0, server.requestCount("Users/UserRegistrationAdd"));
    }

    @Test
    public void withoutStoredMasterDataTheFormAsksForAGenderAndSendsNothing() throws Exception {
        // Removing the stored key, spelled mater_data as the app stores it, leaves nothing to
        // build spinner entries from; the form opened in openTheForm already has its entries, so a
        // new one is launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE).edit()
                .remove("mater_data").commit();
        form = launch(RegistrationActivity.class);
        fill("secret9", "secret9", 0);
        pickBirthDate(30);
        ((CheckBox) form.findViewById(2131558618)).setChecked(true);
        form.findViewById(2131558560).performClick();
        // Even with no entries to choose from, submit reports the missing gender and sends
        // nothing.
        assertEquals("Please select Gender", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requestCount("Users/UserRegistrationAdd"));
    }
}
