/*
 * Runs the sign-up form. It loads gender and blood group choices from JSON cached in shared
 * preferences and checks fields as focus leaves them. On Register it validates the whole form,
 * posts it to the Users/UserRegistrationAdd API through CommonAsyncTask and handles the JSON
 * reply. ButterKnife.inject in onCreate fills the view fields, so it must run before any listener
 * or validator touches them. The date of birth comes from a picker dialog, is shown as
 * day-month-year and is converted to year-month-day before sending.
 */
package com.prinonex.healthmemo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.adapter.CategoryAdapter;
import com.prinonex.healthmemo.constants.HealthMemoConstants;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.DatePickerFragment;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.ValidationManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends Activity {

    /**
     * The view fields are package-visible because the injector in this package assigns them
     * directly; making them private would break that.
     */
    EditText firstName;
    EditText lastName;

    EditText dateOfBirth;
    EditText email;
    EditText password;
    EditText confirmPassword;
    EditText height;
    EditText weight;
    EditText allergies;
    EditText contactNumber;
    EditText emergencyContact;
    Spinner genderSpinner;
    Spinner bloodGroupSpinner;
    Button registerButton;
    CheckBox termsCheckBox;

    Button termsButton;
    View popupLayout;
    ImageButton closePopupButton;

    WebView termsWebView;
    ScrollView scrollView;

    /**
     * Reassigned in onCreate. It first holds the gender adapter and then the blood group adapter,
     * so afterwards it refers only to the latter, while each spinner keeps its own adapter.
     */
    private CategoryAdapter categoryAdapter;

    /**
     * Holds the most recently shown alert; each new alert replaces the reference.
     */
    AlertDialog dialog;
    SharedPreferences preferences;

    /**
     * Each map holds a single Text entry, and these lists back the spinner adapters. genderNames
     * and bloodGroupNames keep the same texts in the same order, so the submit handler can map a
     * spinner position to a name.
     */
    private ArrayList<HashMap<String, String>> genderList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> bloodGroupList = new ArrayList<HashMap<String, String>>();
    ArrayList<String> genderNames = new ArrayList<>();
    ArrayList<String> bloodGroupNames = new ArrayList<>();

    /**
     * The form shows dates as day-month-year and the server receives year-month-day. The register
     * handler parses with displayDateFormat and formats with serverDateFormat.
     */
    SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    String dateText = "";

    /**
     * Handles the raw server reply; null or empty output shows nothing at all. A JSON object whose
     * Status equals Success in any letter case opens a dialog leading to login. Any other Status,
     * or a missing Status, shows the server's Message. Unparseable text, or a non-success reply
     * without Message, makes the org.json calls throw JSONException, which ends in the generic
     * error alert.
     */
    private void handleSignUpResponse(String output) {
        Log.e("output", String.valueOf(output));
        if (output != null && !output.isEmpty()) {
            Log.d("per info = ", output);
            try {
                JSONObject response = new JSONObject(output);

                if (response.has("Status") && response.getString("Status").equalsIgnoreCase("Success")) {
                    dialog = new AlertDialog.Builder(this)
                            .setTitle("Success")
                            .setMessage("You've Successfully Signed Up! You will receive a confirmation email with a link. Click on the link & activate your account. ")
                            .setCancelable(true)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    // NEW_TASK together with CLEAR_TASK starts LoginActivity in a
                                    // fresh task. This removes this screen and anything beneath
                                    // it, so Back cannot return to the form.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();

                                }
                            }).show();
                } else {
                    dialog = CommonFunctions.showAlertDialog("", response.getString("Message"), RegistrationActivity.this);
                }


            } catch (JSONException e) {
                dialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", RegistrationActivity.this);
            }
        }
    }

    private boolean validateForm() {
        // The checks form a short-circuit chain, so the first failure ends it and later fields are
        // not checked on that pass. The spinner string has the shape HashMap.toString gives a
        // one-entry map whose Text is Select, which is how the items of genderList and
        // bloodGroupList print. Height, weight and allergies may be left empty because the helpers
        // below let empty input through.
        if (ValidationManager.validateLength(firstName, true, "Please enter First Name!", 3, 35, true)
                && ValidationManager.validateLength(lastName, false, "", 0, 35, true)
                && ValidationManager.validateLength(dateOfBirth, true, "Please enter Date of Birth!", 1, 100, true)
                && ValidationManager.validateEmail(email, true)
                && ValidationManager.validatePassword(password, "Please enter your Password!", "Use between 6 - 32 characters for your Password.", true)
                && ValidationManager.validatePassword(confirmPassword, "Please confirm your Password!", "Use between 6 - 32 characters for your Confirm Password.", true)
                && ValidationManager.validateSpinner(this, genderSpinner, "Please select Gender", "{Text=Select}")
                && ValidationManager.validateSpinner(this, bloodGroupSpinner, "Please select Blood Group", "{Text=Select}")
                && validateIntRange(height, "Please enter a number between 20 - 300", 20, 300)
                && validateIntRange(weight, "Please enter any number between 2 - 1000", 2, 1000)
                && validateMaxLength(allergies, 1000)
                && ValidationManager.validateLengthWithMessage(contactNumber, true, "Please enter a valid Contact Number!", 10, 30, true)) {
            // The terms box and then the password match are checked only after every field passes.
            // An unchecked box just shows a centered toast and returns false without marking any
            // field. The match check runs only once the box is checked, and true comes back only
            // when it also holds.
            if (!termsCheckBox.isChecked()) {
                Toast toast = Toast.makeText(this, "Please Agree to our Terms and Policies", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (ValidationManager.validateMatch(password.getText().toString(), confirmPassword, true, "Please enter Confirm Password.", "Passwords do not match!")) {
                return true;


            }
        }
        return false;
    }

    /**
     * Allows empty text and anything up to maxLength characters. With maxLength 1000, 1000
     * characters passes, while 1001 sets the error and takes focus. The error is cleared first so
     * a stale one does not stay once the text is short enough.
     */
    private boolean validateMaxLength(EditText field, int maxLength) {
        if (field.getText().toString().length() > 0) {
            field.setError(null);
            if (field.getText().toString().length() > maxLength) {
                field.setError("Character limit - 1000");
                field.requestFocus();
                return false;
            } else {
                field.setError(null);
                return true;
            }
        }
        field.setError(null);
        return true;
    }


    /**
     * Empty input counts as valid, which keeps the field optional. Otherwise the text is read as
     * an int and must lie in min..max inclusive. For height, 20 and 300 pass, while 19 and 301 set
     * the message and request focus.
     */
    private boolean validateIntRange(EditText field, String errorMessage, int min, int max) {
        if (field.getText().toString().length() > 0) {
            int value = Integer.valueOf(field.getText().toString());
            if (value >= min && value <= max) {
                field.setError(null);
                return true;

            } else {
                field.setError(errorMessage);
                field.requestFocus();
                return false;


            }
        } else {
            field.setError(null);
            return true;
        }
    }

    /**
     * Opens DatePickerFragment on the date already in the field, or else on today moved back 18
     * years. It passes the year, the zero-based Calendar month and the day as fragment arguments.
     * The chosen date comes back through dateSetListener.
     */
    private void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        /**
         * Start from the entered date of birth, or from 18 years ago
         */
        Calendar calendar = Calendar.getInstance();
        if (!CommonFunctions.isNullOrEmpty(dateOfBirth.getText().toString().trim())) {
            calendar.setTime(CommonFunctions.parseDate(dateOfBirth.getText().toString().trim()));
        } else {
            calendar.add(Calendar.YEAR, -18);
        }

        Bundle args = new Bundle();
        args.putInt("year", calendar.get(Calendar.YEAR));
        args.putInt("month", calendar.get(Calendar.MONTH));
        args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        datePicker.setOnDateSetListener(dateSetListener);
        datePicker.show(getFragmentManager(), "Date Picker");


    }

    /**
     * Receives the picked date. Calendar months are zero-based, so month index 2 is written as 3,
     * and day and month are not zero-padded. displayDateFormat still parses this text at submit,
     * because the hyphens separate the numeric fields.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // For an age below 18 the field text is not replaced. Both branches then run the same
            // length check with the under-18 message.
            if (CommonFunctions.calculateAge(year, month, day) >= 18) {
                dateOfBirth.setText(day + "-" + (month + 1) + "-" + year);
                ValidationManager.validateLength(dateOfBirth, true, "Users below 18 years of age cannot use this App.", 4, 30, true);
            } else {
                ValidationManager.validateLength(dateOfBirth, true, "Users below 18 years of age cannot use this App.", 4, 30, true);
            }

        }
    };

    /**
     * Hides the soft keyboard for the window that holds the given view.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Order matters here. setContentView must precede ButterKnife.inject so the ids resolve, and
     * inject must precede every use of a view field. Both spinners get their adapters before the
     * field validators are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.inject(this);

        preferences = getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE);

        // TYPE_NULL stops the keyboard from typing into the date field, so its text only ever
        // comes from the picker.
        dateOfBirth.setInputType(InputType.TYPE_NULL);

        dateOfBirth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus opens the picker only while the field shows no error, so returning
                    // focus to a flagged field does not reopen it. A click still opens it through
                    // the click listener below.
                    if (dateOfBirth.getError() == null) {
                        showDatePicker();
                    }
                } else {
                    ValidationManager.validateLength(dateOfBirth, true, "Please enter Date of Birth!", 1, 100, false);
                }
            }
        });

        dateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // The password fields use the default typeface, and the transformation method masks the
        // characters typed.
        password.setTypeface(Typeface.DEFAULT);
        password.setTransformationMethod(new PasswordTransformationMethod());

        confirmPassword.setTypeface(Typeface.DEFAULT);
        confirmPassword.setTransformationMethod(new PasswordTransformationMethod());

        // The terms page is loaded once here, so the popup shows it each time it opens without
        // another load.
        termsWebView.loadUrl("http://terms.example/Termshtml.html");


        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the alert appears but the popup is still made visible, showing
                // whatever the web view managed to load.
                if (!CommonFunctions.isNetworkAvailable(getApplicationContext())) {
                    dialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", RegistrationActivity.this);
                }
                popupLayout.setVisibility(View.VISIBLE);


            }
        });


        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupLayout.setVisibility(View.GONE);
            }
        });


        JSONObject jsonObj;

        // Both spinner lists come from the same cached JSON under the preference key mater_data. A
        // missing key yields an empty string, which fails to parse, as does a missing Gender
        // array. Either way the catch leaves the list empty and the spinner has no items.
        try {
            // Creating JSONObject from String
            jsonObj = new JSONObject(preferences.getString("mater_data", ""));

            // Creating JSONArray from JSONObject
            JSONArray jsonArray = jsonObj.getJSONArray("Gender");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Creating JSONObject from JSONArray
                JSONObject subObject = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Text", "Select");
                hashMap.put("Text", subObject.getString("Text"));
                genderList.add(hashMap);
                // genderNames receives the same text at the same index as genderList. This is what
                // lets the register handler turn a spinner position into a name.
                genderNames.add(subObject.getString("Text"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        /**
         * Creates custom spinner adapter to setup Gender spinner
         */
        categoryAdapter = new CategoryAdapter(this, R.layout.spinner_textual_layout, genderList);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        /**
         * Set Category Adapter to spinner
         */
        genderSpinner.setAdapter(categoryAdapter);


        JSONObject jsonObject;

        // Same parsing as above for the BloodGroup array, filling bloodGroupList and
        // bloodGroupNames in step.
        try {
                    /* Creating JSONObject from String*/
            jsonObject = new JSONObject(preferences.getString("mater_data", ""));

            /* Creating JSONArray from JSONObject  */
            JSONArray jsonArray = jsonObject.getJSONArray("BloodGroup");

            for (int i = 0; i < jsonArray.length(); i++) {
                        /* Creating JSONObject from JSONArray*/
                JSONObject subObject = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("Text", "Select");
                hashMap.put("Text", subObject.getString("Text"));
                bloodGroupList.add(hashMap);
                bloodGroupNames.add(subObject.getString("Text"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        categoryAdapter = new CategoryAdapter(this, R.layout.spinner_textual_layout, bloodGroupList);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(categoryAdapter);


        /*
        Validations
         */
        firstName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // These focus-loss checks use the same rules as validateForm, but pass false as
                // the last argument where the submit path passes true.
                if (!hasFocus)
                    ValidationManager.validateLength(firstName, true, "Please enter First Name!", 3, 35, false);
            }
        });


        lastName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus)
                    ValidationManager.validateLength(lastName, false, "", 0, 35, false);
            }
        });

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    ValidationManager.validateEmail(email, false);
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ValidationManager.validatePassword(password, "Please enter your Password!", "Use between 6 - 32 characters for your Password.", false);
                }
            }
        });

        confirmPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ValidationManager.validatePassword(confirmPassword, "Please confirm your Password!", "Use between 6 - 32 characters for your Confirm Password.", false);
                }
            }
        });

        // Every edit shows the empty-field error while the text is empty and clears any error
        // otherwise. An error from an earlier check therefore disappears as soon as the user
        // types.
        confirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (confirmPassword.getText().toString().isEmpty()) {
                    confirmPassword.setError("Please confirm your Password!");
                } else {
                    confirmPassword.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (confirmPassword.getText().toString().isEmpty()) {
                    confirmPassword.setError("Please confirm your Password!");
                } else {
                    confirmPassword.setError(null);
                }
            }
        });

        // Same live empty check for the password field, using its own message.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (password.getText().toString().isEmpty()) {
                    password.setError("Please enter Password.");
                } else {
                    password.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (password.getText().toString().isEmpty()) {
                    password.setError("Please enter Password.");
                } else {
                    password.setError(null);
                }
            }
        });

        contactNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    ValidationManager.validateLengthWithMessage(contactNumber, true, "Please enter a valid Contact Number!", 10, 30, false);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Offline, the alert is shown and the form is neither validated nor sent.
                if (!CommonFunctions.isNetworkAvailable(getApplicationContext())) {
                    dialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", RegistrationActivity.this);
                    return;
                }
                // Only a fully valid form is sent; a failed check leaves its error on screen and
                // nothing is posted.
                if (validateForm()) {
                    RestClient client = CommonFunctions.createApiClient("Users/UserRegistrationAdd");
                    // Text fields are trimmed before being added, while the date of birth is
                    // reformatted instead of trimmed.
                    client.addParam("firstname", firstName.getText().toString().trim());
                    client.addParam("lastname", lastName.getText().toString().trim());
                    try {
                        // Turns the shown day-month-year text into year-month-day. If parsing
                        // fails, the stack trace is printed and the request goes out without a DOB
                        // parameter.
                        client.addParam("DOB", serverDateFormat.format(displayDateFormat.parse(dateOfBirth.getText().toString())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    client.addParam("email", email.getText().toString().trim());
                    client.addParam("password", password.getText().toString().trim());
                    // The selected position indexes the parallel name list. Positions line up
                    // because each name list was filled in the same loop as its adapter's list.
                    client.addParam("gender", genderNames.get(genderSpinner.getSelectedItemPosition()));
                    client.addParam("bloodgroup", bloodGroupNames.get(bloodGroupSpinner.getSelectedItemPosition()));
                    client.addParam("height", height.getText().toString().trim());
                    client.addParam("weight", weight.getText().toString().trim());
                    client.addParam("allergy", allergies.getText().toString().trim());
                    client.addParam("phonenumber", contactNumber.getText().toString().trim());
                    client.addParam("emergencycontact", emergencyContact.getText().toString().trim());
                    // The ipaddress parameter carries HealthMemoConstants.deviceId.
                    client.addParam("ipaddress", HealthMemoConstants.deviceId);
                    // The POST runs asynchronously, and its reply reaches handleSignUpResponse
                    // through the callback once the task finishes.
                    new CommonAsyncTask(
                            RegistrationActivity.this, client, RestClient.RequestMethod.POST,
                            true,
                            new CommonAsyncTask.AsyncResponse() {
                                @Override
                                public void deliverResult(String output) {
                                    handleSignUpResponse(output);
                                }
                            }
                    ).execute();

                }
            }
        });


    }
}
