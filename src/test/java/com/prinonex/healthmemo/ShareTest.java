/*
 * Exercises sharing end to end: each test seeds accounts, records, family members and shares by
 * calling the server directly, then drives the real login, drawer, share screens and dialogs under
 * Robolectric and checks what they show, what the server stored and which mail it sent. The
 * driving helpers must run in screen order (log in, open the share screen, choose documents,
 * choose a person, open the form, pick the window) because each relies on the fragment or dialog
 * the previous one left open. Every hop between activities is a nextStarted call followed by
 * launch, since Robolectric only records started intents. Text checks compare the newline-joined
 * output of texts, so expected strings list visible texts in view-tree order.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prinonex.healthmemo.activity.LoginActivity;
import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.adapter.ShareAdapter;
import com.prinonex.healthmemo.fragments.ShareReportsFragment;
import com.prinonex.healthmemo.fragments.SharedDetailsFragment;
import com.prinonex.healthmemo.fragments.UploadFragment;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Scanner;

/** ShareActivity's jobs: choosing and sending a share, the two lists, a share's details, and a guest's view. */
@Config(shadows = ShareTest.PickerFont.class, instrumentedPackages = "com.wdullaer.materialdatetimepicker")
public class ShareTest extends ServerTest {

    /**
     * Robolectric looks for the time picker's font in the framework's assets before the app's and fails there, so
     * the picker gets the default font.
     */
    @Implements(className = "com.wdullaer.materialdatetimepicker.TypefaceHelper")
    public static class PickerFont {
        @Implementation
        protected static Typeface get(Context context, String name) {
            // Returning the default face for any name means the picker never reaches its asset
            // lookup; no test here checks fonts.
            return Typeface.DEFAULT;
        }
    }

    /**
     * The same base64 image data that ServerTest.upload sends, so the files of a folder record are
     * built like those of a single-file record.
     */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    // ------------------------------------------------------------------------------------------------------------
    // Set-up through the server

    /** Ravi, with one record ("Blood test", one file) on the server; returns his login. */
    private JSONObject ravi() throws Exception {
        // Registration must come before login, which needs the account; the login JSON carries the
        // token and userid that every later server call takes.
        register("Ravi", "ravi@example.org", "secret2");
        JSONObject ravi = login("ravi@example.org", "secret2");
        // One single-file record; docsOf later reads its doc_id back from the dashboard.
        upload(ravi, "Blood test");
        return ravi;
    }

    /** A record of several files, which the dashboard shows as a folder; returns the new doc ids. */
    private static JSONArray uploadFolder(JSONObject login, String title, int files) throws Exception {
        // One documentData entry per file: with files = 2 the names are SCAN0.png and SCAN1.png,
        // both in category 5 rather than the 1 that ServerTest.upload uses.
        JSONArray data = new JSONArray();
        for (int i = 0; i < files; i++) {
            data.put(new JSONObject().put("CatId", "5").put("MimeType", "image/png").put("FileName", "SCAN" + i + ".png")
                    .put("Fildata", PNG));
        }
        // Uses the same field names as ServerTest.upload's record, so the server parses both
        // alike; only the title, issue date and file list differ.
        JSONObject record = new JSONObject().put("Token", login.getString("token")).put("UserId", login.getString("userid"))
                .put("FtUserid", "").put("IssueDate", "01-03-2020").put("IssueTitle", title).put("IssueNotes", "")
                .put("documentData", data);
        // Posted as a raw JSON body instead of through RestClient's parameters, as
        // ServerTest.upload does; setDoOutput turns the default GET into a POST.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("healthmemo.baseUrl") + "FileData/FileDocumentUpload").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(record.toString().getBytes("UTF-8"));
        // The \A delimiter makes Scanner return the whole body as one token; an empty body would
        // throw NoSuchElementException and fail the test.
        String reply = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Returns all new ids in the server's order: callers take getString(1) as the second file,
        // or join(",") for a share's document list.
        return new JSONObject(reply).getJSONObject("Result").getJSONArray("doc_ids");
    }

    /**
     * Dates go in month-first as MM-dd-yyyy HH:mm, which the server stores as ISO
     * yyyy-MM-ddTHH:mm:ss; the whole reply is returned so callers can read Result.sharing_id.
     */
    private static JSONObject share(JSONObject from, String title, String start, String end, String first, String email,
            String docs) throws Exception {
        // Parameter names, including Tittle, are passed exactly as the endpoint reads them.
        return call("Sharing/AddSharingDetails", "Token", from.getString("token"), "userid", from.getString("userid"),
                "Tittle", title, "startdate", start, "enddate", end, "FirstName", first, "Email", email, "Docid", docs);
    }

