/*
 * Robolectric tests of the home dashboard for a signed-in member. They cover the greeting,
 * per-category badges, recent folders and files, the grid toggle, navigation to categories,
 * folders and upload, empty and error states, per-category file icons, and what reaches the log.
 * Records are created through the base class's helpers before the screen opens. Views are then
 * read back as newline-joined text and compared.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.ReportsActivity;
import com.prinonex.healthmemo.activity.UploadActivity;
import com.prinonex.healthmemo.utilities.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

public class DashboardTest extends SignedInTest {

    private static String count(Activity home, int id) {
        View badge = home.findViewById(id);
        // A hidden badge reads as an empty string, so absent counts show up as empty parts in the
        // joined comparison.
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    private static String rows(Activity activity, int list) {
        return texts(activity.findViewById(list));
    }

    @Test
    public void aMemberSeesTheirRecordsAndOpensACategoryAFolderAndTheUpload() throws Exception {
        signIn("asha", "asha@example.org");
        record("Fever", "01-02-2020", 1);
        record("Knee", "03-04-2021", 2, 4);
        MainActivity home = loadedHome("TO_DASHBOARD", "Knee");
        assertTrue(screen(home).matches("(?s).*Good (Morning|Afternoon|Evening|Night) Asha!.*"));
        // Three badges show 1 and the last two are hidden.
        assertEquals("1|1|1||", count(home, R.id.prescription_count) + "|" + count(home, R.id.scanreports_count) + "|"
                + count(home, R.id.lab_tests_count) + "|" + count(home, R.id.immunuzations_count) + "|"
                + count(home, R.id.insurance_count));
        // The listed date has its first two parts swapped relative to what record was given:
        // "03-04-2021" appears as "04-03-2021".
        assertEquals("Knee\n04-03-2021\n", rows(home, R.id.listView));
        // Files are named after their record's title plus an index, so Knee's second file is
        // Knee1.png; that is the one shown under lab tests.
        assertEquals("Fever\n02-01-2020\nFever0.png\n", rows(home, R.id.files_listView));
        assertTrue(progressGone());

        home.findViewById(R.id.btn_labtests).performClick();
        Intent category = nextStarted();
        assertEquals(4, category.getIntExtra("CAT_ID", 0));
        Activity labTests = launch(category);
        // Runs of blank lines are collapsed so that only the visible texts are compared.
        assertEquals("Lab Tests\nKnee\n04-03-2021\nKnee1.png\n", screen(labTests).replaceAll("\n+", "\n"));

        ((ViewGroup) home.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.reports_layout).performClick();
        Intent folder = nextStarted();
        assertEquals(ReportsActivity.class.getName(), folder.getComponent().getClassName());
        assertTrue(screen(launch(folder)).replaceAll("\n+", "\n").startsWith("Knee\nKnee\n04-03-2021\nKnee0.png\nKnee\n04-03-2021\nKnee1.png\n"));

        home.findViewById(R.id.btn_upload).performClick();
        assertEquals(UploadActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMemberWithoutRecordsSeesTheEmptyCardAndTheUploadButton() throws Exception {
        signIn("ravi", "ravi@example.org");
        MainActivity home = home("TO_DASHBOARD");
        // Waits for exactly one dashboard request and the progress indicator to go, so the empty
        // state is final.
        waitFor(() -> server.requestCount("Reports/GetDashBoard") == 1 && progressGone());
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_card_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.middle_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_upload).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.files_listView)).getChildCount());
    }

    @Test
    public void theToggleShowsTheGridThenReopensTheHomeInReportsMode() throws Exception {
        signIn("asha", "asha@example.org");
        record("Fever", "01-02-2020", 1);
        record("Knee", "03-04-2021", 2, 4);
        MainActivity home = loadedHome("TO_DASHBOARD", "Knee");
        shadowOf(home).clickMenuItem(2);
        waitFor(() -> home.findViewById(R.id.scroll_grid_view).isShown());
        assertFalse(home.findViewById(R.id.scroll_view).isShown());
        assertEquals("Knee\n\n", rows(home, R.id.folder_gridView));
        assertEquals("Fever\nFiles\n", rows(home, R.id.file_gridView));

        shadowOf(home).clickMenuItem(2);
        assertTrue(home.isFinishing());
        Intent reports = nextStarted();
        assertTrue(reports.getBooleanExtra("TO_REPORTS", false));
        MainActivity reportsMode = (MainActivity) launch(reports);
        waitFor(() -> screen(reportsMode).contains("Fever"));
        assertTrue(screen(reportsMode).startsWith("Reports\n"));
        assertEquals(View.GONE, reportsMode.findViewById(R.id.top_layout).getVisibility());
        assertEquals(View.GONE, reportsMode.findViewById(R.id.middle_layout).getVisibility());
    }

    @Test
    public void anErrorReplyOrNoNetworkShowsAnAlertAndDoesNotLeaveTheScreenBlocked() throws Exception {
        signIn("asha", "asha@example.org");
        // An unknown user id makes the dashboard reply an error, which must be shown as an alert.
        UserPreferences.getInstance().setString("USER_ID", "999");
        home("TO_DASHBOARD");
        waitFor(() -> server.requestCount("Reports/GetDashBoard") == 1 && progressGone());
        assertTrue(shownAlerts().contains("No such user."));

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen must show its offline dialog and send nothing, so the
        // dashboard count stays at 1.
        shadowOf(network).setActiveNetworkInfo(null);
        home("TO_DASHBOARD");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progressGone());
        assertTrue(dialogText().contains("Oops! We're unable to connect to the internet."));
        assertEquals(1, server.requestCount("Reports/GetDashBoard"));
    }

    private static String shownAlerts() {
        StringBuilder all = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still on screen count, so alerts dismissed earlier are ignored.
            if (dialog.isShowing()) all.append(texts(dialog.getWindow().getDecorView()));
        }
        return all.toString();
    }

    /** What Glide was asked to load into an image view (the model of the request it keeps as the view's tag). */
    private static Object loadedInto(View image) throws Exception {
        Object request = image.getTag();
        // Reads the private field by name through reflection; a null tag or a class without that
        // field throws and fails the test.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static View row(Activity activity, int list, String title) {
        ViewGroup rows = (ViewGroup) activity.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Matching the title followed by a newline keeps "Fever" from matching a row whose
            // title merely starts with it.
            if (texts(rows.getChildAt(i)).startsWith(title + "\n")) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void eachFileShowsTheIconOfItsOwnCategory() throws Exception {
        signIn("asha", "asha@example.org");
        record("Rash", "01-02-2020", 3);
        record("Blood", "01-02-2020", 4);
        record("Shots", "01-02-2020", 5);
        record("Cover", "01-02-2020", 6);
        MainActivity home = loadedHome("TO_DASHBOARD", "Cover");
        // Categories 3, 4, 5 and 6 must map to the others, lab test, immunization and insurance
        // icons respectively.
        assertEquals(R.drawable.others_file_icon, loadedInto(row(home, R.id.files_listView, "Rash").findViewById(R.id.document)));
        assertEquals(R.drawable.labtest_reports_icon, loadedInto(row(home, R.id.files_listView, "Blood").findViewById(R.id.document)));
        assertEquals(R.drawable.immunuzations, loadedInto(row(home, R.id.files_listView, "Shots").findViewById(R.id.document)));
        assertEquals(R.drawable.insurance, loadedInto(row(home, R.id.files_listView, "Cover").findViewById(R.id.document)));
    }

    @Test
    public void theRepliesAreNotWrittenToTheLogAndOneThatComesAfterLeavingIsDropped() throws Exception {
        signIn("asha", "asha@example.org");
        call("FamilyTree/AddFamilyTree", "Token", member.getString("token"), "fm_id", "2", "ft_first_name", "Lata",
                "ft_known_allergy", "Penicillin");
        record("Fever", "01-02-2020", 1);
        ShadowLog.clear();
        loadedHome("TO_DASHBOARD", "Fever");
        waitFor(() -> server.requestCount("FamilyTree/GetFamilyById") == 1 && progressGone());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No log message may contain the family member's allergy, a record title, or the
            // email.
            assertFalse(item.msg, String.valueOf(item.msg).matches("(?s).*(Penicillin|Fever|asha@example.org).*"));
        }

        // The stand-in answers while no one holds its lock: here the user leaves before the replies come.
        synchronized (server) {
            // The activity goes through its whole lifecycle inside the lock, so it is destroyed
            // before either reply is sent.
            Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                    .putExtra("TO_DASHBOARD", true)).setup().pause().stop().destroy();
        }
        // Passing means both late replies were served and handled after the screen was gone,
        // without leaving progress showing.
        waitFor(() -> server.requestCount("Reports/GetDashBoard") == 2 && server.requestCount("FamilyTree/GetFamilyById") == 2
                && progressGone());
    }
}
