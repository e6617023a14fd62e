/*
 * Shows the stored reports chosen by the launching intent, both as a list of cards and as a grid,
 * and lets the user open, act on, upload or search them. onCreateView binds the views and sets the
 * title from CAT_ID. It then runs one of three Realm queries: by ISSUE_ID when a TITLE extra
 * exists, by a list of doc ids when SEARCH is set, or otherwise by CAT_ID. The results feed both
 * showReports, which fills filesListView with cards, and a ReportsListAdapter for fileGridView.
 * fetchFamilyMembers sends a request whose response parseFamilyResponse turns into familyMembers,
 * which the search dialog later receives. The options menu switches between the grid and the list
 * and opens search.
 */
package com.prinonex.healthmemo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.UploadActivity;
import com.prinonex.healthmemo.adapter.ReportsListAdapter;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.DynamicImageView;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends BaseFragment {

    //Views
    FloatingActionButton uploadButton;
    /**
     * These view fields are package-private so the view injector in this package can assign them;
     * they stay null until ButterKnife.inject runs in onCreateView.
     */
    GridView fileGridView;
    LinearLayout filesListView;
    DynamicImageView txtEmpty;
    CardView listLayout;
    Button buyNowButton;

    //Members and data
    private MenuItem viewToggleItem;
    private MenuItem searchItem;
    ArrayList<Boolean> selections = new ArrayList<>();
    ReportsListAdapter reportsAdapter;
    /**
     * One map per FamilyResult entry, using the keys set in parseFamilyResponse; it is handed to
     * SearchFragment in whatever state it is in when search is opened.
     */
    ArrayList<HashMap<String, String>> familyMembers;
    /**
     * Holds the result of whichever query onCreateView ran. It stays null when the SEARCH branch
     * gets an empty id list, which is why the view toggle checks it for null.
     */
    RealmResults<ReportDataResult> reports ;
    /**
     * Time of the last accepted search tap; because it starts at creation time, a search tap
     * within 300 ms of the fragment being created is also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_file_manager, container, false);
        // This starts the family-member request; familyMembers is only assigned a
        // few lines below, so a response must not arrive before then or parsing would clear a null
        // list.
        fetchFamilyMembers();
        // Must run before any of the view fields are used below, since inject is what assigns them
        // from the inflated view.
        ButterKnife.inject(this, view);
        setMenuVisibility(true);
        familyMembers = new ArrayList<>();

        // CAT_ID defaults to 0 when absent, which falls through to "All Reports"; a TITLE extra,
        // when present, replaces this title again below.
        if (getActivity().getIntent().getIntExtra("CAT_ID",0)==1){
            setActionBarTitle("Prescription");
        }else if (getActivity().getIntent().getIntExtra("CAT_ID",0)==2){
            setActionBarTitle("Scan Reports");
        }else if (getActivity().getIntent().getIntExtra("CAT_ID",0)==3){
            setActionBarTitle("Others");
        }else if (getActivity().getIntent().getIntExtra("CAT_ID",0)==4){
            setActionBarTitle("Lab Tests");
        }else if (getActivity().getIntent().getIntExtra("CAT_ID",0)==5){
            setActionBarTitle("Immunizations");
        }else if (getActivity().getIntent().getIntExtra("CAT_ID",0)==6){
            setActionBarTitle("Insurance");
        }else {
            setActionBarTitle("All Reports");
        }
        //Button listeners
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity() , UploadActivity.class);
                startActivity(intent);

            }
        });
        // A TITLE extra takes priority over SEARCH: it overrides the category title and filters
        // reports by ISSUE_ID, which is 0 if the extra is missing.
        if (getActivity().getIntent().getStringExtra("TITLE")!=null){
            setActionBarTitle(getActivity().getIntent().getStringExtra("TITLE"));

            RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
            query.equalTo("issue_id",getActivity().getIntent().getIntExtra("ISSUE_ID",0));

            reports = query.findAll();
            // When there are matches, the same results back both the card list and the grid
            // adapter; with none, the empty image is shown and all three report views are hidden.
            if (reports.size()>0) {
                showReports(reports);
                reportsAdapter = new ReportsListAdapter(navigator, getActivity(), reports,true);

                fileGridView.setAdapter(reportsAdapter);
            }else {
                txtEmpty.setVisibility(View.VISIBLE);
                fileGridView.setVisibility(View.GONE);
                filesListView.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }
        }else if (getActivity().getIntent().getBooleanExtra("SEARCH",false)){

            // The loop below joins one doc_id condition per id, calling or() before each one after
            // the first, so ids [4, 9] give doc_id == 4, then or(), then doc_id == 9.
            RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().allObjects(ReportDataResult.class).where();
            // The SEARCH launcher must supply an ARRAY extra. An empty list shows the empty state
            // without running any query and leaves reports null.
            if (getActivity().getIntent().getIntegerArrayListExtra("ARRAY").size()>0) {
                int i = 0;
                for(int j : getActivity().getIntent().getIntegerArrayListExtra("ARRAY")){
                    if (i > 0)
                        query = query.or();

                    query = query.equalTo("doc_id", j);
                    i++;
                }

                // There is no size check in this branch: if none of the ids match, showReports
                // switches to the empty state itself, although the grid adapter is still set.
                reports = query.findAll();
                showReports(reports);
                reportsAdapter = new ReportsListAdapter(navigator, getActivity(), reports,true);

                fileGridView.setAdapter(reportsAdapter);
            }else {
                txtEmpty.setVisibility(View.VISIBLE);
                fileGridView.setVisibility(View.GONE);
                filesListView.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }
        }else {
            // This branch filters by cat_id; with no CAT_ID extra it matches reports whose cat_id
            // is 0.
            RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
            query.equalTo("cat_id",getActivity().getIntent().getIntExtra("CAT_ID",0));

            reports = query.findAll();
            if (reports.size()>0) {
                showReports(reports);

                reportsAdapter = new ReportsListAdapter(navigator, getActivity(), reports,true);

                fileGridView.setAdapter(reportsAdapter);
            }else {
                txtEmpty.setVisibility(View.VISIBLE);
                fileGridView.setVisibility(View.GONE);
                filesListView.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }
        }


        return view;
    }
    /**
     * Sends a GET to FamilyTree/GetFamilyById with the stored user id and token and passes the
     * response body to parseFamilyResponse. Without a network connection it only shows an alert,
     * so familyMembers stays empty.
     */
    private void fetchFamilyMembers(){

        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            RestClient client = CommonFunctions.createApiClient("FamilyTree/GetFamilyById");
            client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String result) {
                    parseFamilyResponse(result);
                }
            }).execute();
        }else {
            CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
        }



    }

    /**
     * Builds one card per result and appends it to filesListView in result order. Cards are only
     * added, never removed, so each call adds to whatever the list already holds.
     */
    private void showReports(RealmResults<ReportDataResult> results){

            if (results.size()>0) {

                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                for (int i = 0; i < results.size(); i++) {
                    final ReportDataResult report = results.get(i);
                    final View inflatedLayout = layoutInflater.inflate(R.layout.layout_report_view_files, null);

                    TextView reportTitleText = (TextView) inflatedLayout.findViewById(R.id.txt_report_name);
                    TextView reportsDateText = (TextView) inflatedLayout.findViewById(R.id.txt_date);
                    TextView reportsTypesText = (TextView) inflatedLayout.findViewById(R.id.txt_type);
                    ImageView reportImageTypeView = (ImageView) inflatedLayout.findViewById(R.id.img);
                    ImageView menuButton = (ImageView) inflatedLayout.findViewById(R.id.btn_card_menu);
                    ImageView sharedImg = (ImageView) inflatedLayout.findViewById(R.id.shared_img);
                    CheckBox selectButton = (CheckBox) inflatedLayout.findViewById(R.id.btn_select);
                    LinearLayout card_layout = (LinearLayout) inflatedLayout.findViewById(R.id.card_list);
                    View line = inflatedLayout.findViewById(R.id.line);

                    // getSharingStatus must not be null here; "Y" marks the report as shared.
                    if (report.getSharingStatus().equals("Y")){
                        sharedImg.setVisibility(View.VISIBLE);
                    }
                    else
                        sharedImg.setVisibility(View.GONE);

                    // Hides the divider only on the last card; with 3 results, that is the card at
                    // i == 2.
                    if (results.size()-1 == i){
                        line.setVisibility(View.GONE);
                    }


                    reportTitleText.setText(report.getIssueTitle());
                    reportsTypesText.setText(report.getFileName());

                    // Reformats the stored timestamp from the yyyy-MM-dd'T'hh:mm:ss pattern into
                    // day-month-year dd-MM-yyyy. If parsing fails, the stack trace is printed and
                    // the date text keeps whatever the layout set.
                    try {
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                        DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = originalFormat.parse(report.getIssueCreatedDate());
                        String formattedDate = targetFormat.format(date);

                        reportsDateText.setText(formattedDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Category ids 1 to 6 each pick a person icon; any other value falls back to
                    // the generic icon.
                    if (report.getCatId() == 1) {
                        Glide.with(getActivity())
                                .load(R.drawable.ic_select_person_one)
                                .into(reportImageTypeView);
                    } else if (report.getCatId() == 2) {
                        Glide.with(getActivity())
                                .load(R.drawable.ic_select_person_two)
                                .into(reportImageTypeView);
                    } else if (report.getCatId() == 3) {
                        Glide.with(getActivity())
                                .load(R.drawable.ic_select_person_three)
                                .into(reportImageTypeView);
                    } else if (report.getCatId() == 4) {
                        Glide.with(getActivity())
                                .load(R.drawable.ic_select_person_four)
                                .into(reportImageTypeView);
                    } else if (report.getCatId() == 5) {
                        Glide.with(getActivity())
                                .load(R.drawable.ic_select_person_five)
                                .into(reportImageTypeView);
                    } else if (report.getCatId() == 6) {
                        Glide.with(getActivity())
                                .load(R.drawable.ic_select_person_six)
                                .into(reportImageTypeView);
                    } else {
                        Glide.with(getActivity())
                                .load(R.drawable.ic_select_person)
                                .into(reportImageTypeView);
                    }

                    // The menu opens MenuFragment with FROM set to FILE, plus the report's title,
                    // issue id, doc id and sharing status. report is final, so each card's
                    // listener refers to its own report.
                    menuButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle args = new Bundle();
                            MenuFragment menufragment = new MenuFragment(navigator);
                            menufragment.setCancelable(true);
                            args.putString("FROM", "FILE");
                            args.putString("NAME", report.getTitle());
                            args.putInt("ISSUE_ID", report.getIssueId());
                            args.putInt("DOC_ID", report.getDocId());
                            args.putString("SHARING_STATUS", report.getSharingStatus());
                            menufragment.setArguments(args);
                            menufragment.show(getActivity().getSupportFragmentManager(), "MenuFragment");

                        }
                    });

                    // Tapping the card body opens the report viewer as a dialog.
                    card_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle args = new Bundle();
                            ViewReportFragment reportfragment = new ViewReportFragment();
                            reportfragment.setCancelable(true);
                            // The viewer receives only the report's documentUrl as its URL.
                            args.putString("URL", report.getDocumentUrl());
                            reportfragment.setArguments(args);
                            reportfragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                        }
                    });


                    filesListView.addView(inflatedLayout);

                }

            }else {
                // Reached only when results is empty, as can happen from the SEARCH branch; it
                // shows the empty image and hides the list, grid and card container.
                txtEmpty.setVisibility(View.VISIBLE);
                fileGridView.setVisibility(View.GONE);
                filesListView.setVisibility(View.GONE);
                listLayout.setVisibility(View.GONE);
            }


    }

    /**
     * When Status is Success, rebuilds familyMembers from Result.FamilyResult, one map per entry.
     * A null or empty response is ignored without any message. Malformed JSON or any missing key
     * throws JSONException, which shows the generic error dialog.
     */
    private void parseFamilyResponse(String response){
        try {
            if (response != null && !response.isEmpty()) {
                JSONObject result = new JSONObject(response);
                Log.v("Result---", "family members received");
                if (result.has("Status") && result.getString("Status").equalsIgnoreCase("Success")) {

                    // Both arrays are looked up before the list is cleared, so a response missing
                    // either one leaves earlier members in place. A field missing partway through
                    // the loop leaves the list only partly rebuilt.
                    JSONArray family = result.getJSONObject("Result").getJSONArray("FamilyResult");
                    JSONArray member = result.getJSONObject("Result").getJSONArray("MemberResult");

                    familyMembers.clear();

                    for (int i=0 ;i < family.length() ; i++){
                        JSONObject object_record = family.getJSONObject(i);

                        HashMap<String, String> map = new HashMap<>();

                        map.put("fm_first_name",object_record.getString("fm_first_name"));
                        map.put("fm_ft_user_id",object_record.getString("fm_ft_user_id"));
                        map.put("fm_id",object_record.getString("fm_id"));
                        map.put("fm_last_name",object_record.getString("fm_last_name"));
                        map.put("ft_email_id",object_record.getString("ft_email_id"));
                        map.put("ft_gender",object_record.getString("ft_gender"));
                        map.put("ft_phone_number",object_record.getString("ft_phone_number"));
                        map.put("ft_height",object_record.getString("ft_height"));
                        map.put("ft_weight",object_record.getString("ft_weight"));
                        map.put("ft_blood_group",object_record.getString("ft_blood_group"));
                        map.put("ft_known_allergy",object_record.getString("ft_known_allergy"));
                        // Every key is copied under the same name except url, which is stored as
                        // Url.
                        map.put("Url",object_record.getString("url"));

                        familyMembers.add(map);
                    }

                }else {
                    // A user_not_authenticated error shows nothing. An error_code of 404 shows a
                    // connection failure, and any other code shows the server's error_message. A
                    // missing error_code makes getString throw, which lands in the catch block.
                    if (!result.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {

                        if (result.getString("error_code").trim().equalsIgnoreCase("404")){
                            CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());
                        }else{
                            if (result.getString("error_message") != null)
                                CommonFunctions.showAlertDialog("", result.getString("error_message"), getActivity());
                            else
                                CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@notes-app.example", getActivity());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@notes-app.example", getActivity());
        }
    }
    /**
     * Closes the navigation drawer if it is open; otherwise pops the back stack of this fragment's
     * manager.
     */
    @Override
    public void goBack() {
        if(navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        }
        else {
            getFragmentManager().popBackStack();
        }
    }
    /**
     * Replaces any inherited items with two icon-only action items in group 1: id 2 switches
     * between grid and list, and id 1 opens search. These ids must match the cases in
     * onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clear the menu instance
        menu.clear();
        // Add this fragment's menu options
        viewToggleItem = menu.add(1, 2, Menu.NONE, null);
        viewToggleItem.setIcon(R.drawable.ic_grid_white_24dp);

        searchItem = menu.add(1, 1, Menu.NONE, null);
        searchItem.setIcon(R.drawable.ic_search_white_24dp);
        MenuItemCompat.setShowAsAction(viewToggleItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * The result of super is ignored. Ids 1 and 2 and the home button return true, and anything
     * else returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 1:
                // Open search, ignoring taps that follow too quickly
                long clickTime = System.currentTimeMillis();
                // A tap less than 300 ms after the last accepted one is consumed without opening
                // another dialog; for example, taps at 1000 ms and 1250 ms open only one.
                if(clickTime - lastClickTime < 300L){
                    return true;
                }
                lastClickTime = clickTime;
                // If the family response has not been parsed yet, the dialog receives the list
                // while it is still empty.
                SearchFragment searchfragment = new SearchFragment(familyMembers,navigator);
                searchfragment.setCancelable(true);
                searchfragment.show(getActivity().getSupportFragmentManager(), "SearchFragment");
                break;
            case 2:
                if(navigator.isDrawerOpen()) {
                    navigator.toggleDrawer();
                }
                // isShown also requires every ancestor to be visible, so this choice depends on
                // the whole view chain, not only on fileGridView's own visibility.
                if(fileGridView.isShown()){
                    fileGridView.setVisibility(View.GONE);

                    filesListView.setVisibility(View.VISIBLE);

                    // listLayout reappears only when reports were loaded and are not empty;
                    // reports is null when SEARCH came with no ids.
                    if (reports!=null) {
                        if (reports.size() > 0)
                            listLayout.setVisibility(View.VISIBLE);
                        else
                            listLayout.setVisibility(View.GONE);
                    }
                    // The icon shows the mode a tap switches to: in list mode it shows the grid
                    // icon, and in grid mode the list icon.
                    viewToggleItem.setIcon(R.drawable.ic_grid_white_24dp);
                }
                else{
                    fileGridView.setVisibility(View.VISIBLE);
                    filesListView.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    viewToggleItem.setIcon(R.drawable.ic_list_white_24dp);
                }
                break;
            // The home button toggles the drawer whether it is open or closed.
            case android.R.id.home:
                navigator.toggleDrawer();
                break;
            default:
                return false;
        }
        return true;
    }
}
