/*
 * Signs a user in with email and password. onCreate binds the views, opens the
 * userdetail_preferences store and refills the fields from UserPreferences when IS_CHECKED is set.
 * A tap on login checks connectivity and validates the input. It then posts the credentials and
 * the device's ANDROID_ID to Users/Login through CommonAsyncTask. On Success, handleLoginResponse
 * saves the returned session values and opens HomeActivity for regular users or ShareActivity for
 * guests. The two text links clear the form and open registration or password recovery.
 */
package com.prinonex.healthmemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.prinonex.healthmemo.utilities.ValidationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * The view fields are package-private so the view injector, in the same package, can assign
     * them during ButterKnife.inject.
     */
    EditText emailEditText;

    EditText passwordEditText;

    Button loginButton;

    TextView createAccountBtn;

    TextView forgotPassword;

    CheckBox stayCheckBox;

    AlertDialog alertDialog;
    /**
     * Private store that holds the guest id and the IsGuest and IsLogin flags, kept apart from
     * UserPreferences.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        preferences = getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE);
        createAccountBtn.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
        loginButton.requestFocus();
        emailEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        passwordEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
        // With IS_CHECKED set, the saved username and password are put back and the box is ticked.
        // Otherwise both fields start empty.
        if (UserPreferences.getInstance().getBoolean("IS_CHECKED")) {
            emailEditText.setText(UserPreferences.getInstance().getString("USERNAME"));
            passwordEditText.setText(UserPreferences.getInstance().getString("PASSWORD"));
            stayCheckBox.setChecked(UserPreferences.getInstance().getBoolean("IS_CHECKED"));
        } else {
            emailEditText.setText("");
            passwordEditText.setText("");
        }
        // Sets the default typeface, then masks the typed characters with the password
        // transformation.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        // When an email was restored, focus moves to the password field.
        if (!emailEditText.getText().toString().trim().equalsIgnoreCase("") && emailEditText.getText().toString().trim().length() > 0)
            passwordEditText.requestFocus();

        // Warns on start-up when there is no network. The login tap checks again before each
        // request.
        if (!CommonFunctions.isNetworkAvailable(LoginActivity.this)) {
            this.alertDialog = CommonFunctions.showAlertDialog("Alert",
                    "Oops! We're unable to connect to the internet.", LoginActivity.this);
        }
    }

    /**
     * Clears the text and the error marks so the form is blank when the user comes back from
     * registration or recovery.
     */
    private void clearFields() {
        emailEditText.setText("");
        emailEditText.setError(null);
        passwordEditText.setText("");
        passwordEditText.setError(null);
    }

    /**
     * Null or empty responses show nothing. On Success, every key read from Result must be
     * present. getString throws JSONException for a missing key, which jumps to the generic error
     * dialog without opening a screen. For example, a Result without sharing_id leaves the token
     * and user id saved but shows "Something went wrong".
     */
    private void handleLoginResponse(String data) {
        try {
            if (data != null) {
                if (!data.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("Status") && jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                        JSONObject result = jsonObject.getJSONObject("Result");
                        UserPreferences.getInstance().setString("TOKEN", result.getString("token"));
                        UserPreferences.getInstance().setString("USER_ID", result.getString("userid"));
                        UserPreferences.getInstance().setString("FIRST_NAME", result.getString("loginName"));
                        UserPreferences.getInstance().setString("USER_PICTURE", result.getString("URL"));
                        UserPreferences.getInstance().setString("USER_EMAIL", result.getString("email"));
                        UserPreferences.getInstance().setBoolean("LOGIN", true);
                        UserPreferences.getInstance().setString("RECORD_COUNT", result.getString("recordcount"));
                        UserPreferences.getInstance().setString("SHARING_ID", result.getString("sharing_id"));
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("GuesId", result.getString("guestid"));
                        // Only usertype "G", in any letter case, marks a guest.
                        if (result.getString("usertype").equalsIgnoreCase("G")) {
                            editor.putBoolean("IsGuest", true);
                        } else {
                            editor.putBoolean("IsGuest", false);
                        }
                        editor.putBoolean("IsLogin", true);
                        editor.commit();
                        Intent intent;
                        // Reads back the IsGuest value just stored. Regular users go to
                        // HomeActivity with TO_DASHBOARD and guests to ShareActivity with
                        // TO_GUEST. finish then removes the login screen from the back stack.
                        if (!preferences.getBoolean("IsGuest", false)) {
                            intent = new Intent(LoginActivity.this, HomeActivity.class);
                            intent.putExtra("TO_DASHBOARD", true);
                        } else {
                            intent = new Intent(LoginActivity.this, ShareActivity.class);
                            intent.putExtra("TO_GUEST", true);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // Any status other than Success, including a missing Status key, is
                        // reported as wrong credentials.
                        alertDialog = CommonFunctions
                                .showAlertDialog("", "The email-id or password is incorrect", LoginActivity.this);
                    }
                }
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", LoginActivity.this);
        }
    }

    /**
     * Short-circuits: an invalid email returns false without checking the password, so at most one
     * field is flagged at a time.
     */
    private boolean validateInput() {
        return ValidationManager.validateEmail(emailEditText, true) ?
                ValidationManager.validatePassword(passwordEditText, "Please enter your Password!",
                        "Use between 6 - 32 characters for your Password.", false) : false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                if (!CommonFunctions.isNetworkAvailable(LoginActivity.this)) {
                    this.alertDialog = CommonFunctions.showAlertDialog("Alert",
                            "Oops! We're unable to connect to the internet.", LoginActivity.this);
                    break;
                }
                if (validateInput()) {
                    RestClient apiClient = CommonFunctions.createApiClient("Users/Login");
                    apiClient.addParam("loginName", emailEditText.getText().toString().trim());
                    // The password is sent untrimmed, unlike the email, so any spaces in it are
                    // kept.
                    apiClient.addParam("password", passwordEditText.getText().toString());
                    // The ANDROID_ID from Settings.Secure is sent as deviceId.
                    apiClient.addParam("deviceId", Settings.Secure.getString(LoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID));
                    apiClient.addParam("AppVersion", "");

                    CommonAsyncTask.AsyncResponse asyncResponse = new CommonAsyncTask.AsyncResponse() {
                        @Override
                        public void deliverResult(String result) {
                            handleLoginResponse(result);
                        }
                    };
                    new CommonAsyncTask(LoginActivity.this, apiClient, RestClient.RequestMethod.POST, true, asyncResponse).execute();
                }
                break;
            // Both links clear the form before leaving, so this screen is blank on return.
            case R.id.create_account_btn:
                clearFields();
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
                break;
            case R.id.forgot_password:
                clearFields();
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                break;
        }
    }
}
