package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.adapter.DoctorsAdapter;
import com.prinonex.healthmemo.utilities.UserPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's doctors, kept on the device (UserPreferences "DOCTORS", a JSON array), with a button
 * that opens AddDoctorFragment.
 */
public class MyDoctorFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_list_screen, container, false);
        setActionBarTitle("My Doctor");
        ListView doctorList = (ListView) view.findViewById(R.id.doctor_list);
        doctorList.setEmptyView(view.findViewById(R.id.doctor_empty));
        doctorList.setAdapter(new DoctorsAdapter(getActivity(), R.layout.doctor_list_row, readDoctors()));
        view.findViewById(R.id.doctor_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showFragment(new AddDoctorFragment());
            }
        });
        return view;
    }

    /** The stored doctors, as maps keyed dr_first_name, dr_last_name and dr_specialization. */
    static ArrayList<HashMap<String, String>> readDoctors() {
        ArrayList<HashMap<String, String>> doctors = new ArrayList<HashMap<String, String>>();
        String stored = UserPreferences.getInstance().getString("DOCTORS");
        if (stored.length() > 0) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject doctor = array.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("dr_first_name", doctor.getString("dr_first_name"));
                    map.put("dr_last_name", doctor.getString("dr_last_name"));
                    map.put("dr_specialization", doctor.getString("dr_specialization"));
                    doctors.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return doctors;
    }

    /** Stores the doctors, replacing the list kept before. */
    static void saveDoctors(ArrayList<HashMap<String, String>> doctors) {
        JSONArray array = new JSONArray();
        for (HashMap<String, String> doctor : doctors) {
            array.put(new JSONObject(doctor));
        }
        UserPreferences.getInstance().setString("DOCTORS", array.toString());
    }
}
