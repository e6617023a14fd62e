package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.utilities.ValidationManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Form for a new doctor: first and last name and specialization. Saving adds the doctor to the
 * list MyDoctorFragment shows and goes back to it.
 */
public class AddDoctorFragment extends BaseFragment {

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText specializationEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_add_screen, container, false);
        setActionBarTitle("Add Doctor");
        firstNameEdit = (EditText) view.findViewById(R.id.doctor_first_name);
        lastNameEdit = (EditText) view.findViewById(R.id.doctor_last_name);
        specializationEdit = (EditText) view.findViewById(R.id.doctor_specialization);
        view.findViewById(R.id.doctor_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ValidationManager.validateLength(firstNameEdit, true, "Please enter First Name!", 1, 35, true)
                        && ValidationManager.validateLength(lastNameEdit, true, "Please enter Last Name!", 1, 35, true)
                        && ValidationManager.validateLength(specializationEdit, true, "Please enter Specialization!", 1, 50, true)) {
                    HashMap<String, String> doctor = new HashMap<String, String>();
                    doctor.put("dr_first_name", firstNameEdit.getText().toString().trim());
                    doctor.put("dr_last_name", lastNameEdit.getText().toString().trim());
                    doctor.put("dr_specialization", specializationEdit.getText().toString().trim());
                    ArrayList<HashMap<String, String>> doctors = MyDoctorFragment.readDoctors();
                    doctors.add(doctor);
                    MyDoctorFragment.saveDoctors(doctors);
                    goBack();
                }
            }
        });
        return view;
    }

    @Override
    public void goBack() {
        // An open drawer closes first; otherwise the form is left for the doctors' list.
        if (navigator.canNavigateBack()) {
            navigator.navigateBack();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
