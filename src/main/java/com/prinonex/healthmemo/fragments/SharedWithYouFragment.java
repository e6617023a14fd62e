/*
 * Fetches sharings from either the Sharing/Guestshare or the Sharing/Sharedwithyou endpoint,
 * chosen by the activity's TO_GUEST extra, lists them, and opens a detail screen for a tapped row.
 * onCreateView binds the views, attaches a ShareAdapter to the sharedItems list and starts one GET
 * request whose reply goes to handleResponse. handleResponse rebuilds sharedItems from the JSON
 * Result array, folds rows with the same sharing_id into one entry and tags each entry with a
 * color letter, then tells the adapter to redraw. The parse and the click listener share
 * sharedItems, and the listener reads rows by list position.
 */
package com.prinonex.healthmemo.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.adapter.ShareAdapter;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.DynamicImageView;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedWithYouFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Set by the generated view injector; null until ButterKnife.inject runs.
     */
    ListView shareList;
    DynamicImageView emptyImage;

    /**
     * Row data behind the adapter: one map per sharing_id, with string values copied from the
     * server plus a derived color letter. The adapter holds this same list, so handleResponse
     * clears and refills it in place.
     */
    ArrayList<HashMap<String, String>> sharedItems;
    ShareAdapter adapter;
    SharedPreferences preferences;

    /**
     * Request time cut to whole seconds. It is reset on every status 1 row that has a real start
     * date, so it only reflects the last parse.
     */
    Date currentDate;
    AlertDialog dialog;
    /**
     * Sharing ids already added to sharedItems during the current parse, used to spot repeated
     * rows. It is cleared together with sharedItems.
     */
    ArrayList<String> sharingIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_sharewithyou, container, false);

        // The title is set only when TO_GUEST is present; otherwise the action bar keeps the title
        // it already has.
        if (getActivity().getIntent().getBooleanExtra("TO_GUEST", false))
            setActionBarTitle("Shared with you");

        // Must run before the adapter and click listener are attached, since shareList is null
        // until injection.
        ButterKnife.inject(this, view);


        sharedItems = new ArrayList<>();
        // Created before the request starts, because handleResponse clears and fills sharedItems,
        // which the adapter also reads.
        adapter = new ShareAdapter(getActivity(), R.layout.row_share, "sharedwithyou", sharedItems);
        shareList.setAdapter(adapter);

        preferences = getActivity().getSharedPreferences("userdetail_preferences",
                Context.MODE_PRIVATE);

        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes sharedItems directly, which matches the adapter only
                // because both use the same list object.
                HashMap<String, String> map = sharedItems.get(position);

                // Only these keys and a fixed from value of sharedwithyou are passed on.
                // opened_status, sharing_type and color are not passed, and doc_id may hold
                // several comma-joined ids after merging.
                Bundle args = new Bundle();
                args.putString("sharing_title", map.get("sharing_title"));
                args.putString("sharing_id", map.get("sharing_id"));
                args.putString("sharing_first_name", map.get("sharing_first_name"));
                args.putString("sharing_start_date_time", map.get("sharing_start_date_time"));
                args.putString("sharing_end_date_time", map.get("sharing_end_date_time"));
                args.putString("sharing_status", map.get("sharing_status"));
                args.putString("user_id_from", map.get("user_id_from"));
                args.putString("from", "sharedwithyou");
                args.putString("doc_id", map.get("doc_id"));

                Fragment fragment = new SharedDetailsFragment();
                fragment.setArguments(args);
                navigator.showFragment(fragment);
            }
        });

        setMenuVisibility(true);

        // Both branches send the token and route the reply to handleResponse. They differ only in
        // the endpoint, and in sending SHARING_ID as sharingid or USER_ID as userid, both read
        // from UserPreferences.
        if (getActivity().getIntent().getBooleanExtra("TO_GUEST", false)) {
            RestClient client = CommonFunctions.createApiClient("Sharing/Guestshare");
            client.addParam("sharingid", UserPreferences.getInstance().getString("SHARING_ID"));
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String result) {
                    handleResponse(result);
                }
            }).execute();
        } else {
            RestClient client = CommonFunctions.createApiClient("Sharing/Sharedwithyou");
            client.addParam("userid", UserPreferences.getInstance().getString("USER_ID"));
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String result) {
                    handleResponse(result);
                }
            }).execute();
        }


        return view;

    }

    private void handleResponse(String result) {
        try {
            // Some replies leave the list unchanged and show nothing: a null or empty reply, or a
            // non-success reply whose error_code is user_not_authenticated.
            if (result != null && false == result.isEmpty()) {

                JSONObject jsObj = new JSONObject(result);
                Log.v("Result---", result);
                if (jsObj.has("Status") && jsObj.getString("Status").equalsIgnoreCase("success")) {

                    JSONArray jArray = jsObj.getJSONArray("Result");
                    // Both collections are emptied before parsing so a refresh starts from
                    // nothing; the adapter is notified only after the loop.
                    sharedItems.clear();
                    sharingIds.clear();

                    // An empty Result array hides the list and shows the empty-state image
                    // instead.
                    if (jArray != null && jArray.length() > 0) {

                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject jObj = jArray.getJSONObject(i);

                            // The first row for a sharing_id creates a new entry; later rows with
                            // the same id go to the merge branch below.
                            if (!sharingIds.contains(jObj.getString("sharing_id"))) {

                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("sharing_title", jObj.getString("sharing_title"));
                                map.put("sharing_id", jObj.getString("sharing_id"));
                                map.put("doc_id", jObj.getString("doc_id"));
                                map.put("sharing_first_name", jObj.getString("sharing_first_name"));
                                map.put("sharing_start_date_time", jObj.getString("sharing_start_date_time"));
                                map.put("sharing_end_date_time", jObj.getString("sharing_end_date_time"));
                                map.put("opened_status", jObj.getString("opened_status"));
                                map.put("sharing_status", jObj.getString("sharing_status"));
                                map.put("sharing_type", jObj.getString("sharing_type"));

                                // When the IsGuest preference is true, user_id_from comes from the
                                // stored GuesId preference, defaulting to an empty string, instead
                                // of from the row.
                                if (preferences.getBoolean("IsGuest", false)
                                        == true) {
                                    map.put("user_id_from", preferences.getString("GuesId",
                                            ""));
                                } else {
                                    map.put("user_id_from", jObj.getString("user_id_from"));
                                }
                                // The color letter follows sharing_status: 0 gives L, 2 gives R,
                                // any unmatched status gives C, and 1 depends on the dates below.
                                // All comparisons are exact string matches.
                                if (jObj.getString("sharing_status").equals("0")) {
                                    map.put("color", "L");
                                } else if (jObj.getString("sharing_status").equals("2")) {
                                    map.put("color", "R");
                                } else if (jObj.getString("sharing_status").equals("1")) {
                                    // A start of exactly 0001-01-01T00:00:00 skips the date test
                                    // and gives C.
                                    if (!jObj.getString("sharing_start_date_time").equals("0001-01-01T00:00:00")) {
                                        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                        try {
                                            Date now = new Date();
                                            // Formatting and then parsing now drops the
                                            // milliseconds, so it compares at second precision
                                            // with the server times, which the same pattern parses
                                            // in the device time zone. For example, 12:00:00.750
                                            // becomes 12:00:00.
                                            currentDate = formatter.parse(formatter.format(now));
                                            Date startDate = formatter.parse(jObj.getString("sharing_start_date_time"));
                                            Date endDate = formatter.parse(jObj.getString("sharing_end_date_time"));

                                            // A start later than now gives Y, an end earlier than
                                            // now gives L, and anything else gives C, including a
                                            // start or end equal to now. A ParseException is only
                                            // printed and leaves the entry without a color key.
                                            if (startDate.after(currentDate)) {
                                                map.put("color", "Y");
                                            } else if (endDate.before(currentDate)) {
                                                map.put("color", "L");
                                            } else {
                                                map.put("color", "C");
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        map.put("color", "C");
                                    }
                                } else {
                                    map.put("color", "C");
                                }

                                sharedItems.add(map);
                                // Recorded after the entry is added, so the next row with this id
                                // takes the merge path.
                                sharingIds.add(jObj.getString("sharing_id"));

                            } else {
                                // Merge this row's document id into the existing entry for the same sharing
                                for (int j = 0; j < sharedItems.size(); j++) {

                                    HashMap<String, String> map = sharedItems.get(j);
                                    if (map.get("sharing_id").equals(jObj.getString("sharing_id"))) {

                                        String docIds = map.get("doc_id");
                                        // The old entry is removed and a rebuilt one appended, so
                                        // a merged sharing moves to the end of the list and every
                                        // field but doc_id takes this later row's values. For
                                        // example, two rows with sharing_id 7 and doc_id 10 then
                                        // 12 give one entry whose doc_id is 10,12.
                                        sharedItems.remove(j);
                                        HashMap<String, String> mergedMap = new HashMap<String, String>();

                                        mergedMap.put("sharing_title", jObj.getString("sharing_title"));
                                        mergedMap.put("sharing_id", jObj.getString("sharing_id"));
                                        mergedMap.put("doc_id", docIds + "," + jObj.getString("doc_id"));
                                        mergedMap.put("sharing_first_name", jObj.getString("sharing_first_name"));
                                        mergedMap.put("sharing_start_date_time", jObj.getString("sharing_start_date_time"));
                                        mergedMap.put("sharing_end_date_time", jObj.getString("sharing_end_date_time"));
                                        mergedMap.put("opened_status", jObj.getString("opened_status"));
                                        mergedMap.put("sharing_status", jObj.getString("sharing_status"));
                                        mergedMap.put("sharing_type", jObj.getString("sharing_type"));

                                        if (preferences.getBoolean("IsGuest", false)
                                                == true) {
                                            mergedMap.put("user_id_from", preferences.getString("GuesId",
                                                    ""));
                                        } else {
                                            mergedMap.put("user_id_from", jObj.getString("user_id_from"));
                                        }

                                        // The color is recomputed from this later row with the
                                        // same rules as for a first row.
                                        if (jObj.getString("sharing_status").equals("0")) {
                                            mergedMap.put("color", "L");
                                        } else if (jObj.getString("sharing_status").equals("2")) {
                                            mergedMap.put("color", "R");
                                        } else if (jObj.getString("sharing_status").equals("1")) {
                                            if (!jObj.getString("sharing_start_date_time").equals("0001-01-01T00:00:00")) {
                                                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                                try {
                                                    Date now = new Date();
                                                    currentDate = formatter.parse(formatter.format(now));
                                                    Date startDate = formatter.parse(jObj.getString("sharing_start_date_time"));
                                                    Date endDate = formatter.parse(jObj.getString("sharing_end_date_time"));

                                                    if (startDate.after(currentDate)) {
                                                        mergedMap.put("color", "Y");
                                                    } else if (endDate.before(currentDate)) {
                                                        mergedMap.put("color", "L");
                                                    } else {
                                                        mergedMap.put("color", "C");
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                mergedMap.put("color", "C");
                                            }
                                        } else {
                                            mergedMap.put("color", "C");
                                        }
                                        sharedItems.add(mergedMap);
                                        // Only one entry per id can exist, so the search stops at
                                        // the first match.
                                        break;

                                    }


                                }

                            }
                        }

                    } else {
                        shareList.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }

                    // Redraws the list from the refilled sharedItems; this also runs after an
                    // empty result.
                    adapter.notifyDataSetChanged();

                } else if (!jsObj.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                    // A missing error_code throws JSONException and lands in the generic catch
                    // below. A 404 code shows a connection message; otherwise the server's
                    // error_message text is shown.
                    if (jsObj.getString("error_code").trim().equalsIgnoreCase("404")) {
                        dialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.",
                                getActivity());
                    } else if (jsObj.getString("error_message") != null) {
                        dialog = CommonFunctions.showAlertDialog("", jsObj.getString("error_message"),
                                getActivity());
                    } else {
                        dialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@vitanote.example",
                                getActivity());
                    }
                }
            }

        } catch (JSONException e) {
            // Any JSON problem, including a missing key inside a Result row, stops the parse at
            // that point and shows the generic error dialog. Entries added before the failure stay
            // in sharedItems, but the adapter is not notified.
            dialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@vitanote.example",
                    getActivity());
        }
    }

    @Override
    public void goBack() {
        // Closes an open drawer first, and moves up to the parent only when it is closed.
        if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        } else {
            super.goBack();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu before passing it to the base class, so items already in it do not
        // remain on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
