/*
 * Shows the member's doctors in a list backed by one ArrayList that the adapter is given up front.
 * After the view is built, a GET fetches the whole family tree. On the main thread, readDoctors
 * appends the matching entries to that same list, and notifyDataSetChanged redraws it. Until then,
 * or when nothing matches, the empty view shows.
 */
package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.adapter.DoctorsAdapter;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in member's doctors, kept on the server as the fm_id "7" entries of their family tree
 * (FamilyTree/GetFamilyById), with a button that opens AddDoctorFragment.
 */
public class MyDoctorFragment extends BaseFragment {

    AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_list_screen, container, false);
        setActionBarTitle("My Doctor");
        ListView doctorList = (ListView) view.findViewById(R.id.doctor_list);
        doctorList.setEmptyView(view.findViewById(R.id.doctor_empty));
        // Final and shared with the callback, which fills this exact list, so the adapter sees new
        // entries without being replaced.
        final ArrayList<HashMap<String, String>> doctors = new ArrayList<HashMap<String, String>>();
        final DoctorsAdapter adapter = new DoctorsAdapter(getActivity(), R.layout.doctor_list_row, doctors);
        doctorList.setAdapter(adapter);
        view.findViewById(R.id.doctor_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showFragment(new AddDoctorFragment());
            }
        });
        // Offline, no request is made: the list stays empty and only the alert appears.
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            RestClient client = CommonFunctions.createApiClient("FamilyTree/GetFamilyById");
            client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String result) {
                    readDoctors(result, doctors);
                    // Called even when readDoctors added nothing or failed, in which case the
                    // empty view stays visible.
                    adapter.notifyDataSetChanged();
                }
            }).execute();
        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
        }
        return view;
    }

    /** Adds the fm_id "7" entries of the reply to doctors, keyed as DoctorsAdapter reads them. */
    private void readDoctors(String result, ArrayList<HashMap<String, String>> doctors) {
        try {
            // A null result becomes the text "null", which JSONObject rejects, so a failed request
            // ends in the generic alert.
            JSONObject data = new JSONObject(String.valueOf(result));
            if (!data.getString("Status").equalsIgnoreCase("Success")) {
                alertDialog = CommonFunctions.showAlertDialog("", data.getString("Message"), getActivity());
                return;
            }
            JSONArray family = data.getJSONObject("Result").getJSONArray("FamilyResult");
            for (int i = 0; i < family.length(); i++) {
                JSONObject member = family.getJSONObject(i);
                // Only entries with fm_id 7 are doctors; every other family member in the reply is
                // skipped.
                if (member.getString("fm_id").equals("7")) {
                    HashMap<String, String> doctor = new HashMap<String, String>();
                    // Reply keys are renamed to the dr_ keys the adapter reads. The reply's
                    // specialization key carries an ft_ prefix, unlike the fm_ name keys.
                    doctor.put("dr_first_name", member.getString("fm_first_name"));
                    doctor.put("dr_last_name", member.getString("fm_last_name"));
                    doctor.put("dr_specialization", member.getString("ft_specialization"));
                    doctors.add(doctor);
                }
            }
        } catch (JSONException e) {
            // A missing key in any entry stops the loop, but the doctors already added stay in the
            // list.
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", getActivity());
        }
    }
}