    /**
     * Joins the dashboard's doc ids with commas and no trailing comma: reports with ids a and b
     * give a,b, matching the Docid format share expects.
     */
    private static String docsOf(JSONObject login) throws Exception {
        JSONArray reports = call("Reports/GetDashBoard", "UserId", login.getString("userid")).getJSONObject("Result")
                .getJSONArray("reportDataResult");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < reports.length(); i++) {
            // The separator is added before every id but the first, which is what keeps a single
            // report's result free of commas.
            ids.append(i == 0 ? "" : ",").append(reports.getJSONObject(i).getString("doc_id"));
        }
        return ids.toString();
    }

    /**
     * The owner's outgoing shares; tests read index 0 only where one share exists or after every
     * earlier share is gone.
     */
    private static JSONArray sharingsOf(JSONObject login) throws Exception {
        return call("Sharing/youhaveshared", "Token", login.getString("token"), "userid", login.getString("userid"))
                .getJSONArray("Result");
    }

    // ------------------------------------------------------------------------------------------------------------
    // The app, as a user drives it

    /**
     * Logs in on the login screen and brings up the screen it opens: ShareActivity for a guest, else home, once its
     * dashboard has asked for the member's records and stored those there are (the share screens read them).
     */
    private MainActivity logIn(String email, String password) throws Exception {
        // Waits for stored records by default; a member who owns none must pass false, or the wait
        // would time out.
        return logIn(email, password, true);
    }

    private MainActivity logIn(String email, String password, boolean records) throws Exception {
        // Starts from a fresh login screen each time, so the app's own login flow writes the
        // preferences the next screen reads.
        Activity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(2131558597)).setText(email);
        ((EditText) login.findViewById(2131558598)).setText(password);
        // The login request runs off the main thread; nextStarted keeps idling the looper until
        // the reply starts the next activity.
        login.findViewById(R.id.login_btn).performClick();
        // The cast holds for both targets because ShareActivity is used as a MainActivity
        // throughout these tests.
        MainActivity next = (MainActivity) launch(nextStarted());
        // A guest lands straight on ShareActivity, which has no dashboard, so there is nothing to
        // wait for.
        if (!(next instanceof ShareActivity)) {
            // Waits for the dashboard request and, when records is true, for at least one
            // ReportDataResult in Realm; opening the share screen earlier could show an empty
            // document list.
            waitFor(() -> server.requestCount("Reports/GetDashBoard") > 0
                    && (!records || !HealthMemoApplication.getRealm().where(ReportDataResult.class).findAll().isEmpty()));
        }
        return next;
    }

    /** The drawer's "Share" row. */
    private MainActivity openShare(MainActivity home) throws Exception {
        // The drawer fragment's root view is itself the ListView, so its rows can be clicked
        // directly.
        ListView drawer = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Position 3 is the Share row; the same number is passed as the row id.
        drawer.performItemClick(null, 3, 3);
        Intent next = nextStarted();
        // Fails here with a clear message if the drawer row stops leading to ShareActivity,
        // instead of at a later cast.
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return (MainActivity) launch(next);
    }

    /**
     * Every visible text in the window, newline-separated, for contains checks that span several
     * views.
     */
    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps the first row of a share list and waits for the details with their documents. */
    private MainActivity openFirst(MainActivity share, int listId, String document) throws Exception {
        // Rows arrive from a background load, so the count is awaited before row 0 is clicked.
        waitFor(() -> ((ListView) share.findViewById(listId)).getCount() > 0);
        ((ListView) share.findViewById(listId)).performItemClick(null, 0, 0);
        // The details fragment replaces the list inside the same activity; waiting for a
        // document's text as well ensures its documents have loaded, not only the fragment.
        waitFor(() -> share.getCurrentFragment() instanceof SharedDetailsFragment && screen(share).contains(document));
        return share;
    }

    /**
     * Assumes the newest dialog is an AppCompat AlertDialog; the idle runs whatever the button's
     * click posts to the main looper.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null when the field has no error, so assertions can compare against a message or
     * against null.
     */
    private static String error(Dialog dialog, int id) {
        CharSequence error = ((EditText) dialog.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The drawer's "Share" row, then the share screen's button that opens the choice of documents. */
    private MainActivity chooseDocuments(MainActivity home) throws Exception {
        MainActivity share = openShare(home);
        // The button that opens the document choice; ShareReportsFragment then replaces the lists
        // in the same activity.
        share.findViewById(R.id.btn_share).performClick();
        waitFor(() -> share.getCurrentFragment() instanceof ShareReportsFragment);
        return share;
    }

    /** Opens the person chooser and taps one of its rows (a family member's, or "Others"). */
    private static void choosePerson(MainActivity share, int row) throws Exception {
        // The chooser is a support DialogFragment whose member list loads in the background; the
        // idle commits its show so the tag lookup finds it.
        share.findViewById(R.id.spr_person_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("ChooseMemberDialogFragment");
        // lay_content turns visible once the list has loaded; a row clicked before then might not
        // exist yet.
        waitFor(() -> chooser.getDialog().findViewById(R.id.lay_content).getVisibility() == View.VISIBLE);
        // row is a view id: listRootlay matches the first family member row, other_layout the
        // Others row.
        chooser.getDialog().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog shareForm(MainActivity share) {
        // Opens the share form; it is a support DialogFragment tagged Dialog Fragment, shown
        // through a transaction the idle commits.
        share.findViewById(R.id.share_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) share.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).getDialog();
    }

    /** Types Dr. Mehta's name and email, and the share's title, into the form for Others. */
    private static void forMehta(Dialog form) {
        ((EditText) form.findViewById(2131558671)).setText("Mehta");
        ((EditText) form.findViewById(2131558821)).setText("mehta@example.org");
        ((EditText) form.findViewById(2131558693)).setText("For Dr. Mehta");
    }

    /** Taps a date field and picks today plus some days in its date picker. */
    private static void pickDate(View field, int daysAhead) {
        // The field opens a platform DatePickerDialog, found as the newest dialog once the looper
        // has run.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls months and years over, so one day ahead from the last day of a month
        // lands on the first of the next.
        day.add(Calendar.DATE, daysAhead);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the date listener, which writes the picked day into the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a time field and takes the time its picker offers. */
    private static void pickTime(Activity activity, View field) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time picker comes from the platform FragmentManager, not the support one, and its
        // show commits asynchronously, so pending transactions are run before the tag lookup.
        activity.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment picker =
                (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        // Accepts whatever time the picker opens with, so callers check only the date part of
        // stored times.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the dismissal so the next tag lookup cannot find this picker again.
        activity.getFragmentManager().executePendingTransactions();
    }

    /** Tomorrow to the day after, as the share form's pickers give it. */
    private static void pickWindow(Activity activity, Dialog form, int startDate, int startTime, int endDate, int endTime) {
        // Start tomorrow and end the day after, so the end is later than the start whatever times
        // the pickers offer.
        pickDate(form.findViewById(startDate), 1);
        pickTime(activity, form.findViewById(startTime));
        pickDate(form.findViewById(endDate), 2);
        pickTime(activity, form.findViewById(endTime));
    }

    private static String day(int daysAhead, String pattern) {
        // Uses the default time zone and locale, like the Calendar in pickDate, so both agree on
        // which day is tomorrow: day(1, yyyy-MM-dd) gives tomorrow's date in that pattern.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    // ------------------------------------------------------------------------------------------------------------
    // Sharing

    @Test
    public void aMemberSharesAReportWithSomeoneNewWhoGetsAGuestLogin() throws Exception {
        JSONObject ravi = ravi();
        MainActivity share = chooseDocuments(logIn("ravi@example.org", "secret2"));
        assertTrue(screen(share).contains("Blood test"));
        ((ListView) share.findViewById(R.id.file_listView)).performItemClick(null, 0, 0);
        // Others leaves the recipient's name and email to be typed into the form.
        choosePerson(share, R.id.other_layout);
        assertEquals("Others", ((TextView) share.findViewById(R.id.spr_person_name)).getText().toString());
        Dialog form = shareForm(share);
        forMehta(form);
        // The four ids are the form's start date, start time, end date and end time fields, in
        // pickWindow's parameter order.
        pickWindow(share, form, 2131558814, 2131558822, 2131558815, 2131558823);
        form.findViewById(2131558547).performClick();

        // A successful share starts a fresh ShareActivity and finishes the choosing screen.
        Intent next = nextStarted();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(share.isFinishing());
        assertEquals("Documents shared successfully.", ShadowToast.getTextOfLatestToast());
        // The mail counts files: one record with one file gives 1 documents.
        assertTrue(server.lastMailTo("mehta@example.org").contains("has shared \"For Dr. Mehta\" (1 documents)"));
        // A new address gets a mailed guest password; the guest tests log in with it.
        assertNotNull(server.passwordMailedTo("mehta@example.org"));
        JSONObject sent = sharingsOf(ravi).getJSONObject(0);
        // With one record, the joined dashboard ids equal that one id.
        assertEquals(docsOf(ravi), sent.getString("doc_id"));
        assertEquals("Mehta", sent.getString("sharing_first_name"));
        // Only the date part is compared, since the times are whatever the pickers offered.
        assertTrue(sent.getString("sharing_start_date_time").startsWith(day(1, "yyyy-MM-dd")));
        assertTrue(sent.getString("sharing_end_date_time").startsWith(day(2, "yyyy-MM-dd")));
    }

    @Test
    public void partOfAFolderIsSharedWithAFamilyMemberUnderTheirName() throws Exception {
        JSONObject ravi = ravi();
        // A record with two files, which the document choice shows as a folder.
        JSONArray scans = uploadFolder(ravi, "Scans", 2);
        // The family member gets an email, and registering that email next lets the test log in as
        // them and read what was shared.
        call("FamilyTree/AddFamilyTree", "Token", ravi.getString("token"), "user_id", ravi.getString("userid"),
                "ft_first_name", "Asha", "fm_id", "2", "ft_email_id", "asha@example.org", "ft_gender", "Female");
        register("Asha", "asha@example.org", "secret1");
        MainActivity share = chooseDocuments(logIn("ravi@example.org", "secret2"));
        ExpandableListView folders = (ExpandableListView) share.findViewById(R.id.folder_listView);
        assertEquals("Scans", ((TextView) folders.getChildAt(0).findViewById(R.id.txt_docName)).getText().toString());
        // The whole folder, then one of its files taken out again.
        folders.getChildAt(0).findViewById(R.id.checkbox_folder).performClick();
        // Clicking the group row expands it; its two files then sit at flat positions 1 and 2.
        folders.performItemClick(folders.getChildAt(0), 0, folders.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(folders.isGroupExpanded(0));
        // Flat position 1 is the first file, SCAN0; clicking it unselects it, leaving only the
        // second file shared.
        folders.performItemClick(folders.getChildAt(1), 1, folders.getItemIdAtPosition(1));
        choosePerson(share, R.id.listRootlay);
        assertEquals("asha@example.org", ((TextView) share.findViewById(R.id.spr_person_name)).getText().toString());
        Dialog form = shareForm(share);
        // This view is visible when Others was chosen, as the rebuild test checks, and the form
        // hides it for a family member whose name and email are already known.
        assertEquals(View.GONE, form.findViewById(2131558820).getVisibility());
        ((EditText) form.findViewById(2131558693)).setText("Scans for mum");
        pickWindow(share, form, 2131558814, 2131558822, 2131558815, 2131558823);
        form.findViewById(2131558547).performClick();

        nextStarted();
        // The subject names the sharer by first name and quotes the share's title.
        assertTrue(server.lastMailTo("asha@example.org").startsWith("To: asha@example.org\nSubject: Ravi shared \"Scans for mum\""));
        JSONObject asha = login("asha@example.org", "secret1");
        JSONArray received = call("Sharing/Sharedwithyou", "Token", asha.getString("token"), "userid",
                asha.getString("userid")).getJSONArray("Result");
        assertEquals(1, received.length());
        // Only the second file's doc id was shared, proving the unselected file stayed out.
        assertEquals(scans.getString(1), received.getJSONObject(0).getString("doc_id"));
        // The share stores the family entry's first name as the recipient's.
        assertEquals("Asha", sharingsOf(ravi).getJSONObject(0).getString("sharing_first_name"));
    }

    @Test
    public void nothingIsSentWithoutAPersonDocumentsAndAValidForm() throws Exception {
        JSONObject ravi = ravi();
        // A family entry carrying the owner's own email, so choosing it must be refused.
        call("FamilyTree/AddFamilyTree", "Token", ravi.getString("token"), "user_id", ravi.getString("userid"),
                "ft_first_name", "Self", "fm_id", "5", "ft_email_id", "ravi@example.org");
        MainActivity share = chooseDocuments(logIn("ravi@example.org", "secret2"));
        TextView person = (TextView) share.findViewById(R.id.spr_person_name);
        // With no person chosen, both a toast and an error on the person field appear.
        share.findViewById(R.id.share_btn).performClick();
        assertEquals("Select Person to share.", ShadowToast.getTextOfLatestToast());
        assertEquals("Select Person to share.", person.getError().toString());
        choosePerson(share, R.id.listRootlay);
        assertTrue(dialogText().contains("The mail id to Share with cannot be the same as Your User mail id"));
        answer(DialogInterface.BUTTON_POSITIVE);
        // After the refusal the person text returns to Select, so nothing is left chosen.
        assertEquals("Select", person.getText().toString());
        choosePerson(share, R.id.other_layout);
        ListView files = (ListView) share.findViewById(R.id.file_listView);
        files.performItemClick(null, 0, 0);
        // A second click on the same row unselects it, leaving no documents.
        files.performItemClick(null, 0, 0);
        share.findViewById(R.id.share_btn).performClick();
        assertEquals("Select documents to share.", ShadowToast.getTextOfLatestToast());

        files.performItemClick(null, 0, 0);
        Dialog form = shareForm(share);
        View send = form.findViewById(2131558547);
        EditText name = (EditText) form.findViewById(2131558671), email = (EditText) form.findViewById(2131558821);
        // Two characters, one short of the three the name needs.
        name.setText("Me");
        send.performClick();
        assertEquals("Please enter a minimum of 3 characters", error(form, 2131558671));
        name.setText("Mehta");
        // No @, so the email check fails.
        email.setText("mehta.example.org");
        send.performClick();
        assertEquals("Please enter valid Email ID!", error(form, 2131558821));
        // The owner's own address is refused on send as well as in the chooser.
        email.setText("ravi@example.org");
        send.performClick();
        assertTrue(dialogText().contains("The mail id to Share with cannot be the same as Your User mail id"));
        answer(DialogInterface.BUTTON_POSITIVE);
        email.setText("mehta@example.org");
        send.performClick();
        // Each send stops at the first failing field, in the order name, email, title, start date,
        // so only one new error shows per click.
        assertEquals("Please Enter Title.", error(form, 2131558693));
        ((EditText) form.findViewById(2131558693)).setText("For Dr. Mehta");
        send.performClick();
        assertEquals("Please provide a date to proceed.", error(form, 2131558814));
        // None of the refusals reached the server.
        assertEquals(0, server.requestCount("Sharing/AddSharingDetails"));

        // Giving up: back leaves for the share lists.
        form.dismiss();
        // Back from the document choice starts the share lists and finishes this screen.
        share.onBackPressed();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void aRefusalFromTheServerOrNoNetworkIsShownAndTheFormStays() throws Exception {
        JSONObject ravi = ravi();
        MainActivity share = chooseDocuments(logIn("ravi@example.org", "secret2"));
        ((ListView) share.findViewById(R.id.file_listView)).performItemClick(null, 0, 0);
        choosePerson(share, R.id.other_layout);
        Dialog form = shareForm(share);
        forMehta(form);
        pickWindow(share, form, 2131558814, 2131558822, 2131558815, 2131558823);
        ConnectivityManager network = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the app refuses before making any request; the old network info
        // is kept to restore it.
        shadowOf(network).setActiveNetworkInfo(null);
        form.findViewById(2131558547).performClick();
        assertTrue(dialogText().contains("Oops! We're unable to connect to the internet."));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, server.requestCount("Sharing/AddSharingDetails"));

        shadowOf(network).setActiveNetworkInfo(online);
        String doc = docsOf(ravi);
        // Deleting the document after the form is filled makes the server refuse the share, naming
        // the missing id.
        call("FileData/DeleteDocument", "Token", ravi.getString("token"), "Docid", doc);
        form.findViewById(2131558547).performClick();
        waitFor(() -> dialogText().contains("Document " + doc + " no longer exists."));
        // After a refusal the form stays open and the screen stays up, so the user can change it
        // and retry.
        assertTrue(form.isShowing());
        assertFalse(share.isFinishing());
        assertEquals(0, sharingsOf(ravi).length());
    }

    // ------------------------------------------------------------------------------------------------------------
    // The lists and a share's details

    @Test
    public void theOwnersListShowsEachShareOnceNewestFirstWithItsStatus() throws Exception {
        JSONObject ravi = ravi();
        String scans = uploadFolder(ravi, "Scans", 2).join(",");
        // A window wholly in the past, over the first document alone, which should read Expired.
        share(ravi, "Expired one", "01-01-2020 10:00", "01-02-2020 10:00", "Mehta", "mehta@example.org", docsOf(ravi).split(",")[0]);
        String revoked = share(ravi, "Revoked one", "01-01-2020 10:00", "12-31-2099 10:00", "Mehta", "mehta@example.org", scans)
                .getJSONObject("Result").getString("sharing_id");
        // Revoking a share that is still within its window should make it read Revoked.
        call("Sharing/SharingRevoke", "Token", ravi.getString("token"), "shareid", revoked);
        // A start far ahead should read Yet to start.
        share(ravi, "Later one", "01-01-2098 10:00", "12-31-2099 10:00", "Mehta", "mehta@example.org", scans);
        share(ravi, "Current one", "01-01-2020 10:00", "12-31-2099 10:00", "Mehta", "mehta@example.org", scans);

        MainActivity share = openShare(logIn("ravi@example.org", "secret2"));
        // The list the owner's shares fill, as the rows' Shared with text confirms.
        ListView list = (ListView) share.findViewById(2131558677);
        waitFor(() -> list.getCount() > 0);
        // Idles once more after rows appear so the adapter's data has settled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getCount());
        String rows = "";
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView builds a fresh row for each position, so each row's texts are
            // read independently of what the ListView has laid out.
            rows += texts(list.getAdapter().getView(i, null, list));
        }
        // Newest first: the share created last leads and the first one created comes last, each
        // with its status and start date in day-first form.
        assertEquals("Current one\n(Active)\n01-01-2020\nShared with Mehta\n"
                + "Later one\n(Yet to start)\n01-01-2098\nShared with Mehta\n"
                + "Revoked one\n(Revoked)\n01-01-2020\nShared with Mehta\n"
                + "Expired one\n(Expired)\n01-01-2020\nShared with Mehta\n", rows);
        // Nothing was shared with Ravi.
        waitFor(() -> share.findViewById(R.id.list).getVisibility() == View.GONE);
        // The first row is the newest share, the one holding the folder.
        openFirst(share, 2131558677, "Scans");
        assertTrue(screen(share).contains("In process\nRevoke\nDelete\nFolders\nScans\n03-01-2020\n"));
        // The single-file record was not part of that share, so its file must not appear.
        assertFalse(screen(share).contains("PRE0.png"));
    }

    @Test
    public void theOwnerRevokesAShareThenResharesItAsItWasAndDeletesIt() throws Exception {
        JSONObject ravi = ravi();
        share(ravi, "For Dr. Mehta", "01-01-2020 10:00", "12-31-2099 10:00", "Mehta", "mehta@example.org", docsOf(ravi));
        MainActivity share = openFirst(openShare(logIn("ravi@example.org", "secret2")), 2131558677, "PRE0.png");
        // The details show the dates day-first with seconds, though they were sent month-first.
        assertTrue(screen(share).contains("Mehta\n01-01-2020 10:00:00\n31-12-2099 10:00:00\nIn process\nRevoke\nDelete\n"));
        // The same view reads Revoke for an active share and Reshare for a revoked or expired one,
        // so one id serves both steps.
        share.findViewById(2131558818).performClick();
        assertTrue(dialogText().startsWith("Are you Sure? To Revoke the share!"));
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent next = nextStarted();
        assertEquals("You've revoked the For Dr. Mehta share permission succesfully. ", ShadowToast.getTextOfLatestToast());
        // Status 2 is revoked and 1 is active, as this test pins both codes.
        assertEquals("2", sharingsOf(ravi).getJSONObject(0).getString("sharing_status"));

        // Launches the lists that the revoke started, then opens the same share again.
        MainActivity again = openFirst((MainActivity) launch(next), 2131558677, "PRE0.png");
        assertTrue(screen(again).contains("Revoked\nReshare\nDelete\n"));
        again.findViewById(2131558818).performClick();
        assertTrue(dialogText().startsWith("Are you Sure? To Reshare the share!"));
        answer(DialogInterface.BUTTON_POSITIVE);
        next = nextStarted();
        assertEquals("You've reshared the For Dr. Mehta successfully.", ShadowToast.getTextOfLatestToast());
        JSONObject reshared = sharingsOf(ravi).getJSONObject(0);
        assertEquals("1", reshared.getString("sharing_status"));
        // Resharing a revoked share keeps its original window unchanged.
        assertEquals("2020-01-01T10:00:00", reshared.getString("sharing_start_date_time"));
        assertEquals("2099-12-31T10:00:00", reshared.getString("sharing_end_date_time"));

        MainActivity last = openFirst((MainActivity) launch(next), 2131558677, "PRE0.png");
        // The Delete action of the details.
        last.findViewById(2131558819).performClick();
        assertTrue(dialogText().startsWith("Are you sure? To delete the share!"));
        answer(DialogInterface.BUTTON_POSITIVE);
        MainActivity emptied = (MainActivity) launch(nextStarted());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sharingsOf(ravi).length());
        // This view turns visible once the owner has no shares left.
        waitFor(() -> emptied.findViewById(2131558588).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anExpiredShareIsResharedWithANewWindow() throws Exception {
        JSONObject ravi = ravi();
        share(ravi, "For Dr. Mehta", "01-01-2020 10:00", "01-02-2020 10:00", "Mehta", "mehta@example.org", docsOf(ravi));
        MainActivity share = openFirst(openShare(logIn("ravi@example.org", "secret2")), 2131558677, "PRE0.png");
        assertTrue(screen(share).contains("Expired\nReshare\nDelete\n"));
        // Resharing an expired share asks for a new window instead of reusing the passed one.
        share.findViewById(2131558818).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // After the confirmation, the newest dialog is the new-window form.
        Dialog window = ShadowDialog.getLatestDialog();
        window.findViewById(R.id.share_btn).performClick();
        // Sending with no dates is refused before any ReShare request leaves.
        assertEquals("Please provide a date to proceed.", error(window, R.id.txt_shareStartDate));
        assertEquals(0, server.requestCount("Sharing/ReShare"));
        pickWindow(share, window, R.id.txt_shareStartDate, R.id.txt_shareStartTime, R.id.txt_shareEndDate, R.id.txt_shareEndTime);
        window.findViewById(R.id.share_btn).performClick();

        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("You've reshared the For Dr. Mehta successfully.", ShadowToast.getTextOfLatestToast());
        JSONObject reshared = sharingsOf(ravi).getJSONObject(0);
        assertEquals("1", reshared.getString("sharing_status"));
        // The new window runs from tomorrow to the day after, replacing the expired one.
        assertTrue(reshared.getString("sharing_start_date_time").startsWith(day(1, "yyyy-MM-dd")));
        assertTrue(reshared.getString("sharing_end_date_time").startsWith(day(2, "yyyy-MM-dd")));
    }

    // ------------------------------------------------------------------------------------------------------------
    // The recipient's side

    @Test
    public void aMemberFindsWhatWasSharedWithThemAndOpensItsFolder() throws Exception {
        JSONObject ravi = ravi();
        String scans = uploadFolder(ravi, "Scans", 2).join(",");
        register("Asha", "asha@example.org", "secret1");
        share(ravi, "Scans for mum", "01-01-2020 10:00", "12-31-2099 10:00", "Asha", "asha@example.org", scans);
        // false, because this member owns no records and the wait for stored records would time
        // out.
        MainActivity share = openShare(logIn("asha@example.org", "secret1", false));
        assertEquals(View.GONE, share.findViewById(R.id.btn_share).getVisibility());
        // The shared-with-you list, with the single share made to this member.
        waitFor(() -> ((ListView) share.findViewById(R.id.list)).getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The row names the sharer with Shared by instead of the recipient.
        assertEquals("Scans for mum\n(Active)\n01-01-2020\nShared by Ravi\n", texts(share.findViewById(R.id.list)));
        openFirst(share, R.id.list, "Scans");
        assertTrue(screen(share).contains("Ravi\n01-01-2020 10:00:00\n31-12-2099 10:00:00\nIn process\nFolders\nScans\n"));
        assertEquals(View.GONE, share.findViewById(2131558817).getVisibility());
        ((LinearLayout) share.findViewById(2131558583)).getChildAt(0).findViewById(R.id.reported_layerView).performClick();
        waitFor(() -> share.getCurrentFragment() instanceof UploadFragment && screen(share).contains("Scans"));
    }

    @Test
    public void aGuestOpensTheSharedDocumentAndGoesBackToTheList() throws Exception {
        JSONObject ravi = ravi();
        share(ravi, "For Dr. Mehta", "01-01-2020 10:00", "12-31-2099 10:00", "Mehta", "mehta@example.org", docsOf(ravi));
        // Logs in with the mailed guest password; a guest goes straight to ShareActivity.
        MainActivity share = logIn("mehta@example.org", server.passwordMailedTo("mehta@example.org"));
        assertTrue(share instanceof ShareActivity);
        openFirst(share, R.id.list, "PRE0.png");
        assertTrue(screen(share).contains("For Dr. Mehta\nRavi\n01-01-2020 10:00:00\n31-12-2099 10:00:00\nIn process\nFiles\nBlood test\n"));
        share.findViewById(R.id.reported_layerView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the file opens a dialog fragment whose close button appears after the document
        // has been fetched.
        Dialog image = ((DialogFragment) share.getSupportFragmentManager().findFragmentByTag("ViewReportFragment")).getDialog();
        waitFor(() -> image.findViewById(R.id.img_close).getVisibility() == View.VISIBLE);
        // The image is fetched with GetDocument, not taken from stored data.
        assertTrue(server.requestCount("FileData/GetDocument") > 0);
        image.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Back from the details starts the lists again with TO_GUEST set, so the guest's list
        // screen opens.
        share.onBackPressed();
        Intent next = nextStarted();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("TO_GUEST", false));
        assertTrue(share.isFinishing());
        MainActivity list = (MainActivity) launch(next);
        // Back from the guest's list finishes it.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aGuestWhoseShareWasDeletedIsToldSo() throws Exception {
        JSONObject ravi = ravi();
        String id = share(ravi, "For Dr. Mehta", "01-01-2020 10:00", "12-31-2099 10:00", "Mehta", "mehta@example.org",
                docsOf(ravi)).getJSONObject("Result").getString("sharing_id");
        // Deleting before the guest first logs in leaves the guest with a password but nothing to
        // see.
        call("Sharing/ShareDelete", "Token", ravi.getString("token"), "shareid", id);
        MainActivity share = logIn("mehta@example.org", server.passwordMailedTo("mehta@example.org"));
        waitFor(() -> dialogText().contains("This share is no longer available."));
        // The list stays empty after the message.
        assertEquals(0, ((ListView) share.findViewById(R.id.list)).getCount());
    }
    @Test
    public void theChooserAndTheFormOutliveTheirScreenBeingRebuiltAndTheChooserItsClosingBeforeItsList() throws Exception {
        JSONObject ravi = ravi();
        MainActivity home = logIn("ravi@example.org", "secret2");
        ListView drawer = (ListView) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.performItemClick(null, 3, 3);
        // Built through a controller so recreate can rebuild the screen as a rotation would.
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, nextStarted()).setup();
        MainActivity share = controller.get();
        share.findViewById(R.id.btn_share).performClick();
        waitFor(() -> share.getCurrentFragment() instanceof ShareReportsFragment);
        // Closed before its list arrives: the reply comes to a chooser that has gone.
        share.findViewById(R.id.spr_person_name).performClick();
        // Runs the chooser's show so it exists while its member list is still loading.
        share.getSupportFragmentManager().executePendingTransactions();
        DialogFragment chooser = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("ChooseMemberDialogFragment");
        Dialog loading = null;
        // The other showing dialog is the loading one; if several match, the last one is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown != chooser.getDialog()) loading = shown;
        }
        Dialog waiting = loading;
        // Dismissing before the reply means the reply reaches a chooser that has gone; the test
        // passes only if that reply is handled without an exception and the loading dialog closes.
        chooser.dismiss();
        share.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> !waiting.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        // Open while the screen is rebuilt, as on a rotation: the rebuilt chooser still picks for the same screen.
        share.findViewById(R.id.spr_person_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment open = (DialogFragment) share.getSupportFragmentManager().findFragmentByTag("ChooseMemberDialogFragment");
        waitFor(() -> open.getDialog().findViewById(R.id.lay_content).getVisibility() == View.VISIBLE);
        // Rebuilds while the chooser shows its list; the fragment manager restores both the
        // chooser and the current fragment.
        controller.recreate();
        MainActivity again = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.getCurrentFragment() instanceof ShareReportsFragment);
        DialogFragment rebuilt = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("ChooseMemberDialogFragment");
        waitFor(() -> rebuilt.getDialog().findViewById(R.id.lay_content).getVisibility() == View.VISIBLE);
        // Picking in the rebuilt chooser must set the person on the rebuilt screen, not the
        // destroyed one.
        rebuilt.getDialog().findViewById(R.id.other_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Others", ((TextView) again.findViewById(R.id.spr_person_name)).getText().toString());

        // The form, rebuilt in the same way, still shares with the person typed in.
        ((ListView) again.findViewById(R.id.file_listView)).performItemClick(null, 0, 0);
        Dialog form = shareForm(again);
        forMehta(form);
        pickWindow(again, form, 2131558814, 2131558822, 2131558815, 2131558823);
        // Rebuilds with the form filled; the typed name, email, title and window must survive into
        // the rebuilt form.
        controller.recreate();
        MainActivity last = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rebuiltForm = ((DialogFragment) last.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).getDialog();
        // Still visible after the rebuild, showing the form remembers that Others was chosen.
        assertEquals(View.VISIBLE, rebuiltForm.findViewById(2131558820).getVisibility());
        rebuiltForm.findViewById(2131558547).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Mehta", sharingsOf(ravi).getJSONObject(0).getString("sharing_first_name"));
        assertTrue(server.lastMailTo("mehta@example.org").contains("has shared \"For Dr. Mehta\""));
    }

    @Test
    public void aRecycledRowOfTheSharedWithYouListShowsWhoSharedIt() throws Exception {
        // A plain Activity is enough to inflate the row layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // A sharer with no name on the server comes as "null", and the row shows no "Shared by" for it.
        String[] names = {"null", "Ravi"};
        for (int i = 0; i < names.length; i++) {
            HashMap<String, String> row = new HashMap<>();
            row.put("sharing_title", "Scans " + (i + 1));
            row.put("sharing_first_name", names[i]);
            row.put("color", "C");
            row.put("sharing_start_date_time", "2020-01-01T10:00:00");
            rows.add(row);
        }
        // The sharedwithyou mode makes rows read Shared by.
        ShareAdapter adapter = new ShareAdapter(activity, R.layout.row_share, "sharedwithyou", rows);
        ListView list = new ListView(activity);
        // Row 0 is built fresh and then passed back as convertView for row 1, so the adapter must
        // show again the Shared by line it hid for row 0; texts skips views that are not visible.
        View recycled = adapter.getView(0, null, list);
        assertEquals("Scans 1\n(Active)\n01-01-2020\n", texts(recycled));
        assertEquals("Scans 2\n(Active)\n01-01-2020\nShared by Ravi\n", texts(adapter.getView(1, recycled, list)));
    }

    @Test
    public void theShareFormRefusesAPassedStartTimeTodayAndAnEndBeforeItsStart() throws Exception {
        ravi();
        MainActivity share = chooseDocuments(logIn("ravi@example.org", "secret2"));
        ((ListView) share.findViewById(R.id.file_listView)).performItemClick(null, 0, 0);
        choosePerson(share, R.id.other_layout);
        Dialog form = shareForm(share);
        forMehta(form);
        View send = form.findViewById(2131558547);
        // Tomorrow at 10:00 to the day after at 09:00, then the start moved to the day after: the end time goes.
        pickDate(form.findViewById(2131558814), 1);
        pickTime(share, form.findViewById(2131558822), 10, 0);
        pickDate(form.findViewById(2131558815), 2);
        pickTime(share, form.findViewById(2131558823), 9, 0);
        pickDate(form.findViewById(2131558814), 2);
        assertEquals("", ((EditText) form.findViewById(2131558823)).getText().toString());
        send.performClick();
        // The cleared end time is refused on send.
        assertEquals("Please provide a time to proceed.", error(form, 2131558823));
        // Midnight, then the start moved to today: that time has passed.
        pickTime(share, form.findViewById(2131558822), 0, 0);
        pickDate(form.findViewById(2131558814), 0);
        // Fills the end time again so that only the start time can fail.
        pickTime(share, form.findViewById(2131558823), 9, 0);
        send.performClick();
        assertEquals("Please enter a valid start time", error(form, 2131558822));
        // Neither refusal sent anything to the server.
        assertEquals(0, server.requestCount("Sharing/AddSharingDetails"));
    }

    @Test
    public void aReshareWhoseStartMovesToItsEndDayPicksTheEndTimeAgain() throws Exception {
        JSONObject ravi = ravi();
        share(ravi, "For Dr. Mehta", "01-01-2020 10:00", "01-02-2020 10:00", "Mehta", "mehta@example.org", docsOf(ravi));
        MainActivity share = openFirst(openShare(logIn("ravi@example.org", "secret2")), 2131558677, "PRE0.png");
        share.findViewById(2131558818).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Dialog window = ShadowDialog.getLatestDialog();
        // The same steps as the share form, run on the reshare window, which follows the same
        // rule.
        pickDate(window.findViewById(R.id.txt_shareStartDate), 1);
        pickTime(share, window.findViewById(R.id.txt_shareStartTime), 10, 0);
        pickDate(window.findViewById(R.id.txt_shareEndDate), 2);
        pickTime(share, window.findViewById(R.id.txt_shareEndTime), 9, 0);
        pickDate(window.findViewById(R.id.txt_shareStartDate), 2);
        window.findViewById(R.id.share_btn).performClick();
        assertEquals("Please provide a time to proceed.", error(window, R.id.txt_shareEndTime));
        // The refused window sent no ReShare request.
        assertEquals(0, server.requestCount("Sharing/ReShare"));
    }

    /** Taps a time field and sets its picker to a time before taking it. */
    private static void pickTime(Activity activity, View field, int hour, int minute) {
        // Same steps as the other pickTime overload, plus setting the picker's time before
        // accepting it.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment picker =
                (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        ((RadialPickerLayout) picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker))
                .setTime(new Timepoint(hour, minute));
        // Accepting here returns the time set on the picker, hour in 24-hour form.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
    }
}
