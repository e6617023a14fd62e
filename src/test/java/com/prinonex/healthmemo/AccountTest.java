/*
 * Robolectric tests of the My Account screen, driven through its views against the API used by the
 * base class. They cover showing and saving the profile, uploading a photo, the birth-date picker,
 * height and email validation, and changing the password. Most tests sign in as Asha and launch
 * AccountActivity, then enter edit mode from the options menu before editing. Results are checked
 * on screen, in UserPreferences, and by reading the profile back from the API.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.prinonex.healthmemo.activity.AccountActivity;
import com.prinonex.healthmemo.activity.LoginActivity;
import com.prinonex.healthmemo.fragments.AccountFragment;
import com.prinonex.healthmemo.fragments.ChangePasswordFragment;
import com.prinonex.healthmemo.utilities.UserPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class AccountTest extends MemberScreenTest {
    private static final int SAVE = 2131558547, CHANGE_PASSWORD = 2131558548, DATE_OF_BIRTH = 2131558531,
            OLD_PASSWORD = 2131558557, NEW_PASSWORD = 2131558558, CONFIRM_PASSWORD = 2131558559, CHANGE = 2131558560;
    private AccountActivity account;

    /** Opens My Account once the profile is shown, and enters edit mode from the menu. */
    private void openForEditing() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        account = (AccountActivity) launch(AccountActivity.class);
        // The profile loads asynchronously; the email appearing means its reply has been applied,
        // so edit mode then starts on filled fields.
        waitFor(() -> texts(account.getWindow().getDecorView()).contains("asha@example.org"));
        shadowOf(account).clickMenuItem(2);
    }

    private JSONObject profile() throws Exception {
        // Reads the stored profile straight from the API by the signed-in user's id, so assertions
        // check what the server kept rather than what the screen shows.
        return call("Users/GetUsers", "id", me.getString("userid")).getJSONObject("Result");
    }

    private String pickBirthDate(int yearsAgo) {
        account.findViewById(DATE_OF_BIRTH).performClick();
        // Makes the dialog fragment started by the click findable by its tag at once.
        account.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) account.getFragmentManager()
                .findFragmentByTag("Date Picker")).getDialog();
        Calendar date = Calendar.getInstance();
        // DatePicker months are 0-based, so one is added; parts are not zero-padded, giving e.g.
        // "1980-1-1".
        String opened = picker.getDatePicker().getYear() + "-" + (picker.getDatePicker().getMonth() + 1) + "-"
                + picker.getDatePicker().getDayOfMonth();
        // Sets today's date yearsAgo years back and confirms with OK. Idling the main looper runs
        // the resulting callbacks before the field is read.
        picker.updateDate(date.get(Calendar.YEAR) - yearsAgo, date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    private void changePassword(String old, String password, String confirmation) {
        field(account, OLD_PASSWORD).setText(old);
        field(account, NEW_PASSWORD).setText(password);
        field(account, CONFIRM_PASSWORD).setText(confirmation);
        account.findViewById(CHANGE).performClick();
    }

    @Test
    public void aMemberSeesTheirProfileAndSavesChanges() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        account = (AccountActivity) launch(AccountActivity.class);
        waitFor(() -> texts(account.getWindow().getDecorView()).contains("asha@example.org"));
        String shown = texts(account.findViewById(R.id.profile_full_layout));
        // Fields are shown one per line in this order, with the birth date as month-day-year.
        assertTrue(shown, shown.contains("Asha\nTester\n01-01-1980\nasha@example.org\nFemale\nO+\n"));
        // Until edit mode is on, fields are disabled and Save is hidden.
        assertFalse(field(account, R.id.txt_first_name).isEnabled());
        assertEquals(View.GONE, account.findViewById(SAVE).getVisibility());
        shadowOf(account).clickMenuItem(2);
        assertTrue(field(account, R.id.txt_first_name).isEnabled());
        field(account, R.id.txt_first_name).setText("Meera");
        field(account, R.id.txt_email_id).setText("meera@example.org");
        field(account, R.id.txt_height).setText("165");
        field(account, R.id.txt_emergency_contact).setText("5550100777");
        account.findViewById(SAVE).performClick();
        // Saving is asynchronous; waiting for the stored email ensures the reply was handled
        // before the toast and preferences are checked.
        waitFor(() -> "meera@example.org".equals(UserPreferences.getInstance().getString("USER_EMAIL")));
        assertEquals("Details updated successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Meera", UserPreferences.getInstance().getString("FIRST_NAME"));
        assertEquals(View.GONE, account.findViewById(SAVE).getVisibility());
        JSONObject profile = profile();
        assertEquals("Meera", profile.getString("first_name"));
        assertEquals("165", profile.getString("user_height"));
        assertEquals("5550100777", profile.getString("emergencycontact"));
        // A fresh launch must load the saved values back from the server.
        AccountActivity reopened = (AccountActivity) launch(AccountActivity.class);
        waitFor(() -> texts(reopened.getWindow().getDecorView()).contains("meera@example.org"));
        assertEquals("5550100777", field(reopened, R.id.txt_emergency_contact).getText().toString());
    }

    @Test
    public void aNewPhotoIsUploadedWithTheProfile() throws Exception {
        openForEditing();
        field(account, R.id.txt_emergency_contact).setText("5550100999");
        pickPhoto(account, R.id.user_img);
        account.findViewById(SAVE).performClick();
        // The picture preference becomes an http URL once the upload finishes, and it must equal
        // the profile's profile_url.
        waitFor(() -> UserPreferences.getInstance().getString("USER_PICTURE").startsWith("http"));
        JSONObject profile = profile();
        assertEquals(profile.getString("profile_url"), UserPreferences.getInstance().getString("USER_PICTURE"));
        assertEquals("5550100999", profile.getString("emergencycontact"));
    }

    @Test
    public void theBirthDatePickerOpensAtTheDateShownAndRefusesTheUnderAge() throws Exception {
        openForEditing();
        // The picker opens at the shown date, and a date ten years back is refused, leaving the
        // field at its old value.
        assertEquals("1980-1-1", pickBirthDate(10));
        assertEquals("01-01-1980", field(account, DATE_OF_BIRTH).getText().toString());
        // A date typed into the field is where the next picker opens, so the picker reads the
        // field each time.
        field(account, DATE_OF_BIRTH).setText("03-14-1985");
        assertEquals("1985-3-14", pickBirthDate(10));
        pickBirthDate(30);
        Calendar date = Calendar.getInstance();
        // Thirty years back is accepted and written as month-day-year with month and day
        // zero-padded.
        assertEquals(String.format("%02d-%02d-%d", date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.YEAR) - 30), field(account, DATE_OF_BIRTH).getText().toString());
    }

    @Test
    public void aBadHeightOrAnotherMembersEmailIsRefused() throws Exception {
        register("Ravi", "ravi@example.org", "secret2");
        openForEditing();
        // 350 is outside 20 - 300 and is refused before any request; the zero request count proves
        // nothing was sent.
        field(account, R.id.txt_height).setText("350");
        account.findViewById(SAVE).performClick();
        assertEquals("Please enter a number between 20 - 300", field(account, R.id.txt_height).getError().toString());
        assertEquals(0, server.requestCount("Users/UpdateProfile"));
        field(account, R.id.txt_height).setText("165");
        // Ravi was registered first, so his email is taken and Asha's stored email must stay
        // unchanged.
        field(account, R.id.txt_email_id).setText("ravi@example.org");
        account.findViewById(SAVE).performClick();
        waitFor(() -> dialogText().contains("This email-id belongs to another account."));
        assertEquals("asha@example.org", profile().getString("email"));
    }

    @Test
    public void aChangedPasswordLogsInAtTheLoginScreen() throws Exception {
        openForEditing();
        account.findViewById(CHANGE_PASSWORD).performClick();
        waitFor(() -> account.getCurrentFragment() instanceof ChangePasswordFragment);
        assertTrue(texts(account.getWindow().getDecorView()).contains("Change Password"));
        changePassword("secret1", "secret2", "secret2");
        waitFor(() -> dialogText().contains("Your password has been changed."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen starts in a new task that clears the old one, and the account screen
        // finishes, so Back cannot return to it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        assertTrue(account.isFinishing());
        // After the change the new password logs in and the old one fails.
        assertEquals("Asha", login("asha@example.org", "secret2").getString("loginName"));
        assertEquals("Failure", call("Users/Login", "loginName", "asha@example.org", "password", "secret1").getString("Status"));
    }

    @Test
    public void aWrongOldPasswordAReusedOneOrAMismatchIsRefused() throws Exception {
        openForEditing();
        account.findViewById(CHANGE_PASSWORD).performClick();
        waitFor(() -> account.getCurrentFragment() instanceof ChangePasswordFragment);
        // A reused password and a mismatch are both caught on the device; the zero count covers
        // both attempts.
        changePassword("secret1", "secret1", "secret1");
        assertTrue(dialogText().contains("Old Password and New Password should not be same!"));
        changePassword("secret1", "secret2", "secret3");
        assertEquals("Passwords do not match!", field(account, CONFIRM_PASSWORD).getError().toString());
        assertEquals(0, server.requestCount("ForgotPassword/ChangePassword"));
        // A wrong old password reaches the server and is refused there, and the original password
        // still works.
        changePassword("wrong-one", "secret2", "secret2");
        waitFor(() -> dialogText().contains("The old password is incorrect."));
        assertEquals("Asha", login("asha@example.org", "secret1").getString("loginName"));
        account.onBackPressed();
        // Back from the password form returns to the profile fragment.
        waitFor(() -> account.getCurrentFragment() instanceof AccountFragment);
    }

    @Test
    public void aHeightWithADecimalFromTheServerIsSentBack() throws Exception {
        signIn("Asha", "asha@example.org", "secret1");
        // Sets decimal height and weight directly through the API; the screen must show them and
        // send them back on save without rounding or dropping them.
        call("Users/UpdateProfile", "Token", me.getString("token"), "user_id", me.getString("userid"),
                "firstname", "Asha", "email", "asha@example.org", "height", "170.5", "weight", "61.5");
        account = (AccountActivity) launch(AccountActivity.class);
        waitFor(() -> texts(account.getWindow().getDecorView()).contains("asha@example.org"));
        assertEquals("170.5", field(account, R.id.txt_height).getText().toString());
        shadowOf(account).clickMenuItem(2);
        field(account, R.id.txt_emergency_contact).setText("5550100777");
        account.findViewById(SAVE).performClick();
        waitFor(() -> "Details updated successfully!".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject profile = profile();
        assertEquals("170.5", profile.getString("user_height"));
        assertEquals("61.5", profile.getString("user_weight"));
        assertEquals("5550100777", profile.getString("emergencycontact"));
    }
}
