/*
 * Drives the upload screen against the test server and Robolectric shadows. Tests launch
 * UploadActivity, or put UploadFragment on a home screen, then fill the title, date, person and
 * images through helpers that click views, answer dialogs and run the main looper. They check both
 * the screen and what the server stored, which they read back as dashboard rows. A content
 * provider registered under the MediaStore authority serves gallery and camera uris as files in
 * the cache directory. Every helper acts on the screen field, which open and reports replace.
 * Records that editing or sharing needs are seeded straight through FileDocumentUpload.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.UploadActivity;
import com.prinonex.healthmemo.fragments.DashboardFragment;
import com.prinonex.healthmemo.fragments.UploadFragment;
import com.prinonex.healthmemo.fragments.ViewReportFragment;
import com.prinonex.healthmemo.utilities.CommonFunctions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** The upload screen: a new record, editing a stored one, the read-only shared view, and leaving. */
public class UploadTest extends ServerTest {
    /**
     * Base64 image content written into every picked or captured file and every seeded document.
     */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
    private static final int TITLE = 2131558693, DATE = 2131558694, PLAN = 2131558695, VALID_UPTO = 2131558696,
            POLICY = 2131558697, NOTES = 2131558679, SAVE = 2131558734, PERSON = 2131558690, RELATION = 2131558691,
            PERSON_NAME = 2131558670, BOTTOM_BAR = 2131558689;
    private static final int PRESCRIPTION_FAB = 2131558567, INSURANCE_FAB = 2131558575, OTHERS_FAB = 2131558577;
    /**
     * Containers whose child count is the number of images listed in each category; OTHERS_SECTION
     * is the wrapper that is hidden once Others is empty.
     */
    private static final int PRESCRIPTIONS = 2131558702, LAB_TESTS = 2131558708, INSURANCE = 2131558726,
            OTHERS = 2131558732, OTHERS_SECTION = 2131558728;
    /**
     * The signedIn reply; its token and userid sign the direct server calls.
     */
    private JSONObject asha;
    /**
     * The activity every helper reads views from: open sets it to the upload screen and reports
     * sets it to the home screen.
     */
    private Activity screen;

    /**
     * The device's MediaStore: each row is a file in the cache dir, or a file it was asked to scan (the camera's
     * file:// output of an app targeting API 23 is scanned into a content:// uri), and DATA is its path.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Maps a row number, as text, to a file handed to call. file(uri) looks here first and
         * otherwise falls back to media-<row>.jpg in the cache directory, which is where picture
         * writes content images.
         */
        private final Map<String, File> scanned = new HashMap<>();
        /**
         * One counter shared by insert and call, so an inserted uri and a scanned uri never get
         * the same row: an insert gives 1, a following call gives 2.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            // Returns true, so the provider reports that it loaded.
            return true;
        }

        private File file(Uri uri) {
            File file = scanned.get(uri.getLastPathSegment());
            return file != null ? file : new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment() + ".jpg");
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            scanned.put(String.valueOf(++rows), new File(path));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + rows));
            return out;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores nothing and only hands out the next row number. The picture data is the
            // media-<row>.jpg file written afterwards.
            return Uri.withAppendedPath(uri, String.valueOf(++rows));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection and selection and answers one row with a single DATA column,
            // so the app can turn any uri into a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is typed image/jpeg, including the PNG content written here.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void logIn() throws Exception {
        // Runs before each test: it signs in and registers the provider under
        // MediaStore.AUTHORITY, so media uris resolve through it.
        asha = signedIn("Asha", "asha@example.org", "secret1");
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Opens the upload screen and waits for the family list, after which the form is usable. */
    private void open(Intent intent) throws Exception {
        screen = launch(intent);
        waitFor(() -> screen.findViewById(BOTTOM_BAR).getVisibility() == View.VISIBLE);
    }

