/*
 * Shows the signed-in user's family members in a list fetched from the FamilyTree/GetFamilyById
 * service. onCreateView binds the views and builds the adapter over familyList and memberList. It
 * wires row clicks to open AddMemberFragment with that member's map and the button to open
 * AddMemberDialogFragment with all three lists, then starts one GET request if a network is
 * available. One response is parsed twice: parseFamilyResponse fills and sorts familyList and
 * memberList, sets visibility or shows errors, then parseSelfEntries collects the fm_id "1"
 * entries into selfList.
 */
package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.adapter.FamilyTreeAdapter;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyTreeFragment extends BaseFragment {

	/**
	 * Bound by ButterKnife.inject in onCreateView; these view fields are null until that call.
	 */
	FloatingActionButton btn_add_member;

	ListView family_tree_list;

	ImageView empty_img;

	public static String selectedMember = null;
	FamilyTreeAdapter familyTreeAdapter;

	/**
	 * Members whose fm_id is neither "1" nor "7", sorted by fm_id; these are the rows the list
	 * shows and a click opens.
	 */
	ArrayList<HashMap<String, String>> familyList;
	/**
	 * Member types from MemberResult, each with fm_name, fm_id, max_count and OrderCount, also
	 * skipping fm_id "1" and "7".
	 */
	ArrayList<HashMap<String, String>> memberList;
	/**
	 * Entries with fm_id "1", filled by parseSelfEntries; in this class they are only handed to
	 * AddMemberDialogFragment.
	 */
	ArrayList<HashMap<String, String>> selfList;
	/**
	 * Holds the most recent alert; each new alert replaces the reference.
	 */
	AlertDialog alertDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so that onCreateOptionsMenu below is called for this fragment.
		setHasOptionsMenu(true);
		View v = inflater.inflate(R.layout.fragment_familytree, container, false);
		setActionBarTitle("Family Tree");
		// Must run before the adapter and listeners are attached, since those lines use the
		// injected fields.
		ButterKnife.inject(this, v);
		setMenuVisibility(true);

		// Created before the adapter and the click handlers are set up, because both are given
		// these same list objects that the response later fills.
		familyList = new ArrayList<HashMap<String, String>>();
		memberList = new ArrayList<HashMap<String, String>>();
		selfList = new ArrayList<HashMap<String, String>>();

		familyTreeAdapter = new FamilyTreeAdapter(getActivity(), R.layout.family_listitem, familyList, memberList);
		family_tree_list.setAdapter(familyTreeAdapter);

		family_tree_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				Fragment fragment = new AddMemberFragment();
				Bundle bundle = new Bundle();
				HashMap<String, String> familyMap = new HashMap<String, String>();
				// position is used as an index into familyList, which parseFamilyResponse keeps
				// sorted by fm_id; the chosen member's map goes to AddMemberFragment under
				// "FamilyMap".
				familyMap = familyList.get(position);
				bundle.putSerializable("FamilyMap", familyMap);
				fragment.setArguments(bundle);
				navigator.showFragment(fragment);
			}
		});
		btn_add_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The dialog receives the navigator and all three lists; setting this fragment as
				// its target with request code 0 lets it refer back here.
				AddMemberDialogFragment dFragment = new AddMemberDialogFragment(navigator, familyList, memberList, selfList);
				dFragment.setCancelable(true);
				dFragment.setTargetFragment(FamilyTreeFragment.this, 0);
				dFragment.setArguments(bundle);
				dFragment.show(getActivity().getSupportFragmentManager(), "AddMemberDialogFragment");
			}
		});
		// With no network no request is made and an alert is shown, so all three lists stay empty.
		if (CommonFunctions.isNetworkAvailable(getActivity())) {
			RestClient client = CommonFunctions.createApiClient("FamilyTree/GetFamilyById");
			// The request identifies the user by the USER_ID and TOKEN values read from
			// UserPreferences.
			client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
			client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

			CommonAsyncTask cTask = new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
				@Override
				public void deliverResult(String result) {
                    // parseFamilyResponse runs first and clears familyList and memberList before
                    // refilling them, while parseSelfEntries only appends to selfList.
                    parseFamilyResponse(result);
                    parseSelfEntries(result);
				}
			});
			cTask.execute();
		} else {
			alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
		}


		return v;
	}

    /**
     * Collects the fm_id "1" entries of FamilyResult into selfList; a null or empty result or a
     * non-success status adds nothing, and a JSONException only prints its stack trace, with no
     * alert.
     */
    private void parseSelfEntries(String result) {
        try {
            if (result != null) {
                if (!result.isEmpty()) {
                    JSONObject jsonObj = new JSONObject(result);
                    if ((jsonObj.has("Status")) && (jsonObj.getString("Status").equalsIgnoreCase("success"))) {
                        JSONObject jObject = jsonObj.getJSONObject("Result");
                        JSONArray jArray = jObject.getJSONArray("FamilyResult");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObj = jArray.getJSONObject(i);
                            // Only entries with fm_id "1" are collected here
                            if (jObj.getString("fm_id").equals("1") && !jObj.getString("fm_id").equals("7")) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("fm_first_name", jObj.getString("fm_first_name"));
                                map.put("fm_ft_user_id", jObj.getString("fm_ft_user_id"));
                                map.put("fm_id", jObj.getString("fm_id"));
                                map.put("fm_last_name", jObj.getString("fm_last_name"));
                                map.put("ft_email_id", jObj.getString("ft_email_id"));
                                map.put("ft_gender", jObj.getString("ft_gender"));
                                map.put("ft_phone_number", jObj.getString("ft_phone_number"));
                                map.put("ft_height", jObj.getString("ft_height"));
                                map.put("ft_weight", jObj.getString("ft_weight"));
                                map.put("ft_blood_group", jObj.getString("ft_blood_group"));
                                map.put("ft_known_allergy", jObj.getString("ft_known_allergy"));
                                map.put("Url", jObj.getString("url"));
                                selfList.add(map);
                            }
                            // Runs once for every FamilyResult entry, whether or not that entry
                            // was added.
                            familyTreeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a success status rebuilds familyList and memberList, sorts familyList and sets
     * visibility; otherwise turns error_code into an alert. A null or empty result does nothing. A
     * missing key makes getString throw, which stops parsing partway and shows the generic alert.
     */
    private void parseFamilyResponse(String result) {
        try {
            if (result != null) {
                if (!result.isEmpty()) {
                    JSONObject jsonObj = new JSONObject(result);
                    Log.v("Result---", result);
                    if ((jsonObj.has("Status")) && (jsonObj.getString("Status").equalsIgnoreCase("success"))) {
                        JSONObject jObject = jsonObj.getJSONObject("Result");
                        JSONArray jArray = jObject.getJSONArray("FamilyResult");
                        JSONArray mArray = jObject.getJSONArray("MemberResult");
                        // Clearing first keeps a repeated call from duplicating entries; if
                        // parsing then fails, the lists stay partly filled.
                        familyList.clear();
                        memberList.clear();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObj = jArray.getJSONObject(i);
                            // Entries with fm_id "1" or "7" fall into this empty branch and are
                            // skipped.
                            if (jObj.getString("fm_id").equals("1") || jObj.getString("fm_id").equals("7")) {
                            } else {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("fm_first_name", jObj.getString("fm_first_name"));
                                map.put("fm_ft_user_id", jObj.getString("fm_ft_user_id"));
                                map.put("fm_id", jObj.getString("fm_id"));
                                map.put("fm_last_name", jObj.getString("fm_last_name"));
                                map.put("ft_email_id", jObj.getString("ft_email_id"));
                                map.put("ft_gender", jObj.getString("ft_gender"));
                                map.put("ft_phone_number", jObj.getString("ft_phone_number"));
                                map.put("ft_height", jObj.getString("ft_height"));
                                map.put("ft_weight", jObj.getString("ft_weight"));
                                map.put("ft_blood_group", jObj.getString("ft_blood_group"));
                                map.put("ft_known_allergy", jObj.getString("ft_known_allergy"));
                                // The response's "url" key is stored under "Url".
                                map.put("Url", jObj.getString("url"));
                                familyList.add(map);
                            }
                        }
                        for (int i = 0; i < mArray.length(); i++) {
                            JSONObject jObj = mArray.getJSONObject(i);
                            if (jObj.getString("fm_id").equals("1") || jObj.getString("fm_id").equals("7")) {
                            } else {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("fm_name", jObj.getString("fm_name"));
                                map.put("fm_id", jObj.getString("fm_id"));
                                map.put("max_count", jObj.getString("max_count"));
                                map.put("OrderCount", jObj.getString("OrderCount"));
                                memberList.add(map);
                            }
                        }
                        // fm_id is compared as text, so "10" sorts before "2"; for single-digit
                        // ids this matches numeric order.
                        Collections.sort(familyList, new Comparator<HashMap<String, String>>() {
                            @Override
                            public int compare(HashMap<String, String> lhs, HashMap<String, String> rhs) {
                                return lhs.get("fm_id").compareTo(rhs.get("fm_id"));
                            }
                        });
                        // Notifying after the sort makes the rows appear in sorted order.
                        familyTreeAdapter.notifyDataSetChanged();

                        // With no members left after filtering, the list is hidden and the empty
                        // image shown instead.
                        if (familyList.size() <= 0) {
                            family_tree_list.setVisibility(View.GONE);
                            empty_img.setVisibility(View.VISIBLE);
                        }
                        // At seven or more members the add button is hidden, so no more can be
                        // added from this screen.
                        if (familyList.size() >= 7) {
                            btn_add_member.setVisibility(View.GONE);
                        }
                    } else {
                        // An error_code of "user_not_authenticated" shows no alert; "404" gives a
                        // connection message, otherwise error_message is shown.
                        if (!(jsonObj.getString("error_code").trim()).equalsIgnoreCase("user_not_authenticated")) {
                            if ((jsonObj.getString("error_code").trim()).equalsIgnoreCase("404")) {
                                alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());
                            } else if (jsonObj.getString("error_message") != null) {
                                alertDialog = CommonFunctions.showAlertDialog("", jsonObj.getString("error_message"), getActivity());
                            } else {
                                alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@app.example", getActivity());
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Covers malformed JSON as well as a missing key such as error_code.
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@app.example", getActivity());
        }
    }

    @Override
	public void goBack() {
		// Back first closes an open navigation drawer; only when the drawer is closed does it
		// leave the screen by popping the back stack.
		if (navigator.isDrawerOpen()) {
			navigator.toggleDrawer();
		} else {
			getFragmentManager().popBackStack();
		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing before the super call drops items added by the activity or other fragments, so
		// this screen shows an empty menu.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
}
