/*
 * Lets a user request a new password by email. A tap on the send button checks connectivity,
 * validates the email field, then posts the email as EmailId to the ForgotPassword endpoint
 * through CommonAsyncTask. The response string comes back through deliverResult into
 * handleResponse. A Success status shows a dialog whose OK button opens a fresh login task; any
 * other status, or JSON that fails to parse, shows an error dialog. The most recent dialog is kept
 * in alertDialog.
 */
package com.prinonex.healthmemo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.ValidationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener {

    /**
     * Package-private so that ButterKnife.inject can assign it in onCreate.
     */
    EditText emailEditText;

    Button sendButton;

    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Injection must come before any use of the view fields, which stay null until then.
        ButterKnife.inject(this);
        sendButton.setOnClickListener(this);
        sendButton.requestFocus();
        emailEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
    }

    /**
     * Null or empty responses show nothing. Status is compared case-insensitively, so "SUCCESS"
     * also passes. A body without a Status key falls through to the unregistered-user message.
     */
    private void handleResponse(String data) {
        try {
            if (data != null) {
                if (!data.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("Status") && jsonObject.getString("Status")
                            .equalsIgnoreCase("Success")) {
                        alertDialog = new AlertDialog.Builder(ForgotPasswordActivity.this)
                                .setTitle("Success")
                                .setMessage("We've sent you a new password. Check the email you signed up with.")
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ForgotPasswordActivity.this.finish();
                                        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                        // NEW_TASK together with CLEAR_TASK drops the whole
                                        // current task, so pressing back on the login screen does
                                        // not return here.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }).show();
                    } else {
                        alertDialog = CommonFunctions
                                .showAlertDialog("", "Unregistered Users: Please sign in with the email you used at sign up. Don't Have an account? Sign Up Here", ForgotPasswordActivity.this);
                    }
                }
            }
        } catch (JSONException e) {
            // Reached when the body is not a JSON object or Status is not a string.
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", ForgotPasswordActivity.this);
        }
    }

    /**
     * The request is sent only when ValidationManager accepts the field.
     */
    private boolean validateEmail() {
        return ValidationManager.validateEmail(emailEditText, true);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendButton:
                // Without a network connection, the alert is shown and break leaves the switch
                // before validation, so no request is made.
                if (!CommonFunctions.isNetworkAvailable(ForgotPasswordActivity.this)) {
                    this.alertDialog = CommonFunctions.showAlertDialog("Alert",
                            "Oops! We're unable to connect to the internet.", ForgotPasswordActivity.this);
                    break;
                }
                if (validateEmail()) {
                    RestClient apiClient = CommonFunctions.createApiClient("ForgotPassword/ForgotPassword");
                    // The email is trimmed, so spaces around it are not sent.
                    apiClient.addParam("EmailId", emailEditText.getText().toString().trim());
                    CommonAsyncTask.AsyncResponse asyncResponse = new CommonAsyncTask.AsyncResponse() {
                        @Override
                        public void deliverResult(String result) {
                            Log.e("output", String.valueOf(result));
                            handleResponse(result);
                        }
                    };
                    // execute starts the request in the background. The result arrives later
                    // through deliverResult, where it is handled on the activity.
                    new CommonAsyncTask(ForgotPasswordActivity.this, apiClient, RestClient.RequestMethod.POST, true, asyncResponse).execute();
                }
                break;
        }
    }
}
