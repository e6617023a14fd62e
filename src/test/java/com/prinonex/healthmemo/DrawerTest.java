/*
 * Robolectric tests of the navigation drawer and screens reached from it. They cover where each
 * drawer row leads, adding a doctor who is then offered when sharing and hidden from other
 * members, the select boxes of uploaded-file groups, the About Us page, and a menu row drawn into
 * the header's recycled view.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinonex.healthmemo.activity.AccountActivity;
import com.prinonex.healthmemo.activity.FamilyTreeActivity;
import com.prinonex.healthmemo.activity.FeedbackActivity;
import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.InsuranceActivity;
import com.prinonex.healthmemo.activity.MyDoctorActivity;
import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.activity.SupportActivity;
import com.prinonex.healthmemo.activity.UploadActivity;
import com.prinonex.healthmemo.activity.UploadedFilesActivity;
import com.prinonex.healthmemo.fragments.AddDoctorFragment;
import com.prinonex.healthmemo.fragments.MyDoctorFragment;
import com.prinonex.healthmemo.fragments.ShareReportsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DrawerTest extends SignedInTest {

    @Test
    public void eachDrawerRowStartsItsScreen() throws Exception {
        signIn("asha", "asha@example.org");
        // A guest's screen hands the guest flag on to the next one.
        MainActivity doctors = (MainActivity) launch(new Intent(RuntimeEnvironment.getApplication(),
                MyDoctorActivity.class).putExtra("TO_GUEST", true));
        ListView rows = (ListView) doctors.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Rows 0 and 5 are expected to start no activity.
        Class<?>[] screens = {null, HomeActivity.class, UploadActivity.class, ShareActivity.class, FamilyTreeActivity.class,
                null, InsuranceActivity.class, UploadedFilesActivity.class, AccountActivity.class, SupportActivity.class,
                FeedbackActivity.class};
        assertEquals(screens.length, rows.getCount());
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            // Taking the next started intent removes it, so each pass sees only this row's start,
            // or null.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("row " + i, screens[i] == null ? null : screens[i].getName(),
                    next == null ? null : next.getComponent().getClassName());
            // The dashboard row must clear the screens above HomeActivity.
            if (screens[i] == HomeActivity.class) assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            // The guest flag from the launching intent must be passed to every started screen.
            if (next != null) assertTrue(next.getBooleanExtra("TO_GUEST", false));
        }
        // Leaving through the drawer finishes the doctors screen.
        assertTrue(doctors.isFinishing());
    }

    @Test
    public void aDoctorAddedIsListedForThatMemberAndOfferedWhenSharing() throws Exception {
        signIn("asha", "asha@example.org");
        MainActivity doctors = (MainActivity) launch(MyDoctorActivity.class);
        waitFor(SignedInTest::progressGone);
        assertTrue(screen(doctors).contains("No doctors added yet."));
        doctors.findViewById(R.id.doctor_add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(doctors.getCurrentFragment() instanceof AddDoctorFragment);
        ((EditText) doctors.findViewById(R.id.doctor_first_name)).setText("Anil");
        doctors.findViewById(R.id.doctor_save_button).performClick();
        // Each save stops at the first invalid field and shows the error there.
        assertEquals("Please enter Last Name!", ((EditText) doctors.findViewById(R.id.doctor_last_name)).getError().toString());
        ((EditText) doctors.findViewById(R.id.doctor_last_name)).setText("Rao");
        ((EditText) doctors.findViewById(R.id.doctor_specialization)).setText("Cardiology");
        ((EditText) doctors.findViewById(R.id.doctor_email)).setText("anil.rao");
        doctors.findViewById(R.id.doctor_save_button).performClick();
        assertEquals("Please enter valid Email ID!", ((EditText) doctors.findViewById(R.id.doctor_email)).getError().toString());
        ((EditText) doctors.findViewById(R.id.doctor_email)).setText("anil.rao@example.org");
        doctors.findViewById(R.id.doctor_save_button).performClick();
        waitFor(() -> doctors.getCurrentFragment() instanceof MyDoctorFragment
                && screen(doctors).contains("Dr. Anil Rao\nSpecialization: Cardiology\n"));

        MainActivity share = (MainActivity) launch(ShareActivity.class);
        share.findViewById(R.id.btn_share).performClick();
        waitFor(() -> share.getCurrentFragment() instanceof ShareReportsFragment);
        share.findViewById(R.id.spr_person_name).performClick();
        // The share screen's person picker must list the new doctor's email and first name.
        waitFor(() -> dialogText().contains("anil.rao@example.org\nAnil\n"));

        // Signing in as another member must show none of Asha's doctors.
        signIn("ravi", "ravi@example.org");
        MainActivity others = (MainActivity) launch(MyDoctorActivity.class);
        // The latest dialog right after launch is the loading dialog; waiting for it to close
        // means the list has loaded.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertTrue(screen(others).contains("No doctors added yet."));
        assertFalse(screen(others).contains("Anil"));
    }

    @Test
    public void theEditBoxOfAnUploadedFilesGroupShowsItsSelectBoxes() throws Exception {
        Activity files = launch(UploadedFilesActivity.class);
        ViewGroup groups = (ViewGroup) files.findViewById(2131558735);
        // Expects five group views in that container.
        assertEquals(5, groups.getChildCount());
        ((CheckBox) groups.getChildAt(0).findViewById(R.id.chk_edit)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, selectBox(groups, 0));
        assertEquals(View.GONE, selectBox(groups, 1));
        ((CheckBox) groups.getChildAt(0).findViewById(R.id.chk_edit)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, selectBox(groups, 0));
    }

    private static int selectBox(ViewGroup groups, int group) {
        GridView grid = (GridView) groups.getChildAt(group).findViewById(R.id.gridview);
        // Only the first cell of the group's grid is checked.
        return grid.getChildAt(0).findViewById(R.id.uploaded_file_select).getVisibility();
    }

    @Test
    public void aboutUsLoadsItsPage() throws Exception {
        Activity about = launch(FeedbackActivity.class);
        assertTrue(screen(about).startsWith("About Us\n"));
        WebView page = (WebView) about.findViewById(R.id.webview);
        assertEquals("http://app.example/aboutus.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aMenuRowDrawnInTheHeadersViewShowsItsTitle() throws Exception {
        MainActivity about = (MainActivity) launch(FeedbackActivity.class);
        ListView rows = (ListView) about.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        View header = rows.getAdapter().getView(0, null, rows);
        // Row 1 is drawn with the header's view offered for reuse; its title must still be visible
        // and read the dashboard label.
        TextView title = (TextView) rows.getAdapter().getView(1, header, rows).findViewById(2131558784);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(about.getString(R.string.nav_dashboard), title.getText().toString());
    }
}
