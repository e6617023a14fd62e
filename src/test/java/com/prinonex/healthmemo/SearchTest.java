/*
 * Exercises the search dialog of the dashboard and results screens against the test server. Each
 * test signs a member in and records reports, some for family members added through the
 * family-tree call. It then opens the dialog, ticks options and checks the doc ids placed in the
 * ARRAY extra of the started ReportsActivity intent. openSearch taps the search bar and returns
 * the newest dialog. found taps Search and reads the ids from the next started intent. The last
 * test checks that opening the results screen and its dialog logs none of a family member's
 * details.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.prinonex.healthmemo.activity.ReportsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SearchTest extends SignedInTest {

    /** Taps the dashboard's search bar once the 300 ms after the screen opened have passed. */
    private static Dialog openSearch(MainActivity home) throws InterruptedException {
        Thread.sleep(300);
        home.findViewById(R.id.search_layout).performClick();
        // Idling runs what the tap posts, so the dialog exists before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Formats today minus the given days in the MM-dd-yyyy pattern the fixed dates use; 10 days
     * back falls inside the last-30-days range, while the 2020 and 2021 dates fall outside it.
     */
    private static String daysAgo(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("MM-dd-yyyy").format(date.getTime());
    }

    @Test
    public void aCategorySearchFromTheDashboardListsTheMatches() throws Exception {
        signIn("asha", "asha@example.org");
        // The first entry of the returned doc_ids is the new report's id, which the search results
        // are compared with.
        int fever = record("Fever", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0);
        record("Knee", "03-04-2021", 2, 4);
        int cough = record("Cough", "05-06-2022", 1).getJSONArray("doc_ids").getInt(0);
        MainActivity home = loadedHome("TO_DASHBOARD", "Cough");
        Dialog search = openSearch(home);
        search.findViewById(R.id.categoryLayout1).performClick();
        search.findViewById(R.id.searchButton).performClick();
        Intent results = nextStarted();
        assertEquals(ReportsActivity.class.getName(), results.getComponent().getClassName());
        assertTrue(results.getBooleanExtra("SEARCH", false));
        // Only Fever and Cough match the first category, in the order recorded; Knee is left out.
        assertEquals(new ArrayList<>(Arrays.asList(fever, cough)), results.getIntegerArrayListExtra("ARRAY"));
        assertFalse(search.isShowing());
        // Blank lines are collapsed so only the texts compare; the screen swaps the first two
        // parts of each date, 01-02-2020 showing as 02-01-2020.
        String shown = screen(launch(results)).replaceAll("\n+", "\n");
        assertEquals("All Reports\nFever\n02-01-2020\nFever0.png\nCough\n06-05-2022\nCough0.png\n", shown);
    }

    @Test
    public void aSearchNeedsAnOptionAndANoMatchShowsTheServersMessage() throws Exception {
        signIn("asha", "asha@example.org");
        record("Fever", "01-02-2020", 1);
        Dialog search = openSearch(loadedHome("TO_DASHBOARD", "Fever"));
        // With nothing ticked, Search shows an alert and sends no request.
        search.findViewById(R.id.searchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogText().contains("Please select any option to continue"));
        assertEquals(0, server.requestCount("Reports/SearchResult"));

        // No report is in category 6, so the server's no-records message is shown, the dialog
        // stays open and no screen starts.
        search.findViewById(R.id.categoryLayout6).performClick();
        search.findViewById(R.id.searchButton).performClick();
        waitFor(() -> dialogText().contains("No records found."));
        assertTrue(search.isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPersonAndADatePresetNarrowASearchStartedFromTheResults() throws Exception {
        signIn("asha", "asha@example.org");
        // The returned fm_ft_user_id is the person that recordOf files reports under.
        String ravi = call("FamilyTree/AddFamilyTree", "Token", member.getString("token"), "fm_id", "3",
                "ft_first_name", "Ravi").getJSONObject("Result").getString("fm_ft_user_id");
        int fever = record("Fever", daysAgo(10), 1).getJSONArray("doc_ids").getInt(0);
        int cold = recordOf(ravi, "Cold", daysAgo(10), 1).getJSONArray("doc_ids").getInt(0);
        int oldCold = recordOf(ravi, "Old cold", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0);
        MainActivity home = loadedHome("TO_DASHBOARD", "Old cold");
        // Me alone is the member's own records; Me with her father is both people's.
        Dialog search = openSearch(home);
        search.findViewById(R.id.meLayout).performClick();
        assertEquals(Arrays.asList(fever), found(search));
        search = openSearch(home);
        search.findViewById(R.id.meLayout).performClick();
        ((ViewGroup) search.findViewById(R.id.familyContainer)).getChildAt(1).performClick();
        // Me plus the father returns every record, the 2020 one included, since no date range is
        // ticked.
        assertEquals(Arrays.asList(fever, cold, oldCold), found(search));

        MainActivity prescriptions = (MainActivity) launch(new Intent(RuntimeEnvironment.getApplication(),
                ReportsActivity.class).putExtra("CAT_ID", 1));
        // The dashboard already fetched the family once in this test, so a count of 2 means the
        // results screen's own fetch has finished.
        waitFor(() -> server.requestCount("FamilyTree/GetFamilyById") == 2);
        Thread.sleep(300);
        // Menu item 1 of the results screen opens the same search dialog with its family rows.
        shadowOf(prescriptions).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        search = ShadowDialog.getLatestDialog();
        ViewGroup family = (ViewGroup) search.findViewById(R.id.familyContainer);
        assertTrue(texts(family.getChildAt(1)).startsWith("Ravi\n (Father)\n"));
        family.getChildAt(1).performClick();
        // Father plus the last 30 days keeps only Cold: Old cold is too old and Fever is the
        // member's own.
        search.findViewById(R.id.last30DaysLayout).performClick();
        search.findViewById(R.id.searchButton).performClick();
        Intent results = nextStarted();
        // Searching from the results screen finishes it, so the new results screen replaces it
        // rather than stacking on it.
        assertTrue(prescriptions.isFinishing());
        assertEquals(Arrays.asList(cold), results.getIntegerArrayListExtra("ARRAY"));
    }

    @Test
    public void clearAllAndAnyDateDropTheFiltersTheyUntick() throws Exception {
        signIn("asha", "asha@example.org");
        int fever = record("Fever", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0);
        int knee = record("Knee", "03-04-2021", 2, 4).getJSONArray("doc_ids").getInt(0);
        int cough = record("Cough", daysAgo(10), 1).getJSONArray("doc_ids").getInt(0);
        MainActivity home = loadedHome("TO_DASHBOARD", "Cough");
        // The Knee record yields two consecutive doc ids, so knee + 1 belongs to the full list.
        List<Integer> everything = Arrays.asList(fever, knee, knee + 1, cough);

        Dialog search = openSearch(home);
        search.findViewById(R.id.categoryLayout1).performClick();
        search.findViewById(R.id.last30DaysLayout).performClick();
        // Clear unticks the category and date chosen before, so only the category ticked
        // afterwards filters.
        search.findViewById(R.id.clearButton).performClick();
        search.findViewById(R.id.categoryLayout2).performClick();
        assertEquals(Arrays.asList(knee), found(search));

        search = openSearch(home);
        search.findViewById(R.id.categoryLayout1).performClick();
        // Ticking All after a category drops the category filter, so every doc id returns.
        search.findViewById(R.id.allLayout).performClick();
        assertEquals(everything, found(search));

        search = openSearch(home);
        search.findViewById(R.id.last30DaysLayout).performClick();
        // Any date after Last 30 Days drops the range, so the 2020 and 2021 records return too.
        search.findViewById(R.id.noDateLayout).performClick();
        assertEquals(everything, found(search));
    }

    /** Taps Search and returns the doc ids the results screen is started with. */
    private static List<Integer> found(Dialog search) throws InterruptedException {
        search.findViewById(R.id.searchButton).performClick();
        return nextStarted().getIntegerArrayListExtra("ARRAY");
    }

    @Test
    public void familyRowsTickOneByOneAndAPickAfterARebuildCounts() throws Exception {
        signIn("asha", "asha@example.org");
        String sita = call("FamilyTree/AddFamilyTree", "Token", member.getString("token"), "fm_id", "2",
                "ft_first_name", "Sita").getJSONObject("Result").getString("fm_ft_user_id");
        String ravi = call("FamilyTree/AddFamilyTree", "Token", member.getString("token"), "fm_id", "3",
                "ft_first_name", "Ravi").getJSONObject("Result").getString("fm_ft_user_id");
        record("Fever", "01-02-2020", 1);
        int rash = recordOf(sita, "Rash", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0);
        int cold = recordOf(ravi, "Cold", "01-02-2020", 1).getJSONArray("doc_ids").getInt(0);
        MainActivity home = loadedHome("TO_DASHBOARD", "Cold");

        // Mother, then father: both are ticked and both are searched.
        Dialog search = openSearch(home);
        ViewGroup family = (ViewGroup) search.findViewById(R.id.familyContainer);
        assertTrue(texts(family.getChildAt(1)).startsWith("Sita\n (Mother)\n"));
        family.getChildAt(1).performClick();
        family.getChildAt(2).performClick();
        // Me is unticked, so the member's own Fever is absent and only the two relatives' reports
        // come back.
        assertEquals(Arrays.asList(rash, cold), found(search));

        // Me on and off rebuilds the rows; the father picked then is enough to search.
        search = openSearch(home);
        search.findViewById(R.id.meLayout).performClick();
        search.findViewById(R.id.meLayout).performClick();
        ((ViewGroup) search.findViewById(R.id.familyContainer)).getChildAt(2).performClick();
        // Only the father's Cold returns, so a row ticked after the rebuild still takes effect.
        assertEquals(Arrays.asList(cold), found(search));
    }

    @Test
    public void theFamilyFetchOfTheResultsLogsNoPersonalData() throws Exception {
        signIn("asha", "asha@example.org");
        call("FamilyTree/AddFamilyTree", "Token", member.getString("token"), "fm_id", "3", "ft_first_name", "Ravi",
                "ft_email_id", "ravi@example.org", "ft_phone_number", "5550101", "ft_known_allergy", "Peanuts");
        record("Fever", "01-02-2020", 1);
        // Clearing the log first limits the check to what the results screen and its dialog write.
        ShadowLog.clear();
        MainActivity prescriptions = (MainActivity) launch(new Intent(RuntimeEnvironment.getApplication(),
                ReportsActivity.class).putExtra("CAT_ID", 1));
        // The dashboard is never opened in this test, so the results screen's fetch is the only
        // one.
        waitFor(() -> server.requestCount("FamilyTree/GetFamilyById") == 1);
        Thread.sleep(300);
        shadowOf(prescriptions).clickMenuItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup family = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.familyContainer);
        assertTrue(texts(family.getChildAt(1)).startsWith("Ravi\n (Father)\n"));
        // Every log entry of any tag is checked against each personal value, and a failure message
        // shows the tag and text that leaked it.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String personal : Arrays.asList("Ravi", "ravi@example.org", "5550101", "Peanuts")) {
                assertFalse(item.tag + ": " + item.msg, String.valueOf(item.msg).contains(personal));
            }
        }
    }
}
