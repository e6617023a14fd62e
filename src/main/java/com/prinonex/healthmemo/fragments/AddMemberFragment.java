/*
 * A form screen that adds, views, edits and deletes one family member's health details.
 * onCreateView fills the gender and blood-group spinners from master data kept in shared
 * preferences. With no arguments the form stays in add mode; when a "FamilyMap" argument is
 * present it is filled from that record and every control is locked. The edit menu item unlocks
 * the form and relabels the save button UPDATE, and that text then picks the endpoint and decides
 * whether ft_user_id is sent. Saving runs validateForm, may upload a picked image through
 * ExecuteTask first, and posts the fields; camera and gallery results go through setUserImage,
 * which sets or clears imageUri.
 */
package com.prinonex.healthmemo.fragments;

import android.app.Activity;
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
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.adapter.CategoryAdapter;
import com.prinonex.healthmemo.components.MarshMallowPermission;
import com.prinonex.healthmemo.constants.HealthMemoConstants;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseFragment, which supplies the setActionBarTitle, showLoading, hideLoading and
 * navigator members used here. goBack overrides its back handling.
 */
public class AddMemberFragment extends BaseFragment {

    /**
     * Base64 text of the picked image, rebuilt on each call to uploadProfileImage. It starts
     * empty.
     */
    String encodedImage = "";
    /**
     * This is static, so every instance shares it. The caller sets it before showing the screen,
     * and onCreateView overwrites it from the record's "fm_id" in view mode. It is sent to the server
     * as "fm_id" and decides which title is shown and whether gender is locked.
     */
    public static String relationType = null;
    /**
     * Content URI of the picked or captured image. A non-null value makes the save button upload
     * the image through ExecuteTask before it posts the fields. setUserImage resets it to null
     * when the file is rejected.
     */
    Uri imageUri = null;

    /**
     * Rows for the spinner adapters, one map per master-data entry that holds its label under
     * "Text".
     */
    private ArrayList<HashMap<String, String>> genderList = new ArrayList<HashMap<String, String>>();
    private ArrayList<HashMap<String, String>> bloodGroupList = new ArrayList<HashMap<String, String>>();

    /**
     * Plain labels in the same order as the adapter rows. They are used to find a position from a
     * label and to read the label at the selected position for the request.
     */
    ArrayList<String> genderArray = new ArrayList<String>();
    ArrayList<String> bloodGroupArray = new ArrayList<String>();

    @InjectView(R.id.txt_first_name)
    EditText txt_first_name;

    @InjectView(R.id.txt_last_name)
    EditText txt_last_name;

    @InjectView(R.id.txt_email_id)
    EditText txt_email_id;

    @InjectView(R.id.spr_gender)
    Spinner spr_gender;

    @InjectView(R.id.spr_blood_group)
    Spinner spr_blood_group;

    @InjectView(R.id.txt_height)
    EditText txt_height;

    @InjectView(R.id.txt_weight)
    EditText txt_weight;

    @InjectView(R.id.txt_known_allergies)
    EditText txt_known_allergies;

    @InjectView(R.id.txt_contact_no)
    EditText txt_contact_no;

    @InjectView(R.id.user_img)
    ImageView user_img;

    @InjectView(R.id.save_btn)
    Button save_btn;

    @InjectView(R.id.gender_view)
    View gender_view;

    @InjectView(R.id.bloodgrp_view)
    View bloodgrp_view;

    /**
     * Opened on "userdetail_preferences". Only its "mater_data" JSON is read here.
     */
    SharedPreferences preferences;
    /**
     * Checks and requests the camera and storage permissions before an image is picked.
     */
    MarshMallowPermission permission;

    /**
     * The gender adapter is assigned first and then replaced, so after onCreateView this field
     * holds the blood-group adapter.
     */
    private CategoryAdapter adapter;
    /**
     * Keeps the last alert shown by the save, delete or offline paths.
     */
    AlertDialog alertDialog;
    /**
     * The arguments captured in onCreateView. A non-null value means an existing record was
     * passed, and onCreateOptionsMenu also uses it to decide whether to add the edit and delete
     * items.
     */
    Bundle bundle;
    View rootView;
    /**
     * The record from the "FamilyMap" argument. Its "fm_ft_user_id" identifies the member for
     * update, image upload and delete. It stays an empty map in add mode.
     */
    HashMap<String, String> memberDetails = new HashMap<>();

