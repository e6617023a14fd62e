/*
 * Lets a signed-in user change the password. The button checks the network, runs validateFields,
 * then posts the stored token, user id and the three trimmed passwords through CommonAsyncTask.
 * handleResponse reads the JSON reply. On Success it shows the server message, and pressing OK
 * closes the activity and opens LoginActivity in a cleared task. On any other status it shows the
 * server message in an alert.
 */
package com.prinonex.healthmemo.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import com.prinonex.healthmemo.R;

import com.prinonex.healthmemo.activity.LoginActivity;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.prinonex.healthmemo.utilities.ValidationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {
    EditText oldPasswordField;
    EditText confirmPasswordField;
    EditText newPasswordField;
    Button registerButton;
    AlertDialog alertDialog;

    /**
     * Checks run in order and stop at the first failure, so only one problem is reported. First
     * come the lengths of old, new and confirm with bounds 6 and 32, then old must differ from
     * new, then confirm must match new. The match check uses the untrimmed new text.
     */
    private boolean validateFields() {
        boolean isValid = true;
        if (!ValidationManager.validateLength(oldPasswordField, true,
                "Password length should be between 6 - 32 characters.", 6,
                32, true)){
            isValid = false;
        }else if (!ValidationManager.validateLength(newPasswordField, true,
                "Password length should be between 6 - 32 characters.", 6,
                32, true)){
            isValid = false;
        }else if (!ValidationManager.validateLength(confirmPasswordField, true,
                "Password length should be between 6 - 32 characters.", 6,
                32, true)){
            isValid = false;
        }else if(oldPasswordField.getText().toString().trim().equals(newPasswordField.getText().toString().trim())){
            isValid = false;
            alertDialog = CommonFunctions.showAlertDialog("","Old Password and New Password should not be same!", getActivity());
        }else if(!ValidationManager.validateMatch(newPasswordField.getText().toString(), confirmPasswordField,
                true, "Please enter Confirm Password.",
                "Passwords do not match!")){
            isValid = false;
        }
        return isValid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        setActionBarTitle("Change Password");
        // Must run before the listener below is set, because registerButton is null until
        // injection.
        ButterKnife.inject(this, rootView);
        setMenuVisibility(true);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network nothing is validated or sent, and only an alert appears.
                if (CommonFunctions.isNetworkAvailable(getActivity())) {
                    if (validateFields()) {
                        RestClient restClient = CommonFunctions.createApiClient("ForgotPassword/ChangePassword");
                        restClient.addParam("Token",UserPreferences.getInstance().getString("TOKEN"));
                        restClient.addParam("UserId",UserPreferences.getInstance().getString("USER_ID"));
                        restClient.addParam("OldPassword", oldPasswordField.getText().toString().trim());
                        restClient.addParam("NewPassword", newPasswordField.getText().toString().trim());
                        restClient.addParam("ConfirmPassword", confirmPasswordField.getText().toString().trim());
                        // The reply comes back through deliverResult into handleResponse.
                        new CommonAsyncTask(getActivity(),restClient,RestClient.RequestMethod.POST,true,new CommonAsyncTask.AsyncResponse() {
                            @Override
                            public void deliverResult(String result) {
                                handleResponse(result);
                            }
                        }).execute();
                    }
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("Alert",
                            "Oops! We're unable to connect to the internet.", getActivity());
                }
            }
        });
        return rootView;
    }

    private void handleResponse(String result) {
        Log.e("output",String.valueOf(result));
        // A null or empty reply is ignored and shows no message.
        if (result != null && !result.isEmpty()) {
            try {
                Log.d("per info = ", result);
                // Success needs a Status key equal to "Success" in any letter case. Any other
                // reply goes to the else branch, and a reply without a Message key makes getString
                // throw, which leads to the generic alert in the catch.
                JSONObject response = new JSONObject(result);
                if (response.has("Status")
                        && response.getString("Status").equalsIgnoreCase("Success")) {
                    alertDialog = new AlertDialog.Builder(getActivity()).setMessage(response.getString("Message"))
                                    .setCancelable(true).setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            getActivity().finish();
                                            Intent intent = new Intent(getActivity(),LoginActivity.class);
                                            // CLEAR_TASK together with NEW_TASK removes the task's
                                            // existing activities, so back cannot return to the
                                            // signed-in screens.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }).show();
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("", response.getString("Message"), getActivity());
                }
            } catch (JSONException e) {
                alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", getActivity());
            }
        }
    }

    @Override
    public void goBack() {
        // Closes the navigation drawer when it is open, and falls back to the default back
        // behaviour otherwise.
        if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items added by the activity or by other fragments, so this
        // screen shows none.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        // No view in this class registers this listener; the button uses its own anonymous
        // listener above.
        switch (v.getId()){
            default:break;
        }
    }
}
