/*
 * Shows, as a list, the sharings the signed-in user has made. onCreateView builds the list and a
 * ShareAdapter over the same sharings object, and wires item taps to open SharedDetailsFragment.
 * When online, it also sends a GET carrying the stored user id and token, and the async callback
 * hands the body to handleResponse. handleResponse rebuilds sharings in place from the JSON: it
 * folds rows that share a sharing_id into one entry, tags each entry with a color code and puts
 * the newest first. Because sharings and adapter are created in onCreateView, a response can only
 * be handled after it.
 */
package com.prinonex.healthmemo.fragments;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouSharedFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds whichever alert dialog handleResponse or onCreateView opened last.
     */
    AlertDialog alertDialog;
    ListView shareListView;
    DynamicImageView emptyImageView;
    /**
     * Reassigned at each date check to the current time cut to whole seconds, and read only within
     * that check.
     */
    Date now;
    /**
     * sharing_id values already added from the current response. It is cleared together with
     * sharings, so a repeated id takes the merge branch instead of adding a second row.
     */
    ArrayList<String> sharingIds = new ArrayList<>();


    /**
     * Shared by reference with adapter and the item-click listener, so it is changed in place
     * (clear, add, remove, sort, reverse) and never reassigned after onCreateView; a new list
     * object would leave the adapter showing the old one.
     */
    ArrayList<HashMap<String, String>> sharings;
    ShareAdapter adapter;

    public YouSharedFragment() {
    }



    /**
     * A null or empty body does nothing. On Status "success", sharings and sharingIds are cleared,
     * each Result row is added or merged, and the list is sorted; otherwise an alert is picked
     * from error_code. Any JSONException, including a missing Result array, error_code or row
     * field, ends in the generic alert of the catch.
     */
    private void handleResponse(String responseString) {
        try {
            if (responseString!=null&&!responseString.isEmpty()) {
                JSONObject responseJson = new JSONObject(responseString);
                Log.v("Result---",responseString);
                if (responseJson.has("Status") && responseJson.getString("Status").equalsIgnoreCase("success")) {
                    sharings.clear();
                    sharingIds.clear();

                    JSONArray result=responseJson.getJSONArray("Result");
                    // An empty Result array leaves sharings empty after the clear above and swaps
                    // the list for the empty-state image.
                    if (result!=null&&result.length()>0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);
                            // First row for a sharing_id: its fields are copied into a new map.
                            // Later rows with the same id go to the else branch.
                            if (!sharingIds.contains(object.getString("sharing_id"))) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("sharing_title", object.getString("sharing_title"));
                                map.put("sharing_id", object.getString("sharing_id"));
                                map.put("doc_id", object.getString("doc_id"));
                                map.put("sharing_first_name", object.getString("sharing_first_name"));
                                map.put("sharing_start_date_time", object.getString("sharing_start_date_time"));
                                map.put("sharing_end_date_time", object.getString("sharing_end_date_time"));
                                map.put("opened_status", object.getString("opened_status"));
                                map.put("sharing_status", object.getString("sharing_status"));
                                map.put("sharing_type", object.getString("sharing_type"));
                                map.put("created_date", object.getString("created_date"));

                                // Color code from sharing_status: "0" gives L, "2" gives R, "1"
                                // depends on the dates below, and any other value gives C.
                                if (object.getString("sharing_status").equals("0")) {
                                    map.put("color", "L");
                                } else if (object.getString("sharing_status").equals("2")) {
                                    map.put("color", "R");
                                } else if (object.getString("sharing_status").equals("1")) {
                                    // A start of 0001-01-01T00:00:00 skips the date checks and
                                    // gives C.
                                    if (!object.getString("sharing_start_date_time").equals("0001-01-01T00:00:00")) {
                                        try {
                                            Date startDate, endDate;
                                            // Uses the English locale and the device's default
                                            // time zone for both formatting and parsing.
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                            // Formatting now and parsing it back drops the
                                            // milliseconds, so now is compared at whole-second
                                            // precision like the parsed strings.
                                            now = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                                            startDate = simpleDateFormat.parse(object.getString("sharing_start_date_time"));
                                            endDate = simpleDateFormat.parse(object.getString("sharing_end_date_time"));
                                            // A start one hour ahead of now gives Y; a start and
                                            // end both an hour past give L; a start an hour past
                                            // with an end an hour ahead gives C. A start equal to
                                            // now is not after it, so it falls through to the end
                                            // check.
                                            if (startDate.after(now)) {
                                                map.put("color", "Y");
                                            } else {
                                                if (endDate.before(now))
                                                    map.put("color", "L");
                                                else
                                                    map.put("color", "C");
                                            }

                                        } catch (ParseException e) {
                                            // After a ParseException the map has no color key at
                                            // all, and it is still added to sharings below.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        map.put("color", "C");
                                    }
                                } else {
                                    map.put("color", "C");
                                }

                                sharings.add(map);
                                sharingIds.add(object.getString("sharing_id"));
                            } else {
                                // Repeated sharing_id: the earlier entry is removed and a
                                // replacement is appended. It takes every field from this later
                                // row except doc_id, which joins the earlier ids with a comma.
                                // Rows for one id with doc_id 3, then 9, then 4 leave one entry
                                // with doc_id "3,9,4".
                                for (int j = 0; j < sharings.size(); j++) {
                                    HashMap<String, String> map = sharings.get(j);
                                    if (map.get("sharing_id").equals(object.getString("sharing_id"))) {
                                        String docIds = map.get("doc_id");
                                        sharings.remove(j);
                                        HashMap<String, String> mergedMap = new HashMap<>();
                                        mergedMap.put("sharing_title", object.getString("sharing_title"));
                                        mergedMap.put("sharing_id", object.getString("sharing_id"));
                                        mergedMap.put("doc_id", docIds+","+object.getString("doc_id"));
                                        mergedMap.put("sharing_first_name", object.getString("sharing_first_name"));
                                        mergedMap.put("sharing_start_date_time", object.getString("sharing_start_date_time"));
                                        mergedMap.put("sharing_end_date_time", object.getString("sharing_end_date_time"));
                                        mergedMap.put("opened_status", object.getString("opened_status"));
                                        mergedMap.put("sharing_status", object.getString("sharing_status"));
                                        mergedMap.put("sharing_type", object.getString("sharing_type"));
                                        mergedMap.put("created_date", object.getString("created_date"));

                                        // Same color rules as for a first row, applied to this
                                        // later row's status and dates.
                                        if (object.getString("sharing_status").equals("0")) {
                                            mergedMap.put("color", "L");
                                        } else if (object.getString("sharing_status").equals("2")) {
                                            mergedMap.put("color", "R");
                                        } else if (object.getString("sharing_status").equals("1")) {
                                            if (!object.getString("sharing_start_date_time").equals("0001-01-01T00:00:00")) {
                                                try {
                                                    Date startDate, endDate;
                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                                                    now = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                                                    startDate = simpleDateFormat.parse(object.getString("sharing_start_date_time"));
                                                    endDate = simpleDateFormat.parse(object.getString("sharing_end_date_time"));
                                                    if (startDate.after(now)) {
                                                        mergedMap.put("color", "Y");
                                                    } else {
                                                        if (endDate.before(now))
                                                            mergedMap.put("color", "L");
                                                        else
                                                            mergedMap.put("color", "C");
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            else
                                            {
                                                mergedMap.put("color", "C");
                                            }
                                        } else {
                                            mergedMap.put("color", "C");
                                        }
                                        sharings.add(mergedMap);
                                        // the merged entry now sits at the end; stop so it is not merged a second time
                                        break;
                                    }
                                }

                            }
                        }
                    }

                    else
                    {
                        shareListView.setVisibility(View.GONE);
                        emptyImageView.setVisibility(View.VISIBLE);
                    }
                    // Sorts ascending by created_date, parsed with the same pattern but the
                    // default locale; the reverse below then puts the newest row first.
                    Collections.sort(sharings, new Comparator<HashMap<String, String>>() {

                        @Override
                        public int compare(HashMap<String, String> hashMap, HashMap<String, String> hashMap2) {
                            int compared = 0;
                            try {
                                compared = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(hashMap.get("created_date")).compareTo(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(hashMap2.get("created_date")));
                            } catch (ParseException e) {
                                // unparsable dates are treated as equal
                            }
                            return compared;
                        }
                    });
                    // The adapter reads sharings directly, so this refresh picks up the clears,
                    // additions and removals made above.
                    adapter.notifyDataSetChanged();
                    Collections.reverse(sharings);
                } else if (!responseJson.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                    // A "404" code gets a fixed connection-failed message instead of the server
                    // text.
                    if (responseJson.getString("error_code").trim().equalsIgnoreCase("404")) {
                        alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());
                    }
                    else if (responseJson.getString("error_message")!=null) {
                        // The server's error_message is shown with an empty title.
                        alertDialog = CommonFunctions.showAlertDialog("", responseJson.getString("error_message"), getActivity());
                    }
                    else {
                        alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@app.example", getActivity());
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error in the middle of the row loop can leave sharings partly rebuilt, with
            // the adapter not refreshed.
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@app.example", getActivity());
        }

    }

    @Override
    public void goBack() {
        // An open drawer is closed first; otherwise the host closes this fragment.
        if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        } else {
            super.goBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the framework call onCreateOptionsMenu, which clears the menu for this screen.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_you_shared, container, false);
        // shareListView and emptyImageView are null until this injection, so the adapter and
        // listener wiring must come after it.
        ButterKnife.inject(this, view);
        sharings = new ArrayList<>();
        // The same "youhaveshared" string is also passed to SharedDetailsFragment as from.
        adapter = new ShareAdapter(getActivity(), R.layout.share_adapter_layout, "youhaveshared", sharings);
        shareListView.setAdapter(adapter);
        setMenuVisibility(true);
        shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes sharings directly, so the adapter must show rows in list order.
                // doc_id may be a comma-joined list from merged rows; opened_status, sharing_type,
                // created_date and color are not passed on.
                HashMap<String,String> map = sharings.get(position);
                Bundle data = new Bundle();
                data.putString("sharing_title", map.get("sharing_title"));
                data.putString("sharing_id", map.get("sharing_id"));
                data.putString("sharing_first_name", map.get("sharing_first_name"));
                data.putString("sharing_start_date_time", map.get("sharing_start_date_time"));
                data.putString("sharing_end_date_time", map.get("sharing_end_date_time"));
                data.putString("sharing_status", map.get("sharing_status"));
                data.putString("from", "youhaveshared");
                data.putString("doc_id",map.get("doc_id"));
                Fragment fragment = new SharedDetailsFragment();
                fragment.setArguments(data);
                navigator.showFragment(fragment);
            }
        });
        // When offline, only an alert is shown: no request is made and sharings stays empty.
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            RestClient restClient = CommonFunctions.createApiClient("Sharing/youhaveshared");
            // userid and Token are read from UserPreferences as stored; they are not checked here.
            restClient.addParam("userid", UserPreferences.getInstance().getString("USER_ID"));
            restClient.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            // The request goes out as GET, and the result string is passed straight to
            // handleResponse.
            CommonAsyncTask commonAsyncTask = new CommonAsyncTask(getActivity(), restClient, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String result) {
                    handleResponse(result);
                }
            });
            commonAsyncTask.execute();


        } else {
             alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.",getActivity());

        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before the base class runs, so this screen starts from
        // an empty menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
