/*
 * Shows the signed-in user's profile read-only and lets them edit it and send it back.
 * onCreateView binds the views and fills the gender and blood-group spinners from master data
 * cached in shared preferences. It then requests Users/GetUsers, and populateProfile writes the
 * reply into the fields. The edit menu item unlocks the form, and the send button validates it and
 * posts Users/UpdateProfile; when imageUri is set, ExecuteTask first uploads the new picture.
 * Pictures come from the camera (request 1, copied into MediaStore by copyCapturedImage) or the
 * gallery (request 2), and setProfileImage checks each one before previewing it.
 */
package com.prinonex.healthmemo.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.adapter.CategoryAdapter;
import com.prinonex.healthmemo.components.MarshMallowPermission;
import com.prinonex.healthmemo.constants.HealthMemoConstants;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.DatePickerFragment;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.prinonex.healthmemo.utilities.ValidationManager;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * navigator, showLoading, hideLoading and setActionBarTitle are not declared here and are
 * inherited. goBack overrides a method of the base class.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields stay package-private so AccountFragment$$ViewInjector can assign them during
     * ButterKnife.inject and null them in its reset. They are null until onCreateView has run the
     * injection.
     */
    EditText firstNameInput;
    EditText lastNameInput;
    EditText dobInput;
    EditText emailInput;
    EditText heightInput;
    EditText weightInput;
    EditText allergyInput;
    EditText contactInput;
    EditText emergencyContactInput;
    Button sendButton;
    Spinner genderSpinner;
    Spinner bloodGroupSpinner;
    TextView changePasswordButton;
    ImageView userImage;
    View genderView;
    View bloodGroupView;
    LinearLayout profileLayout;
    ProgressBar progressBar;
    TextInputLayout firstNameLayout;
    TextInputLayout lastNameLayout;
    TextInputLayout dobLayout;
    TextInputLayout emailLayout;
    TextInputLayout heightLayout;
    TextInputLayout weightLayout;
    TextInputLayout allergiesLayout;
    TextInputLayout contactLayout;
    LinearLayout profileFullLayout;

    AlertDialog alertDialog;
    View rootView;
    SharedPreferences preferences;
    DatePickerDialog datePickerDialog;
    /**
     * Holds the value from the last setEditMode call. onCreateOptionsMenu reads it to decide
     * whether the edit item is enabled.
     */
    private boolean isEditing = false;
    private MenuItem editMenuItem;
    private CategoryAdapter genderAdapter;
    private CategoryAdapter bloodGroupAdapter;
    MarshMallowPermission permissions;
    /**
     * Null means no new picture has been chosen, and the send button then posts the profile
     * directly. Once the camera or gallery result sets it, saving goes through the upload first.
     * setProfileImage sets it back to null when it rejects a file.
     */
    Uri imageUri = null;
    /**
     * Filled by uploadProfileImage with the Base64 text of the picture it sends.
     */
    String imageData = "";
    /**
     * Holds the ft_userid of the loaded profile, which uploadProfileImage sends as ft_user_id. It
     * stays empty until populateProfile has read a successful reply.
     */
    String familyMemberId = "";


    /**
     * Each row holds a single key, "Text", which CategoryAdapter displays. The "{Text=Select}"
     * string that validateForm passes matches the HashMap string form of a row whose text is
     * Select.
     */
    private ArrayList<HashMap<String, String>> genderList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> bloodGroupList = new ArrayList<HashMap<String, String>>();


    /**
     * These hold the same texts in the same order as the row lists, so one spinner position
     * indexes both. The send code reads the chosen text by position, and findIndex maps a server
     * value back to a position.
     */
    ArrayList<String> genderNames = new ArrayList<>();
    ArrayList<String> bloodGroupNames = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment gets no onCreateOptionsMenu call, so the edit item that
        // unlocks the form would never appear.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        setActionBarTitle("My Account");
        // Binds the fields through the generated injector. It has to run before any of those
        // fields is used below.
        ButterKnife.inject(this, rootView);
        permissions = new MarshMallowPermission(getActivity());
        preferences = getActivity().getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE);
        setMenuVisibility(true);
        JSONObject json, jsonChildNode;
        JSONArray jsonArray;
        try {
            // When the key is missing, the empty default is not valid JSON and the JSONException
            // is caught, leaving the gender spinner with no rows. A missing "Gender" array is
            // handled the same way. If a row lacks "Text", the rows read before it stay in the
            // list.
            json = new JSONObject(preferences.getString("mater_data", ""));

            jsonArray = json.getJSONArray("Gender");

            // Clears rows left by an earlier onCreateView on the same instance, so the adapter
            // does not receive duplicates.
            genderList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonChildNode = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("Text", jsonChildNode.getString("Text"));
                genderList.add(map);

                genderNames.add(jsonChildNode.getString("Text"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        genderAdapter = new CategoryAdapter(getActivity(), R.layout.custom_spinner_item, genderList);
        genderAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);

        firstNameLayout.setHintAnimationEnabled(false);
        lastNameLayout.setHintAnimationEnabled(false);
        dobLayout.setHintAnimationEnabled(false);
        emailLayout.setHintAnimationEnabled(false);
        heightLayout.setHintAnimationEnabled(false);
        weightLayout.setHintAnimationEnabled(false);
        allergiesLayout.setHintAnimationEnabled(false);
        contactLayout.setHintAnimationEnabled(false);

        // The screen starts read-only with the form hidden. The send and change-password buttons
        // appear only after the edit menu item is chosen, and the form becomes visible once the
        // profile reply has been handled.
        profileFullLayout.setVisibility(View.GONE);
        setEditMode(false);
        sendButton.setVisibility(View.GONE);
        changePasswordButton.setVisibility(View.GONE);

        JSONObject json1, jsonChildNode1;
        JSONArray jsonArray1;
        try {
            // Parses the same cached master data a second time, here for the "BloodGroup" array,
            // and treats missing or malformed data the same way as above.
            json1 = new JSONObject(preferences.getString("mater_data", ""));

            jsonArray1 = json1.getJSONArray("BloodGroup");

            bloodGroupList.clear();
            for (int i = 0; i < jsonArray1.length(); i++) {
                jsonChildNode1 = jsonArray1.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Text", jsonChildNode1.getString("Text"));
                bloodGroupList.add(map);

                bloodGroupNames.add(jsonChildNode1.getString("Text"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bloodGroupAdapter = new CategoryAdapter(getActivity(), R.layout.custom_spinner_item, bloodGroupList);
        bloodGroupAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        // Both listeners are needed. On the first tap, an EditText that is focusable in touch mode
        // takes focus instead of firing a click; later taps on the already-focused field arrive as
        // clicks. While the form is read-only the field is disabled, so neither listener fires.
        dobInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showDatePicker();
                }
            }
        });

        dobInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showFragment(new ChangePasswordFragment());
            }
        });
        // setEditMode disables userImage outside edit mode, and a disabled view fires no click, so
        // the picture picker opens only while editing.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the connection before validating. validateForm stops at the first invalid
                // field.
                if (CommonFunctions.isNetworkAvailable(getActivity())) {
                    if (validateForm()) {
                        // With a new picture chosen, the profile update is sent from
                        // ExecuteTask.onPostExecute after the upload finishes; otherwise the same
                        // fields are posted straight away.
                        if (imageUri != null) {
                            new ExecuteTask().execute();
                        } else {
                            RestClient client = CommonFunctions.createApiClient("Users/UpdateProfile");
                            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
                            client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
                            client.addParam("firstname", firstNameInput.getText().toString().trim());
                            client.addParam("lastname", lastNameInput.getText().toString().trim());
                            client.addParam("DOB", dobInput.getText().toString().trim());
                            client.addParam("email", emailInput.getText().toString().trim());
                            // The spinner position indexes genderNames directly because both were
                            // built from the same rows in the same order. The blood-group line
                            // below relies on the same pairing.
                            client.addParam("gender", genderNames.get(genderSpinner.getSelectedItemPosition()));
                            client.addParam("bloodgroup", bloodGroupNames.get(bloodGroupSpinner.getSelectedItemPosition()));
                            client.addParam("height", heightInput.getText().toString().trim());
                            client.addParam("weight", weightInput.getText().toString().trim());
                            client.addParam("allergy", allergyInput.getText().toString().trim());
                            client.addParam("phonenumber", contactInput.getText().toString().trim());
                            client.addParam("emergencycontact", emergencyContactInput.getText().toString().trim());


                            // The reply string is passed to handleUpdateResponse, which locks the
                            // form again on success.
                            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.POST, true, new CommonAsyncTask.AsyncResponse() {
                                @Override
                                public void deliverResult(String output) {
                                    handleUpdateResponse(output);
                                }
                            }).execute();
                        }
                    }
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
                }

            }

        });

        final Calendar c = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar.getInstance().set(year, monthOfYear, dayOfMonth);
                dobInput.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));


        // Shows the loading state and keeps the form hidden until the profile reply has been
        // handled. Without a connection, loading is hidden at once but the form stays hidden,
        // since only populateProfile and handleUpdateResponse make it visible.
        showLoading();
        profileFullLayout.setVisibility(View.GONE);
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            RestClient client = CommonFunctions.createApiClient("Users/GetUsers");
            client.addParam("id", UserPreferences.getInstance().getString("USER_ID"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String output) {
                    populateProfile(output);
                }
            }).execute();
        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
            hideLoading();
        }
        return rootView;
    }


    /**
     * The options are matched by their label text, so renaming one means changing both the array
     * and the matching equals call. The camera path asks the capture app to write the full picture
     * to Capture.jpg in the image directory and uses request code 1. The gallery path uses
     * ACTION_PICK with request code 2. onActivityResult reads both codes back.
     */
    private void showImageSourceDialog() {

        final CharSequence[] options = {"From Camera", "From Gallery", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Please choose an Image");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("From Camera")) {

                    if (!permissions.checkPermissionForCamera()) {

                        // ask for the camera permission, then open the camera anyway
                        permissions.requestPermissionForCamera();

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String file_path = CommonFunctions.getImageDirectory(getActivity());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file_path, "Capture.jpg")));

                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);
                    } else {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String file_path = CommonFunctions.getImageDirectory(getActivity());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file_path, "Capture.jpg")));

                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);
                    }

                } else if (options[item].equals("From Gallery")) {

                    if (!permissions.checkPermissionForExternalStorage()) {
                        // ask for the storage permission, then open the gallery anyway
                        permissions.requestPermissionForExternalStorage();

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setType("image/*");

                        startActivityForResult(
                                Intent.createChooser(intent, "Please choose an Image"),
                                2);

                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setType("image/*");

                        startActivityForResult(
                                Intent.createChooser(intent, "Please choose an Image"),
                                2);
                    }


                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Opens DatePickerFragment on the current date of birth, parsed as MM-dd-yyyy. When the field
     * is empty it opens 18 years back instead: a user opening it in year Y starts at year Y-18
     * with today's month and day. The month is passed zero-based, as Calendar holds it, and the
     * chosen date comes back through dateSetListener.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar cal = Calendar.getInstance();
        if (!CommonFunctions.isNullOrEmpty(dobInput.getText().toString().trim())) {
            cal.setTime(CommonFunctions.parseDate(dobInput.getText().toString().trim(), "MM-dd-yyyy"));
        } else {
            cal.add(Calendar.YEAR, -18);
        }
        Bundle args = new Bundle();
        args.putInt("year", cal.get(Calendar.YEAR));
        args.putInt("month", cal.get(Calendar.MONTH));
        args.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setOnDateSetListener(dateSetListener);

        date.show(getActivity().getFragmentManager(), "Date Picker");
    }

    /**
     * Accepts the picked date only when calculateAge returns at least 18. Otherwise the field
     * keeps its previous text and shows the age error.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            if (CommonFunctions.calculateAge(year, monthOfYear, dayOfMonth) >= 18) {
                Calendar cal = Calendar.getInstance();
                // Zeroing the time first means set() leaves the hour, minute, second and
                // millisecond at the epoch's values rather than those of the current moment.
                cal.setTimeInMillis(0);
                cal.set(year, monthOfYear, dayOfMonth);
                Date chosenDate = cal.getTime();

                // DatePicker months are zero-based while the MM pattern prints them one-based. For
                // example, year 1990, monthOfYear 4 and dayOfMonth 7 give "05-07-1990".
                // showDatePicker parses this same pattern back, and populateProfile writes it.
                DateFormat df_medium_us = new SimpleDateFormat("MM-dd-yyyy");
                dobInput.setText(df_medium_us.format(chosenDate));

                ValidationManager.validateLength(dobInput, true, "Users below 18 years of age cannot use this App.", 4, 30, true);
            } else {
                ValidationManager.validateLength(dobInput, true, "Users below 18 years of age cannot use this App.", 4, 30, true);
                dobInput.setError("Users below 18 years of age cannot use this App.");
            }

        }
    };

    /**
     * Checks the fields in a fixed order and stops at the first failure, so each call sets at most
     * one error. For example, a height of 15 fails the 20 to 300 range, and the weight and contact
     * checks after it never run. The allergy and emergency-contact fields are not passed to any
     * check.
     */
    private boolean validateForm() {
        boolean valid = true;
        if (!ValidationManager.validateLength(firstNameInput, true, "Please Enter First Name", 3, 35, true)) {
            valid = false;
        } else if (!ValidationManager.validateLength(lastNameInput, false, "", 0, 35, true)) {
            valid = false;
        } else if (!ValidationManager.validateLength(dobInput, true, "Please enter Date of Birth!", 1, 100, true)) {
            valid = false;
        } else if (!ValidationManager.validateEmail(emailInput, true)) {
            valid = false;
        } else if (!ValidationManager.validateSpinner(getActivity(), genderSpinner, "Please Select Gender", "{Text=Select}")) {
            valid = false;
        } else if (!ValidationManager.validateSpinner(getActivity(), bloodGroupSpinner, "Please Select Blood Group", "{Text=Select}")) {
            valid = false;
        } else if (!validateNumberRange(heightInput, "Please enter a number between 20 - 300", 20, 300)) {
            valid = false;
        } else if (!validateNumberRange(weightInput, "Please enter any number between 2 - 1000", 2, 1000)) {
            valid = false;
        }
        else if (!ValidationManager.validateLengthWithMessage(contactInput, true, "Please enter a valid Contact Number!", 10, 30, true)) {
            valid = false;
        }
        return valid;
    }

    /**
     * A linear search that returns the first exact, case-sensitive match, or -1 when there is
     * none. For ["A", "B"] and "B" it returns 1; for "C" it returns -1.
     */
    private int findIndex(ArrayList<String> arr, String value) {
        int index = -1;
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).equals(value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Switches the whole form between read-only and editable. Text fields get focusable,
     * focusable-in-touch-mode and enabled set together, so while read-only they can neither be
     * typed in nor take focus. dobInput is only enabled or disabled, because its text comes from
     * the date picker, and it shows the calendar icon while editable. The grey tone behind the two
     * spinners marks which state the form is in.
     */
    private void setEditMode(boolean isEditable) {
        this.isEditing = isEditable;
        firstNameInput.setFocusable(isEditing);
        firstNameInput.setFocusableInTouchMode(isEditing);
        firstNameInput.setEnabled(isEditing);
        lastNameInput.setFocusable(isEditing);
        userImage.setEnabled(isEditing);
        lastNameInput.setFocusableInTouchMode(isEditing);
        lastNameInput.setEnabled(isEditing);
        dobInput.setEnabled(isEditing);
        if (isEditing)
            dobInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cal, 0);
        else
            dobInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        heightInput.setFocusable(isEditing);
        heightInput.setFocusableInTouchMode(isEditing);
        heightInput.setEnabled(isEditing);
        weightInput.setFocusable(isEditing);
        weightInput.setFocusableInTouchMode(isEditing);
        weightInput.setEnabled(isEditing);
        allergyInput.setFocusable(isEditing);
        allergyInput.setFocusableInTouchMode(isEditing);
        allergyInput.setEnabled(isEditing);
        contactInput.setFocusable(isEditing);
        contactInput.setFocusableInTouchMode(isEditing);
        contactInput.setEnabled(isEditing);
        emergencyContactInput.setFocusable(isEditing);
        emergencyContactInput.setFocusableInTouchMode(isEditing);
        genderSpinner.setEnabled(isEditing);
        bloodGroupSpinner.setEnabled(isEditing);
        genderView.setEnabled(isEditing);
        bloodGroupView.setEnabled(isEditing);

        if (isEditing) {
            genderView.setBackgroundColor(getResources().getColor(R.color.DarkerGray));
            bloodGroupView.setBackgroundColor(getResources().getColor(R.color.DarkerGray));
        } else {
            genderView.setBackgroundColor(getResources().getColor(R.color.DimGrayColor));
            bloodGroupView.setBackgroundColor(getResources().getColor(R.color.DimGrayColor));
        }
    }

    /**
     * Pops a nested screen when one exists; otherwise it hands back-navigation to the object
     * returned by getFragmentManager().
     */
    @Override
    public void goBack() {
        // Back first closes an open navigation drawer. Only when the drawer is closed does it pop
        // the back stack of getFragmentManager().
        if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();
        } else {
            getFragmentManager().popBackStack();
        }
    }


    /**
     * Runs on whichever thread calls run(); onActivityResult calls it directly, so the copy
     * happens on the main thread. It creates a new MediaStore image entry on external storage,
     * falls back to internal storage when insert throws UnsupportedOperationException, and returns
     * silently if both throw. It then copies Capture.jpg, written by the camera app, into that
     * entry in 4096-byte chunks and previews it. An IOException is only printed; if it comes after
     * imageUri was set, imageUri still points to the new entry.
     */
    Runnable copyCapturedImage = new Runnable() {
        public void run() {
            try {
                Uri uri;
                InputStream inputStream = null;
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                try {
                    uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (UnsupportedOperationException ue) {
                    try {
                        Log.v("Internalinnn", "Internalinnn");
                        uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
                    } catch (UnsupportedOperationException ue2) {
                        return;
                    }
                }
                String file_path = CommonFunctions.getImageDirectory(getActivity());
                File file = new File(file_path + "/Capture.jpg");
                inputStream = new FileInputStream(file);
                Log.e("uri", "" + uri.toString());

                // Stored before the copy, so the upload can later read the picture back from this
                // content URI with MediaStore.Images.Media.getBitmap.
                imageUri = uri;

                FileOutputStream outputStream = (FileOutputStream) getActivity().getContentResolver().openOutputStream(uri);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();

                setProfileImage(uri);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Request 1 is the camera capture and request 2 the gallery pick started by
     * showImageSourceDialog. A result other than RESULT_OK, such as a cancel, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Log.e("requestCode", "1" + requestCode);
        Log.e("resultCode", "2" + resultCode);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    copyCapturedImage.run();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked item's content URI becomes the upload source. setProfileImage may
                    // then set it back to null if it rejects the file.
                    imageUri = imageReturnedIntent.getData();
                    if (imageUri != null) {
                        try {
                            setProfileImage(imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * These are permission request codes, separate from the activity request codes in
     * onActivityResult. Code 2 opens the camera once permission is granted. Code 3, when granted,
     * first requests storage permission if it is missing and opens the camera either way. A
     * denial, or an empty grantResults from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String file_path = CommonFunctions.getImageDirectory(getActivity());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file_path, "Capture.jpg")));

                    startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);

                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!this.permissions.checkPermissionForExternalStorage()) {
                        this.permissions.requestPermissionForExternalStorage();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        String file_path = CommonFunctions.getImageDirectory(getActivity());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file_path, "Capture.jpg")));

                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);
                        break;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String file_path = CommonFunctions.getImageDirectory(getActivity());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file_path, "Capture.jpg")));

                    startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);
                }
                break;
        }
    }

    /**
     * clear() removes items added elsewhere before the single edit item, with id 2, is added;
     * onOptionsItemSelected matches that id. The item's enabled state is decided here, from
     * isEditing, at the time the menu is built.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        editMenuItem = menu.add(Menu.FIRST, 2, Menu.NONE, null);
        editMenuItem.setIcon(R.drawable.ic_menu_edit);
        MenuItemCompat.setShowAsAction(editMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
        if (isEditing) {
            editMenuItem.setEnabled(false);
        } else {
            editMenuItem.setEnabled(true);
        }
    }

    /**
     * The value from super is always replaced: id 2 and the home button report true, and every
     * other id reports false. Id 2 closes an open drawer, unlocks the form and shows the send and
     * change-password buttons. Home toggles the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case 2:
                if (navigator.isDrawerOpen()) {
                    navigator.toggleDrawer();
                }
                setEditMode(true);
                sendButton.setVisibility(View.VISIBLE);
                changePasswordButton.setVisibility(View.VISIBLE);
                handled = true;
                break;
            case android.R.id.home:
                navigator.toggleDrawer();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * An empty field passes and clears any old error. Otherwise the text is read as a double and
     * compared with inclusive bounds. With 20 and 300, "20" and "300" pass, while "15" sets the
     * message, moves focus to the field and returns false.
     */
    private boolean validateNumberRange(EditText input, String message, int min, int max) {
        boolean valid = true;
        if (input.getText().toString().length() > 0) {
            // Read as a decimal, so a value such as "70.5" from the server is checked too.
            double val = Double.valueOf(input.getText().toString());
            if (val < min || val > max) {
                input.setError(message);
                input.requestFocus();
                valid = false;
            } else {
                input.setError(null);
            }
        } else {
            input.setError(null);
        }
        return valid;
    }

    /**
     * Handles the Users/UpdateProfile reply. A lost connection shows the alert and reveals the
     * form. A null or empty reply returns before hideLoading, so the loading state stays as it
     * was. Status is compared ignoring case here, unlike populateProfile. On success the form is
     * locked again, FIRST_NAME is stored from the field, and the profile is fetched again.
     * Otherwise the server's Message is shown; a reply without Message, or one that is not valid
     * JSON, gives the generic alert.
     */
    private void handleUpdateResponse(String output) {

        if (!CommonFunctions.isNetworkAvailable(getActivity())) {
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
            profileFullLayout.setVisibility(View.VISIBLE);
            hideLoading();
            return;
        }
        Log.e("output", String.valueOf(output));
        if (output == null) return;
        if (output.isEmpty()) return;
        JSONObject obj = null;

        try {
            Log.d("per info = ", output);
            obj = new JSONObject(output);

            if (obj.has("Status") && obj.getString("Status").equalsIgnoreCase("Success")) {
                setEditMode(false);
                sendButton.setVisibility(View.GONE);
                changePasswordButton.setVisibility(View.GONE);
                Toast toast = Toast.makeText(getActivity(), "Details updated successfully!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                UserPreferences.getInstance().setString("FIRST_NAME", firstNameInput.getText().toString());

                RestClient client = CommonFunctions.createApiClient("Users/GetUsers");
                client.addParam("id", UserPreferences.getInstance().getString("USER_ID"));
                new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                    @Override
                    public void deliverResult(String output) {
                        populateProfile(output);
                    }
                }).execute();

            } else {
                alertDialog = CommonFunctions.showAlertDialog("", obj.getString("Message"), getActivity());
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", getActivity());
        }
        // The refetch above has only been started at this point. populateProfile hides loading
        // again when its reply arrives.
        profileFullLayout.setVisibility(View.VISIBLE);
        hideLoading();


    }

    /**
     * Fills the form from a Users/GetUsers reply whose Status is exactly "Success", reading the
     * fields from its "Result" object. Optional fields are skipped when absent or null. ft_userid,
     * gender and bloodgroup are read without that check, so if one is missing the JSONException
     * jumps to the generic alert and the fields after it stay unset. Loading is hidden and the
     * form shown in every case except a null or empty reply.
     */
    private void populateProfile(String output) {
        Log.e("output", String.valueOf(output));
        if (output == null) return;
        if (output.isEmpty()) return;
        JSONObject obj = null;

        try {
            Log.d("per info = ", output);
            obj = new JSONObject(output);
            Log.d("responseOBJ = ", obj.toString());
            if (obj.has("Status") && obj.getString("Status").equals("Success")) {
                JSONObject dataObject = obj.getJSONObject("Result");
                if (!dataObject.isNull("first_name")) {
                    firstNameInput.setText(dataObject.getString("first_name"));
                    UserPreferences.getInstance().setString("FIRST_NAME", dataObject.getString("first_name"));
                }
                if (!dataObject.isNull("last_name"))
                    lastNameInput.setText(dataObject.getString("last_name"));
                if (!dataObject.isNull("email")) {
                    emailInput.setText(dataObject.getString("email"));
                    UserPreferences.getInstance().setString("USER_EMAIL", dataObject.getString("email"));
                }
                if (!dataObject.isNull("dob")) {

                    try {
                        // Converts the server's timestamp to the field's MM-dd-yyyy form; for
                        // example, "1990-05-07T00:00:00" becomes "05-07-1990". A value that does
                        // not parse leaves the field's old text.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        DateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy");
                        Date date = df.parse(dataObject.getString("dob"));
                        dobInput.setText(inputFormat.format(date));


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                familyMemberId = dataObject.getString("ft_userid");

                if (!dataObject.isNull("user_height"))
                    heightInput.setText(dataObject.getString("user_height"));
                if (!dataObject.isNull("user_weight"))
                    weightInput.setText(dataObject.getString("user_weight"));
                if (!dataObject.isNull("allergy"))
                    allergyInput.setText(dataObject.getString("allergy"));
                if (!dataObject.isNull("phonenumber"))
                    contactInput.setText(dataObject.getString("phonenumber"));
                if (!dataObject.isNull("emergencycontact"))
                    emergencyContactInput.setText(dataObject.getString("emergencycontact"));

                // Picasso loads a non-empty URL, showing the placeholder while loading and on
                // failure, and the URL is cached under USER_PICTURE. A null or empty URL shows the
                // placeholder and leaves USER_PICTURE untouched.
                if (!dataObject.isNull("profile_url") && !dataObject.getString("profile_url").isEmpty()) {
                    Picasso.with(getActivity()).load(dataObject.getString("profile_url")).placeholder(R.drawable.ic_user_placeholder).error(R.drawable.ic_user_placeholder).into(userImage);
                    UserPreferences.getInstance().setString("USER_PICTURE", dataObject.getString("profile_url"));
                } else {
                    Picasso.with(getActivity()).load(R.drawable.ic_user_placeholder).into(userImage);
                }

                // Maps the server's text back to a spinner position by exact match against the
                // names built from master data. findIndex gives -1 when the text is not among
                // them.
                genderSpinner.setSelection(findIndex(genderNames,dataObject.getString("gender")));
                bloodGroupSpinner.setSelection(findIndex(bloodGroupNames,dataObject.getString("bloodgroup")));


            } else {
                alertDialog = CommonFunctions.showAlertDialog("", obj.getString("Message"), getActivity());
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Somethingggg went wrong", "Please Try Again", getActivity());
        }
        hideLoading();
        profileFullLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Returns true only when the preview was set. An unresolvable path, a disallowed extension or
     * a file over the size limit leaves the old image and returns false, with a Snackbar for the
     * latter two. Those two also clear imageUri, so the rejected picture is not uploaded.
     */
    private boolean setProfileImage(Uri imageUrl) {
        boolean returnVal = false;
        String picturePath = null;
        String fileName = "";

        // When the URI cannot be resolved to a path, no check runs and imageUri keeps its value,
        // so a picture with no preview is still uploaded on save.
        picturePath  = CommonFunctions.getPathFromUri(getActivity(), imageUrl);

        if (picturePath != null) {
            fileName = CommonFunctions.getFileName(picturePath);
            if (!ValidationManager.hasAllowedExtension(fileName)) {
                Snackbar.make(rootView, "Sorry! Invalid file format. Only " + ValidationManager.getAllowedExtensions() + " filename types are allowed", Snackbar.LENGTH_SHORT).show();
                imageUri = null;
            } else if (!ValidationManager.isFileSizeValid(picturePath)) {

                    Snackbar.make(rootView, "Sorry! Your file size is too large. A file size of 10 MB only allowed.", Snackbar.LENGTH_SHORT).show();
                    imageUri = null;


            } else {
                // The preview is decoded from the file path with the 100 and 100 arguments. The
                // upload reads the full picture again through imageUri.
                Bitmap bitmap = CommonFunctions.decodeBitmap(getActivity(), picturePath, 100, 100);

                userImage.setImageBitmap(bitmap);
                return true;
            }
        }

        return  returnVal;
    }


    //upload image
    public String uploadProfileImage(String[] params) {
        String return_result = "";
        try {
            HttpClient client = new DefaultHttpClient();
            String URLtoPost = HealthMemoConstants.getBaseUrl() + "FamilyTree/FamilyMemberProfile";
            HttpPost httpPost = new HttpPost(URLtoPost);
            Log.v("URL", URLtoPost);
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
            imageData = CommonFunctions.bitmapToBase64(bitmap);
            JSONObject inputObj = new JSONObject();
            inputObj.put("Token", UserPreferences.getInstance().getString("TOKEN"));
            inputObj.put("UserId", UserPreferences.getInstance().getString("USER_ID"));
            inputObj.put("ft_user_id",familyMemberId);
            inputObj.put("os", "Android");
            JSONArray imagesArray = new JSONArray();
            JSONObject imageObj = new JSONObject();
            imageObj.put("Catcount", "1");
            imageObj.put("CatId", "1");
            imageObj.put("MimeType", "image/png");
            imageObj.put("FileName", "Profile");
            imageObj.put("Fildata", imageData);
            imagesArray.put(imageObj);
            inputObj.put("documentData", imagesArray);

            StringEntity se = new StringEntity(inputObj.toString());
            se.setContentType(new BasicHeader("Content-Type", "application/json"));
            httpPost.setEntity(se);
            HttpResponse httpResponse = client.execute(httpPost);
            httpResponse.getEntity();
            return_result = readResponse(httpResponse);
        } catch (Exception e) {
            return_result = "";
        }
        return return_result;
    }

    /**
     * Reads the entity body line by line and joins the lines with no separator, so a body with the
     * lines a and b comes back as "ab". Any exception is swallowed and gives an empty string,
     * because the result is assigned only after the loop ends.
     */
    public String readResponse(HttpResponse res) {
        InputStream is = null;
        String return_text = "";
        try {
            is = res.getEntity().getContent();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = bufferReader.readLine()) != null) {
                sb.append(line);
            }
            return_text = sb.toString();
        } catch (Exception e) {
        }
        return return_text;
    }


    /**
     * Uploads the picture, then sends the profile update. As AsyncTask provides, onPreExecute and
     * onPostExecute run on the main thread and doInBackground on a worker thread. The upload's
     * reply is only logged: the update is posted whether or not the upload succeeded.
     */
    class ExecuteTask extends AsyncTask<String, Integer, String> {
        public ExecuteTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        protected String doInBackground(String... args) {
            Log.v("doinbackground", "dooo");
            String res = uploadProfileImage(args);
            Log.v("res--", res);
            return res;
        }

        /**
         * Without a connection only the alert is shown, and the loading state started in
         * onPreExecute is not hidden here.
         */
        protected void onPostExecute(final String result) {
            if (CommonFunctions.isNetworkAvailable(getActivity())) {
                Log.v("result--", result);
                // Builds the same parameters as the direct path in the send button, so a change to
                // one list needs the same change to the other. The reply goes to
                // handleUpdateResponse in both cases.
                RestClient client = CommonFunctions.createApiClient("Users/UpdateProfile");
                client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
                client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
                client.addParam("firstname", firstNameInput.getText().toString().trim());
                client.addParam("lastname", lastNameInput.getText().toString().trim());
                client.addParam("DOB", dobInput.getText().toString().trim());
                client.addParam("email", emailInput.getText().toString().trim());
                client.addParam("gender", genderNames.get(genderSpinner.getSelectedItemPosition()));
                client.addParam("bloodgroup", bloodGroupNames.get(bloodGroupSpinner.getSelectedItemPosition()));
                client.addParam("height", heightInput.getText().toString().trim());
                client.addParam("weight", weightInput.getText().toString().trim());
                client.addParam("allergy", allergyInput.getText().toString().trim());
                client.addParam("phonenumber", contactInput.getText().toString().trim());
                client.addParam("emergencycontact", emergencyContactInput.getText().toString().trim());

                new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.POST, true, new CommonAsyncTask.AsyncResponse() {
                    @Override
                    public void deliverResult(String output) {
                        handleUpdateResponse(output);
                    }
                }).execute();
            } else {
                alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

}