    /**
     * Builds the form in add mode or view mode and wires up validation and saving.
     * ButterKnife.inject must run before the first injected field, user_img, is used. The title
     * chain before the injection reads only the static relationType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_addmember_details, container, false);


        // Sets the title from the relation code: "2" mother, "3" father, "4" spouse, "5" and "9"
        // sibling, "6" and "10" children. Any other code, or null, leaves the title unchanged
        // here. When a record argument is passed, the title is replaced by the member's name
        // further down.
        if (relationType != null && relationType.equalsIgnoreCase("2")) {
            setActionBarTitle("Add Mother");
        } else if (relationType != null && relationType.equalsIgnoreCase("3")) {

            setActionBarTitle("Add Father");

        } else if (relationType != null && relationType.equalsIgnoreCase("4")) {
            setActionBarTitle("Add Spouse");

        } else if (relationType != null && relationType.equalsIgnoreCase("5")) {
            setActionBarTitle("Add Sibling");
        } else if (relationType != null && relationType.equalsIgnoreCase("9")) {
            setActionBarTitle("Add Sibling");

        } else if (relationType != null && relationType.equalsIgnoreCase("6")) {

            setActionBarTitle("Add Children");
        }
        else if (relationType != null && relationType.equalsIgnoreCase("10")) {

        setActionBarTitle("Add Children");
    }

        permission = new MarshMallowPermission(getActivity());

        ButterKnife.inject(this, rootView);

        // The preference name and the "mater_data" key must match where the master data was
        // stored. Both spinners read the same entry.
        preferences = getActivity().getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE);

        //get master data to populate in dropdown

        user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showImageSourceDialog();
            }
        });

        try {
            // If the entry is absent or malformed, the resulting JSONException is caught and the
            // gender spinner gets no rows.
            JSONObject jobj = new JSONObject(preferences.getString("mater_data", ""));
            JSONArray jArray = jobj.getJSONArray("Gender");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObjects = jArray.getJSONObject(i);
                HashMap<String, String> genderHashmap = new HashMap<>();
                genderHashmap.put("Text", "Select");
                genderHashmap.put("Text", jObjects.getString("Text"));
                genderList.add(genderHashmap);
                // Adding the label in the same iteration as its row keeps genderArray and
                // genderList the same length and order.
                genderArray.add(jObjects.getString("Text"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // genderList and genderArray are filled in the same loop, so spinner position N matches
        // genderArray index N. The save code relies on this when it reads genderArray at the
        // selected position.
        adapter = new CategoryAdapter(getActivity(), R.layout.category_spinner_fourth_layout, genderList);
        // The dropdown uses its own row layout, separate from the closed spinner's layout.
        adapter.setDropDownViewResource(R.layout.category_spinner_fourth_layout_dropdown);
        spr_gender.setAdapter(adapter);
        // The mother and father codes fix the gender. indexOf finds the "Female" or "Male" label
        // in genderArray, and the spinner is disabled so the value cannot be changed. If master
        // data lacks that label, indexOf returns -1.
        if (relationType != null && relationType.equalsIgnoreCase("2")) {
            spr_gender.setSelection(genderArray.indexOf("Female"));
            spr_gender.setEnabled(false);
        }
        if (relationType != null && relationType.equalsIgnoreCase("3")) {
            spr_gender.setSelection(genderArray.indexOf("Male"));
            spr_gender.setEnabled(false);
        }


        //spinner data population for blood group

        try {
            // The stored JSON is parsed again here. A failure only leaves the blood-group list
            // empty and does not affect the gender rows already built.
            JSONObject jobj = new JSONObject(preferences.getString("mater_data", ""));
            JSONArray jArray = jobj.getJSONArray("BloodGroup");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObjects = jArray.getJSONObject(i);
                HashMap<String, String> bloodGroupHashmap = new HashMap<>();
                bloodGroupHashmap.put("Text", "Select");
                bloodGroupHashmap.put("Text", jObjects.getString("Text"));
                bloodGroupList.add(bloodGroupHashmap);
                bloodGroupArray.add(jObjects.getString("Text"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter = new CategoryAdapter(getActivity(), R.layout.category_spinner_fourth_layout, bloodGroupList);
        adapter.setDropDownViewResource(R.layout.category_spinner_fourth_layout_dropdown);
        spr_blood_group.setAdapter(adapter);
        // A non-null argument bundle switches the screen to view mode for an existing record.
        bundle = getArguments();
        if (bundle != null) {
            // The cast assumes the "FamilyMap" entry is a HashMap of strings. Keys starting with
            // fm_ hold the relation, names and member id; keys starting with ft_ hold the health
            // details.
            memberDetails = (HashMap<String, String>) bundle.getSerializable("FamilyMap");
            setActionBarTitle(memberDetails.get("fm_first_name") + " " + memberDetails.get("fm_last_name"));

            txt_first_name.setText(memberDetails.get("fm_first_name"));
            txt_last_name.setText(memberDetails.get("fm_last_name"));
            txt_email_id.setText(memberDetails.get("ft_email_id"));
            txt_contact_no.setText(memberDetails.get("ft_phone_number"));
            txt_height.setText(memberDetails.get("ft_height"));
            txt_weight.setText(memberDetails.get("ft_weight"));
            // A missing value and the literal text "null" both show as an empty allergies field.
            if (memberDetails.get("ft_known_allergy") != null && !memberDetails.get("ft_known_allergy").equals("null"))
                txt_known_allergies.setText(memberDetails.get("ft_known_allergy"));
            else
                txt_known_allergies.setText("");
            // From here on, relationType holds this record's code. The edit menu's gender lock and
            // the request's fm_id therefore follow the record, not the caller's value.
            relationType = memberDetails.get("fm_id");
            // Positions come from the label lists, which relies on their alignment with the
            // adapter rows. A label not found in the list gives -1.
            int spinnerPos = genderArray.indexOf(memberDetails.get("ft_gender"));
            spr_gender.setSelection(spinnerPos);
            int spinnerPos1 = bloodGroupArray.indexOf(memberDetails.get("ft_blood_group"));

            // Picasso loads the member's remote photo and shows the default thumbnail while
            // loading and if loading fails. Without a URL, the default thumbnail is shown
            // directly.
            if (memberDetails.get("Url") != null && !memberDetails.get("Url").isEmpty()) {
                Picasso.with(getActivity()).load(memberDetails.get("Url")).placeholder(R.drawable.icon_user_thumb).error(R.drawable.icon_user_thumb).into(user_img);
            } else {
                Picasso.with(getActivity()).load(R.drawable.icon_user_thumb).into(user_img);
            }
            spr_blood_group.setSelection(spinnerPos1);

            // View mode disables every text field, both spinners and the photo. The edit menu item
            // reverses each of these settings.
            txt_first_name.setFocusable(false);
            txt_first_name.setFocusableInTouchMode(false);
            txt_first_name.setEnabled(false);

            txt_last_name.setFocusable(false);
            txt_last_name.setFocusableInTouchMode(false);
            txt_last_name.setEnabled(false);

            txt_email_id.setFocusable(false);
            txt_email_id.setFocusableInTouchMode(false);
            txt_email_id.setEnabled(false);

            txt_contact_no.setFocusable(false);
            txt_contact_no.setFocusableInTouchMode(false);
            txt_contact_no.setEnabled(false);

            txt_height.setFocusable(false);
            txt_height.setFocusableInTouchMode(false);
            txt_height.setEnabled(false);

            txt_weight.setFocusable(false);
            txt_weight.setFocusableInTouchMode(false);
            txt_weight.setEnabled(false);

            txt_known_allergies.setFocusable(false);
            txt_known_allergies.setFocusableInTouchMode(false);
            txt_known_allergies.setEnabled(false);

            spr_gender.setEnabled(false);
            user_img.setEnabled(false);

            spr_blood_group.setEnabled(false);

            // The strips behind the spinners turn grey here and go back to the theme colour on
            // edit.
            gender_view.setEnabled(false);
            gender_view.setBackgroundColor(getResources().getColor(R.color.grey));
            bloodgrp_view.setEnabled(false);
            bloodgrp_view.setBackgroundColor(getResources().getColor(R.color.grey));

            // Hiding the button and clearing its text marks read-only mode. goBack then skips its
            // confirmation, because the empty text matches neither SAVE nor UPDATE.
            save_btn.setVisibility(View.GONE);
            save_btn.setText("");
        } else {
            // In add mode the photo cannot be tapped, so an image can only be picked after edit is
            // chosen on an existing record.
            user_img.setEnabled(false);
        }

        // Each blur listener checks one field as the user leaves it, using the same limits as
        // validateForm. They pass false as the last argument. In the local validateNumberRange and
        // validateMaxLength that flag only controls requestFocus, so leaving a bad field shows an
        // error without pulling focus back.
        txt_first_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    // First name is required, with 3 to 35 characters; last name below is
                    // optional, up to 35.
                    ValidationManager.validateLength(txt_first_name, true, "Please enter First Name!", 3, 35, false);
                }
            }
        });

        txt_last_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    ValidationManager.validateLength(txt_last_name, false, "", 0, 35, false);
                }
            }
        });

        txt_email_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    ValidationManager.validateEmail(txt_email_id, false);
                }
            }
        });

        txt_height.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    // Height takes 20 to 300 and weight 2 to 1000, both inclusive, and either may
                    // be left empty.
                    validateNumberRange(txt_height, "Please enter a number between 20 - 300", 20, 300, false);
                }
            }
        });

        txt_weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    validateNumberRange(txt_weight, "Please enter a value between 2-1000.", 2, 1000, false);
                }
            }
        });

        txt_known_allergies.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    // Allergies are limited to 3000 characters.
                    validateMaxLength(txt_known_allergies, 3000, false);
                }
            }
        });

        txt_contact_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    // Contact number is required, with 10 to 30 characters.
                    ValidationManager.validateLengthWithMessage(txt_contact_no, true, "Please enter valid Contact Number", 10, 30, false);
                }
            }
        });


        // Nothing is sent when the network is unavailable or validateForm fails. With a picked
        // image, ExecuteTask uploads it first and then posts the same fields; otherwise the fields
        // are posted straight away. Both paths build identical parameters, so a change to one must
        // also be made in the other.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (CommonFunctions.isNetworkAvailable(getActivity())) {
                    if (validateForm()) {
                        if (imageUri != null) {
                            new ExecuteTask().execute();
                        } else {
                            String url = "";
                            // The button text chooses the endpoint: SAVE adds a member, and any
                            // other text sends an update.
                            if (save_btn.getText().toString().trim().equals("SAVE")) {
                                url = "FamilyTree/AddFamilyTree";
                            } else {
                                url = "FamilyTree/GetFamilyUpdate_By_ft_Id";
                            }

                            //call service here

                            final RestClient client = CommonFunctions.createApiClient(url);
                            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
                            client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
                            client.addParam("ft_first_name", txt_first_name.getText().toString().trim());
                            client.addParam("ft_last_name", txt_last_name.getText().toString().trim());
                            client.addParam("ft_email_id", txt_email_id.getText().toString().trim());
                            // The selected position indexes genderArray directly. This works
                            // because the adapter rows and the label list were filled together.
                            client.addParam("ft_gender", genderArray.get(spr_gender.getSelectedItemPosition()));
                            client.addParam("ft_blood_group", bloodGroupArray.get(spr_blood_group.getSelectedItemPosition()));
                            client.addParam("ft_height", txt_height.getText().toString().trim());
                            client.addParam("ft_weight", txt_weight.getText().toString().trim());
                            client.addParam("ft_known_allergy", txt_known_allergies.getText().toString().trim());
                            client.addParam("ft_phone_number", txt_contact_no.getText().toString().trim());
                            // relationType is static, so it carries the code last set by the
                            // caller or by the record shown.
                            client.addParam("fm_id", relationType);
                            // Only updates identify the member, using the record's fm_ft_user_id.
                            if (save_btn.getText().toString().trim().equals("UPDATE")) {
                                client.addParam("ft_user_id", memberDetails.get("fm_ft_user_id"));
                            }

                            // CommonAsyncTask runs the POST and passes the response text to
                            // handleSaveResponse.
                            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.POST, true, new CommonAsyncTask.AsyncResponse() {
                                @Override
                                public void deliverResult(String output) {

                                    handleSaveResponse(output);

                                }
                            }).execute();
                        }


                    }
                } else {
                    // Without network, only an alert is shown and the form keeps its contents.
                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
                }


            }
        });

        return rootView;

    }

    /**
     * Handles back navigation, asking for confirmation while the form is editable
     */
    @Override
    public void goBack() {

        // The text is compared exactly, without trimming, so only the two editable labels ask for
        // confirmation; the empty read-only label goes straight back.
        if (save_btn.getText().toString().equals("UPDATE") || save_btn.getText().toString().equals("SAVE")) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure you want to leave this page?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When the drawer is open, confirming closes the drawer instead of leaving the
                    // screen; the branch without a dialog below does the same.
                    if (navigator.isDrawerOpen()) {
                        navigator.toggleDrawer();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            android.app.AlertDialog alert = builder.create();
            alert.show();

        } else {
            if (navigator.isDrawerOpen()) {
                navigator.toggleDrawer();
            } else {
                getFragmentManager().popBackStack();
            }

        }


    }

