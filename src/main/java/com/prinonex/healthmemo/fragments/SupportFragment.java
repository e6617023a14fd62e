/*
 * Shows a support contact form, checks its fields, posts them to the Support/ContactADD endpoint
 * and reports the server's answer in a dialog. onCreateView binds the views, wires the submit
 * button to onClick and adds a check to each field on focus loss. onClick checks connectivity and
 * validateFields before building the request, and the async task hands the reply to
 * handleResponse. Its success dialog sends the user to the share screen or to home, depending on
 * the activity's TO_GUEST extra. The dialog field keeps only the most recently shown dialog.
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
import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.constants.HealthMemoConstants;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.ValidationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Package-private so the generated injector can assign them; they stay null until
     * ButterKnife.inject runs in onCreateView.
     */
    EditText nameField;
    EditText emailField;
    EditText phoneField;
    EditText companyField;
    EditText notesField;
    Button registerButton;

    AlertDialog dialog;

    /**
     * Checks name (3 to 35 characters), email, company (1 to 35) and message (3 to 250) in that
     * order and returns false at the first failure, so only one field is reported per attempt. The
     * phone field is sent unchecked.
     */
    private boolean validateFields() {
        if (!ValidationManager.validateLength(nameField, true, "Please enter Contact Name.", 3, 35, true)) {
            return false;
        } else if (!ValidationManager.validateEmail(emailField, true)) {
            return false;
        } else if (!ValidationManager.validateLength(companyField, true, "Please enter Company.", 1, 35, true)) {
            return false;
        } else if (!ValidationManager.validateLength(notesField, true, "Please enter Message", 3, 250, true)) {
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_support, container, false);
        setActionBarTitle("Support");
        // Injection must come before any listener is attached below, since the fields are null
        // until it runs.
        ButterKnife.inject(this, view);


        setMenuVisibility(true);

        registerButton.setOnClickListener(this);

        // The focus-loss checks use the same limits as validateFields but pass false as the last
        // argument where the submit check passes true. The name message also differs.
        nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ValidationManager.validateLength(nameField, true, "Please enter Name.", 3, 35, false);
                }
            }
        });

        emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ValidationManager.validateEmail(emailField, false);
                }
            }
        });

        companyField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ValidationManager.validateLength(companyField, true, "Please enter Company.", 1, 35, false);
                }
            }
        });

        notesField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ValidationManager.validateLength(notesField, true, "Please enter Message", 3, 250, false);
                }
            }
        });

        return view;

    }

    private void handleResponse(String result) {
        // This runs before the null check, so a null result is logged as "null".
        Log.e("output", String.valueOf(result));
        // A null or empty reply shows nothing, so the form stays as it was.
        if (result != null && !result.isEmpty()) {
            try {

                Log.d("per info = ", result);
                JSONObject response = new JSONObject(result);
                // Status is matched without regard to case. A missing Status or any other value
                // falls to the else branch, which shows the server's Message text.
                if (response.has("Status") && response.getString("Status").equalsIgnoreCase("Success")) {

                    dialog = new AlertDialog.Builder(getActivity())
                            .setMessage("Vitanote has received Your Support Query!")
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The OK handler reads the current activity's TO_GUEST extra.
                                    // With it, a fresh ShareActivity carrying the flag is started
                                    // and the current activity is finished; without it, the user
                                    // is routed to HomeActivity through the base class's
                                    // handleIncomingIntent.
                                    if (getActivity().getIntent().getBooleanExtra("TO_GUEST", false)) {
                                        Intent i = new Intent(getActivity(), ShareActivity.class);
                                        i.putExtra("TO_GUEST", true);
                                        startActivity(i);
                                        getActivity().finish();
                                    } else {
                                        handleIncomingIntent(getActivity(), new Intent(getActivity(), HomeActivity.class));
                                    }
                                }
                            })
                            .show();


                } else {
                    // If the reply has no Message key, getString throws and the catch below shows
                    // the generic error instead.
                    dialog = CommonFunctions.showAlertDialog("",
                            response.getString("Message"),
                            getActivity());
                }
            } catch (JSONException e) {
                dialog = CommonFunctions.showAlertDialog("Something went wrong",
                        "Please Try Again",
                        getActivity());
            }

        }
    }

    @Override
    public void goBack() {
        if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        } else {
            super.goBack();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu before handing it to the base class, so items already in it do not
        // remain on this screen.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                // Connectivity is checked before validation, so with no network the user sees the
                // connection alert even when fields are invalid.
                if (CommonFunctions.isNetworkAvailable(getActivity())) {


                    if (validateFields()) {

                        RestClient client = CommonFunctions.createApiClient("Support/ContactADD");
                        // Every text value is trimmed before it is added as a POST parameter.
                        client.addParam("name", nameField.getText().toString().trim());
                        client.addParam("email", emailField.getText().toString().trim());
                        client.addParam("message", notesField.getText().toString().trim());
                        client.addParam("company", companyField.getText().toString().trim());
                        client.addParam("phoneno", phoneField.getText().toString().trim());
                        // The device id (ANDROID_ID, kept by SplashActivity) is sent as the ip address.
                        client.addParam("ipaddress", HealthMemoConstants.deviceId);

                        // The reply is passed unchanged to handleResponse, which chooses between
                        // the success and error dialogs.
                        new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.POST, true, new CommonAsyncTask.AsyncResponse() {
                            @Override
                            public void deliverResult(String result) {
                                handleResponse(result);
                            }
                        }).execute();

                    }
                } else {
                    dialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.",
                            getActivity());
                }

                break;
        }
    }

}