    private EditText field(int id) {
        return (EditText) screen.findViewById(id);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so the effects of a click or a dialog answer
        // land before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the newest alert, whichever AlertDialog class the app built it with. */
    private static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(button)).performClick();
        // Runs the listener's queued work and the dialog's dismissal before the caller checks the
        // result.
        idle();
    }

    /** Taps a category button and answers its image chooser with "From Gallery" or "From Camera". */
    private Intent chooseSource(int fab, int item) {
        // The category button opens a chooser alert; item 1 is the gallery (pickFromGallery) and
        // item 0 the camera (the camera tests).
        screen.findViewById(fab).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        // Keeps the exact intent started for a result, because receiveResult must answer that same
        // request.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above empties the application's queue of started activities, so later
        // nextStarted or getNextStartedActivity checks see only activities started afterwards, as
        // the assertNull checks need.
        return chooser;
    }

    /** A picture the gallery hands back: a file:// uri, or a content:// uri of the MediaStore. */
    private Uri picture(String name, boolean content) throws IOException {
        // For a content uri, the insert allocates a row, and the file is then written as
        // media-<row>.jpg, the name file(uri) resolves that row to.
        Uri uri = content ? RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()) : null;
        File file = content ? new File(screen.getCacheDir(), "media-" + uri.getLastPathSegment() + ".jpg")
                : new File(screen.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return content ? uri : Uri.fromFile(file);
    }

    private void pickFromGallery(int fab, Intent result) {
        // Item 1 is the gallery. The result intent carries either a data uri or ClipData for
        // several pictures.
        Intent chooser = chooseSource(fab, 1);
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * daysAgo counts back from today, so a negative value picks a future date: -2 gives two days
     * ahead, which the form rejects.
     */
    private void pickDate(int field, int daysAgo) {
        screen.findViewById(field).performClick();
        // The click only schedules the DialogFragment tagged "Date Picker"; running pending
        // transactions makes it findable now.
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog dialog = (DatePickerDialog) ((android.app.DialogFragment) screen.getFragmentManager()
                .findFragmentByTag("Date Picker")).getDialog();
        // The same today-based arithmetic is repeated in the assertions, so the expected stored
        // date matches whatever day the test runs.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A depth-first search for the first TextView whose whole text equals the given text; it
     * returns null if none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks the person in the member dialog. */
    private void choosePerson(String name) throws Exception {
        screen.findViewById(PERSON).performClick();
        // The dialog is filled from a server reply, so the test waits until the name is on screen.
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name) != null);
        View row = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle();
    }

    /** Taps the first image of a category, checks what the viewer was given, and closes the viewer. */
    private void closePreview(int container, String key, String url) {
        ((ViewGroup) screen.findViewById(container)).getChildAt(0).findViewById(R.id.reportViewImage).performClick();
        // Lets the viewer fragment be shown before the fragment list is searched.
        idle();
        // The key tells a stored image (URL) from a pending one (Image); a pending image's URL
        // argument is null.
        for (Fragment shown : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (shown instanceof ViewReportFragment) {
                assertTrue(((ViewReportFragment) shown).getDialog().isShowing());
                assertTrue(shown.getArguments().containsKey(key));
                assertEquals(url, shown.getArguments().getString("URL"));
                ((ViewReportFragment) shown).dismiss();
                idle();
                return;
            }
        }
        // Reached when no ViewReportFragment was shown after the tap.
        throw new AssertionError("no viewer");
    }

    private int rows(int container) {
        return ((ViewGroup) screen.findViewById(container)).getChildCount();
    }

    private void save() {
        screen.findViewById(SAVE).performClick();
        idle();
    }

    /** Stores a record with one image per category id, as the upload screen posts it; returns its doc ids. */
    private JSONArray record(String title, String... catIds) throws Exception {
        // One document per category id, named "D" + id: "1" gives D1.png, which the editing test
        // expects to survive.
        JSONArray docs = new JSONArray();
        for (String cat : catIds) {
            docs.put(new JSONObject().put("CatId", cat).put("MimeType", "image/png").put("FileName", "D" + cat + ".png")
                    .put("Fildata", PNG));
        }
        // The fixed date 02-01-2020 and the notes "checkup" are what the editing test expects to
        // see in the form.
        JSONObject body = new JSONObject().put("Token", asha.getString("token")).put("UserId", asha.getString("userid"))
                .put("FtUserid", "").put("IssueDate", "02-01-2020").put("IssueTitle", title).put("IssueNotes", "checkup")
                .put("documentData", docs);
        // Takes server.baseUrl(), not the healthmemo.baseUrl property, so seeding still works in
        // tests that point the app at a closed port.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "FileData/FileDocumentUpload")
                .openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The doc ids come back in the order of catIds, so index 0 is the first category given.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("Result").getJSONArray("doc_ids");
    }

    /** The server's dashboard rows of a record, one per document. */
    private JSONArray stored(String title) throws Exception {
        // Reads the whole dashboard and keeps the rows whose Title matches exactly, in the
        // server's order.
        JSONArray all = call("Reports/GetDashBoard", "UserId", asha.getString("userid")).getJSONObject("Result")
                .getJSONArray("reportDataResult"), mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("Title").equals(title)) mine.put(all.getJSONObject(i));
        }
        return mine;
    }

    /** The home screen on the reports list, as the app opens it after a save; the dashboard fills Realm. */
    private MainActivity reports(String title) throws Exception {
        // TO_REPORTS opens the reports list, as the app does after a save.
        MainActivity home = (MainActivity) launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("TO_REPORTS", true));
        // The title appears only once the dashboard reply has been stored and drawn.
        waitFor(() -> texts(home.getWindow().getDecorView()).contains(title));
        // Points the helpers at the home screen, where UploadFragment will be shown.
        screen = home;
        return home;
    }

    /** Opens the screen on a stored record with the arguments MenuFragment or SharedDetailsFragment gives it. */
    private void show(MainActivity home, JSONObject row, Bundle extra) throws Exception {
        // The arguments are built from the dashboard row; extra is added last, so it can add keys
        // or override these.
        Bundle args = new Bundle();
        args.putInt("DOC_ID", row.getInt("doc_id"));
        args.putInt("CAT_ID", row.getInt("cat_id"));
        args.putInt("ISSUE_ID", row.getInt("issue_id"));
        args.putString("CAT_NAME", row.getString("cat_name"));
        args.putString("NAME", row.getString("Title"));
        args.putAll(extra);
        UploadFragment fragment = new UploadFragment();
        fragment.setArguments(args);
        home.showFragment(fragment);
        // Runs the fragment transaction and the screen's first load.
        idle();
    }

    @Test
    public void aNewRecordIsUploadedFromTheDashboardAndListedThere() throws Exception {
        // Adds Lata to the family tree and keeps her id to compare with the stored ft_user_id.
        String lata = call("FamilyTree/AddFamilyTree", "Token", asha.getString("token"), "fm_id", "2",
                "ft_first_name", "Lata").getJSONObject("Result").getString("fm_ft_user_id");
        Activity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("TO_DASHBOARD", true));
        // The dashboard fragment is attached after the home screen loads, so the upload button
        // exists only then.
        waitFor(() -> ((MainActivity) dashboard).getCurrentFragment() instanceof DashboardFragment);
        dashboard.findViewById(R.id.btn_upload).performClick();
        // The button starts UploadActivity; the test then launches that same intent itself through
        // open.
        Intent upload = nextStarted();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        open(upload);
        field(TITLE).setText("Blood test");
        pickDate(DATE, 3);
        field(NOTES).setText("fasting");
        choosePerson("Lata");
        assertEquals("Mother", ((TextView) screen.findViewById(RELATION)).getText().toString());
        pickFromGallery(PRESCRIPTION_FAB, new Intent().setData(picture("scan", true)));
        assertEquals(1, rows(PRESCRIPTIONS));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Prescriptions (1)"));
        save();
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("TO_REPORTS", false));
        assertEquals("Medical reports uploaded successfully!", ShadowToast.getTextOfLatestToast());
        // Three days back is the picked date, which the server returns as yyyy-MM-dd plus
        // T00:00:00.
        JSONObject row = stored("Blood test").getJSONObject(0);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -3);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(date.getTime()) + "T00:00:00",
                row.getString("Issue_Created_Date"));
        // The stored file name is PRE0.png, not the picked name "scan".
        assertEquals(Arrays.asList("fasting", lata, "Prescriptions", "PRE0.png"), Arrays.asList(row.getString("Notes"),
                row.getString("ft_user_id"), row.getString("cat_name"), row.getString("file_name")));
        // Launching the started intent shows the new record on the reports list.
        Activity home = launch(next);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("Blood test"));
    }

    @Test
    public void aStoredRecordIsEditedImageByImage() throws Exception {
        // Seeds a record with one document in each of the two categories the wait below expects to
        // be filled.
        record("Annual checkup", "1", "4");
        MainActivity home = reports("Annual checkup");
        JSONObject first = stored("Annual checkup").getJSONObject(0);
        Bundle fromMenu = new Bundle();
        fromMenu.putString("EDIT", "edit_menu");
        fromMenu.putString("FROM_MENU", "edit_menu");
        show(home, first, fromMenu);
        waitFor(() -> rows(PRESCRIPTIONS) == 1 && rows(LAB_TESTS) == 1
                && home.findViewById(BOTTOM_BAR).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Annual checkup", "02-01-2020", "checkup", "SAVE", "Asha"), Arrays.asList(
                field(TITLE).getText().toString(), field(DATE).getText().toString(), field(NOTES).getText().toString(),
                ((TextView) home.findViewById(SAVE)).getText().toString(),
                ((TextView) home.findViewById(PERSON_NAME)).getText().toString()));
        // A stored image's viewer gets the URL key, holding the server's DocumentUrl.
        closePreview(PRESCRIPTIONS, "URL", first.getString("DocumentUrl"));

        // The count before the delete, so the wait can see exactly one dashboard reload.
        int reloads = server.requestCount("Reports/GetDashBoard");
        ((ViewGroup) home.findViewById(LAB_TESTS)).getChildAt(0).findViewById(R.id.deleteReportView).performClick();
        assertTrue(dialogText().contains("Are you sure you want to delete this uploaded Lab Test?"));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The screen reloads the dashboard into Realm and redraws the stored images behind its loader.
        waitFor(() -> server.requestCount("Reports/GetDashBoard") == reloads + 1
                && !ShadowDialog.getLatestDialog().isShowing() && rows(PRESCRIPTIONS) == 1);
        assertEquals("The document has been deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(LAB_TESTS));
        // The server now keeps only the prescription document of this record.
        assertEquals(1, stored("Annual checkup").length());

        pickFromGallery(OTHERS_FAB, new Intent().setData(picture("letter.png", false)));
        waitFor(() -> rows(OTHERS) == 1 && rows(PRESCRIPTIONS) == 1);
        field(TITLE).setText("Annual checkup 2020");
        save();
        assertTrue(nextStarted().getBooleanExtra("TO_REPORTS", false));
        assertEquals("Medical reports updated successfully!", ShadowToast.getTextOfLatestToast());
        JSONArray now = stored("Annual checkup 2020");
        assertEquals(2, now.length());
        // Both rows share the original issue_id, so the save updated the record instead of
        // creating a new one; the new Others file is listed second.
        assertEquals(first.getInt("issue_id"), now.getJSONObject(1).getInt("issue_id"));
        assertEquals("D1.png OTH0.png", now.getJSONObject(0).getString("file_name") + " "
                + now.getJSONObject(1).getString("file_name"));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        // The first back press only asks; the negative answer keeps the screen, and the second
        // press with a positive answer finishes it.
        screen.onBackPressed();
        assertTrue(dialogText().contains("Are you sure you want to leave this page?"));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSharedRecordIsShownReadOnlyWithOnlyItsSharedImagesAndLeftWithoutAsking() throws Exception {
        // The doc ids come back in category order, and DOCIDARY holds only the second one, so only
        // that lab test image is shown.
        JSONArray docs = record("Knee scan", "1", "4");
        MainActivity home = reports("Knee scan");
        Bundle fromSharing = new Bundle();
        fromSharing.putString("FROM_DETAIL", "Sharing");
        fromSharing.putString("FROM_SHARING", "youhaveshared");
        fromSharing.putStringArrayList("DOCIDARY", new ArrayList<>(Arrays.asList(docs.get(1).toString())));
        show(home, stored("Knee scan").getJSONObject(0), fromSharing);
        waitFor(() -> rows(LAB_TESTS) == 1);
        assertEquals(0, rows(PRESCRIPTIONS));
        View lab = ((ViewGroup) home.findViewById(LAB_TESTS)).getChildAt(0);
        assertEquals(View.GONE, lab.findViewById(R.id.deleteReportView).getVisibility());
        assertEquals(View.GONE, home.findViewById(SAVE).getVisibility());
        assertFalse(field(TITLE).isEnabled());
        // Back from the shared view goes straight to the dashboard, with no leave prompt.
        home.onBackPressed();
        idle();
        assertFalse(dialogText().contains("leave this page"));
        assertTrue(home.getCurrentFragment() instanceof DashboardFragment);
    }

    @Test
    public void theFormSendsNothingUntilPersonTitleImageAndAPastDateAreGiven() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        // The checks run one field at a time: person, title, file, date, then a past date. Each
        // save reports the first missing item, and the test supplies it before the next save.
        save();
        assertEquals("Please Choose a Person Name", ShadowToast.getTextOfLatestToast());
        assertEquals("Please Choose a Person Name", ((TextView) screen.findViewById(RELATION)).getError().toString());
        choosePerson("Asha");
        save();
        assertEquals("Give a Title ", field(TITLE).getError().toString());
        field(TITLE).setText("X-ray");
        save();
        assertEquals("Please select a file to upload!", ShadowToast.getTextOfLatestToast());
        // notes.txt is never written; the pick is rejected for its format and adds no row.
        pickFromGallery(PRESCRIPTION_FAB, new Intent().setData(Uri.fromFile(new File(screen.getCacheDir(), "notes.txt"))));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Sorry! Invalid file format."));
        assertEquals(0, rows(PRESCRIPTIONS));
        pickFromGallery(PRESCRIPTION_FAB, new Intent().setData(picture("xray.png", false)));
        save();
        assertEquals("Please enter date.", field(DATE).getError().toString());
        // -2 is two days in the future, which the date check refuses.
        pickDate(DATE, -2);
        save();
        assertEquals("Please Enter Valid Date.", field(DATE).getError().toString());
        // None of these saves posted an upload.
        assertEquals(0, server.requestCount("FileData/FileDocumentUpload"));
    }

    @Test
    public void anInsurancePhotoNeedsPlanPolicyAndValidUptoWhichAreSent() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        choosePerson("Asha");
        field(TITLE).setText("Health cover");
        pickDate(DATE, 1);
        // Item 0 is the camera; the chooser wraps the capture intent in EXTRA_INTENT.
        Intent chooser = chooseSource(INSURANCE_FAB, 0);
        Intent camera = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File capture = new File(CommonFunctions.getImageDirectory(screen), "Capture.jpg");
        // The capture output resolves to Capture.jpg in the app's image directory. The test writes
        // the picture there and returns RESULT_OK with no data, as a camera given an output uri
        // does.
        assertEquals(capture.getPath(), CommonFunctions.getPathFromUri(screen, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        try (FileOutputStream out = new FileOutputStream(capture)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, rows(INSURANCE));
        // An insurance image makes the plan field visible.
        assertEquals(View.VISIBLE, field(PLAN).getVisibility());
        save();
        assertEquals("Please enter Plan Name.", field(PLAN).getError().toString());
        field(PLAN).setText("Family Floater");
        save();
        assertEquals("Please enter Valid upto date.", field(VALID_UPTO).getError().toString());
        // -400 puts Valid upto 400 days ahead, the date checked against ValidUptoDate below.
        pickDate(VALID_UPTO, -400);
        field(POLICY).setText("P9");
        save();
        // "P9" has 2 characters, one short of the minimum.
        assertEquals("Policy Number should contain at least 3 characters!", field(POLICY).getError().toString());
        assertEquals(0, server.requestCount("FileData/FileDocumentUpload"));
        field(POLICY).setText("P-99812");
        save();
        // Consumes the started home intent, which shows the save went through.
        nextStarted();
        JSONObject row = stored("Health cover").getJSONObject(0);
        Calendar upto = Calendar.getInstance();
        upto.add(Calendar.DAY_OF_MONTH, 400);
        assertEquals(Arrays.asList("Family Floater", "P-99812", "Insurance", "INS0.png",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(upto.getTime()) + "T00:00:00"), Arrays.asList(
                row.getString("PlanName"), row.getString("policy_number"), row.getString("cat_name"),
                row.getString("file_name"), row.getString("ValidUptoDate")));
    }

    @Test
    public void severalPicturesAtOnceSkipARejectedOneAndAPendingOneCanBeRemoved() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        Intent several = new Intent();
        // Three items: a content uri, a PDF that is never written, and a file uri. The PDF is
        // rejected, so two images remain.
        ClipData clip = ClipData.newRawUri("pictures", picture("one.png", true));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(screen.getCacheDir(), "report.pdf"))));
        clip.addItem(new ClipData.Item(picture("two.jpg", false)));
        several.setClipData(clip);
        pickFromGallery(OTHERS_FAB, several);
        assertEquals(2, rows(OTHERS));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Sorry! Invalid file format."));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Others (2)"));
        // A pending image's viewer gets the Image key and no URL.
        closePreview(OTHERS, "Image", null);
        // Deletes the first row twice, so the count falls to 1 and then to 0.
        for (int left = 1; left >= 0; left--) {
            ((ViewGroup) screen.findViewById(OTHERS)).getChildAt(0).findViewById(R.id.deleteReportView).performClick();
            assertTrue(dialogText().contains("Do you Want to delete the Document?"));
            answer(DialogInterface.BUTTON_POSITIVE);
            idle();
            assertEquals(left, rows(OTHERS));
        }
        // The Others section is hidden once its last image is removed.
        assertEquals(View.GONE, screen.findViewById(OTHERS_SECTION).getVisibility());
        choosePerson("Asha");
        field(TITLE).setText("Letters");
        save();
        assertEquals("Please select a file to upload!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedUploadShowsTheServersReasonAndAnUnreachableOneLeavesTheFormAsItWas() throws Exception {
        String lata = call("FamilyTree/AddFamilyTree", "Token", asha.getString("token"), "fm_id", "2",
                "ft_first_name", "Lata").getJSONObject("Result").getString("fm_ft_user_id");
        open(new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        choosePerson("Lata");
        field(TITLE).setText("Eye test");
        pickDate(DATE, 0);
        pickFromGallery(PRESCRIPTION_FAB, new Intent().setData(picture("eyes.png", false)));
        // Lata is removed on the server after she was chosen, so the save is refused with the
        // server's message.
        call("FamilyTree/RemoveFamilyMemeber", "Token", asha.getString("token"), "ft_userId", lata);
        save();
        waitFor(() -> dialogText().contains("This family member no longer exists."));
        answer(DialogInterface.BUTTON_POSITIVE);

        // The app's own https address, here a closed port: the post fails and the screen stays as it was.
        System.setProperty("healthmemo.baseUrl", "https://127.0.0.1:1/ehr/api/V1/");
        save();
        // At this point the newest dialog is the loading dialog of the second save.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, rows(PRESCRIPTIONS));
        assertEquals("Eye test", field(TITLE).getText().toString());
        // The count stays at 1: only the refused first save reached the server.
        assertEquals(1, server.requestCount("FileData/FileDocumentUpload"));
    }

    @Test
    public void theMemberChooserClosedBeforeItsListArrivesLeavesTheFormUsable() throws Exception {
        // Lata is added so the chooser's list has a row to pick after the retry.
        call("FamilyTree/AddFamilyTree", "Token", asha.getString("token"), "fm_id", "2", "ft_first_name", "Lata");
        open(new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        // The count before the chooser opens, so the wait below sees its own request.
        int asked = server.requestCount("FamilyTree/GetFamilyById");
        screen.findViewById(PERSON).performClick();
        FragmentActivity upload = (FragmentActivity) screen;
        upload.getSupportFragmentManager().executePendingTransactions();
        ((android.support.v4.app.DialogFragment) upload.getSupportFragmentManager()
                .findFragmentByTag("ChooseMemberDialogFragment")).dismiss();
        upload.getSupportFragmentManager().executePendingTransactions();
        // The list request still completes after its dialog was dismissed.
        waitFor(() -> server.requestCount("FamilyTree/GetFamilyById") == asked + 1);
        // The loader has to close before the chooser can be opened again.
        waitFor(UploadTest::loaderGone);
        choosePerson("Lata");
        assertEquals("Mother", ((TextView) screen.findViewById(RELATION)).getText().toString());
    }

    /** A MediaStore that takes no new entry (its insert answers null), as when storage is unavailable. */
    public static class UnavailableMediaStore extends MediaStoreStandIn {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Answers null, as when storage is unavailable.
            return null;
        }
    }

    /**
     * True when every showing dialog is an alert of either AlertDialog class, so no loading dialog
     * remains.
     */
    private static boolean loaderGone() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !(dialog instanceof AlertDialog)
                    && !(dialog instanceof android.support.v7.app.AlertDialog)) return false;
        }
        return true;
    }

    @Test
    public void anUploadThatFailsOnTheWaySaysSoAndTheFamilyListIsNotLogged() throws Exception {
        // The allergy text is a marker that must not appear in the log; the log is cleared first,
        // so only what opening the screen logs is checked.
        call("FamilyTree/AddFamilyTree", "Token", asha.getString("token"), "fm_id", "2", "ft_first_name", "Lata",
                "ft_known_allergy", "Penicillin");
        ShadowLog.clear();
        open(new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("Penicillin"));
        }
        choosePerson("Lata");
        field(TITLE).setText("Eye test");
        pickDate(DATE, 0);
        pickFromGallery(PRESCRIPTION_FAB, new Intent().setData(picture("eyes.png", false)));
        // A closed port makes the post fail: the screen shows "Something went wrong", starts
        // nothing and keeps the image.
        System.setProperty("healthmemo.baseUrl", "https://127.0.0.1:1/ehr/api/V1/");
        save();
        waitFor(() -> dialogText().contains("Something went wrong"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, rows(PRESCRIPTIONS));
    }

    @Test
    public void aStoredImageThatCannotBeLoadedIsSkippedAndTheOthersAreShown() throws Exception {
        JSONArray docs = record("Annual checkup", "1", "4");
        MainActivity home = reports("Annual checkup");
        JSONObject first = stored("Annual checkup").getJSONObject(0);
        // The first dashboard row is the document of the first seeded id.
        assertEquals(docs.getInt(0), first.getInt("doc_id"));
        // The document is deleted on the server after its row was read, so the screen is asked to
        // load an image that no longer exists.
        call("FileData/DeleteDocument", "Token", asha.getString("token"), "Docid", docs.get(0).toString());
        Bundle fromMenu = new Bundle();
        fromMenu.putString("EDIT", "edit_menu");
        fromMenu.putString("FROM_MENU", "edit_menu");
        show(home, first, fromMenu);
        waitFor(() -> rows(LAB_TESTS) == 1 && home.findViewById(BOTTOM_BAR).getVisibility() == View.VISIBLE && loaderGone());
        // Only the deleted prescription is missing; the lab test image still loads.
        assertEquals(0, rows(PRESCRIPTIONS));
    }

    @Test
    public void aPhotoTheMediaStoreCannotTakeLeavesTheFormAsItWas() throws Exception {
        // Registers the provider again with the insert that answers null; the capture then adds no
        // image and the screen stays open.
        Robolectric.setupContentProvider(UnavailableMediaStore.class, MediaStore.AUTHORITY);
        open(new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        Intent chooser = chooseSource(PRESCRIPTION_FAB, 0);
        // The captured file exists, so the empty MediaStore answer is the only thing that goes
        // wrong.
        try (FileOutputStream out = new FileOutputStream(new File(CommonFunctions.getImageDirectory(screen), "Capture.jpg"))) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
        idle();
        assertEquals(0, rows(PRESCRIPTIONS));
        assertFalse(screen.isFinishing());
    }
}