    /**
     * method for validating the form
     *
     * @return true if form is valid else false
     */

    private boolean validateForm() {
        // The checks run as an else-if chain in screen order, so only the first failing field gets
        // its error and focus, and later fields are not checked. Each call passes true so that
        // field takes focus. For example, valid names and details with an empty contact number
        // fail only at the last step.
        boolean flag = true;
        if (!ValidationManager.validateLength(txt_first_name, true, "Please enter First Name!", 3, 35, true)) {
            flag = false;
        } else if (!ValidationManager.validateLength(txt_last_name, false, "", 0, 35, true)) {
            flag = false;
        } else if (!ValidationManager.validateEmail(txt_email_id, true)) {
            flag = false;
        } else if (!ValidationManager.validateSpinner(getActivity(), spr_gender, "Please select Gender!", "{Text=Select}")) {
            flag = false;
        } else if (!ValidationManager.validateSpinner(getActivity(), spr_blood_group, "Please select Blood Group!", "{Text=Select}")) {
            flag = false;
        } else if (!validateNumberRange(txt_height, "Please enter a number between 20 - 300", 20, 300, true)) {
            flag = false;
        } else if (!validateNumberRange(txt_weight, "Please enter a value between 2-1000.", 2, 1000, true)) {
            flag = false;
        } else if (!validateMaxLength(txt_known_allergies, 3000, true)) {
            flag = false;
        } else if (!ValidationManager.validateLengthWithMessage(txt_contact_no, true, "Please enter valid Contact Number", 10, 30, true)) {
            flag = false;
        }
        return flag;

    }

