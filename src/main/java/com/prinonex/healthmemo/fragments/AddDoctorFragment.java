/*
 * Builds the add-doctor form. Saving checks the network, then each field in turn, and posts the
 * trimmed values with the stored token and user id through CommonAsyncTask. The reply string comes
 * back on the main thread to handleSaveResponse, which reads its Status. A successful save and the
 * host's Back both go through goBack, which pops this fragment off the back stack unless the
 * drawer is open.
 */
package com.prinonex.healthmemo.fragments;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.prinonex.healthmemo.utilities.ValidationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for a new doctor: first and last name, specialization and email. Saving adds the doctor to
 * the member's family tree with FamilyTree/AddFamilyTree, as fm_id "7", and goes back to the list
 * MyDoctorFragment shows.
 */
public class AddDoctorFragment extends BaseFragment {

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText specializationEdit;
    private EditText emailEdit;
    /**
     * Holds the most recent alert shown; each new alert replaces the reference.
     */
    AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_add_screen, container, false);
        setActionBarTitle("Add Doctor");
        firstNameEdit = (EditText) view.findViewById(R.id.doctor_first_name);
        lastNameEdit = (EditText) view.findViewById(R.id.doctor_last_name);
        specializationEdit = (EditText) view.findViewById(R.id.doctor_specialization);
        emailEdit = (EditText) view.findViewById(R.id.doctor_email);
        view.findViewById(R.id.doctor_save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so no field is validated while offline.
                if (!CommonFunctions.isNetworkAvailable(getActivity())) {
                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
                } else if (ValidationManager.validateLength(firstNameEdit, true, "Please enter First Name!", 1, 35, true)
                        && ValidationManager.validateLength(lastNameEdit, true, "Please enter Last Name!", 1, 35, true)
                        && ValidationManager.validateLength(specializationEdit, true, "Please enter Specialization!", 1, 50, true)
                        && ValidationManager.validateEmail(emailEdit, true)) {
                    // Reached only when all four checks pass. The && chain stops at the first
                    // field that fails, so later fields are not checked.
                    RestClient client = CommonFunctions.createApiClient("FamilyTree/AddFamilyTree");
                    client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
                    client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
                    // The fixed value 7 is what marks the entry as a doctor; MyDoctorFragment
                    // keeps only entries with the same fm_id.
                    client.addParam("fm_id", "7");
                    client.addParam("ft_first_name", firstNameEdit.getText().toString().trim());
                    client.addParam("ft_last_name", lastNameEdit.getText().toString().trim());
                    client.addParam("ft_specialization", specializationEdit.getText().toString().trim());
                    client.addParam("ft_email_id", emailEdit.getText().toString().trim());
                    // true shows the loading dialog during the POST. The callback runs on the main
                    // thread once the reply, or null, is back.
                    new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.POST, true, new CommonAsyncTask.AsyncResponse() {
                        @Override
                        public void deliverResult(String output) {
                            handleSaveResponse(output);
                        }
                    }).execute();
                }
            }
        });
        return view;
    }

    /** Success goes back to the doctors' list; a refusal shows the server's Message. */
    private void handleSaveResponse(String output) {
        try {
            // String.valueOf turns a null reply into the text "null". JSONObject rejects that as
            // not an object, so a failed request ends in the generic alert below.
            JSONObject reply = new JSONObject(String.valueOf(output));
            // A missing Status or Message key also throws JSONException and leads to the generic
            // alert.
            if (reply.getString("Status").equalsIgnoreCase("Success")) {
                goBack();
            } else {
                alertDialog = CommonFunctions.showAlertDialog("", reply.getString("Message"), getActivity());
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", getActivity());
        }
    }

    @Override
    public void goBack() {
        // An open drawer closes first; otherwise the form is left for the doctors' list.
        if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        } else {
            // Popping returns to whatever screen lies below this one on the back stack.
            getFragmentManager().popBackStack();
        }
    }
}
