/*
 * Shows the current user's health-record dashboard: a time-of-day greeting, a record count per
 * category, and rows for report folders and single files, plus a grid mode switched from the
 * options menu. onCreateView binds the views, reads intent extras that choose dashboard or reports
 * mode, and starts two network requests. Their replies come back through parseFamilyResponse and
 * parseDashboardResponse. The dashboard parser fills folderList and the count badges, replaces the
 * stored Realm report rows, and then draws rows through showReportResults and showFolders. The
 * Realm tables written there are what the grid toggle and the folder menus query later.
 */
package com.prinonex.healthmemo.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.ReportsActivity;
import com.prinonex.healthmemo.activity.UploadActivity;
import com.prinonex.healthmemo.adapter.ReportsGridListAdapter;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.realmResponse.SecondReportResult;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.DynamicImageView;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-private so the generated injector in this package can assign them. Every field is
     * null until ButterKnife.inject runs in onCreateView, so no view may be touched before then.
     */
    @InjectView(R.id.btn_prescriptions) LinearLayout btnPrescriptions;
    @InjectView(R.id.btn_labtests) LinearLayout btnLabTests;
    @InjectView(R.id.btn_insurance) LinearLayout btnInsurance;
    @InjectView(R.id.btn_immunazations) LinearLayout btnImmunizations;
    @InjectView(R.id.btn_others) LinearLayout btnOthers;
    @InjectView(R.id.btn_scanreports) LinearLayout btnScanReports;
    @InjectView(R.id.middle_layout) LinearLayout middleLayout;
    @InjectView(R.id.top_layout) LinearLayout topLayout;
    @InjectView(R.id.bottom_layout) LinearLayout bottomLayout;
    @InjectView(R.id.header_layout) LinearLayout headerLayout;
    @InjectView(R.id.search_layout) LinearLayout searchLayout;
    @InjectView(R.id.empty_img) DynamicImageView emptyImg;
    @InjectView(R.id.empty_card_view) CardView emptyCardView;
    @InjectView(R.id.patient_name) TextView patientName;
    @InjectView(R.id.prescription_count) TextView prescriptionCount;
    @InjectView(R.id.lab_tests_count) TextView labTestsCount;
    @InjectView(R.id.scanreports_count) TextView scanReportsCount;
    @InjectView(R.id.immunuzations_count) TextView immunizationsCount;
    @InjectView(R.id.folder_text) TextView folderText;
    @InjectView(R.id.file_text) TextView fileText;
    @InjectView(R.id.others_count) TextView othersCount;
    @InjectView(R.id.insurance_count) TextView insuranceCount;
    @InjectView(R.id.btn_upload) FloatingActionButton btnUpload;
    @InjectView(R.id.listView) LinearLayout listView;
    @InjectView(R.id.files_listView) LinearLayout filesListView;
    @InjectView(R.id.scroll_view) NestedScrollView scrollView;
    @InjectView(R.id.lay_content) FrameLayout layContent;
    @InjectView(R.id.scroll_grid_view) ScrollView scrollGridView;
    @InjectView(R.id.file_gridView) GridView fileGridView;
    @InjectView(R.id.folder_gridView) GridView folderGridView;
    @InjectView(R.id.grid_folder_text) TextView gridFolderText;
    @InjectView(R.id.grid_file_text) TextView gridFileText;
    @InjectView(R.id.folder_card_view) CardView folderCardView;
    @InjectView(R.id.files_card_view) CardView filesCardView;

    /**
     * Opened in onCreateView from the "userdetail_preferences" file. It is read only for the
     * cached "mater_data" categories.
     */
    SharedPreferences preferences;

    /**
     * Set from the dashboard reply's Totalcount. A value above zero shows the bottom layout and
     * the upload button, and zero or less hides both.
     */
    int totalCount=0;

    /**
     * Rebuilt by parseFamilyResponse and handed to each SearchFragment. It is created in
     * onCreateView before either request starts, because the parser clears it.
     */
    ArrayList<HashMap<String, String>> familyList;
    /**
     * Filled in onCreateView from the cached categories JSON. Each map holds cat_id and cat_name
     * as text.
     */
    private ArrayList<HashMap<String, String>> categoryList = new ArrayList<>();
    /**
     * Holds one map of strings per entry in the reply's FolderResult. parseDashboardResponse
     * reverses it in place before showFolders draws it.
     */
    ArrayList<HashMap<String, String>> folderList;
    AlertDialog alertDialog;
    View rootView;
    ReportsGridListAdapter reportsAdapter;

    /**
     * Assigned only after both Realm transactions have committed, so it reflects the reports just
     * stored.
     */
    private RealmResults<ReportDataResult> reportResults;
    /**
     * Created in onCreateOptionsMenu. It stays null until the menu is built, which is why the
     * empty-state branch checks it first.
     */
    private MenuItem toggleMenuItem;
    private MenuItem searchMenuItem;
    /**
     * Read from the intent's TO_DASHBOARD and TO_REPORTS extras. Both flags are forwarded to every
     * MenuFragment opened from a row.
     */
    private boolean openedFromDashboard;
    private boolean openedFromReports;
    boolean loaded = false;
    private float pendingOffset=0;
    /**
     * Shared by the search menu item and the search layout, so both taps fall under one 300 ms
     * guard. Because it starts at construction time, a tap within 300 ms of the fragment being
     * created is ignored.
     */
    private long lastSearchClickTime = System.currentTimeMillis();

    /**
     * Loads the family list. With no network it only shows an alert and familyList stays empty.
     */
    private void fetchFamilyList() {
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            // Sends USER_ID and TOKEN from UserPreferences as GET parameters. The raw reply string
            // is handed to parseFamilyResponse when CommonAsyncTask delivers it.
            RestClient client = CommonFunctions.createApiClient("FamilyTree/GetFamilyById");
            client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String result) {
                    parseFamilyResponse(result);
                }
            }).execute();
        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert",
                    "Oops! We're unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Requests the dashboard for USER_ID and parses the reply. It then hides the loading indicator
     * that onCreateView showed. With no network the indicator is hidden at once and nothing is
     * drawn.
     */
    private void fetchDashboard(){
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            RestClient client = CommonFunctions.createApiClient("Reports/GetDashBoard");
            client.addParam("UserId", UserPreferences.getInstance().getString("USER_ID"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String result) {
                    parseDashboardResponse(result);
                    // Called after parsing, whatever its outcome, so the indicator also closes on
                    // an empty reply, an error status or malformed JSON.
                    hideLoading();
                }
            }).execute();
        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert",
                    "Oops! We're unable to connect to the internet.", getActivity());
            hideLoading();
        }
    }

    /**
     * Adds one "rows_main" row to filesListView for each report whose folder status is not "Y".
     * Reports with folder status "Y" are skipped here. The file header and card appear only when
     * at least one row is added.
     */
    private void showReportResults(final RealmResults<ReportDataResult> reportResults) {
        // Needs an attached activity. parseDashboardResponse returns early without one, so this
        // only runs while the fragment is attached.
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < reportResults.size(); i++) {
            final ReportDataResult report = reportResults.get(i);

            // The comparisons call methods on getFolderStatus() and getSharingStatus() directly,
            // so a stored report with a null folder status or sharing status throws here.
            if(!report.getFolderStatus().equals("Y")) {
                fileText.setVisibility(View.VISIBLE);
                filesCardView.setVisibility(View.VISIBLE);

                // Each file gets a fresh row inflated from rows_main. Folders use the same layout
                // in showFolders, but with different meanings for its views.
                View rowView = mInflater.inflate(R.layout.rows_main, null);
                TextView fileName = (TextView) rowView.findViewById(R.id.file_name);
                TextView date = (TextView) rowView.findViewById(R.id.file_date);
                TextView fileComment = (TextView) rowView.findViewById(R.id.file_comment);
                ImageView menuImage = (ImageView) rowView.findViewById(R.id.document_image);
                LinearLayout reportsLayout = (LinearLayout) rowView.findViewById(R.id.reports_layout);
                ImageView documentImage = (ImageView) rowView.findViewById(R.id.document);
                ImageView sharedDocImage = (ImageView) rowView.findViewById(R.id.shared_doc);
                View line = rowView.findViewById(R.id.line);


                fileName.setText(report.getIssueTitle());
                fileComment.setText(report.getFileName());

                // A sharing status of "Y" marks a shared document and shows the shared badge.
                if (report.getSharingStatus().equals("Y")) {
                    sharedDocImage.setVisibility(View.VISIBLE);
                } else {
                    sharedDocImage.setVisibility(View.GONE);
                }

                SimpleDateFormat dtf;
                try {
                    // The stored date is parsed with the yyyy-MM-dd'T'hh:mm:ss pattern and shown
                    // as dd-MM-yyyy, which drops the time. Text that does not parse leaves the
                    // date view as the layout set it, and only the stack trace is printed.
                    SimpleDateFormat dte = new SimpleDateFormat("dd-MM-yyyy");
                    dtf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                    date.setText(dte.format(dtf.parse(report.getIssueCreatedDate())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The index checked here is the position in reportResults, which counts folder
                // reports as well. That is why the block after the loop hides the divider on the
                // last row actually added.
                if (reportResults.size() - 1 == i) {
                    line.setVisibility(View.GONE);
                }

                // The category id matches the CAT_ID values in onClick: 1 prescription, 2 scan, 3
                // others, 4 lab test, 5 immunization, 6 insurance. Any other value leaves the icon
                // unset.
                if (report.getCatId() == 1) {
                    Glide.with(getActivity()).load(R.drawable.prescription_icon).into(documentImage);
                } else if (report.getCatId() == 2) {
                    Glide.with(getActivity()).load(R.drawable.scan_reports_icon).into(documentImage);
                } else if (report.getCatId() == 3) {
                    Glide.with(getActivity()).load(R.drawable.others_file_icon).into(documentImage);
                } else if (report.getCatId() == 4) {
                    Glide.with(getActivity()).load(R.drawable.labtest_reports_icon).into(documentImage);
                } else if (report.getCatId() == 5) {
                    Glide.with(getActivity()).load(R.drawable.immunuzations).into(documentImage);
                } else if (report.getCatId() == 6) {
                    Glide.with(getActivity()).load(R.drawable.insurance).into(documentImage);
                }

                // The menu icon opens MenuFragment as a dialog, with navigator passed to its
                // constructor and this report's fields as arguments.
                menuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        // Passes the file's fields to the menu dialog under fixed keys. The title
                        // goes under both TITLE and NAME. DOC_ID is written twice with the same
                        // value.
                        MenuFragment menuFragment = new MenuFragment(navigator);
                        menuFragment.setCancelable(true);
                        args.putInt("DOC_ID", report.getDocId());//Doc id for menu from file
                        args.putString("FROM", "FILE");
                        args.putString("TITLE", report.getTitle());
                        args.putInt("FT_USER_ID", report.getFtUserId());
                        args.putString("CREATED_DATE", report.getIssueCreatedDate());
                        args.putString("NOTES", report.getNotes());
                        args.putString("CAT_NAME", report.getCatName());
                        args.putString("SHARING_STATUS", report.getSharingStatus());
                        args.putInt("ISSUE_ID", report.getIssueId());
                        args.putInt("DOC_ID", report.getDocId());
                        args.putInt("CAT_ID", report.getCatId());
                        args.putString("NAME", report.getTitle());
                        // Both mode flags travel with the dialog, so it can tell whether it was
                        // opened in dashboard or reports mode.
                        args.putBoolean("IS_DASH_BOARD",openedFromDashboard);
                        args.putBoolean("IS_REPORT",openedFromReports);
                        menuFragment.setArguments(args);
                        menuFragment.show(getActivity().getSupportFragmentManager(), "MenuFragment");
                    }
                });

                // Tapping the row opens the document viewer with the report's document URL.
                reportsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle args = new Bundle();
                        ViewReportFragment viewReportFragment = new ViewReportFragment();
                        viewReportFragment.setCancelable(true);
                        args.putString("URL", report.getDocumentUrl());
                        viewReportFragment.setArguments(args);
                        viewReportFragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                    }
                });

                // Only rows added here count toward the divider handling below.
                filesListView.addView(rowView);

            }
        }
        // After the loop, the divider on the last added row is hidden. Both branches do the same
        // thing, and when no row was added neither runs.
        if(filesListView.getChildCount() == 1){
            View line = filesListView.getChildAt(0).findViewById(R.id.line);
            line.setVisibility(View.GONE);

        } else if(filesListView.getChildCount() > 1){
            View line = filesListView.getChildAt(filesListView.getChildCount() - 1).findViewById(R.id.line);
            line.setVisibility(View.GONE);
        }

    }

    /**
     * Draws one rows_main row per folder map into listView. file_name holds the title, and the
     * file_comment view, hidden at once, carries issue_id so the click handlers can read it back.
     * The folder header and card become visible only when the list is non-empty. The method ends
     * by hiding the loading indicator.
     */
    private void showFolders(final ArrayList<HashMap<String, String>> folderList) {
        final LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < folderList.size(); i++) {

                    folderText.setVisibility(View.VISIBLE);
                    folderCardView.setVisibility(View.VISIBLE);

                    View rowView = mInflater.inflate(R.layout.rows_main, null);
                    final TextView folderName = (TextView) rowView.findViewById(R.id.file_name);
                    TextView date = (TextView) rowView.findViewById(R.id.file_date);
                    LinearLayout reportsLayout = (LinearLayout) rowView.findViewById(R.id.reports_layout);
                    final TextView issueId = (TextView) rowView.findViewById(R.id.file_comment);
                    ImageView menuImage = (ImageView) rowView.findViewById(R.id.document_image);
                    ImageView folderImage = (ImageView) rowView.findViewById(R.id.document);
                    View line = rowView.findViewById(R.id.line);


                    folderName.setText(folderList.get(i).get("Title"));
                    issueId.setText(folderList.get(i).get("issue_id"));
                    // The click handlers below read this text back with Integer.parseInt, which
                    // throws NumberFormatException if the reply's issue_id was not an integer.
                    issueId.setVisibility(View.GONE);

                    SimpleDateFormat dtf;
                    try {
                        SimpleDateFormat dte = new SimpleDateFormat("dd-MM-yyyy");
                        dtf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                        // Uses the same date conversion as showReportResults, applied to the
                        // folder's Issue_Created_Date text.
                        date.setText(dte.format(dtf.parse(folderList.get(i).get("Issue_Created_Date"))));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Glide.with(getActivity()).load(R.drawable.file_icon).into(folderImage);

                    // This list holds only folders, so the last index here is also the last row
                    // added.
                    if (folderList.size() - 1 == i) {
                        line.setVisibility(View.GONE);
                    }

                    reportsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens ReportsActivity for this folder, with its numeric ISSUE_ID and
                            // its title.
                            Intent intent = new Intent(getActivity(), ReportsActivity.class);
                            intent.putExtra("ISSUE_ID", Integer.parseInt(issueId.getText().toString()));
                            intent.putExtra("TITLE", folderName.getText().toString());
                            startActivity(intent);
                        }
                    });

                    menuImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle args = new Bundle();
                            MenuFragment menuFragment = new MenuFragment(navigator);
                            menuFragment.setCancelable(true);
                            args.putInt("CAT_ID", 10); //cat id for menu from folder
                            args.putString("FROM", "FOLDER");
                            args.putString("NAME", folderName.getText().toString());
                            args.putInt("ISSUE_ID", Integer.parseInt(issueId.getText().toString()));
                            args.putBoolean("IS_DASH_BOARD",openedFromDashboard);
                            args.putBoolean("IS_REPORT",openedFromReports);
                            // Collects the stored reports for this folder by issue_id. The folder
                            // counts as shared if any of them has a sharing status of "Y".
                            RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                            query.equalTo("issue_id", Integer.parseInt(issueId.getText().toString()));
                            RealmResults<ReportDataResult> reportDataResultRealmResults = query.findAll();
                            List filesInFolder = new ArrayList();
                            // Collects doc ids first, then reads sharing statuses at the same
                            // indices, so both lists have the same length. String.valueOf turns a
                            // null status into "null", which counts as not shared. Example:
                            // statuses "N" and "Y" give "Y", and a folder with no stored reports
                            // gives "N".
                            for (int i = 0; i < reportDataResultRealmResults.size(); i++) {
                                filesInFolder.add(String.valueOf(reportDataResultRealmResults.get(i).getDocId()));
                            }
                            List sharesInFolder = new ArrayList();
                            for (int i = 0; i < filesInFolder.size(); i++) {
                                sharesInFolder.add(String.valueOf(reportDataResultRealmResults.get(i).getSharingStatus()));
                            }

                            if(sharesInFolder.contains("Y")){
                                args.putString("SHARING_STATUS", "Y");
                            } else {
                                args.putString("SHARING_STATUS", "N");
                            }

                            menuFragment.setArguments(args);
                            menuFragment.show(getActivity().getSupportFragmentManager(), "MenuFragment");
                        }
                    });
                    // Rows are appended to what listView already holds. onCreateView inflates a
                    // fresh layout before each fetch.
                    listView.addView(rowView);
                }
        hideLoading();
    }

    /**
     * Handles the family reply. A null or empty string does nothing and shows no alert.
     */
    private void parseFamilyResponse(String result) {
        // A reply that arrives after the user has left the screen is dropped.
        if (getActivity() == null) return;
        try {
            if (result != null && !result.isEmpty()) {
                JSONObject data = new JSONObject(result);

                Log.v("Result---", "family list received");

                // Status is compared to "Success" ignoring case. A reply without Status takes the
                // error branch, which needs an error_code.
                if (data.has("Status") && data.getString("Status").equalsIgnoreCase("Success")) {

                    // Both FamilyResult and MemberResult must be present. getJSONArray throws for
                    // a missing one before the clear below, so the old list survives and the
                    // generic alert is shown.
                    JSONArray familyArray = data.getJSONObject("Result").getJSONArray("FamilyResult");
                    JSONArray memberArray = data.getJSONObject("Result").getJSONArray("MemberResult");

                    // Cleared only after both arrays were read, so a reply whose arrays cannot be
                    // read leaves the previous list in place.
                    familyList.clear();

                    for (int i = 0; i < familyArray.length(); i++) {
                        JSONObject json_data = familyArray.getJSONObject(i);

                        // Every key listed must be present in each entry, or getString throws part
                        // way through and familyList keeps the entries read so far. The reply's
                        // "url" is stored under the key "Url".
                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("fm_first_name", json_data.getString("fm_first_name"));
                        map.put("fm_ft_user_id", json_data.getString("fm_ft_user_id"));
                        map.put("fm_id", json_data.getString("fm_id"));
                        map.put("fm_last_name", json_data.getString("fm_last_name"));
                        map.put("ft_email_id", json_data.getString("ft_email_id"));
                        map.put("ft_gender", json_data.getString("ft_gender"));
                        map.put("ft_phone_number", json_data.getString("ft_phone_number"));
                        map.put("ft_height", json_data.getString("ft_height"));
                        map.put("ft_weight", json_data.getString("ft_weight"));
                        map.put("ft_blood_group", json_data.getString("ft_blood_group"));
                        map.put("ft_known_allergy", json_data.getString("ft_known_allergy"));
                        map.put("Url", json_data.getString("url"));
                        familyList.add(map);
                    }


                } else if (!data.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                    if (data.getString("error_code").trim().equalsIgnoreCase("404")) {

                        alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());

                    } else if (data.getString("error_message") != null) {
                        alertDialog = CommonFunctions.showAlertDialog("", data.getString("error_message"), getActivity());
                    } else {
                        alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records-app.example", getActivity());

                    }
                }
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records-app.example", getActivity());
        }
    }

    private void parseDashboardResponse(final String result) {
        // A reply that arrives after the user has left the screen is dropped.
        if (getActivity() == null) return;
        try {
            if (result != null && !result.isEmpty()) {
                JSONObject data = new JSONObject(result);
                Log.v("Result---", "dashboard received");

                // On success the category tiles are shown unless TO_REPORTS is set, and the empty
                // card is hidden before deciding whether there is data.
                if (data.has("Status") && data.getString("Status").equalsIgnoreCase("Success")) {

                    if (getActivity().getIntent().getBooleanExtra("TO_REPORTS", false)) {
                        middleLayout.setVisibility(View.GONE);
                    } else {
                        middleLayout.setVisibility(View.VISIBLE);
                    }
                    emptyCardView.setVisibility(View.GONE);

                    JSONObject resultsJSONObject = data.getJSONObject("Result");

                        // isNull is also true for a missing key, so either case takes the else
                        // branch. That branch clears both Realm tables and shows the empty state.
                        if (!resultsJSONObject.isNull("categoryResultList")) {

                            JSONArray dashboardArray = resultsJSONObject.getJSONArray("categoryResultList");
                            // FolderResult must be present whenever categoryResultList is.
                            // Otherwise getJSONArray throws before anything is drawn, and only the
                            // generic alert appears.
                            JSONArray folderArray = resultsJSONObject.getJSONArray("FolderResult");

                            // Cleared so a second reply does not double the folder list.
                            folderList.clear();

                            for (int i = 0; i < folderArray.length(); i++) {
                                JSONObject json_data = folderArray.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<String, String>();

                                // Every key listed must be present in each folder entry. All
                                // values are kept as text, so nested data such as
                                // reportFolderDataResult is stored as its JSON string.
                                map.put("Title", json_data.getString("Title"));
                                map.put("Categorytype", json_data.getString("Categorytype"));
                                map.put("ft_user_id", json_data.getString("ft_user_id"));
                                map.put("issue_notes", json_data.getString("issue_notes"));
                                map.put("issue_number", json_data.getString("issue_number"));
                                map.put("Notes", json_data.getString("Notes"));
                                map.put("issue_id", json_data.getString("issue_id"));
                                map.put("PlanName", json_data.getString("PlanName"));
                                map.put("ValidUptoDate", json_data.getString("ValidUptoDate"));
                                map.put("Issue_Created_Date", json_data.getString("Issue_Created_Date"));
                                map.put("policy_number", json_data.getString("policy_number"));
                                map.put("reportFolderDataResult", json_data.getString("reportFolderDataResult"));
                                folderList.add(map);
                            }

                            // Must be numeric, or getInt throws after folderList has already been
                            // rebuilt.
                            totalCount = resultsJSONObject.getInt("Totalcount");

                            // cat_id is compared as text to "1" through "6", and Record_count is
                            // read once as a number for the check and once as text for display.
                            // Example: an entry with cat_id "4" and Record_count 3 shows
                            // labTestsCount with the text "3". A count of zero, or a category
                            // missing from the array, leaves its badge as the layout set it.
                            for (int i = 0; i < dashboardArray.length(); i++) {

                                if(dashboardArray.getJSONObject(i).getString("cat_id").equalsIgnoreCase("1") && dashboardArray.getJSONObject(i).getInt("Record_count") > 0){
                                    prescriptionCount.setVisibility(View.VISIBLE);
                                    prescriptionCount.setText(dashboardArray.getJSONObject(i).getString("Record_count"));
                                } else if(dashboardArray.getJSONObject(i).getString("cat_id").equalsIgnoreCase("2") && dashboardArray.getJSONObject(i).getInt("Record_count") > 0){
                                    scanReportsCount.setVisibility(View.VISIBLE);
                                    scanReportsCount.setText(dashboardArray.getJSONObject(i).getString("Record_count"));
                                } else if(dashboardArray.getJSONObject(i).getString("cat_id").equalsIgnoreCase("3") && dashboardArray.getJSONObject(i).getInt("Record_count") > 0){
                                    othersCount.setVisibility(View.VISIBLE);
                                    othersCount.setText(dashboardArray.getJSONObject(i).getString("Record_count"));
                                } else if(dashboardArray.getJSONObject(i).getString("cat_id").equalsIgnoreCase("4") && dashboardArray.getJSONObject(i).getInt("Record_count") > 0){
                                    labTestsCount.setVisibility(View.VISIBLE);
                                    labTestsCount.setText(dashboardArray.getJSONObject(i).getString("Record_count"));
                                } else if(dashboardArray.getJSONObject(i).getString("cat_id").equalsIgnoreCase("5") && dashboardArray.getJSONObject(i).getInt("Record_count") > 0){
                                    immunizationsCount.setVisibility(View.VISIBLE);
                                    immunizationsCount.setText(dashboardArray.getJSONObject(i).getString("Record_count"));
                                } else if(dashboardArray.getJSONObject(i).getString("cat_id").equalsIgnoreCase("6") && dashboardArray.getJSONObject(i).getInt("Record_count") > 0){
                                    insuranceCount.setVisibility(View.VISIBLE);
                                    insuranceCount.setText(dashboardArray.getJSONObject(i).getString("Record_count"));
                                }
                            }

                            if(totalCount > 0){
                                bottomLayout.setVisibility(View.VISIBLE);
                                btnUpload.setVisibility(View.VISIBLE);
                            } else {
                                bottomLayout.setVisibility(View.GONE);
                                btnUpload.setVisibility(View.GONE);
                            }

                            // Parses the raw reply again to reach reportDataResult. If that array
                            // is missing, the throw comes after the badges and folderList are
                            // already updated, and nothing is stored or drawn.
                            JSONArray reportResultsApi = new JSONObject(result).getJSONObject("Result").getJSONArray("reportDataResult");

                            final JSONArray sortedReports = new JSONArray();
                            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
                            for (int i = 0; i < reportResultsApi.length(); i++) {
                                jsonValues.add(reportResultsApi.getJSONObject(i));
                            }
                            // Sort the reports by their cat_id, compared as text
                            Collections.sort(jsonValues, new Comparator<JSONObject>() {

                                // compareTo on strings is lexicographic, so cat_ids "2", "10" and
                                // "1" sort as "1", "10", "2". Collections.sort is stable, so
                                // reports with the same cat_id keep the server's order.
                                int compareCategory(JSONObject a, JSONObject b) {

                                    String valA = new String();
                                    String valB = new String();

                                    try {
                                        valA = a.getString("cat_id");
                                        valB = b.getString("cat_id");
                                    } catch (JSONException e) {
                                    }
                                    return valA.compareTo(valB);
                                }

                                @Override
                                public int compare(JSONObject a, JSONObject b) {
                                    return compareCategory(a, b);
                                }
                            });

                            // Copied back into a JSONArray so the transaction below can read each
                            // report by index.
                            for (int i = 0; i < reportResultsApi.length(); i++) {
                                sortedReports.put(jsonValues.get(i));
                            }

//                          Realm Transaction replaces the stored report results with the sorted reports
                        HealthMemoApplication.getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // executeTransaction runs on this thread and commits before
                                // returning, so the query after both transactions sees the new
                                // rows. Deleting all ReportDataResult rows first means the store
                                // holds only this reply's reports. A JSONException part way
                                // through is caught inside, so the rows created before it still
                                // commit.
                                try {
                                    if (sortedReports != null) {
                                        realm.delete(ReportDataResult.class);
                                        for (int k = 0; k < sortedReports.length(); k++) {
                                            realm.createObjectFromJson(ReportDataResult.class, sortedReports.getJSONObject(k));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

//                          Realm Transaction replaces the stored second report results
                        HealthMemoApplication.getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                try {
                                    // If SecondReportResult is absent, getJSONArray throws before
                                    // the delete, so the previous rows stay stored for the grid
                                    // view.
                                    JSONArray reportResultsApi = new JSONObject(result).getJSONObject("Result").getJSONArray("SecondReportResult");
                                    if (reportResultsApi != null) {
                                        realm.delete(SecondReportResult.class);
                                        for (int r = 0; r < reportResultsApi.length(); r++) {
                                            realm.createObjectFromJson(SecondReportResult.class, reportResultsApi.getJSONObject(r));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                            // Queried only after both transactions, then handed to
                            // showReportResults to draw the file rows.
                            reportResults  = HealthMemoApplication.getRealm().where(ReportDataResult.class).findAll();
                            showReportResults(reportResults);
                            // Reverses folderList in place, so folders appear in the reverse of
                            // the server's order, and the field keeps that order afterwards.
                            Collections.reverse(folderList);
                            showFolders(folderList);

                    } else {
                        // Empty state: both tables are cleared so the grid toggle and the folder
                        // menus find no rows from an earlier reply.
                        HealthMemoApplication.getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.delete(ReportDataResult.class);
                            }
                        });

                        HealthMemoApplication.getRealm().executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.delete(SecondReportResult.class);
                            }
                        });

                        middleLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        emptyCardView.setVisibility(View.VISIBLE);
                        btnUpload.setVisibility(View.VISIBLE);
                        // Menu items are created in onCreateOptionsMenu. If the response arrives
                        // before the menu exists, these fields are still null and nothing is hidden.
                        if (toggleMenuItem != null) toggleMenuItem.setVisible(false);
                        if (searchMenuItem != null) searchMenuItem.setVisible(false);
                        hideLoading();
                    }
                } else if (!data.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                    if (data.getString("error_code").trim().equalsIgnoreCase("404")) {

                        alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());

                    } else if (data.getString("error_message") != null) {
                        alertDialog = CommonFunctions.showAlertDialog("", data.getString("error_message"), getActivity());
                    } else {
                        alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records-app.example", getActivity());
                    }
                }

            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records-app.example", getActivity());
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Needed for onCreateOptionsMenu to run, which is where the toggle and search items are
        // created.
        setHasOptionsMenu(true);
        setActionBarTitle("Health Memo");
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Runs the generated injector, so every @InjectView field is set from here on. All view
        // work in this method follows this call.
        ButterKnife.inject(this, rootView);
        preferences = getActivity().getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE);
        setMenuVisibility(true);

        // The greeting follows the hour of day: 0–11 morning, 12–15 afternoon, 16–20 evening,
        // 21–23 night. At 15:40 the hour is 15, which gives "Good Afternoon". The ranges cover 0
        // to 23, so exactly one branch applies.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String patientFirstName = UserPreferences.getInstance().getString("FIRST_NAME");
        if(hour >= 0 && hour < 12) {
            patientName.setText("Good Morning " + CommonFunctions.toTitleCase(patientFirstName) + "!");
        } else if(hour >= 12 && hour < 16) {
            patientName.setText("Good Afternoon " + CommonFunctions.toTitleCase(patientFirstName) + "!");
        } else if(hour >= 16 && hour < 21) {
            patientName.setText("Good Evening " + CommonFunctions.toTitleCase(patientFirstName) + "!");
        } else if(hour >= 21 && hour < 24) {
            patientName.setText("Good Night " + CommonFunctions.toTitleCase(patientFirstName) + "!");
        }

        // Both extras default to false, which gives plain dashboard mode when neither is set.
        openedFromDashboard = getActivity().getIntent().getBooleanExtra("TO_DASHBOARD", false);
        openedFromReports = getActivity().getIntent().getBooleanExtra("TO_REPORTS", false);

        // Reports mode hides the greeting block and keeps its own empty image; the line below
        // gives every other mode the dashboard one.
        if (openedFromReports) {
            setActionBarTitle("Reports");
            topLayout.setVisibility(View.GONE);
            emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.no_data));
        }

        if (openedFromDashboard) {
            setActionBarTitle("Health Memo");
            topLayout.setVisibility(View.VISIBLE);
            emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.dashboard_empty));
        }

        // Runs after both branches, outside reports mode.
        if (!openedFromReports) emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.dashboard_empty));
        // Hidden until parseDashboardResponse shows it, either for a positive Totalcount or in the
        // empty state.
        btnUpload.setVisibility(View.GONE);
        btnUpload.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        btnPrescriptions.setOnClickListener(this);
        btnImmunizations.setOnClickListener(this);
        btnInsurance.setOnClickListener(this);
        btnLabTests.setOnClickListener(this);
        btnOthers.setOnClickListener(this);
        btnScanReports.setOnClickListener(this);
        // Created before the requests start, because both parsers call clear on them.
        familyList = new ArrayList<HashMap<String, String>>();
        folderList = new ArrayList<HashMap<String, String>>();
        // The two requests run independently and their replies can arrive in either order. Only
        // the dashboard path hides the indicator.
        showLoading();
        fetchFamilyList();
        fetchDashboard();
        fileGridView.setVerticalScrollBarEnabled(false);
        folderGridView.setVerticalScrollBarEnabled(false);

        try{
            // If "mater_data" is not stored, the default text is not valid JSON, the constructor
            // throws, and categoryList stays as it was.
            JSONObject apiResponse = new JSONObject(preferences.getString("mater_data", ""));
            JSONArray categories = apiResponse.getJSONArray("Categories");

            for(int i = 0; i < categories.length(); i++){
                JSONObject json = categories.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("cat_id", json.getString("cat_id"));
                map.put("cat_name", json.getString("cat_name"));
                categoryList.add(map);
            }

        } catch (JSONException e){
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Closes an open drawer first. Otherwise the default list view finishes the activity. The grid view or reports mode also finishes it, but then reopens HomeActivity.
     */
    @Override
    public void goBack() {
        if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        } else {
            // A visible scrollGridView means grid mode is showing.
            if(!scrollGridView.isShown() && !openedFromReports) {
                getActivity().finish();
            } else {
                getActivity().finish();
                Intent home = new Intent(getActivity(), HomeActivity.class);
                startActivity(home);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops repeated calls from adding duplicate items. Ids 2 for the toggle
        // and 1 for search are the cases onOptionsItemSelected switches on.
        menu.clear();
        toggleMenuItem = menu.add(1, 2, Menu.NONE, null);
        searchMenuItem = menu.add(1, 1, Menu.NONE, null);
        // The icon shows which mode is on screen: toggle_list in grid mode and toggle_icon in list
        // mode.
        if (scrollGridView.isShown()) {
            toggleMenuItem.setIcon(R.drawable.toggle_list);
        } else {
            toggleMenuItem.setIcon(R.drawable.toggle_icon);
        }
        searchMenuItem.setIcon(R.drawable.v_search);
        // Search is hidden in dashboard mode and shown only when TO_REPORTS is set.
        searchMenuItem.setVisible(false);

        if (getActivity().getIntent().getBooleanExtra("TO_REPORTS", false)) {
            searchMenuItem.setVisible(true);
        }

        MenuItemCompat.setShowAsAction(toggleMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(searchMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The superclass is called first, but its return value is ignored. This method's own
        // return decides whether the item was handled.
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {

            case 1:
                long currentTime = System.currentTimeMillis();
                // Example: taps at 0 ms and 200 ms open one dialog, because the second tap is
                // ignored. A tap at 300 ms passes and becomes the new reference time.
                if(currentTime - lastSearchClickTime >= 300){
                    lastSearchClickTime = currentTime;
                    SearchFragment searchFragment = new SearchFragment(familyList, navigator);
                    searchFragment.setCancelable(true);
                    searchFragment.show(getActivity().getSupportFragmentManager(), "SearchFragment");
                }
                return true;

            case 2:
                // Closes an open drawer before switching, so the new view is not left behind it.
                if (navigator.isDrawerOpen()) {
                    navigator.toggleDrawer();
                }
                // List to grid switches in place. Folders are SecondReportResult rows with
                // folder_status "Y" and files are rows with "N", so a row with any other status
                // appears in neither grid. Each section label is shown only when its query finds
                // rows, and is never hidden again here.
                if (scrollView.isShown()) {
                    scrollGridView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);

                    RealmQuery<SecondReportResult> folderQuery = HealthMemoApplication.getRealm().where(SecondReportResult.class);
                    folderQuery.equalTo("folder_status" , "Y");
                    RealmResults<SecondReportResult> folderResults = folderQuery.findAll();

                    if(folderResults.size() > 0){
                        gridFolderText.setVisibility(View.VISIBLE);
                    }
                    reportsAdapter = new ReportsGridListAdapter(navigator, getActivity(), folderResults, true);
                    folderGridView.setAdapter(reportsAdapter);

                    RealmQuery<SecondReportResult> fileQuery = HealthMemoApplication.getRealm().where(SecondReportResult.class);
                    fileQuery.equalTo("folder_status" , "N");
                    RealmResults<SecondReportResult> fileResults = fileQuery.findAll();

                    if(fileResults.size() > 0){
                        gridFileText.setVisibility(View.VISIBLE);
                    }
                    // reportsAdapter ends up pointing at the files adapter. The folder grid keeps
                    // its own adapter through setAdapter.
                    reportsAdapter = new ReportsGridListAdapter(navigator, getActivity(), fileResults, true);

                    setActionBarTitle("Reports");
                    fileGridView.setAdapter(reportsAdapter);
                    toggleMenuItem.setIcon(R.drawable.toggle_list);
                    searchMenuItem.setVisible(true);
                } else {
                    // Grid to list does not swap the views back. It finishes the activity and
                    // starts HomeActivity again with TO_REPORTS, and the icon and search changes
                    // below act on this fragment's current menu items.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.putExtra("TO_REPORTS", true);
                    startActivity(intent);
                    toggleMenuItem.setIcon(R.drawable.toggle_icon);
                    searchMenuItem.setVisible(true);
                }
                return true;

            case android.R.id.home:
                navigator.toggleDrawer();
                return true;
        }
        // Returning false for other ids leaves them unhandled here.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only warns. The switch below still runs, so tiles open their screens even without a
        // network.
        if(!CommonFunctions.isNetworkAvailable(getActivity())){
            alertDialog = CommonFunctions.showAlertDialog("Alert",
                    "Oops! We're unable to connect to the internet.", getActivity());
        }

        Intent intent;

        switch (view.getId()){
            // Each tile opens ReportsActivity with its CAT_ID, using the same numbering as the row
            // icons in showReportResults.
            case R.id.btn_prescriptions:
                intent = new Intent(getActivity(), ReportsActivity.class);
                intent.putExtra("CAT_ID", 1);
                startActivity(intent);
                break;

            case R.id.btn_labtests:
                intent = new Intent(getActivity(), ReportsActivity.class);
                intent.putExtra("CAT_ID", 4);
                startActivity(intent);
                break;

            case R.id.btn_insurance:
                intent = new Intent(getActivity(), ReportsActivity.class);
                intent.putExtra("CAT_ID", 6);
                startActivity(intent);
                break;

            case R.id.btn_immunazations:
                intent = new Intent(getActivity(), ReportsActivity.class);
                intent.putExtra("CAT_ID", 5);
                startActivity(intent);
                break;

            case R.id.btn_others:
                intent = new Intent(getActivity(), ReportsActivity.class);
                intent.putExtra("CAT_ID", 3);
                startActivity(intent);
                break;

            case R.id.btn_scanreports:
                intent = new Intent(getActivity(), ReportsActivity.class);
                intent.putExtra("CAT_ID", 2);
                startActivity(intent);
                break;

            // Opens UploadActivity with no extras.
            case R.id.btn_upload:
                startActivity(new Intent(getActivity(), UploadActivity.class));
                break;

            case R.id.search_layout:
                // The same 300 ms guard as the search menu item, using the shared
                // lastSearchClickTime.
                long currentTime = System.currentTimeMillis();
                if(currentTime - lastSearchClickTime >= 300){
                    lastSearchClickTime = currentTime;
                    SearchFragment searchFragment = new SearchFragment(familyList, navigator);
                    searchFragment.setCancelable(true);
                    searchFragment.show(getActivity().getSupportFragmentManager(), "SearchFragment");
                }
                break;
        }
    }
}