    /**
     * An empty field passes. Bounds are inclusive: with 20 to 300, both 20 and 300 pass and 19
     * fails. The text is read as a decimal, so a value such as "70.5" is checked too.
     */
    private boolean validateNumberRange(EditText field, String alertMessage, int min, int max, boolean isFocusable) {
        boolean flag = true;
        double value;
        if (field.getText().toString().length() > 0) {
            // Double.valueOf parses the text. For example, weight "1.5" is below 2 and gets the
            // error, while "1000" passes.
            value = Double.valueOf(field.getText().toString());
            if (value < min || value > max) {
                field.setError(alertMessage);
                if (isFocusable) {
                    field.requestFocus();
                }
                flag = false;
            } else {
                // A passing value clears any error left by an earlier check.
                field.setError(null);
            }
        } else {
            field.setError(null);
        }
        return flag;
    }

    /**
     * Empty text passes. Otherwise the limit is inclusive, so 3000 characters pass and 3001 fail.
     * Any earlier error is cleared first, and isFocusable decides whether the field takes focus on
     * failure.
     */
    private boolean validateMaxLength(EditText field, int max, boolean isFocusable) {
        boolean flag = true;
        if (field.getText().toString().length() > 0) {
            field.setError(null);
            if (field.getText().toString().length() > max) {
                field.setError("Please enter only 3000 characters");
                if (isFocusable) {
                    field.requestFocus();
                }
                flag = false;
            } else {
                field.setError(null);
            }
        } else {
            field.setError(null);
        }

        return flag;

    }

