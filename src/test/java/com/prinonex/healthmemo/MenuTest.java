/*
 * Tests the menu of dashboard folders and files and of the report grids: emailing a folder,
 * deleting shared files and whole folders, documents already gone from the server, opening share
 * and edit with the right record, downloading and viewing images, and keeping the menu across
 * activity recreation. Records are seeded through the server with record(), the home screen is
 * loaded with loadedHome, and helpers tap a row then run the main looper so the dialog it shows is
 * the one ShadowDialog returns. member gives the token and user id for direct server calls that
 * change data behind the app.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.ReportsActivity;
import com.prinonex.healthmemo.adapter.ReportsGridListAdapter;
import com.prinonex.healthmemo.fragments.MenuFragment;
import com.prinonex.healthmemo.fragments.ShareReportsFragment;
import com.prinonex.healthmemo.fragments.UploadFragment;
import com.prinonex.healthmemo.realmResponse.SecondReportResult;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import io.realm.RealmResults;

public class MenuTest extends SignedInTest {

    /** Taps the first file of the list and waits until its viewer can be closed. */
    private static Dialog viewFirstFile(MainActivity home) throws InterruptedException {
        ((ViewGroup) home.findViewById(R.id.files_listView)).getChildAt(0).findViewById(R.id.reports_layout).performClick();
        // Runs the work the tap posted so the viewer dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        // The close button showing is taken as the end of loading, whether the image loaded or
        // not.
        waitFor(() -> viewer.findViewById(R.id.img_close).getVisibility() == View.VISIBLE);
        return viewer;
    }

    /** Opens the menu of a dashboard row (list R.id.listView for folders, R.id.files_listView for files). */
    private static Dialog menuOf(MainActivity home, int list, int row) {
        ((ViewGroup) home.findViewById(list)).getChildAt(row).findViewById(R.id.document_image).performClick();
        // Runs the posted work so the menu dialog is shown before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void share(int doc) throws Exception {
        // Shares one document with Mehta through the server so its row shows as shared.
        call("Sharing/AddSharingDetails", "Token", member.getString("token"), "userid", member.getString("userid"),
                "Tittle", "For Dr. Mehta", "startdate", "01-01-2020 10:00", "enddate", "12-31-2099 10:00",
                "FirstName", "Mehta", "Email", "mehta@example.org", "Docid", String.valueOf(doc));
    }

    @Test
    public void aFolderIsMailedToTheMember() throws Exception {
        signIn("asha", "asha@example.org");
        record("Knee", "03-04-2021", 2, 4);
        MainActivity home = loadedHome("TO_DASHBOARD", "Knee");
        Dialog menu = menuOf(home, R.id.listView, 0);
        // A folder menu offers Email but no Download; file menus further down show the reverse.
        assertEquals("Knee\nShare\nEdit\nDelete\nEmail\n", dialogText());
        menu.findViewById(R.id.ll_email).performClick();
        assertTrue(dialogText().contains("Do you want to email these records to yourself?"));
        // Confirms sending the records by email.
        ok();
        waitFor(() -> dialogText().contains("We've sent Scan Reports to your email."));
        String mail = server.lastMailTo("asha@example.org");
        // The folder's two files appear in the mail; the mail text is the failure message.
        assertTrue(mail, mail.contains("Knee0.png") && mail.contains("Knee1.png"));
        // Acknowledging the sent message finishes this screen and reopens home on the reports.
        ok();
        Intent next = nextStarted();
        assertTrue(home.isFinishing());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("TO_REPORTS", false));
    }

    @Test
    public void aSharedFileWarnsBeforeItIsDeletedAndAFolderGoesWithAllItsFiles() throws Exception {
        signIn("asha", "asha@example.org");
        // Fever is a single file and it is shared; Knee is a folder.
        share(record("Fever", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0));
        record("Knee", "03-04-2021", 2, 4);
        MainActivity home = loadedHome("TO_DASHBOARD", "Knee");
        View feverRow = ((ViewGroup) home.findViewById(R.id.files_listView)).getChildAt(0);
        // The shared marker is visible on the Fever row.
        assertEquals(View.VISIBLE, feverRow.findViewById(R.id.shared_doc).getVisibility());
        Dialog menu = menuOf(home, R.id.files_listView, 0);
        assertEquals("Fever Prescription\nDownload\nShare\nEdit\nDelete\n", dialogText());
        menu.findViewById(R.id.ll_delete).performClick();
        // Deleting a shared file warns first.
        assertTrue(dialogText().contains("You are about delete a Shared Document!"));
        ok();
        waitFor(() -> dialogText().contains("The Prescriptions is no longer available on Healthmemo servers."));
        ok();
        Intent next = nextStarted();
        // After the delete, home is reopened on the dashboard.
        assertTrue(next.getBooleanExtra("TO_DASHBOARD", false));

        MainActivity after = (MainActivity) launch(next);
        waitFor(() -> screen(after).contains("Knee"));
        // Fever is gone after the reload; Knee remains.
        assertFalse(screen(after).contains("Fever"));
        // Deleting the Knee folder this time.
        menuOf(after, R.id.listView, 0).findViewById(R.id.ll_delete).performClick();
        assertTrue(dialogText().contains("Are you sure want to delete?"));
        ok();
        waitFor(() -> dialogText().contains("is no longer available on Healthmemo servers."));
        // The folder's files go in one multiple-delete request.
        assertEquals(1, server.requestCount("FileData/MultipleDeleteDocument"));
        JSONObject left = call("Reports/GetDashBoard", "UserId", member.getString("userid")).getJSONObject("Result");
        // With Fever and the Knee folder gone, nothing is left on the dashboard.
        assertEquals(0, left.getInt("Totalcount"));
    }

    @Test
    public void aRecordDeletedElsewhereShowsTheServersMessage() throws Exception {
        signIn("asha", "asha@example.org");
        int doc = record("Fever", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0);
        MainActivity home = loadedHome("TO_DASHBOARD", "Fever");
        Dialog menu = menuOf(home, R.id.files_listView, 0);
        // Deletes the document on the server while its menu is already open.
        call("FileData/DeleteDocument", "Token", member.getString("token"), "Docid", String.valueOf(doc));
        menu.findViewById(R.id.ll_delete).performClick();
        ok();
        waitFor(() -> dialogText().contains("This document no longer exists."));
        // The server's refusal keeps this screen open and starts nothing.
        assertFalse(home.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareAndEditOpenWithTheRecordFromTheDashboardAndFromAReportsGrid() throws Exception {
        signIn("asha", "asha@example.org");
        int issue = record("Fever", "01-02-2020", 1).getInt("issue_id");
        MainActivity home = loadedHome("TO_DASHBOARD", "Fever");
        menuOf(home, R.id.files_listView, 0).findViewById(R.id.ll_share).performClick();
        waitFor(() -> home.getCurrentFragment() instanceof ShareReportsFragment && screen(home).contains("Fever0.png"));
        // The share screen receives the record's issue id.
        assertEquals(issue, home.getCurrentFragment().getArguments().getInt("ISSUE_ID"));

        // Back to the dashboard, waiting for its row to be redrawn before using it again.
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.files_listView)).getChildCount() == 1);
        menuOf(home, R.id.files_listView, 0).findViewById(R.id.ll_edit).performClick();
        waitFor(() -> home.getCurrentFragment() instanceof UploadFragment && screen(home).contains("01-02-2020"));
        // Edit opens the upload screen marked with edit_menu and shows the record's date and name.
        assertEquals("edit_menu", home.getCurrentFragment().getArguments().getString("EDIT"));
        assertTrue(screen(home).contains("Fever"));

        MainActivity prescriptions = (MainActivity) launch(new Intent(RuntimeEnvironment.getApplication(),
                ReportsActivity.class).putExtra("CAT_ID", 1));
        // Menu item 2 switches the screen to the grid, which the file grid lookup that follows
        // relies on.
        shadowOf(prescriptions).clickMenuItem(2);
        GridView grid = (GridView) prescriptions.findViewById(R.id.file_gridView);
        // The one Fever file shows as one card.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share).performClick();
        waitFor(() -> prescriptions.getCurrentFragment() instanceof ShareReportsFragment);
    }

    @Test
    public void aDownloadSavesTheImageAndTheViewerShowsIt() throws Exception {
        signIn("asha", "asha@example.org");
        record("Fever", "01-02-2020", 1);
        MainActivity home = loadedHome("TO_DASHBOARD", "Fever");
        menuOf(home, R.id.files_listView, 0).findViewById(R.id.ll_download).performClick();
        assertTrue(dialogText().contains("You will be downloading this Prescriptions. Are you sure?"));
        ok();
        waitFor(() -> dialogText().contains("Do you want to view the downloaded files?"));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent view = nextStarted();
        // Viewing the download starts an image viewer on the saved file.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        File saved = new File(view.getData().getPath());
        // The saved name gets a second .png after the name that already ends in .png.
        assertEquals("Fever0.png.png", saved.getName());
        // The saved file decodes as an image.
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));

        Dialog viewer = viewFirstFile(home);
        // Once loaded, the viewer hides its progress and shows the image.
        assertEquals(View.GONE, viewer.findViewById(R.id.progress).getVisibility());
        assertNotNull(((ImageView) viewer.findViewById(R.id.img_report)).getDrawable());
        viewer.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The close button dismisses the viewer.
        assertFalse(viewer.isShowing());
    }

    @Test
    public void theGridCardsOpenTheirFolderTheViewerAndTheMenu() throws Exception {
        signIn("asha", "asha@example.org");
        record("Fever", "01-02-2020", 1);
        int knee = record("Knee", "03-04-2021", 2, 4).getInt("issue_id");
        MainActivity home = loadedHome("TO_DASHBOARD", "Knee");
        // Switches to the grids: one folder card for Knee and one file card for Fever.
        shadowOf(home).clickMenuItem(2);
        GridView folders = (GridView) home.findViewById(R.id.folder_gridView);
        GridView files = (GridView) home.findViewById(R.id.file_gridView);
        waitFor(() -> files.getChildCount() == 1 && folders.getChildCount() == 1);

        // Tapping the folder name opens its screen with the title and issue id.
        folders.getChildAt(0).findViewById(R.id.txt_docName).performClick();
        Intent folder = nextStarted();
        assertEquals("Knee", folder.getStringExtra("TITLE"));
        assertEquals(knee, folder.getIntExtra("ISSUE_ID", 0));

        files.getChildAt(0).findViewById(R.id.report_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog viewer = ShadowDialog.getLatestDialog();
        waitFor(() -> viewer.findViewById(R.id.img_close).getVisibility() == View.VISIBLE);
        // The viewer is dismissed directly before the menu is tested.
        viewer.dismiss();

        files.getChildAt(0).findViewById(R.id.menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fever Prescription\nDownload\nShare\nEdit\nDelete\n", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_delete).performClick();
        ok();
        waitFor(() -> dialogText().contains("The Prescriptions is no longer available on Healthmemo servers."));
        JSONObject left = call("Reports/GetDashBoard", "UserId", member.getString("userid")).getJSONObject("Result");
        // Three files were seeded, one for Fever and two for Knee; deleting Fever leaves 2.
        assertEquals(2, left.getInt("Totalcount"));
    }

    @Test
    public void aDownloadThatFailsOrFindsNoNetworkDoesNotLeaveTheProgressUp() throws Exception {
        signIn("asha", "asha@example.org");
        int doc = record("Fever", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0);
        MainActivity home = loadedHome("TO_DASHBOARD", "Fever");
        // The document is removed on the server so the download request fails.
        call("FileData/DeleteDocument", "Token", member.getString("token"), "Docid", String.valueOf(doc));
        menuOf(home, R.id.files_listView, 0).findViewById(R.id.ll_download).performClick();
        ok();
        // After the failing request, the progress dialog must not stay shown.
        waitFor(() -> server.requestCount("FileData/GetDocument") > 0 && !ShadowDialog.getLatestDialog().isShowing());

        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The second attempt runs with no network.
        shadowOf(network).setActiveNetworkInfo(null);
        menuOf(home, R.id.files_listView, 0).findViewById(R.id.ll_download).performClick();
        ok();
        // Runs the posted work so the offline alert is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains("Oops! We're unable to connect to the internet."));
        // The offline path also leaves no progress shown.
        assertTrue(progressGone());
    }

    @Test
    public void aFolderCardDrawnInTheViewOfAFileCardKeepsNoneOfTheFilesIds() throws Exception {
        signIn("asha", "asha@example.org");
        record("Fever", "01-02-2020", 1);
        record("Knee", "03-04-2021", 2, 4);
        MainActivity home = loadedHome("TO_DASHBOARD", "Knee");
        RealmResults<SecondReportResult> cards = HealthMemoApplication.getRealm().where(SecondReportResult.class).findAll();
        // The card whose FolderStatus is "N" is taken as the file; the other is the Knee folder.
        int file = cards.get(0).getFolderStatus().equals("N") ? 0 : 1;
        // An adapter built directly over both cards so one view can be reused for both.
        ReportsGridListAdapter adapter = new ReportsGridListAdapter(home, home, cards, true);
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.file_gridView);
        View card = adapter.getView(file, null, grid);
        // The file card's view is reused for the folder card, as a list would do when scrolling.
        assertEquals(card, adapter.getView(1 - file, card, grid));
        card.findViewById(R.id.menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reused card opens the menu with the folder's arguments.
        Bundle args = home.getSupportFragmentManager().findFragmentByTag("MenuFragment").getArguments();
        assertEquals("FOLDER Knee", args.getString("FROM") + " " + args.getString("NAME"));
        // No file id or category from the earlier file card is carried into the folder's menu.
        assertFalse(args.containsKey("DOC_ID"));
        assertFalse(args.containsKey("CAT_ID"));
    }

    @Test
    public void theViewerOfADocumentThatCannotBeLoadedCanStillBeClosed() throws Exception {
        signIn("asha", "asha@example.org");
        int doc = record("Fever", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0);
        MainActivity home = loadedHome("TO_DASHBOARD", "Fever");
        // The document is deleted on the server before the viewer loads it.
        call("FileData/DeleteDocument", "Token", member.getString("token"), "Docid", String.valueOf(doc));
        Dialog viewer = viewFirstFile(home);
        // A failed load still hides the progress.
        assertEquals(View.GONE, viewer.findViewById(R.id.progress).getVisibility());
        viewer.findViewById(R.id.img_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewer.isShowing());
    }

    @Test
    public void aDownloadThatCannotBeWrittenSaysSoInsteadOfComplete() throws Exception {
        signIn("asha", "asha@example.org");
        record("Fever", "01-02-2020", 1);
        MainActivity home = loadedHome("TO_DASHBOARD", "Fever");
        // The storage holds a file where the HealthMemo folder would go, so nothing can be written there.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "HealthMemo")).close();
        menuOf(home, R.id.files_listView, 0).findViewById(R.id.ll_download).performClick();
        ok();
        waitFor(() -> server.requestCount("FileData/GetDocument") > 0 && progressGone());
        // The failed write shows an error instead of the offer to view the files.
        assertTrue(dialogText().contains("Something went wrong"));
        assertFalse(dialogText().contains("Do you want to view the downloaded files?"));
    }

    @Test
    public void theMenuIsShownAgainAfterTheActivityIsRecreated() throws Exception {
        signIn("asha", "asha@example.org");
        int issue = record("Fever", "01-02-2020", 1).getInt("issue_id");
        // Built through a controller so the activity can be recreated with the menu open.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("TO_DASHBOARD", true)).setup();
        waitFor(() -> screen(controller.get()).contains("Fever"));
        menuOf(controller.get(), R.id.files_listView, 0);
        // The menu dialog's fragment must survive the new activity instance.
        controller.recreate();
        MainActivity home = controller.get();
        // Waits for the dashboard to reload and the menu fragment to be restored.
        waitFor(() -> progressGone() && home.getSupportFragmentManager().findFragmentByTag("MenuFragment") != null);
        Dialog menu = ((MenuFragment) home.getSupportFragmentManager().findFragmentByTag("MenuFragment")).getDialog();
        assertTrue(menu.isShowing());
        // The restored menu shows the same entries as before.
        assertEquals("Fever Prescription\nDownload\nShare\nEdit\nDelete\n", texts(menu.getWindow().getDecorView()));
        menu.findViewById(R.id.ll_share).performClick();
        waitFor(() -> home.getCurrentFragment() instanceof ShareReportsFragment);
        // Sharing from the restored menu still carries the record's issue id.
        assertEquals(issue, home.getCurrentFragment().getArguments().getInt("ISSUE_ID"));
    }
}