    /**
     * Handles Save Response
     */
    private void handleSaveResponse(String output) {
        // Null or empty output does nothing and leaves the user on the form.
        Log.e("output", String.valueOf(output));
        if (output != null && !output.isEmpty()) {
            try {
                Log.d("per info = ", output);
                JSONObject responseJson = new JSONObject(output);
                // Status is compared case-insensitively. On failure the server's Message is shown;
                // if Message is absent, getString throws and the generic alert appears instead.
                // Output that cannot be parsed also gives the generic alert.
                if (responseJson.has("Status") && responseJson.getString("Status").equalsIgnoreCase("Success")) {
                    // The button text picks the success wording before the screen is popped from
                    // the back stack.
                    if (save_btn.getText().toString().trim().equals("SAVE")) {
                        Toast.makeText(getActivity(), "The family member's details have been added successfully.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "The family member's details have been modified successfully.", Toast.LENGTH_SHORT).show();
                    }
                    getFragmentManager().popBackStack();
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("", responseJson.getString("Message"), getActivity());
                }
            } catch (JSONException ex) {
                alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", getActivity());
            }

        }
    }

    /**
     * Returns true only when the URI resolves to a file path with an allowed extension and a valid
     * size, after showing a decoded 100 by 100 preview. A null path returns false without touching
     * imageUri. A rejected extension or size shows a Snackbar and clears imageUri, so a later save
     * skips the upload.
     */
    private boolean setUserImage(Uri selectedImage) {
        boolean flag = false;
        String filepath = CommonFunctions.getPathFromUri(getActivity(), selectedImage);
        if (filepath != null) {

            // check allowed extension types here to upload image
            if (!ValidationManager.hasAllowedExtension(CommonFunctions.getFileExtension(filepath))) {
                Snackbar.make(rootView, "Sorry! Invalid file format. Only " + ValidationManager.getAllowedExtensions() + " filename types are allowed", Snackbar.LENGTH_SHORT).show();
                imageUri = null;
                return flag;
            }

            // check allowed size of file to upload
            if (!ValidationManager.isFileSizeValid(filepath)) {
                Snackbar.make(rootView, "Sorry! Your file size is too large. A file size of 10 MB only allowed.", Snackbar.LENGTH_SHORT).show();
                imageUri = null;
                return flag;
            }

            user_img.setImageBitmap(CommonFunctions.decodeBitmap(getActivity(), filepath, 100, 100));
            flag = true;
            return flag;
        } else {
            return flag;
        }

    }

    /**
     * Offers camera or gallery. The request codes 1 and 2 given to startActivityForResult are the
     * cases onActivityResult handles. The camera intent is asked to write Capture.jpg in the app's
     * image directory, and onActivityResult reads that file back.
     */
    private void showImageSourceDialog() {

        final CharSequence options[] = new CharSequence[]{"From Camera", "From Gallery", "Cancel"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        builder.setTitle("Please choose an Image");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position of the selected item
                if (options[which].equals("From Camera")) {
                    // Options are matched by their labels, so the labels in the array and in these
                    // comparisons must stay the same.
                    if (!permission.checkPermissionForCamera()) {
                        permission.requestPermissionForCamera();
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", Uri.fromFile(new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg")));
                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);
                    } else {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", Uri.fromFile(new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg")));
                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);
                    }

                } else if (options[which].equals("From Gallery")) {

                    if (!permission.checkPermissionForExternalStorage()) {
                        permission.requestPermissionForExternalStorage();
                        Intent i = new Intent(Intent.ACTION_PICK);
                        // EXTRA_LOCAL_ONLY asks for images already on the device, and the MIME
                        // type limits the pick to images.
                        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        i.setType("image/*");
                        startActivityForResult(Intent.createChooser(i, "Please choose an Image"), 2);
                    } else {
                        Intent i = new Intent(Intent.ACTION_PICK);
                        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        i.setType("image/*");
                        startActivityForResult(Intent.createChooser(i, "Please choose an Image"), 2);
                    }
                } else if (options[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Reads the whole entity line by line and joins the lines without separators. For example, the
     * lines {"Status": and "Success"} become one JSON text. Any exception returns an empty string,
     * because the result is assigned only after the loop finishes.
     */
    public String readResponseBody(HttpResponse response) {
        String responseBody = "";
        try {
            InputStream inputStream = response.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer();
            String output;
            while ((output = bufferedReader.readLine()) != null) {
                stringBuffer.append(output);
            }
            responseBody = stringBuffer.toString();
        } catch (Exception e) {

        }
        return responseBody;
    }

    /**
     * Uploads the selected image as Base64 in a JSON body and returns the raw response
     */
    public String uploadProfileImage(String... params) {
        // Runs on ExecuteTask's background thread; the params argument is not used.
        HttpResponse response;

        String result = "";
        try {
            // Loads the image at full size from imageUri and encodes it with
            // CommonFunctions.bitmapToBase64.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                    getActivity().getContentResolver(), imageUri);
            encodedImage = CommonFunctions.bitmapToBase64(bitmap);

            final HttpClient httpClient = new DefaultHttpClient();

            StringBuilder url = new StringBuilder();
            url.append(HealthMemoConstants.getBaseUrl());
            url.append("FamilyTree/FamilyMemberProfile");
            final HttpPost httpPost = new HttpPost(url.toString());
            Log.v("URL", url.toString());
            // The body holds Token and UserId, ft_user_id only in UPDATE mode, and documentData as
            // an array with one file object.
            JSONObject inputobj = new JSONObject();
            inputobj.put("Token", UserPreferences.getInstance().getString("TOKEN"));
            inputobj.put("UserId", UserPreferences.getInstance().getString("USER_ID"));
            if (save_btn.getText().toString().trim().equals("UPDATE")) {
                inputobj.put("ft_user_id", memberDetails.get("fm_ft_user_id"));
            }

            JSONArray fileArray = new JSONArray();
            JSONObject fileobj;

            fileobj = new JSONObject();
            fileobj.put("MimeType", "image/png");
            // FileName is "FamilyMember_" followed by the current time in milliseconds, so
            // repeated uploads get different names.
            fileobj.put("FileName", "FamilyMember_" + Calendar.getInstance().getTimeInMillis());
            fileobj.put("Fildata", encodedImage);
            fileArray.put(fileobj);
            inputobj.put("documentData", fileArray);

            // set the post object
            StringEntity se = new StringEntity(inputobj.toString());
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            httpPost.setEntity(se);

            // get the response
            response = httpClient.execute(httpPost);
            response.getEntity();
            // Any failure, from reading the bitmap to sending the request, is caught below and an
            // empty string is returned.
            result = readResponseBody(response);
        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Log.e("requestCode", "1" + requestCode);
        Log.e("resultCode", "2" + resultCode);

        // Request code 1 is a camera capture and 2 a gallery pick; any other code is ignored.
        switch (requestCode) {
            case 1:
                // A cancelled capture is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    // The runnable is run directly on the calling thread, not on a new thread.
                    Runnable cpyImg = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Creates a new MediaStore image row to hold a copy of
                                // Capture.jpg. External storage is tried first, then internal
                                // storage if that is unsupported. If neither is supported, the
                                // method returns without an image.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                Uri uriTarget = null;
                                try {
                                    uriTarget = getActivity().getContentResolver().insert(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                } catch (UnsupportedOperationException externalException) {
                                    try {
                                        Log.v("Internalinnn", "Internalinnn");
                                        uriTarget = getActivity().getContentResolver().insert(
                                                MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
                                    } catch (UnsupportedOperationException internalException) {
                                        return;
                                    }
                                }

                                // Capture.jpg is the file the camera intent was told to write.
                                FileInputStream imageFileStream = new FileInputStream(new StringBuilder()
                                        .append(CommonFunctions.getImageDirectory(getActivity()))
                                        .append("/Capture.jpg")
                                        .toString());
                                Log.e("uri", "" + uriTarget.toString());
                                // imageUri points at the new MediaStore row, so a later upload
                                // reads the copy rather than the capture file.
                                imageUri = uriTarget;
                                FileOutputStream imageFileOS = (FileOutputStream) getActivity().getContentResolver()
                                        .openOutputStream(uriTarget);
                                // Copies in 4096-byte chunks until read returns -1, then flushes
                                // and closes both streams before the preview is set.
                                byte[] buffer = new byte[4096];

                                int bytesRead;
                                while ((bytesRead = imageFileStream.read(buffer)) != -1) {
                                    imageFileOS.write(buffer, 0, bytesRead);
                                }

                                imageFileOS.flush();
                                imageFileOS.close();
                                imageFileStream.close();


                                // setUserImage may clear imageUri again if the copy's type or size
                                // is not allowed.
                                setUserImage(uriTarget);
                            } catch (IOException ioException) {
                                ioException.printStackTrace();
                            }

                        }
                    };
                    cpyImg.run();
                }
                break;

            case 2:

                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns the chosen image's URI in the result intent. A null URI
                    // leaves imageUri null, so no upload happens.
                    imageUri = data.getData();
                    if (imageUri != null) {
                        try {
                            setUserImage(imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }


                }


        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first grant result is checked, and an empty result array counts as not granted.
        // Codes 2 and 3 both start the camera chooser with request code 1 when permission is
        // granted.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", Uri.fromFile(new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg")));
                    startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);

                }
                return;
            }
            case 3:{
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Case 3 also requests storage permission when it is missing; the camera
                    // chooser starts in both branches.
                    if (!permission.checkPermissionForExternalStorage()) {
                        permission.requestPermissionForExternalStorage();
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", Uri.fromFile(new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg")));
                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);
                    }
                    else {

                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra("output", Uri.fromFile(new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg")));
                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), 1);

                    }

                }
                return;
            }


        }
    }

    /**
     * Parses like handleSaveResponse. Null or empty output is ignored, a Success status shows a
     * toast and pops the screen, and anything else shows the server's Message or the generic
     * alert.
     */
    private void handleDeleteResponse(String output) {
        Log.e("output", String.valueOf(output));
        if (output != null && !output.isEmpty()) {
            try {
                Log.d("per info = ", output);
                JSONObject responseJson = new JSONObject(output);
                if (responseJson.has("Status") && responseJson.getString("Status").equalsIgnoreCase("Success")) {
                    Toast.makeText(getActivity(), "The family member's details have been deleted.", Toast.LENGTH_SHORT).show();
                    getFragmentManager().popBackStack();
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("", responseJson.getString("Message"), getActivity());
                }
            } catch (JSONException ex) {
                alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", getActivity());
            }

        }
    }

    /**
     * Posts Token and the record's fm_ft_user_id under the key ft_userId, and the response goes to
     * handleDeleteResponse. It is reached only from the delete menu item, which is added only when
     * a record was passed.
     */
    private void deleteFamilyMember() {

        if (CommonFunctions.isNetworkAvailable(getActivity())) {

            RestClient client = CommonFunctions.createApiClient("FamilyTree/RemoveFamilyMemeber");

            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            client.addParam("ft_userId", memberDetails.get("fm_ft_user_id"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.POST, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String output) {

                    handleDeleteResponse(output);

                }
            }).execute();

        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        // Clearing first removes items added earlier, so add mode shows no items and view mode
        // shows only edit and delete.
        if (bundle != null) {
            inflater.inflate(R.menu.edit_delete, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Edit undoes each lock made in view mode. The gender spinner stays disabled for codes "2"
        // and "3", matching the lock set when the view was created.
        if (id == R.id.action_edit) {

            txt_first_name.setFocusable(true);
            txt_first_name.setFocusableInTouchMode(true);
            txt_first_name.setEnabled(true);

            txt_last_name.setFocusable(true);
            txt_last_name.setFocusableInTouchMode(true);
            txt_last_name.setEnabled(true);

            txt_email_id.setFocusable(true);
            txt_email_id.setFocusableInTouchMode(true);
            txt_email_id.setEnabled(true);

            txt_contact_no.setFocusable(true);
            txt_contact_no.setFocusableInTouchMode(true);
            txt_contact_no.setEnabled(true);

            txt_height.setFocusable(true);
            txt_height.setFocusableInTouchMode(true);
            txt_height.setEnabled(true);

            txt_weight.setFocusable(true);
            txt_weight.setFocusableInTouchMode(true);
            txt_weight.setEnabled(true);

            txt_known_allergies.setFocusable(true);
            txt_known_allergies.setFocusableInTouchMode(true);
            txt_known_allergies.setEnabled(true);
            if ((relationType != null && relationType.equalsIgnoreCase("2")) || (relationType != null && relationType.equalsIgnoreCase("3"))) {
                spr_gender.setEnabled(false);
            } else {
                spr_gender.setEnabled(true);
            }
            user_img.setEnabled(true);
            spr_blood_group.setEnabled(true);
            gender_view.setEnabled(true);
            gender_view.setBackgroundColor(getResources().getColor(R.color.theme_color));
            bloodgrp_view.setEnabled(true);
            bloodgrp_view.setBackgroundColor(getResources().getColor(R.color.theme_color));


            // Showing the button labelled UPDATE switches saving to the update endpoint with
            // ft_user_id, and makes goBack ask for confirmation.
            save_btn.setVisibility(View.VISIBLE);
            save_btn.setText("UPDATE");
            return true;
        } else if (id == R.id.action_delete) {
            // Delete asks first and calls deleteFamilyMember only on OK. This branch falls through
            // to the superclass result instead of returning true.
            new AlertDialog.Builder(getActivity())
                    .setMessage("Are you sure want to delete " + txt_first_name.getText().toString() + "'s Details?")
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteFamilyMember();

                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Uploads the picked image off the main thread, then posts the form fields from onPostExecute
     * once the upload finishes.
     */
    class ExecuteTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Log.v("doinbackground", "dooo");
            String result = "";
            // uploadProfileImage returns an empty string on any failure, so result is never null
            // here.
            result = uploadProfileImage(params);
            Log.v("res--", result);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showLoading and hideLoading come from BaseFragment and bracket the upload.
            showLoading();
        }

        @Override
        protected void onPostExecute(String result) {
            hideLoading();
            // The upload response is only logged, and the field request below is sent whatever it
            // contained.
            Log.v("result--", result);
            String url = "";
            if (save_btn.getText().toString().trim().equals("SAVE")) {
                url = "FamilyTree/AddFamilyTree";
            } else {
                url = "FamilyTree/GetFamilyUpdate_By_ft_Id";
            }

            //call service here

            final RestClient client = CommonFunctions.createApiClient(url);
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
            client.addParam("ft_first_name", txt_first_name.getText().toString().trim());
            client.addParam("ft_last_name", txt_last_name.getText().toString().trim());
            client.addParam("ft_email_id", txt_email_id.getText().toString().trim());
            client.addParam("ft_gender", genderArray.get(spr_gender.getSelectedItemPosition()));
            client.addParam("ft_blood_group", bloodGroupArray.get(spr_blood_group.getSelectedItemPosition()));
            client.addParam("ft_height", txt_height.getText().toString().trim());
            client.addParam("ft_weight", txt_weight.getText().toString().trim());
            client.addParam("ft_known_allergy", txt_known_allergies.getText().toString().trim());
            client.addParam("ft_phone_number", txt_contact_no.getText().toString().trim());
            client.addParam("fm_id", relationType);
            if (save_btn.getText().toString().trim().equals("UPDATE")) {
                client.addParam("ft_user_id", memberDetails.get("fm_ft_user_id"));
            }


            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.POST, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String output) {

                    handleSaveResponse(output);

                }
            }).execute();

        }
    }


}
