/*
 * Builds a medical-record upload for a chosen family member, or shows an existing or shared record
 * read-only. Camera or gallery images are decoded into six per-category bitmap lists, drawn as
 * rows by showPendingBitmaps, checked by validateUploadForm and posted by UploadTask as one JSON
 * body. Stored documents come from Realm queries keyed by fragment arguments and are drawn one at
 * a time: each Glide callback advances the shared currentIndex and calls the draw method again.
 * Any change to the lists reruns one order: reset currentIndex, clear the six containers, redraw
 * stored rows, then pending ones. A static progress dialog brackets loads and requests.
 */
package com.prinonex.healthmemo.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.constants.HealthMemoConstants;
import com.prinonex.healthmemo.components.MarshMallowPermission;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.realmResponse.SecondReportResult;
import com.prinonex.healthmemo.realmResponse.SharedReportDataResult;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.DynamicImageView;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.SetDatePickerFragment;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.prinonex.healthmemo.utilities.ValidDatePickerFragment;
import com.prinonex.healthmemo.utilities.ValidationManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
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
import java.util.List;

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
 * Screen state lives in fields rather than being passed between methods, so the order in which
 * onCreateView, the Glide callbacks, onActivityResult and UploadTask run decides what is drawn and
 * what is posted. The navigator field and the showLoading and hideLoading hooks overridden at the
 * end come from the superclass chain.
 */
public class UploadFragment extends BaseFragment {
    /**
     * Static, so one dialog is shared by every instance of this fragment. showLoading creates it
     * only while it is null and hideLoading always sets it back to null, so repeated showLoading
     * calls before a hide produce a single dialog and one hide closes it.
     */
    private static Dialog progressDialog = null;
    View rootView;
    @InjectView(R.id.uploadEmptyImage)
    DynamicImageView emptyStateView;
    @InjectView(R.id.uploadOrangeLineDivider)
    View headerDivider;
    @InjectView(R.id.titleEditText)
    EditText titleEdit;
    @InjectView(R.id.dateEditText)
    EditText dateEdit;
    @InjectView(R.id.plan_nameEditText)
    EditText planNameEdit;
    @InjectView(R.id.valid_uptoEditText)
    EditText validUptoEdit;
    @InjectView(R.id.policy_numberEditText)
    EditText policyNumberEdit;
    @InjectView(R.id.notesEditText)
    EditText notesEdit;
    /**
     * Field that startDateListener writes the picked date into. The click and focus handlers of
     * the date fields set it just before opening a picker; it stays null until one of them does.
     */
    EditText activeDateField;

    @InjectView(R.id.saveReportsButton)
    Button saveButton;
    @InjectView(R.id.familyMemberTitle)
    LinearLayout personSelector;
    @InjectView(R.id.personName)
    TextView personNameText;
    @InjectView(R.id.relation)
    TextView relationText;


    @InjectView(R.id.others_action_fab)
    FloatingActionButton othersActionFab;
    @InjectView(R.id.prescriptions_action_fab)
    FloatingActionButton prescriptionsActionFab;
    @InjectView(R.id.lab_tests_action_fab)
    FloatingActionButton labTestsActionFab;
    @InjectView(R.id.scan_reports_action_fab)
    FloatingActionButton scanReportsActionFab;
    @InjectView(R.id.immunizations_action_fab)
    FloatingActionButton immunizationsActionFab;
    @InjectView(R.id.insurance_action_fab)
    FloatingActionButton insuranceActionFab;

    @InjectView(R.id.menu)
    FloatingActionMenu fabMenu;

    @InjectView(R.id.others_fab)
    FloatingActionButton othersFab;
    @InjectView(R.id.immunizations_fab)
    FloatingActionButton immunizationsFab;
    @InjectView(R.id.scan_reports_fab)
    FloatingActionButton scanReportsFab;
    @InjectView(R.id.lab_tests_fab)
    FloatingActionButton labTestsFab;
    @InjectView(R.id.prescriptions_fab)
    FloatingActionButton prescriptionsFab;
    @InjectView(R.id.insurance_fab)
    FloatingActionButton insuranceFab;

    @InjectView(R.id.prescriptions_section)
    LinearLayout prescriptionsSection;
    @InjectView(R.id.prescriptions_count_text)
    TextView prescriptionsCountText;
    @InjectView(R.id.prescriptions_scroll)
    HorizontalScrollView prescriptionsScroll;
    @InjectView(R.id.prescriptions_container)
    LinearLayout prescriptionsLayout;
    @InjectView(R.id.scan_reports_section)
    LinearLayout scanReportsSection;
    @InjectView(R.id.scan_reports_count_text)
    TextView scanReportsCountText;
    @InjectView(R.id.scan_reports_scroll)
    HorizontalScrollView scanReportsScroll;
    @InjectView(R.id.scan_reports_container)
    LinearLayout scanReportsLayout;
    @InjectView(R.id.lab_tests_section)
    LinearLayout labTestsSection;
    @InjectView(R.id.lab_tests_count_text)
    TextView labTestsCountText;
    @InjectView(R.id.lab_tests_scroll)
    HorizontalScrollView labTestsScroll;
    @InjectView(R.id.lab_tests_container)
    LinearLayout labTestsLayout;
    @InjectView(R.id.immunizations_section)
    LinearLayout immunizationsSection;
    @InjectView(R.id.immunizations_count_text)
    TextView immunizationsCountText;
    @InjectView(R.id.immunizations_scroll)
    HorizontalScrollView immunizationsScroll;
    @InjectView(R.id.immunizations_container)
    LinearLayout immunizationsLayout;
    @InjectView(R.id.insurance_section)
    LinearLayout insuranceSection;
    @InjectView(R.id.insurance_count_text)
    TextView insuranceCountText;
    @InjectView(R.id.insurance_scroll)
    HorizontalScrollView insuranceScroll;
    @InjectView(R.id.insurance_container)
    LinearLayout insuranceLayout;
    @InjectView(R.id.others_section)
    LinearLayout othersSection;
    @InjectView(R.id.others_count_text)
    TextView othersCountText;
    @InjectView(R.id.others_scroll)
    HorizontalScrollView othersScroll;
    @InjectView(R.id.others_container)
    LinearLayout othersLayout;

    @InjectView(R.id.bottom_layout)
    LinearLayout bottomBar;

    /**
     * Pending images per category, not yet uploaded. Picks append decoded bitmaps,
     * showPendingBitmaps draws one row per entry, a row's delete removes its bitmap, and
     * uploadDocuments sends every entry in list order, so list index k becomes the k in the posted
     * file name.
     */
    private List<Bitmap> prescriptionBitmaps = new ArrayList<>();
    private List<Bitmap> scanReportBitmaps = new ArrayList<>();
    private List<Bitmap> labTestBitmaps = new ArrayList<>();
    private List<Bitmap> immunizationBitmaps = new ArrayList<>();
    private List<Bitmap> insuranceBitmaps = new ArrayList<>();
    private List<Bitmap> othersBitmaps = new ArrayList<>();

    /**
     * Category of the next picked image, matched case-insensitively against the six section names
     * when a result arrives. Set by the FAB handlers; before any FAB is tapped it is null.
     */
    private String selectedCategory = null;
    private String previousCategory = null;
    MarshMallowPermission permission;
    SharedPreferences userPrefs;
    /**
     * Maps category name to the server category id read from the stored master data in
     * onCreateView; uploadDocuments looks up each pending image's CatId here. A name missing from
     * the map yields null, and org.json's put with a null value removes the key, so such entries
     * are posted without CatId.
     */
    HashMap<String, String> categoryIds;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them alongside 0, the
     * member picker's target request code, and 4.
     */
    private static final int CAM_REQUEST = 1;
    private static final int SELECT_PICTURE = 2;
    /**
     * Family members from the family response. Index 0 is always a placeholder with only Text set
     * to Select, which the save handler skips; later entries carry fm_first_name and
     * fm_ft_user_id.
     */
    private ArrayList<HashMap<String, String>> familyMembers = new ArrayList<>();
    /**
     * Stored documents matched by DOC_ID or ISSUE_ID. Non-null and non-empty means edit mode: the
     * update endpoint, the SAVE label and an Issueid taken from element 0. Requeried after every
     * dashboard refresh.
     */
    private RealmResults<ReportDataResult> reportResults;
    /**
     * Records from the shared-with-you table, queried only when FROM_SHARING is sharedwithyou, and
     * drawn by addSharedReportViews.
     */
    private RealmResults<SharedReportDataResult> sharedReports;
    /**
     * Server user id sent as FtUserid. Filled by the save handler from the member whose first name
     * matches the shown name; stays empty when none matches.
     */
    String selectedUserId = "";
    /**
     * Set to Sharing only when FROM_DETAIL is Sharing; the draw methods then filter by
     * sharedDocIds and hide delete buttons.
     */
    String sourceMode = "";
    /**
     * Document ids, as strings, that may be drawn in sharing mode, taken from the DOCIDARY
     * argument. The draw methods compare String.valueOf(getDocId()) against it, so id 42 matches
     * only the entry "42".
     */
    ArrayList<String> sharedDocIds = new ArrayList<>();
    /**
     * issueId is sent as Issueid on update. currentIndex is the position of the next stored record
     * to draw; every redraw resets it to 0 first, because the draw chains read it through the
     * field. deleteMode is passed unchanged to deleteDocument.
     */
    int issueId = 0, currentIndex = 0, deleteMode = 0;
    /**
     * Child count of whichever container was last changed, recomputed right before each count
     * label is written; e.g. a third prescription row sets it to 3 and the label to Prescriptions
     * (3).
     */
    int visibleCount = 0;
    /**
     * Running total in megabytes filled by computeUploadSize; the save handler zeroes it before
     * validation because computeUploadSize only adds.
     */
    double uploadSizeMb = 0;

    /**
     * Server timestamp format of stored records, used to parse issue dates and valid-upto dates
     * before reformatting them for display.
     */
    DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Display format for valid-upto dates of stored insurance records, and the day-first form that
     * uploadDocuments parses back.
     */
    DateFormat dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy");

    AlertDialog alertDialog;
    /**
     * Display and parse format of the issue date field: startDateListener writes this pattern, own
     * stored dates are shown in it, and validateUploadForm parses it for the future-date check.
     */
    DateFormat monthDayYearFormat = new SimpleDateFormat("MM-dd-yyyy");


    /**
     * Wires the form and then picks a mode from the arguments: plain new upload, edit of own
     * stored records, or read-only sharing view. Realm queries run synchronously here, the
     * stored-row draw chain starts before returning, and the family request is sent last; its
     * response hides the loader and shows the bottom bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called for this fragment, where the menu is cleared.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.upload_my_files, container, false);

        setActionBarTitle("Upload");
        // Binds every @InjectView field from rootView; the listeners below dereference those
        // fields, so this call must stay ahead of them.
        ButterKnife.inject(this, rootView);

        permission = new MarshMallowPermission(getActivity());
        setMenuVisibility(true);

        userPrefs = getActivity().getSharedPreferences("userdetail_preferences", getActivity().MODE_PRIVATE);
        categoryIds = new HashMap<>();
        try {
            // The stored JSON is expected to be an object with a Categories array whose elements
            // carry cat_name and cat_id strings.
            JSONObject obj = new JSONObject(userPrefs.getString("mater_data", ""));
            JSONArray categories = obj.getJSONArray("Categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject categoryObj = categories.getJSONObject(i);
                // A repeated cat_name keeps the last id, since HashMap.put replaces the earlier
                // value.
                categoryIds.put(categoryObj.getString("cat_name"), categoryObj.getString("cat_id"));
            }
        } catch (JSONException e) {
            // On failure the map keeps only the entries added before the bad element; with an
            // empty or malformed string it stays empty.
            e.printStackTrace();
        }

        // Select is the sentinel the save handler checks to know that no member has been chosen
        // yet.
        personNameText.setText("Select");
        // TYPE_NULL stops the soft keyboard from editing the date, so the value only arrives
        // through the picker.
        dateEdit.setInputType(InputType.TYPE_NULL);
        dateEdit.setInputType(InputType.TYPE_NULL);


        //validation
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates when the field loses focus, with bounds 3 and 250 and the last flag
                // false; validateUploadForm repeats the same call with true on save.
                if (!hasFocus) {
                    ValidationManager.validateLength(titleEdit, true, "Give a Title ", 3, 250, false);
                }
            }
        });
        planNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Plan name gets the same 3 to 250 check as the title; the field only becomes
                    // visible once an insurance row is drawn.
                    ValidationManager.validateLength(planNameEdit, true, "Please enter Plan Name.", 3, 250, false);
                }
            }
        });

        policyNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The policy number uses the local validateEditText instead of
                    // ValidationManager, with the same bounds passed on save.
                    validateEditText(policyNumberEdit, true, "Please enter Policy Number!", 3, 30, false);
                }
            }
        });
        // A tap opens the picker every time, even while the field carries an error.
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDateField = dateEdit;
                hideKeyboard(dateEdit);
                showStartDatePicker();
            }
        });

        dateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the field shows an error, gaining focus does not open the picker, so focus
                // returning to an invalid field does not pop a dialog by itself; a tap still does.
                if (hasFocus) {
                    if (dateEdit.getError() == null) {
                        activeDateField = dateEdit;
                        hideKeyboard(dateEdit);
                        showStartDatePicker();
                    }
                } else {
                    // On focus loss the field is checked with length bounds 1 and 500 and the
                    // Please enter date message.
                    ValidationManager.validateLength(dateEdit, true, "Please enter date.", 1, 500, false);
                }
            }
        });
        // Same keyboard suppression as the issue date; showValidUptoDatePicker and
        // validUptoDateListener fill this field instead.
        validUptoEdit.setInputType(InputType.TYPE_NULL);
        validUptoEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDateField = validUptoEdit;
                hideKeyboard(validUptoEdit);
                showValidUptoDatePicker();
            }
        });
        validUptoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (validUptoEdit.getError() == null) {
                        activeDateField = validUptoEdit;
                        hideKeyboard(validUptoEdit);
                        showValidUptoDatePicker();
                    }
                } else {
                    // An empty valid-upto field is checked on leaving, with the same 1 and 500
                    // bounds as the issue date.
                    ValidationManager.validateLength(validUptoEdit, true, "Please enter Valid upto date.", 1, 500, false);
                }
            }
        });
        //image source
        othersFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the menu first keeps it from staying open behind the dialog.
                // selectedCategory is assigned after showImageSourceDialog, and this order still
                // works because builder.show returns immediately and a picked image only arrives
                // later in onActivityResult.
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Others";
            }
        });

        insuranceFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Insurance";
            }
        });

        immunizationsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Immunizations";
            }
        });

        scanReportsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Scan Reports";
            }
        });

        labTestsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Lab Tests";
            }
        });

        prescriptionsFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Prescriptions";
            }
        });

        // The six action FABs repeat the six menu items with the same categories; sharing mode
        // hides both sets.
        othersActionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Others";
            }
        });


        immunizationsActionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Immunizations";
            }
        });
        prescriptionsActionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Prescriptions";
            }
        });

        insuranceActionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Insurance";
            }
        });

        labTestsActionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Lab Tests";
            }
        });

        scanReportsActionFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.close(true);
                showImageSourceDialog();
                selectedCategory = "Scan Reports";
            }
        });


        // Save flow: resolve the chosen member's user id, take the issue id in edit mode,
        // validate, then start UploadTask.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select stays shown until onActivityResult case 0 or the family response sets a
                // name.
                if (!(personNameText.getText().toString().trim().equalsIgnoreCase("Select"))) {
                    // Index 0 is the placeholder, so matching starts at 1. Names are compared
                    // exactly against the trimmed shown text; with two members sharing a first
                    // name the later one wins, because the loop does not stop at a match.
                    for (int i = 0; i < familyMembers.size(); i++) {
                        if (i != 0) {
                            HashMap<String, String> member = familyMembers.get(i);
                            if (member.get("fm_first_name").equals(personNameText.getText().toString().trim())) {
                                selectedUserId = member.get("fm_ft_user_id");
                            }
                        }
                    }
                    // In edit mode the issue id comes from the first stored record only.
                    if ((reportResults != null && reportResults.size() > 0)) {
                        ReportDataResult resultObj = reportResults.get(0);
                        issueId = resultObj.getIssueId();
                    }
                    //Compute Upload size
                    uploadSizeMb = 0;
                    // uploadSizeMb is zeroed just above because computeUploadSize adds to it;
                    // without the reset a second tap would count the same rows again, e.g. 6 MB of
                    // rows would count as 12 and fail the limit.
                    if (validateUploadForm()) {
                        // UploadTask builds and posts the request off the UI thread; it is not
                        // started when validation fails.
                        new UploadTask().execute();
                    }


                } else {
                    Toast toast = Toast.makeText(getActivity(), "Please Choose a Person Name", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The error marks the relation line so the missing choice stays visible after
                    // the toast disappears.
                    relationText.setError("Please Choose a Person Name");
                }
            }
        });

        personSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The target fragment and request code 0 are what onActivityResult case 0 handles,
                // reading Person_name and Relation_Type from the returned intent.
                ChooseMemberDialogFragment fragment = new ChooseMemberDialogFragment(navigator);
                fragment.setCancelable(true);
                fragment.setTargetFragment(UploadFragment.this, 0);
                fragment.setArguments(args);
                fragment.show(getActivity().getSupportFragmentManager(), "ChooseMemberDialogFragment");
            }
        });

        // Icon toggle animation for the FAB menu: the icon shrinks to 20% in 50 ms, then grows
        // back in 150 ms, with the icon image swapped as growth starts.
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);
        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isOpened is read when the grow phase starts, after the 50 ms shrink, so the icon
                // swap happens while the icon is at its smallest.
                fabMenu.getMenuIconView().setImageResource(fabMenu.isOpened() ? R.drawable.ic_action_close : R.drawable.ic_action_add);

            }
        });
        set.play(scaleOutX).with(scaleOutY);
        // after(scaleOutX) sequences the two pairs; without it all four animators would start
        // together and the swap would happen at full size.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        // Tension 2 makes each animator overshoot past its end value before settling; the
        // interpolator applies to all four animators in the set.
        set.setInterpolator(new OvershootInterpolator(2));
        // Emptied on each view creation so ids from an earlier sharing view are not reused; only
        // the sharing branch below refills it.
        sharedDocIds.clear();
        fabMenu.setIconToggleAnimatorSet(set);
        // FROM_DETAIL equal to Sharing turns the screen read-only. Without FROM_DETAIL the
        // own-records queries in the else branch run; with FROM_DETAIL of any other value neither
        // branch queries, so the form opens with no stored records.
        if ((getArguments() != null) && getArguments().containsKey("FROM_DETAIL")) {
            if (getArguments().getString("FROM_DETAIL").equals("Sharing")) {
                sourceMode = getArguments().getString("FROM_DETAIL");
                // These are the ids the draw methods are allowed to show; records outside the list
                // are skipped.
                sharedDocIds = getArguments().getStringArrayList("DOCIDARY");
                // Save and both FAB sets are hidden and every input is disabled, so nothing in
                // this mode can add, change or upload documents.
                saveButton.setVisibility(View.GONE);
                fabMenu.setVisibility(View.GONE);
                personNameText.setFocusable(false);
                personNameText.setFocusableInTouchMode(false);
                personNameText.setTextColor(Color.parseColor("#000000"));
                personSelector.setEnabled(false);
                personSelector.setClickable(false);
                personSelector.setEnabled(false);

                headerDivider.setBackgroundColor(getResources().getColor(R.color.view_grey));
                relationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);


                titleEdit.setFocusable(false);
                titleEdit.setFocusableInTouchMode(false);
                titleEdit.setEnabled(false);

                dateEdit.setFocusable(false);
                dateEdit.setFocusableInTouchMode(false);
                dateEdit.setEnabled(false);
                dateEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                validUptoEdit.setFocusable(false);
                validUptoEdit.setFocusableInTouchMode(false);
                validUptoEdit.setEnabled(false);
                validUptoEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                notesEdit.setFocusable(false);
                notesEdit.setFocusableInTouchMode(false);
                notesEdit.setEnabled(false);

                planNameEdit.setFocusable(false);
                planNameEdit.setFocusableInTouchMode(false);
                planNameEdit.setEnabled(false);

                policyNumberEdit.setFocusable(false);
                policyNumberEdit.setFocusableInTouchMode(false);
                policyNumberEdit.setEnabled(false);

                prescriptionsActionFab.setVisibility(View.GONE);
                labTestsActionFab.setVisibility(View.GONE);
                scanReportsActionFab.setVisibility(View.GONE);
                immunizationsActionFab.setVisibility(View.GONE);
                insuranceActionFab.setVisibility(View.GONE);
                othersActionFab.setVisibility(View.GONE);
                // FROM_SHARING chooses the table: sharedwithyou reads SharedReportDataResult, any
                // other value reads the caller's own ReportDataResult records.
                if (getArguments().getString("FROM_SHARING").equals("sharedwithyou")) {
                    if ((getArguments() != null) && getArguments().containsKey("DOC_ID")) {
                        RealmQuery<SharedReportDataResult> query = HealthMemoApplication.getRealm().where(SharedReportDataResult.class);
                        query.equalTo("doc_id", getArguments().getInt("DOC_ID"));
                        sharedReports = query.findAll();
                    }

                    // When both DOC_ID and ISSUE_ID are present, the ISSUE_ID query runs second
                    // and its result replaces the DOC_ID one.
                    if ((getArguments() != null) && getArguments().containsKey("ISSUE_ID")) {
                        RealmQuery<SharedReportDataResult> query = HealthMemoApplication.getRealm().where(SharedReportDataResult.class);
                        query.equalTo("issue_id", getArguments().getInt("ISSUE_ID"));
                        sharedReports = query.findAll();
                    }
                } else {

                    if ((getArguments() != null) && getArguments().containsKey("DOC_ID")) {
                        RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                        query.equalTo("doc_id", getArguments().getInt("DOC_ID"));
                        reportResults = query.findAll();
                    }

                    if ((getArguments() != null) && getArguments().containsKey("ISSUE_ID")) {
                        RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                        query.equalTo("issue_id", getArguments().getInt("ISSUE_ID"));
                        reportResults = query.findAll();
                    }

                }
            }
        } else {
            // Non-sharing path: the same DOC_ID then ISSUE_ID lookup against own records, with the
            // ISSUE_ID result winning when both are given.
            if ((getArguments() != null) && getArguments().containsKey("DOC_ID")) {
                RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                query.equalTo("doc_id", getArguments().getInt("DOC_ID"));
                reportResults = query.findAll();
            }

            if ((getArguments() != null) && getArguments().containsKey("ISSUE_ID")) {
                RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                query.equalTo("issue_id", getArguments().getInt("ISSUE_ID"));
                reportResults = query.findAll();
            }
        }

        // Non-empty own records switch the form to edit mode: the button reads SAVE, the fields
        // take the first record's values, and uploadDocuments later picks the update endpoint.
        if ((reportResults != null && reportResults.size() > 0)) {
            ReportDataResult resultObj = reportResults.get(0);
            saveButton.setText("SAVE");
            //Set values
            titleEdit.setText(resultObj.getIssueTitle());
            try {
                // The stored yyyy-MM-dd'T'HH:mm:ss value is shown as MM-dd-yyyy with the time
                // dropped, e.g. a record at 14:05 on day 7 of month 3 shows as 03-07- followed by
                // the year. A parse failure only logs and leaves the field empty.
                dateEdit.setText(monthDayYearFormat.format(isoDateFormat.parse(resultObj.getIssueCreatedDate())));
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            notesEdit.setText(resultObj.getIssueNotes());

            // All sections and the three insurance fields start hidden and cleared; the draw chain
            // reopens only those whose category it meets.
            prescriptionsSection.setVisibility(View.GONE);
            scanReportsSection.setVisibility(View.GONE);
            labTestsSection.setVisibility(View.GONE);
            immunizationsSection.setVisibility(View.GONE);
            insuranceSection.setVisibility(View.GONE);
            planNameEdit.setVisibility(View.GONE);
            validUptoEdit.setVisibility(View.GONE);
            policyNumberEdit.setVisibility(View.GONE);
            planNameEdit.setText("");
            validUptoEdit.setText("");
            policyNumberEdit.setText("");
            othersSection.setVisibility(View.GONE);

            showLoading();
            // The bottom bar stays hidden until handleFamilyResponse sets it visible, which is
            // also where the loader is hidden.
            bottomBar.setVisibility(View.GONE);
            // In sharing mode only the "youhaveshared" case draws own reports. Otherwise
            // addOwnReportViews draws every stored document, followed by any pending bitmaps.
            if (sourceMode.equals("Sharing")) {
                if (getArguments().getString("FROM_SHARING").equals("youhaveshared")) {
                    addSelectedReportViews();
                }
            } else
                addOwnReportViews();
        }
        // Records shared with the user fill the same fields, with the owner's name from getFtName,
        // and are drawn by addSharedReportViews.
        if ((sharedReports != null) && sharedReports.size() > 0) {
            SharedReportDataResult resultObj = sharedReports.get(0);
            //Set values
            titleEdit.setText(resultObj.getIssueTitle());
            DateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            DateFormat shownFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                // Unlike own records, shared dates are shown day first; Save is hidden in this
                // mode, so validateUploadForm never parses this text.
                dateEdit.setText(shownFormat.format(storedFormat.parse(resultObj.getIssueCreatedDate())));
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            notesEdit.setText(resultObj.getIssueNotes());

            personNameText.setText(resultObj.getFtName());

            prescriptionsSection.setVisibility(View.GONE);
            scanReportsSection.setVisibility(View.GONE);
            labTestsSection.setVisibility(View.GONE);
            immunizationsSection.setVisibility(View.GONE);
            insuranceSection.setVisibility(View.GONE);
            planNameEdit.setVisibility(View.GONE);
            validUptoEdit.setVisibility(View.GONE);
            policyNumberEdit.setVisibility(View.GONE);
            planNameEdit.setText("");
            validUptoEdit.setText("");
            policyNumberEdit.setText("");
            othersSection.setVisibility(View.GONE);

            showLoading();
            // currentIndex is still 0 here, so drawing starts at the first shared record.
            addSharedReportViews();

        }
        // The family list is fetched on every view creation; handleFamilyResponse fills
        // familyMembers, preselects the owner of the first stored record and hides the loader.
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            final RestClient client = CommonFunctions.createApiClient("FamilyTree/GetFamilyById");
            client.addParam("user_id", UserPreferences.getInstance().getString("USER_ID"));
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String response) {
                    handleFamilyResponse(response);
                }
            }).execute();
        } else {
            // Offline, the alert is the only outcome: familyMembers stays empty, and the loader
            // and bottom bar are not touched here.
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
        }
        return rootView;
    }

    /**
     * Pulls the whole report dashboard after a successful delete; handleReportsResponse rewrites
     * the Realm tables from it and redraws the rows.
     */
    private void fetchReportDashboard() {
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            final RestClient client = CommonFunctions.createApiClient("Reports/GetDashBoard");
            client.addParam("UserId", UserPreferences.getInstance().getString("USER_ID"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String response) {
                    handleReportsResponse(response);
                }
            }).execute();
        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Checks in order: title, that something exists to upload, the 10 MB total, insurance fields
     * when insurance images are pending, a non-future issue date, then a non-empty date. The first
     * failure decides, and only the last check can return true. Errors appear on the field, in a
     * toast or in a snackbar.
     */
    private boolean validateUploadForm() {
        boolean isValid = false;
        // The final true is the save-time form of the call that the focus-change listener makes
        // with false.
        if (!(ValidationManager.validateLength(titleEdit, true, "Give a Title ", 3, 250, true))) {
            isValid = false;
        } else {
            // New upload with no pending image in any list: there is nothing to send.
            if ((reportResults == null && prescriptionBitmaps.size() == 0 && scanReportBitmaps.size() == 0 && labTestBitmaps.size() == 0 && immunizationBitmaps.size() == 0 && insuranceBitmaps.size() == 0 && othersBitmaps.size() == 0)) {
                Toast toast = Toast.makeText(getActivity(), "Please select a file to upload!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                isValid = false;
            } else {
                // Edit mode with every container empty, e.g. all stored rows deleted and nothing
                // new picked. Container counts are used here because stored documents exist only
                // as rows in the layouts, not in the lists.
                if ((reportResults != null && prescriptionsLayout.getChildCount() == 0 && scanReportsLayout.getChildCount() == 0 && labTestsLayout.getChildCount() == 0 && immunizationsLayout.getChildCount() == 0 && insuranceLayout.getChildCount() == 0 && othersLayout.getChildCount() == 0)) {
                    Toast toast = Toast.makeText(getActivity(), "Please select a file to upload!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    isValid = false;
                } else {
                    //Compute Upload size
                    computeUploadSize(prescriptionsLayout);
                    computeUploadSize(scanReportsLayout);
                    computeUploadSize(labTestsLayout);
                    computeUploadSize(immunizationsLayout);
                    computeUploadSize(insuranceLayout);
                    computeUploadSize(othersLayout);
                    // The limit applies to the sum of the images' sizes in megabytes (see
                    // computeUploadSize).
                    if (uploadSizeMb > 10) {
                        Snackbar.make(rootView, "Maximum file size(10 MB) exceeded." + "Please remove some files and try again.", Snackbar.LENGTH_SHORT).show();
                        isValid = false;
                    } else {
                        // Insurance fields are required only when insurance images are pending; an
                        // edit that keeps stored insurance rows and adds none skips these checks.
                        if (insuranceBitmaps.size() > 0) {

                            if (!(ValidationManager.validateLength(planNameEdit, true, "Please enter Plan Name.", 3, 250, true))) {
                                return false;
                            }
                            if (!(ValidationManager.validateLength(validUptoEdit, true, "Please enter Valid upto date.", 1, 500, true))) {
                                return false;
                            }

                            if (!(validateEditText(policyNumberEdit, true, "Please enter Policy Number!", 3, 30, true))) {
                                return false;
                            }
                        }
                        // A blank date skips the future check and is caught by the length check
                        // below.
                        if (dateEdit.getText().toString().trim().length() > 0) {
                            try {
                                // The field is parsed as MM-dd-yyyy, the format startDateListener
                                // writes. Text that does not parse only logs the exception and
                                // falls through to the length check.
                                if (CommonFunctions.isFutureDate(monthDayYearFormat.parse(dateEdit.getText().toString()))) {
                                    dateEdit.setError("Please Enter Valid Date.");
                                    return false;
                                }
                            } catch (ParseException p) {
                                p.printStackTrace();
                            }
                        }
                        // Reached only after every earlier check passed; its outcome becomes the
                        // method's result.
                        if (!(ValidationManager.validateLength(dateEdit, true, "Please enter date.", 1, 500, true))) {
                            isValid = false;
                        } else {
                            isValid = true;
                        }
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Draws own records limited to sharedDocIds, used when a you-have-shared record is opened. One
     * record is handled per call: the Glide callback adds the row, advances currentIndex and calls
     * this method again until the list ends, then hides the loader.
     */
    private void addSelectedReportViews() {
        // Needs currentIndex to be a valid index; callers reset it to 0 and call only with
        // non-empty reportResults.
        final ReportDataResult report = reportResults.get(currentIndex);
        // In sharing mode a record whose id is not in sharedDocIds is skipped by advancing and
        // calling again; reaching the end hides the loader.
        if (sourceMode.equals("Sharing")) {
            boolean isExist = false;
            isExist = sharedDocIds.contains(String.valueOf(report.getDocId()));
            if (!isExist) {
                currentIndex++;
                if (currentIndex >= (reportResults.size())) {
                    hideLoading();
                    return;
                } else
                    addSelectedReportViews();
            }
        }
        // Only listed documents are loaded. Glide delivers its callbacks on the main thread, so
        // they may change views directly.
        if (sharedDocIds.contains(String.valueOf(report.getDocId()))) {
            // Rows are added only when the bitmap arrives. If a load fails, onLoadFailed skips
            // the document and the chain goes on.
            Glide.with(getActivity()).load(report.getDocumentUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Each row is inflated without a parent and gets its layout params from the
                    // container's addView.
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = CommonFunctions.dpToPx(getActivity(), 100);
                    layoutParams.width = CommonFunctions.dpToPx(getActivity(), 100);
                    // Category names are matched case-insensitively; a name matching none of the
                    // six draws nothing but still advances the chain below.
                    if (report.getCatName().equalsIgnoreCase("Prescriptions")) {
                        emptyStateView.setVisibility(View.GONE);
                        prescriptionsSection.setVisibility(View.VISIBLE);
                        // Each row is a report_view_padding layout holding the image and a delete
                        // button; the same layout serves every category and every draw path.
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        // Delete is hidden in sharing mode, so rows there can only be opened for
                        // viewing.
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        // Tapping the image opens ViewReportFragment with the remote URL, so the
                        // viewer loads the full document rather than this in-memory bitmap.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Prescription?";
                                // A sharing status of "Y" switches to the wording for removing a
                                // shared document.
                                if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                    message = "Are you sure want to delete the shared Prescription?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        // The row disappears at once; deleteDocument then calls
                                        // the server, and a Success reply refetches the dashboard,
                                        // clears the containers and redraws from Realm.
                                        prescriptionsLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        prescriptionsLayout.addView(rowView);
                        visibleCount = prescriptionsLayout.getChildCount();
                        prescriptionsCountText.setText("Prescriptions (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Scan Reports")) {
                        emptyStateView.setVisibility(View.GONE);
                        scanReportsSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Scan Report?";
                                if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                    message = "Are you sure want to delete the shared Scan Report?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        scanReportsLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        scanReportsLayout.addView(rowView);
                        visibleCount = scanReportsLayout.getChildCount();
                        scanReportsCountText.setText("Scan Reports (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Lab Tests")) {
                        emptyStateView.setVisibility(View.GONE);
                        labTestsSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Lab Test?";
                                if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                    message = "Are you sure want to delete the shared Lab Test?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        labTestsLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        labTestsLayout.addView(rowView);
                        visibleCount = labTestsLayout.getChildCount();
                        labTestsCountText.setText("Lab Tests (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Immunizations")) {
                        emptyStateView.setVisibility(View.GONE);
                        immunizationsSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Immunizations?";
                                if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                    message = "Are you sure want to delete the shared Immunizations?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        immunizationsLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        immunizationsLayout.addView(rowView);
                        visibleCount = immunizationsLayout.getChildCount();
                        immunizationsCountText.setText("Immunization (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Insurance")) {
                        emptyStateView.setVisibility(View.GONE);
                        insuranceSection.setVisibility(View.VISIBLE);
                        // Insurance also reveals and fills plan name, policy number and valid-upto
                        // from the record; with several insurance records the last one drawn sets
                        // them.
                        planNameEdit.setVisibility(View.VISIBLE);
                        validUptoEdit.setVisibility(View.VISIBLE);
                        policyNumberEdit.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        planNameEdit.setText(report.getPlanName());
                        policyNumberEdit.setText(report.getPolicyNumber());
                        try {
                            // Valid-upto is stored as yyyy-MM-dd'T'HH:mm:ss and shown as
                            // dd-MM-yyyy, the day-first form uploadDocuments parses back; on a
                            // parse failure the field keeps its previous text.
                            Date validDate = isoDateFormat.parse(report.getValidUptoDate());
                            validUptoEdit.setText(dayMonthYearFormat.format(validDate));
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Insurance?";
                                if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                    message = "Are you sure want to delete the shared Insurance?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        insuranceLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        insuranceLayout.addView(rowView);
                        visibleCount = insuranceLayout.getChildCount();
                        insuranceCountText.setText("Insurance (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Others")) {
                        emptyStateView.setVisibility(View.GONE);
                        othersSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Document?";
                                if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                    message = "Are you sure want to delete the shared Document?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        othersLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        othersLayout.addView(rowView);
                        visibleCount = othersLayout.getChildCount();
                        othersCountText.setText("Others (" + visibleCount + ")");
                    }
                    // Advancing only after the row is added keeps rows in query order, since the
                    // next load starts only when this one has finished.
                    currentIndex++;
                    if (currentIndex < reportResults.size())
                        addSelectedReportViews();
                    else {
                        hideLoading();
                    }
                }

                // A failed load advances the same way, so one bad URL neither stops the chain nor
                // leaves the loader up.
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    currentIndex++;
                    if (currentIndex < reportResults.size())
                        addSelectedReportViews();
                    else
                        hideLoading();
                }
            });
        }

    }

    /**
     * Counterpart of addSelectedReportViews for records shared with the user. An unlisted record
     * in sharing mode returns right after the next call, and one outside sharing mode is stepped
     * over by the final else, so each index is visited once.
     */
    private void addSharedReportViews() {
        final SharedReportDataResult report = sharedReports.get(currentIndex);
        if (sourceMode.equals("Sharing")) {
            boolean isExist = false;
            isExist = sharedDocIds.contains(String.valueOf(report.getDocId()));
            if (!isExist) {
                currentIndex++;
                if (currentIndex >= (sharedReports.size())) {
                    hideLoading();
                    return;
                } else {
                    addSharedReportViews();
                    return;
                }
            }
        }
        if (sharedDocIds.contains(String.valueOf(report.getDocId()))) {

            Glide.with(getActivity()).load(report.getDocumentUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.height = CommonFunctions.dpToPx(getActivity(), 100);
                    layoutParams.width = CommonFunctions.dpToPx(getActivity(), 100);
                    if (report.getCatName().equalsIgnoreCase("Prescriptions")) {
                        emptyStateView.setVisibility(View.GONE);
                        prescriptionsSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // These prompts have no shared-status wording; in sharing mode the
                                // delete button is hidden anyway.
                                String message = "Are you sure you want to delete this Prescription?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        prescriptionsLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        prescriptionsLayout.addView(rowView);
                        visibleCount = prescriptionsLayout.getChildCount();
                        prescriptionsCountText.setText("Prescriptions (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Scan Reports")) {
                        emptyStateView.setVisibility(View.GONE);
                        scanReportsSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Scan Report?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        scanReportsLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        scanReportsLayout.addView(rowView);
                        visibleCount = scanReportsLayout.getChildCount();
                        scanReportsCountText.setText("Scan Reports (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Lab Tests")) {
                        emptyStateView.setVisibility(View.GONE);
                        labTestsSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);

                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Lab Test?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        labTestsLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        labTestsLayout.addView(rowView);
                        visibleCount = labTestsLayout.getChildCount();
                        labTestsCountText.setText("Lab Tests (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Immunizations")) {
                        emptyStateView.setVisibility(View.GONE);
                        immunizationsSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Immunization?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        immunizationsLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        immunizationsLayout.addView(rowView);
                        visibleCount = immunizationsLayout.getChildCount();
                        immunizationsCountText.setText("Immunization (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Insurance")) {
                        emptyStateView.setVisibility(View.GONE);
                        insuranceSection.setVisibility(View.VISIBLE);
                        planNameEdit.setVisibility(View.VISIBLE);
                        validUptoEdit.setVisibility(View.VISIBLE);
                        policyNumberEdit.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        planNameEdit.setText(report.getPlanName());
                        policyNumberEdit.setText(report.getPolicyNumber());
                        try {
                            Date validDate = isoDateFormat.parse(report.getValidUptoDate());
                            validUptoEdit.setText(dayMonthYearFormat.format(validDate));
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this Insurance?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        insuranceLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        insuranceLayout.addView(rowView);
                        visibleCount = insuranceLayout.getChildCount();
                        insuranceCountText.setText("Insurance (" + visibleCount + ")");
                    } else if (report.getCatName().equalsIgnoreCase("Others")) {
                        emptyStateView.setVisibility(View.GONE);
                        othersSection.setVisibility(View.VISIBLE);
                        final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                        final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                        ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                        imageView.setImageBitmap(resource);
                        if (sourceMode.equals("Sharing"))
                            deleteBtn.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                ViewReportFragment fragment = new ViewReportFragment();
                                fragment.setCancelable(true);
                                bundle.putString("URL", report.getDocumentUrl());
                                fragment.setArguments(bundle);
                                fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                            }
                        });
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message = "Are you sure you want to delete this document?";
                                new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        othersLayout.removeView(rowView);
                                        deleteDocument(report.getDocId(), deleteMode);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                            }
                        });
                        othersLayout.addView(rowView);
                        visibleCount = othersLayout.getChildCount();
                        othersCountText.setText("Others (" + visibleCount + ")");
                    }
                    currentIndex++;
                    if (currentIndex < sharedReports.size())
                        addSharedReportViews();
                    else {
                        hideLoading();
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    currentIndex++;
                    if (currentIndex < sharedReports.size())
                        addSharedReportViews();
                    else
                        hideLoading();
                }
            });
        } else {
            // Reached when a record is not in sharedDocIds and sourceMode is not Sharing: the
            // record is skipped without loading its image.
            currentIndex++;
            if (currentIndex < sharedReports.size())
                addSharedReportViews();
            else {
                hideLoading();
            }
        }
    }

    /**
     * Draws every own stored record in query order, one Glide load at a time, and once the last
     * finishes or fails appends pending bitmaps with showPendingBitmaps. Used at view creation in
     * edit mode, after each pick and after a dashboard refresh, always with currentIndex reset and
     * containers cleared first.
     */
    private void addOwnReportViews() {
        final ReportDataResult report = reportResults.get(currentIndex);
        if (sourceMode.equals("Sharing")) {
            boolean isExist = false;
            isExist = sharedDocIds.contains(String.valueOf(report.getDocId()));
            if (!isExist) {
                currentIndex++;
                if (currentIndex >= (reportResults.size())) {
                    hideLoading();
                    return;
                } else
                    addOwnReportViews();
            }
        }
        // Outside sharing mode there is no id check, so every record is loaded; rows go in before
        // pending bitmaps, which keeps stored images first in each section.
        Glide.with(getActivity()).load(report.getDocumentUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.height = CommonFunctions.dpToPx(getActivity(), 100);
                layoutParams.width = CommonFunctions.dpToPx(getActivity(), 100);
                if (report.getCatName().equalsIgnoreCase("Prescriptions")) {
                    emptyStateView.setVisibility(View.GONE);
                    prescriptionsSection.setVisibility(View.VISIBLE);
                    final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                    final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                    ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                    imageView.setImageBitmap(resource);
                    if (sourceMode.equals("Sharing"))
                        deleteBtn.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            ViewReportFragment fragment = new ViewReportFragment();
                            fragment.setCancelable(true);
                            bundle.putString("URL", report.getDocumentUrl());
                            fragment.setArguments(bundle);
                            fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                        }
                    });
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Own rows mention uploaded in the prompt; a sharing status of Y
                            // switches to the shared wording as in the other draw methods.
                            String message = "Are you sure you want to delete this uploaded Prescription?";
                            if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                message = "Are you sure want to delete the shared Prescription?";
                            new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    prescriptionsLayout.removeView(rowView);
                                    deleteDocument(report.getDocId(), deleteMode);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    });
                    prescriptionsLayout.addView(rowView);
                    visibleCount = prescriptionsLayout.getChildCount();
                    prescriptionsCountText.setText("Prescriptions (" + visibleCount + ")");
                } else if (report.getCatName().equalsIgnoreCase("Scan Reports")) {
                    emptyStateView.setVisibility(View.GONE);
                    scanReportsSection.setVisibility(View.VISIBLE);
                    final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                    final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                    ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                    imageView.setImageBitmap(resource);
                    if (sourceMode.equals("Sharing"))
                        deleteBtn.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            ViewReportFragment fragment = new ViewReportFragment();
                            fragment.setCancelable(true);
                            bundle.putString("URL", report.getDocumentUrl());
                            fragment.setArguments(bundle);
                            fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                        }
                    });
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String message = "Are you sure you want to delete this uploaded Scan Report?";
                            if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                message = "Are you sure want to delete the shared Scan Report?";
                            new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    scanReportsLayout.removeView(rowView);
                                    deleteDocument(report.getDocId(), deleteMode);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    });
                    scanReportsLayout.addView(rowView);
                    visibleCount = scanReportsLayout.getChildCount();
                    scanReportsCountText.setText("Scan Reports (" + visibleCount + ")");
                } else if (report.getCatName().equalsIgnoreCase("Lab Tests")) {
                    emptyStateView.setVisibility(View.GONE);
                    labTestsSection.setVisibility(View.VISIBLE);
                    final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                    final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                    ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                    imageView.setImageBitmap(resource);
                    if (sourceMode.equals("Sharing"))
                        deleteBtn.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            ViewReportFragment fragment = new ViewReportFragment();
                            fragment.setCancelable(true);
                            bundle.putString("URL", report.getDocumentUrl());
                            fragment.setArguments(bundle);
                            fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                        }
                    });
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String message = "Are you sure you want to delete this uploaded Lab Test?";
                            if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                message = "Are you sure want to delete the shared Lab Test?";
                            new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    labTestsLayout.removeView(rowView);
                                    deleteDocument(report.getDocId(), deleteMode);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    });
                    labTestsLayout.addView(rowView);
                    visibleCount = labTestsLayout.getChildCount();
                    labTestsCountText.setText("Lab Tests (" + visibleCount + ")");
                } else if (report.getCatName().equalsIgnoreCase("Immunizations")) {
                    emptyStateView.setVisibility(View.GONE);
                    immunizationsSection.setVisibility(View.VISIBLE);
                    final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                    final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                    ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                    imageView.setImageBitmap(resource);
                    if (sourceMode.equals("Sharing"))
                        deleteBtn.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            ViewReportFragment fragment = new ViewReportFragment();
                            fragment.setCancelable(true);
                            bundle.putString("URL", report.getDocumentUrl());
                            fragment.setArguments(bundle);
                            fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                        }
                    });
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String message = "Are you sure you want to delete this uploaded Immunization?";
                            if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                message = "Are you sure want to delete the shared Immunization?";
                            new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    immunizationsLayout.removeView(rowView);
                                    deleteDocument(report.getDocId(), deleteMode);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    });
                    immunizationsLayout.addView(rowView);
                    visibleCount = immunizationsLayout.getChildCount();
                    immunizationsCountText.setText("Immunization (" + visibleCount + ")");
                } else if (report.getCatName().equalsIgnoreCase("Insurance")) {
                    emptyStateView.setVisibility(View.GONE);
                    insuranceSection.setVisibility(View.VISIBLE);
                    planNameEdit.setVisibility(View.VISIBLE);
                    validUptoEdit.setVisibility(View.VISIBLE);
                    policyNumberEdit.setVisibility(View.VISIBLE);
                    final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                    final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                    ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                    planNameEdit.setText(report.getPlanName());
                    policyNumberEdit.setText(report.getPolicyNumber());
                    try {
                        Date validDate = isoDateFormat.parse(report.getValidUptoDate());
                        validUptoEdit.setText(dayMonthYearFormat.format(validDate));
                    } catch (ParseException pe) {
                        pe.printStackTrace();
                    }
                    imageView.setImageBitmap(resource);
                    if (sourceMode.equals("Sharing"))
                        deleteBtn.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            ViewReportFragment fragment = new ViewReportFragment();
                            fragment.setCancelable(true);
                            bundle.putString("URL", report.getDocumentUrl());
                            fragment.setArguments(bundle);
                            fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                        }
                    });
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String message = "Are you sure you want to delete this uploaded Insurance?";
                            if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                message = "Are you sure want to delete the shared Insurance?";
                            new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    insuranceLayout.removeView(rowView);
                                    deleteDocument(report.getDocId(), deleteMode);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    });
                    insuranceLayout.addView(rowView);
                    visibleCount = insuranceLayout.getChildCount();
                    insuranceCountText.setText("Insurance (" + visibleCount + ")");
                } else if (report.getCatName().equalsIgnoreCase("Others")) {
                    emptyStateView.setVisibility(View.GONE);
                    othersSection.setVisibility(View.VISIBLE);
                    final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                    final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                    ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                    imageView.setImageBitmap(resource);
                    if (sourceMode.equals("Sharing"))
                        deleteBtn.setVisibility(View.GONE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            ViewReportFragment fragment = new ViewReportFragment();
                            fragment.setCancelable(true);
                            bundle.putString("URL", report.getDocumentUrl());
                            fragment.setArguments(bundle);
                            fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                        }
                    });
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String message = "Are you sure you want to delete this Document?";
                            if (report.getSharingStatus() != null && report.getSharingStatus().equals("Y"))
                                message = "Are you sure want to delete the shared Document?";
                            new android.app.AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    othersLayout.removeView(rowView);
                                    deleteDocument(report.getDocId(), deleteMode);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    });
                    othersLayout.addView(rowView);
                    visibleCount = othersLayout.getChildCount();
                    othersCountText.setText("Others (" + visibleCount + ")");
                }
                // Last record reached: the loader is hidden and pending images are drawn after the
                // stored ones, so the counts add up, e.g. 2 stored plus 1 pending prescription
                // gives Prescriptions (3).
                currentIndex++;
                if (currentIndex < reportResults.size())
                    addOwnReportViews();
                else {
                    hideLoading();
                    if (prescriptionBitmaps.size() > 0 || scanReportBitmaps.size() > 0 || labTestBitmaps.size() > 0 || immunizationBitmaps.size() > 0 || insuranceBitmaps.size() > 0 || othersBitmaps.size() > 0) {
                        showPendingBitmaps();
                    }
                }
            }

            // A document whose image cannot be loaded is skipped, so the chain still reaches
            // the end, hides the loader and draws the pending bitmaps.
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                currentIndex++;
                if (currentIndex < reportResults.size())
                    addOwnReportViews();
                else {
                    hideLoading();
                    if (prescriptionBitmaps.size() > 0 || scanReportBitmaps.size() > 0 || labTestBitmaps.size() > 0 || immunizationBitmaps.size() > 0 || insuranceBitmaps.size() > 0 || othersBitmaps.size() > 0) {
                        showPendingBitmaps();
                    }
                }
            }
        });
    }

    /**
     * Opens SetDatePickerFragment seeded through arguments with today's year, zero-based month and
     * day, reporting the choice to startDateListener. The picker is shown with the platform
     * fragment manager, not the support one.
     */
    private void showStartDatePicker() {
        SetDatePickerFragment picker = new SetDatePickerFragment();
        /**
         * Set Up Current month and day for the date picker fragment
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        picker.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        picker.setOnDateSetListener(startDateListener);
        picker.show(getActivity().getFragmentManager(), "Date Picker");

    }

    /**
     * Writes the picked date as MM-dd-yyyy into activeDateField and clears its error, which also
     * lets focus open the picker again.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Starting from epoch time keeps the current time of day out of the Calendar; only
            // year, month and day are set afterwards. monthOfYear is zero-based, so month 0 and
            // day 9 format as 01-09- followed by the year.
            calendar.setTimeInMillis(0);
            calendar.set(year, monthOfYear, dayOfMonth);
            Date chosenDate = calendar.getTime();
            DateFormat shownFormat = new SimpleDateFormat("MM-dd-yyyy");
            activeDateField.setText(shownFormat.format(chosenDate));
            activeDateField.setError(null);

        }
    };

    /**
     * Same as showStartDatePicker but with ValidDatePickerFragment and validUptoDateListener.
     */
    private void showValidUptoDatePicker() {
        ValidDatePickerFragment picker = new ValidDatePickerFragment();
        /**
         * Set Up Current month and day for the date picker fragment
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        picker.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        picker.setOnDateSetListener(validUptoDateListener);
        picker.show(getActivity().getFragmentManager(), "Date Picker");

    }

    private DatePickerDialog.OnDateSetListener validUptoDateListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Builds day-month-year by hand without zero padding: day 7 of zero-based month 8
            // becomes 7-9- and the year. uploadDocuments parses it with dd-MM-yyyy, which accepts
            // one-digit fields because the dashes separate them.
            validUptoEdit.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + (year));
            validUptoEdit.setError(null);
        }
    };

    /**
     * Offers camera, gallery or cancel. Camera captures to Capture.jpg in the directory from
     * CommonFunctions.getImageDirectory, a file every capture overwrites, which onActivityResult
     * then copies into MediaStore. Gallery asks for image content with multiple selection allowed.
     */
    private void showImageSourceDialog() {
        final CharSequence[] options = {"From Camera", "From Gallery", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Please choose an Image");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so renaming a label means renaming it
                // in these checks too.
                if (options[item].equals("From Camera")) {
                    if (!permission.checkPermissionForCamera()) {
                        permission.requestPermissionForCamera();
                        // When the permission is missing it is requested, and the capture intent
                        // is still launched right after the request without waiting for the reply.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), CAM_REQUEST);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), CAM_REQUEST);
                    }
                } else if (options[item].equals("From Gallery")) {
                    if (!permission.checkPermissionForExternalStorage()) {
                        permission.requestPermissionForExternalStorage();
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Please choose an Image"), SELECT_PICTURE);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Please choose an Image"), SELECT_PICTURE);
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Appends one row per pending bitmap to each category's container, in list order, after any
     * stored rows already there. Callers clear the containers first; without that every existing
     * pending row would appear twice, since all list entries are drawn again.
     */
    private void showPendingBitmaps() {
        final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = CommonFunctions.dpToPx(getActivity(), 100);
        layoutParams.width = CommonFunctions.dpToPx(getActivity(), 100);

        // Each category block is independent: a section is shown only when its list is non-empty,
        // and an empty list leaves its section as it was.
        if (prescriptionBitmaps.size() > 0) {
            emptyStateView.setVisibility(View.GONE);
            prescriptionsSection.setVisibility(View.VISIBLE);
            for (int k = 0; k < prescriptionBitmaps.size(); k++) {
                final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);

                imageView.setImageBitmap(prescriptionBitmaps.get(k));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ViewReportFragment fragment = new ViewReportFragment();
                        fragment.setCancelable(true);


                        // A pending image has no URL, so the preview receives the bitmap itself as
                        // PNG bytes under Image; PNG is lossless and ignores the quality value of
                        // 100.
                        ByteArrayOutputStream bArray = new ByteArrayOutputStream();
                        ((BitmapDrawable) imageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bArray);
                        bundle.putByteArray("Image", bArray.toByteArray());
                        fragment.setArguments(bundle);
                        fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                    }
                });
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new android.app.AlertDialog.Builder(getActivity()).setMessage("Do you Want to delete the Document? ").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                prescriptionsLayout.removeView(rowView);
                                // Removing the row and the list entry together keeps the upload in
                                // step with what is shown; updateEmptyState then hides the section
                                // if it became empty.
                                prescriptionBitmaps.remove(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                                visibleCount = prescriptionsLayout.getChildCount();
                                prescriptionsCountText.setText("Prescriptions (" + visibleCount + ")");
                                updateEmptyState();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                    }
                });
                prescriptionsLayout.addView(rowView);
                // Scrolls after the next layout pass so the newest row comes into view; the new
                // width is only known once layout has run.
                scrollToEnd(prescriptionsScroll, prescriptionsLayout);
                visibleCount = prescriptionsLayout.getChildCount();
                prescriptionsCountText.setText("Prescriptions (" + visibleCount + ")");
            }
        }
        if (scanReportBitmaps.size() > 0) {
            emptyStateView.setVisibility(View.GONE);
            scanReportsSection.setVisibility(View.VISIBLE);
            for (int k = 0; k < scanReportBitmaps.size(); k++) {
                final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                imageView.setImageBitmap(scanReportBitmaps.get(k));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ViewReportFragment fragment = new ViewReportFragment();
                        fragment.setCancelable(true);
                        ByteArrayOutputStream bArray = new ByteArrayOutputStream();
                        ((BitmapDrawable) imageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bArray);
                        bundle.putByteArray("Image", bArray.toByteArray());
                        fragment.setArguments(bundle);
                        fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                    }
                });
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new android.app.AlertDialog.Builder(getActivity()).setMessage("Do you Want to delete the Document? ").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                scanReportsLayout.removeView(rowView);
                                scanReportBitmaps.remove(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                                visibleCount = scanReportsLayout.getChildCount();
                                scanReportsCountText.setText("Scan Reports (" + visibleCount + ")");
                                updateEmptyState();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                    }
                });
                scanReportsLayout.addView(rowView);
                visibleCount = scanReportsLayout.getChildCount();
                scrollToEnd(scanReportsScroll, scanReportsLayout);
                scanReportsCountText.setText("Scan Reports (" + visibleCount + ")");
            }
        }
        if (labTestBitmaps.size() > 0) {
            emptyStateView.setVisibility(View.GONE);
            labTestsSection.setVisibility(View.VISIBLE);
            for (int k = 0; k < labTestBitmaps.size(); k++) {
                final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                imageView.setImageBitmap(labTestBitmaps.get(k));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ViewReportFragment fragment = new ViewReportFragment();
                        fragment.setCancelable(true);
                        ByteArrayOutputStream bArray = new ByteArrayOutputStream();
                        ((BitmapDrawable) imageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bArray);
                        bundle.putByteArray("Image", bArray.toByteArray());
                        fragment.setArguments(bundle);
                        fragment.show(getFragmentManager(), "ViewReportFragment");
                    }
                });
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new android.app.AlertDialog.Builder(getActivity()).setMessage("Do you Want to delete the Document? ").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                labTestsLayout.removeView(rowView);
                                labTestBitmaps.remove(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                                visibleCount = labTestsLayout.getChildCount();
                                labTestsCountText.setText("Lab Tests (" + visibleCount + ")");
                                updateEmptyState();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                    }
                });
                labTestsLayout.addView(rowView);
                visibleCount = labTestsLayout.getChildCount();
                scrollToEnd(labTestsScroll, labTestsLayout);
                labTestsCountText.setText("Lab Tests (" + visibleCount + ")");
            }
        }
        if (immunizationBitmaps.size() > 0) {
            emptyStateView.setVisibility(View.GONE);
            immunizationsSection.setVisibility(View.VISIBLE);
            for (int k = 0; k < immunizationBitmaps.size(); k++) {
                final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                imageView.setImageBitmap(immunizationBitmaps.get(k));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ViewReportFragment fragment = new ViewReportFragment();
                        fragment.setCancelable(true);
                        ByteArrayOutputStream bArray = new ByteArrayOutputStream();
                        ((BitmapDrawable) imageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bArray);
                        bundle.putByteArray("Image", bArray.toByteArray());
                        fragment.setArguments(bundle);
                        fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                    }
                });
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new android.app.AlertDialog.Builder(getActivity()).setMessage("Do you Want to delete the Document? ").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                immunizationsLayout.removeView(rowView);
                                immunizationBitmaps.remove(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                                visibleCount = immunizationsLayout.getChildCount();
                                immunizationsCountText.setText("Immunization (" + visibleCount + ")");
                                updateEmptyState();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                    }
                });
                immunizationsLayout.addView(rowView);
                visibleCount = immunizationsLayout.getChildCount();
                scrollToEnd(immunizationsScroll, immunizationsLayout);
                immunizationsCountText.setText("Immunization (" + visibleCount + ")");
            }
        }
        if (insuranceBitmaps.size() > 0) {
            emptyStateView.setVisibility(View.GONE);
            insuranceSection.setVisibility(View.VISIBLE);
            // Pending insurance images also reveal the plan fields, which validateUploadForm then
            // requires.
            planNameEdit.setVisibility(View.VISIBLE);
            validUptoEdit.setVisibility(View.VISIBLE);
            policyNumberEdit.setVisibility(View.VISIBLE);
            for (int k = 0; k < insuranceBitmaps.size(); k++) {
                final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
                ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);
                imageView.setImageBitmap(insuranceBitmaps.get(k));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ViewReportFragment fragment = new ViewReportFragment();
                        fragment.setCancelable(true);
                        ByteArrayOutputStream bArray = new ByteArrayOutputStream();
                        ((BitmapDrawable) imageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bArray);
                        bundle.putByteArray("Image", bArray.toByteArray());

                        fragment.setArguments(bundle);
                        fragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");
                    }
                });
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new android.app.AlertDialog.Builder(getActivity()).setMessage("Are you sure you want to delete this document?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                // Here the list entry goes before the row; either order works
                                // because both are removed before the count is read.
                                insuranceBitmaps.remove(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                                insuranceLayout.removeView(rowView);
                                visibleCount = insuranceLayout.getChildCount();
                                insuranceCountText.setText("Insurance (" + visibleCount + ")");
                                updateEmptyState();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
                insuranceLayout.addView(rowView);
                visibleCount = insuranceLayout.getChildCount();
                scrollToEnd(insuranceScroll, insuranceLayout);
                insuranceCountText.setText("Insurance (" + visibleCount + ")");
            }
        }
        if (othersBitmaps.size() > 0) {
            emptyStateView.setVisibility(View.GONE);
            othersSection.setVisibility(View.VISIBLE);
            for (int k = 0; k < othersBitmaps.size(); k++) {
                final View rowView = layoutInflater.inflate(R.layout.report_view_padding, null);
                final ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);


                ImageButton deleteBtn = (ImageButton) rowView.findViewById(R.id.deleteReportView);

                imageView.setImageBitmap(othersBitmaps.get(k));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        ViewReportFragment fragment = new ViewReportFragment();
                        fragment.setCancelable(true);
                        ByteArrayOutputStream bArray = new ByteArrayOutputStream();
                        ((BitmapDrawable) imageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, bArray);
                        bundle.putByteArray("Image", bArray.toByteArray());

                        fragment.setArguments(bundle);
                        fragment.show(getActivity().getSupportFragmentManager(), "ViewReortFragment");
                    }
                });
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new android.app.AlertDialog.Builder(getActivity()).setMessage("Do you Want to delete the Document?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {

                                othersLayout.removeView(rowView);
                                othersBitmaps.remove(((BitmapDrawable) imageView.getDrawable()).getBitmap());
                                visibleCount = othersLayout.getChildCount();
                                othersCountText.setText("Others (" + visibleCount + ")");
                                updateEmptyState();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
                othersLayout.addView(rowView);
                visibleCount = othersLayout.getChildCount();
                scrollToEnd(othersScroll, othersLayout);
                othersCountText.setText("Others (" + visibleCount + ")");
            }
        }
    }

    /**
     * Hides each section whose container is empty, and for insurance also hides and clears the
     * three plan fields. The empty-state image is shown only when there are no stored records and
     * no pending bitmaps at all.
     */
    private void updateEmptyState() {
        if (prescriptionsLayout.getChildCount() == 0) {
            prescriptionsSection.setVisibility(View.GONE);
        }

        if (scanReportsLayout.getChildCount() == 0) {
            scanReportsSection.setVisibility(View.GONE);
        }
        if (labTestsLayout.getChildCount() == 0) {
            labTestsSection.setVisibility(View.GONE);
        }
        if (immunizationsLayout.getChildCount() == 0) {
            immunizationsSection.setVisibility(View.GONE);
        }
        if (insuranceLayout.getChildCount() == 0) {
            insuranceSection.setVisibility(View.GONE);
            planNameEdit.setVisibility(View.GONE);
            validUptoEdit.setVisibility(View.GONE);
            policyNumberEdit.setVisibility(View.GONE);
            planNameEdit.setText("");
            validUptoEdit.setText("");
            policyNumberEdit.setText("");
        }
        if (othersLayout.getChildCount() == 0) {
            othersSection.setVisibility(View.GONE);
        }

        // This test looks at stored records and lists, not containers, so with stored records
        // present the image stays hidden even if every row was deleted from view.
        if ((reportResults != null && reportResults.size() != 0) || (prescriptionBitmaps.size() != 0) || (scanReportBitmaps.size() != 0) || (labTestBitmaps.size() != 0) || (immunizationBitmaps.size() != 0) || (insuranceBitmaps.size() != 0) || (othersBitmaps.size() != 0))
            emptyStateView.setVisibility(View.GONE);
        else
            emptyStateView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the soft keyboard tied to the given view's window before a date picker opens.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends Docid and Token by GET through CommonAsyncTask and hands the reply to
     * handleDeleteResponse. The caller has already removed the row from view.
     */
    private void deleteDocument(int docId, int position) {
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            final RestClient client = CommonFunctions.createApiClient("FileData/DeleteDocument");
            client.addParam("Docid", "" + docId);
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.GET, true, new CommonAsyncTask.AsyncResponse() {
                @Override
                public void deliverResult(String response) {
                    Log.v("output", "" + response);
                    handleDeleteResponse(response);
                }
            }).execute();

        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
        }
    }

    /**
     * Registers a one-time layout listener on the scroll view.
     */
    private void scrollToEnd(final HorizontalScrollView scrollView, final LinearLayout layout) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first keeps the listener from firing again on every later layout
                // pass.
                scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Scrolling by the container's full width aims past the end; HorizontalScrollView
                // clamps it to the last position, showing the newest row.
                scrollView.scrollTo(layout.getWidth(), 0);
            }
        });
    }

    /**
     * Adds each row's size in megabytes to uploadSizeMb, measured by re-encoding the shown
     * bitmap as JPEG at quality 100. The fraction of a megabyte is kept, so images under 1 MB
     * still count towards the limit.
     */
    private void computeUploadSize(LinearLayout layout) {
        // Walks the rows of one container; stored and pending rows both count, because both exist
        // here as image views.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View rowView = layout.getChildAt(i);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.reportViewImage);
            // Measures the bitmap as drawn in the row, not the original file or the PNG later
            // posted.
            Bitmap b = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            long sizeKb;
            double sizeMb = 0;
            // Integer division truncates to whole kilobytes before the division by 1024.0, e.g.
            // 2,621,440 bytes gives 2560 KB and 2.5 MB, while 1,000 bytes gives 0 KB and adds
            // nothing.
            sizeKb = (bytes.toByteArray().length / 1024);
            sizeMb = (sizeKb / 1024.0);
            uploadSizeMb += sizeMb;
        }
    }

    /**
     * Validates and adds one picked file to the list of selectedCategory, then rebuilds all rows.
     * Returns true only when the file passed the extension and size checks; a Uri whose path
     * cannot be resolved returns false without a message.
     */
    private boolean addFileFromUri(Uri uri) {
        boolean isFileAdded = false;
        String fileName = null;
        fileName = CommonFunctions.getPathFromUri(getActivity(), uri);
        if (fileName != null) {
            // Extension is checked before size, so an oversized file of a wrong type shows only
            // the format message.
            if (!ValidationManager.hasAllowedExtension(CommonFunctions.getFileExtension(fileName))) {
                Snackbar.make(rootView, "Sorry! Invalid file format. Only " + ValidationManager.getAllowedExtensions() + " filename types are allowed", Snackbar.LENGTH_SHORT).show();
            } else {
                // The size check receives the resolved path; its message states the same 10 MB
                // figure that validateUploadForm applies to the drawn total.
                if (!ValidationManager.isFileSizeValid(fileName)) {
                    Snackbar.make(rootView, "Sorry! Your file size is too large. A file size of 10 MB only allowed.", Snackbar.LENGTH_SHORT).show();
                } else {
                    // The bitmap goes to the list named by selectedCategory; a category matching
                    // none of the six adds nothing, yet the rebuild below still runs and true is
                    // returned.
                    if (selectedCategory.equalsIgnoreCase("Prescriptions")) {
                        prescriptionBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                    } else if (selectedCategory.equalsIgnoreCase("Scan Reports")) {
                        scanReportBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                    } else if (selectedCategory.equalsIgnoreCase("Lab Tests")) {
                        labTestBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                    } else if (selectedCategory.equalsIgnoreCase("Immunizations")) {
                        immunizationBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                    } else if (selectedCategory.equalsIgnoreCase("Insurance")) {
                        insuranceBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                    } else if (selectedCategory.equalsIgnoreCase("Others")) {
                        othersBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                    }
                    // Rebuild order: reset currentIndex for the draw chain, update section
                    // visibility, clear all containers so rows are not duplicated, then draw
                    // stored records, whose chain ends by drawing pending bitmaps, or pending
                    // bitmaps directly when there are no stored records.
                    currentIndex = 0;
                    updateEmptyState();
                    prescriptionsLayout.removeAllViews();
                    scanReportsLayout.removeAllViews();
                    labTestsLayout.removeAllViews();
                    immunizationsLayout.removeAllViews();
                    insuranceLayout.removeAllViews();
                    othersLayout.removeAllViews();
                    if ((reportResults != null && reportResults.size() > 0)) {
                        showLoading();
                        addOwnReportViews();
                    } else {
                        if (prescriptionBitmaps.size() > 0 || scanReportBitmaps.size() > 0 || labTestBitmaps.size() > 0 || immunizationBitmaps.size() > 0 || insuranceBitmaps.size() > 0 || othersBitmaps.size() > 0) {
                            showPendingBitmaps();
                        }
                    }
                    isFileAdded = true;
                }
            }
        }
        return isFileAdded;
    }

    /**
     * Checks only for emptiness and the minimum length. The too-short message always mentions 3
     * characters whatever minLength is.
     */
    public static boolean validateEditText(EditText editText, boolean mandatory, String msgForMandatory, int minLength, int maxLength, boolean alertToUse) {
        boolean isValid = false;
        // Clears any earlier error first so a field that is now valid loses its mark.
        editText.setError(null);
        String text = editText.getText().toString();
        int length = editText.getText().toString().length();
        // Empty and optional counts as valid; empty and mandatory shows msgForMandatory. With
        // alertToUse the field also takes focus on failure. E.g. AB with minLength 3 fails, while
        // ABC passes.
        if (CommonFunctions.isNullOrEmpty(text)) {
            if (mandatory) {
                editText.setError(msgForMandatory);
                if (alertToUse) {
                    editText.requestFocus();
                }
            } else {
                editText.setError(null);
                isValid = true;
            }
        } else if (length < minLength) {
            editText.setError("Policy Number should contain at least 3 characters!");
            if (alertToUse) {
                editText.requestFocus();
            }
        } else {
            editText.setError(null);
            isValid = true;
        }
        return isValid;
    }

    /**
     * Dispatches results from the member picker (0), the camera (CAM_REQUEST), the gallery
     * (SELECT_PICTURE) and request code 4.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode", "1" + requestCode);
        Log.e("resultCode", "2" + resultCode);
        switch (requestCode) {
            case 0:

                // Shows the member name and relation returned by ChooseMemberDialogFragment; the
                // name is what the save handler matches against fm_first_name, and clearing the
                // error lifts the Please Choose a Person Name mark.
                String personName = data.getStringExtra("Person_name");
                String relationType = data.getStringExtra("Relation_Type");
                personNameText.setText(personName);
                relationText.setText(relationType);
                relationText.setError(null);
                break;
            case CAM_REQUEST:
                if (resultCode == getActivity().RESULT_OK) {
                    // run is called directly, so the copy happens synchronously on the calling
                    // thread; no new thread is started.
                    new Runnable() {
                        @Override
                        public void run() {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            Uri uri;
                            try {
                                // Creates an empty image entry in external MediaStore, falling
                                // back to the internal one when the external insert is
                                // unsupported; when both are unsupported, nothing is added.
                                uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            } catch (UnsupportedOperationException e) {
                                try {
                                    Log.v("Internalinnn", "Internalinnn");
                                    uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);

                                } catch (UnsupportedOperationException ex) {

                                    return;
                                }
                            }
                            // An insert can also answer null, e.g. when storage is unavailable.
                            if (uri == null) return;

                            try {
                                // Copies the captured file into the new MediaStore entry in 4 KB
                                // chunks, then adds it through addFileFromUri as if it had been
                                // picked from the gallery.
                                InputStream inputStream = new FileInputStream(CommonFunctions.getImageDirectory(getActivity()) + "/Capture.jpg");

                                Log.e("uri", "" + uri.toString());

                                final FileOutputStream out = (FileOutputStream) getActivity().getContentResolver().openOutputStream(uri);

                                byte[] buffer = new byte[4 * 1024];
                                int read;

                                while ((read = inputStream.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                }

                                out.flush();
                                out.close();
                                inputStream.close();
                                // Reached only after the copy has closed both streams; an
                                // IOException anywhere in the copy skips the add and only logs.
                                addFileFromUri(uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }.run();
                    break;
                }
                break;
            case SELECT_PICTURE:
                if (resultCode == getActivity().RESULT_OK) {
                    // A single pick arrives as getData; a multi-select arrives as ClipData
                    // instead, handled in the branch below.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            try {
                                addFileFromUri(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else if (data.getClipData() != null) {
                        // Each selected item is resolved, checked and decoded on its own; a
                        // failing item shows a snackbar and is skipped while the rest are kept.
                        // Rows are rebuilt once after the loop, not per item.
                        ClipData clipData = data.getClipData();
                        ArrayList<Uri> selectedUris = new ArrayList<Uri>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            String fileName = CommonFunctions.getPathFromUri(getActivity(), uri);
                            if (!ValidationManager.hasAllowedExtension(CommonFunctions.getFileExtension(fileName))) {
                                Snackbar.make(rootView, "Sorry! Invalid file format. Only " + ValidationManager.getAllowedExtensions() + " filename types are allowed", Snackbar.LENGTH_SHORT).show();
                                continue;
                            }
                            if (!ValidationManager.isFileSizeValid(fileName)) {
                                Snackbar.make(rootView, "Sorry! Your file size is too large. A file size of 10 MB only allowed.", Snackbar.LENGTH_SHORT).show();
                                continue;
                            }

                            if (selectedCategory.equalsIgnoreCase("Prescriptions")) {
                                prescriptionBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                            } else if (selectedCategory.equalsIgnoreCase("Scan Reports")) {
                                scanReportBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                            } else if (selectedCategory.equalsIgnoreCase("Lab Tests")) {
                                labTestBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                            } else if (selectedCategory.equalsIgnoreCase("Immunizations")) {
                                immunizationBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                            } else if (selectedCategory.equalsIgnoreCase("Insurance")) {
                                insuranceBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                            } else if (selectedCategory.equalsIgnoreCase("Others")) {
                                othersBitmaps.add(CommonFunctions.decodeBitmap(getActivity(), fileName, 100, 100));
                            }
                        }
                        // Same rebuild order as in addFileFromUri, run once for the whole
                        // selection.
                        currentIndex = 0;
                        updateEmptyState();
                        prescriptionsLayout.removeAllViews();
                        scanReportsLayout.removeAllViews();
                        labTestsLayout.removeAllViews();
                        immunizationsLayout.removeAllViews();
                        insuranceLayout.removeAllViews();
                        othersLayout.removeAllViews();
                        if ((reportResults != null && reportResults.size() > 0)) {
                            showLoading();
                            addOwnReportViews();
                        } else {
                            if (prescriptionBitmaps.size() > 0 || scanReportBitmaps.size() > 0 || labTestBitmaps.size() > 0 || immunizationBitmaps.size() > 0 || insuranceBitmaps.size() > 0 || othersBitmaps.size() > 0) {
                                showPendingBitmaps();
                            }
                        }
                        Log.v("LOG_TAG", "Selected Images" + selectedUris.size());

                    }

                }
                break;
            case 4:
                // Request code 4 with add_member set to true blanks the shown name and relation.
                if ((data.getStringExtra("add_member")).equalsIgnoreCase("true")) {
                    personNameText.setText("");
                    relationText.setText("");
                }
                break;
        }
    }

    /**
     * Handles permission replies by request codes 2 and 3; when the first result is granted, both
     * cases launch the same camera capture into Capture.jpg.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                    startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), CAM_REQUEST);
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!permission.checkPermissionForExternalStorage()) {
                        permission.requestPermissionForExternalStorage();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), CAM_REQUEST);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(CommonFunctions.getImageDirectory(getActivity()), "Capture.jpg");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                        startActivityForResult(Intent.createChooser(intent, "Take a picture to upload"), CAM_REQUEST);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items already in the menu when this fragment's turn comes, so this screen
        // shows none of them.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

    }

    /**
     * Success shows the server's Message and refetches the dashboard; any other status shows
     * Message in an alert. Null or empty output returns silently, and unparsable JSON gives a
     * generic alert.
     */
    private void handleDeleteResponse(String output) {
        Log.e("output", "" + output);
        if (output == null || output.isEmpty()) {
            return;
        } else
            try {
                JSONObject obj = new JSONObject(output);
                // Status is compared case-insensitively, so SUCCESS and success both pass.
                if (obj.has("Status") && (obj.getString("Status")).equalsIgnoreCase("Success")) {
                    Toast toast = Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The refetch is what brings the stored rows back in line with the server
                    // after the row was removed from view.
                    fetchReportDashboard();
                } else {
                    alertDialog = CommonFunctions.showAlertDialog("", obj.getString("Message"), getActivity());
                }
            } catch (JSONException e) {
                alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", getActivity());

            }
    }

    /**
     * On Success, replaces the stored ReportDataResult and SecondReportResult records with the
     * reply's arrays in two transactions, requeries reportResults with the same DOC_ID and
     * ISSUE_ID rules as onCreateView, and redraws. Failures show an alert unless error_code is
     * user_not_authenticated.
     */
    private void handleReportsResponse(String output) {
        try {
            if (output == null || output.isEmpty()) {
                return;
            } else {
                final JSONObject obj = new JSONObject(output);
                Log.v("Result---", "dashboard received");
                if (obj.has("Status") && (obj.getString("Status")).equalsIgnoreCase("Success")) {
                    JSONObject result = obj.getJSONObject("Result");
                    final String response = output;
                    // Each transaction reparses the response text. The table is emptied only after
                    // the array was found, so a reply without reportDataResult throws before the
                    // delete and leaves the stored records untouched.
                    HealthMemoApplication.getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONObject result = new JSONObject(response).getJSONObject("Result");
                                JSONArray array = result.getJSONArray("reportDataResult");
                                if (array != null) {
                                    realm.delete(ReportDataResult.class);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);
                                        realm.createObjectFromJson(ReportDataResult.class, json);
                                    }
                                }
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        }
                    });

                    // Same replace-all for SecondReportResult in its own transaction, independent
                    // of the first.
                    HealthMemoApplication.getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            try {
                                JSONObject result = new JSONObject(response).getJSONObject("Result");
                                JSONArray array = result.getJSONArray("SecondReportResult");
                                if (array != null) {
                                    realm.delete(SecondReportResult.class);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.getJSONObject(i);
                                        realm.createObjectFromJson(SecondReportResult.class, json);
                                    }
                                }
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        }
                    });
                    // Requeried after the transactions because the records behind the earlier
                    // results were deleted and recreated.
                    if ((getArguments() != null) && getArguments().containsKey("DOC_ID")) {
                        RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                        query.equalTo("doc_id", getArguments().getInt("DOC_ID"));
                        reportResults = query.findAll();
                    }

                    if ((getArguments() != null) && getArguments().containsKey("ISSUE_ID")) {
                        RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                        query.equalTo("issue_id", getArguments().getInt("ISSUE_ID"));
                        reportResults = query.findAll();
                    }

                    // Same rebuild order as after a pick, so the deleted document disappears and
                    // pending images are redrawn after the stored ones.
                    currentIndex = 0;
                    updateEmptyState();
                    prescriptionsLayout.removeAllViews();
                    scanReportsLayout.removeAllViews();
                    labTestsLayout.removeAllViews();
                    immunizationsLayout.removeAllViews();
                    insuranceLayout.removeAllViews();
                    othersLayout.removeAllViews();
                    if ((reportResults != null && reportResults.size() > 0)) {
                        showLoading();
                        addOwnReportViews();
                    } else {
                        if (prescriptionBitmaps.size() > 0 || scanReportBitmaps.size() > 0 || labTestBitmaps.size() > 0 || immunizationBitmaps.size() > 0 || insuranceBitmaps.size() > 0 || othersBitmaps.size() > 0) {
                            showPendingBitmaps();
                        }
                    }
                } else {
                    // user_not_authenticated shows nothing here; 404 gets a connection message;
                    // otherwise the server's error_message is shown. A reply without error_code
                    // throws and ends in the generic alert below.
                    if (!(obj.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated"))) {
                        if (obj.getString("error_code").trim().equalsIgnoreCase("404")) {
                            alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());
                        } else if (obj.getString("error_message") != null) {
                            alertDialog = CommonFunctions.showAlertDialog("", obj.getString("error_message"), getActivity());
                        } else {
                            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", getActivity());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", getActivity());

        }
    }

    /**
     * Rebuilds familyMembers from FamilyResult with a Select placeholder first, labels each member
     * with a relation suffix, and selects the owner of the first stored record. The loader is
     * hidden and the bottom bar shown at the end, but only on paths that reach those lines: empty
     * output and user_not_authenticated return early.
     */
    private void handleFamilyResponse(String output) {
        try {
            if (output == null || output.isEmpty()) {
                return;
            } else {
                final JSONObject obj = new JSONObject(output);
                Log.v("Result---", "family list received");
                if (obj.has("Status") && (obj.getString("Status")).equalsIgnoreCase("success")) {
                    JSONObject result = obj.getJSONObject("Result");

                    JSONArray familyResult = result.getJSONArray("FamilyResult");
                    // Cleared first so a repeated response does not append duplicates.
                    familyMembers.clear();
                    HashMap<String, String> placeholder = new HashMap<>();
                    placeholder.put("Text", "Select");
                    familyMembers.add(placeholder);
                    for (int i = 0; i < familyResult.length(); i++) {
                        JSONObject fmObj = familyResult.getJSONObject(i);
                        HashMap<String, String> member = new HashMap<>();
                        member.put("Text", fmObj.getString("fm_first_name"));
                        member.put("fm_first_name", fmObj.getString("fm_first_name"));
                        member.put("fm_ft_user_id", fmObj.getString("fm_ft_user_id"));

                        // fm_id 1 to 5 and 9 map to fixed suffixes, 5 and 9 both to Siblings, and
                        // any other id to Children, e.g. fm_id 7 gives Name (Children). The suffix
                        // only goes into Text, not fm_first_name, so name matching on save is
                        // unaffected.
                        String fmRelation = "";
                        if (fmObj.getString("fm_id").equalsIgnoreCase("1")) {
                            fmRelation = " (Me)";
                        } else if (fmObj.getString("fm_id").equalsIgnoreCase("2")) {
                            fmRelation = " (Mother)";
                        } else if (fmObj.getString("fm_id").equalsIgnoreCase("3")) {
                            fmRelation = " (Father)";
                        } else if (fmObj.getString("fm_id").equalsIgnoreCase("4")) {
                            fmRelation = " (Spouse)";
                        } else if (fmObj.getString("fm_id").equalsIgnoreCase("5")) {
                            fmRelation = " (Siblings)";
                        } else if (fmObj.getString("fm_id").equalsIgnoreCase("9")) {
                            fmRelation = " (Siblings)";
                        } else {
                            fmRelation = " (Children)";
                        }

                        member.put("Text", fmObj.getString("fm_first_name") + fmRelation);
                        if ((reportResults != null) && (reportResults.size() > 0)) {
                            ReportDataResult reportResult = reportResults.get(0);
                            Log.v("user_", "----" + reportResult.getFtUserId());
                            // Compares as integers, so an fm_ft_user_id that does not parse as a
                            // number makes getInt throw; the members added so far stay and the
                            // generic alert is shown.
                            if (fmObj.getInt("fm_ft_user_id") == reportResult.getFtUserId()) {
                                personNameText.setText(fmObj.getString("fm_first_name"));
                            }
                        }
                        familyMembers.add(member);
                    }
                } else {
                    if (obj.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated"))
                        return;
                    if (obj.getString("error_code").trim().equalsIgnoreCase("404")) {
                        alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());
                    }
                    /**
                     * Error Message Handling
                     * */
                    else if (obj.getString("error_message") != null) {
                        alertDialog = CommonFunctions.showAlertDialog("", obj.getString("error_message"), getActivity());
                    } else {
                        alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", getActivity());
                    }

                }
            }
        } catch (JSONException e) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", getActivity());

        }
        hideLoading();
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loader, builds and posts the upload off the UI thread, then on the UI thread hides
     * the loader and handles the reply. Started from the save handler with no arguments, so data
     * is empty.
     */
    class UploadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... data) {
            String resp = "";
            Log.v("doinbackground", "dooo");
            // Runs on the background thread; uploadDocuments never returns null and gives empty
            // text on failure.
            resp = uploadDocuments(data);
            Log.v("res--", resp);
            return resp;
        }


        @Override
        protected void onPostExecute(String output) {
            hideLoading();
            Log.v("result--", output);
            // An empty output, which uploadDocuments returns on any exception, ends here with the
            // generic alert, and the form stays as it was.
            if (output != null) {
                try {
                    if (output.isEmpty()) {
                        alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", getActivity());
                        return;
                    } else {
                        JSONObject obj = new JSONObject(output);
                        Log.v("Result---", output);
                        if (obj.has("Status") && (obj.getString("Status")).equalsIgnoreCase("success")) {
                            // The toast wording depends on whether FROM_MENU was among the
                            // arguments; both paths then leave this screen.
                            if ((getArguments() != null) && getArguments().containsKey("FROM_MENU")) {
                                Toast toast = Toast.makeText(getActivity(), "Medical reports updated successfully!", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(getActivity(), "Medical reports uploaded successfully!", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            // Restarts HomeActivity in a cleared task with TO_REPORTS set, then
                            // finishes the current activity, so back does not return to the filled
                            // form.
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("TO_REPORTS", true);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            // An unauthenticated reply shows nothing; other errors follow the same
                            // 404 and error_message handling as the other response handlers.
                            if (obj.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated"))
                                return;
                            if (obj.getString("error_code").trim().equalsIgnoreCase("404")) {
                                alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());
                            } else if (obj.getString("error_message") != null) {
                                alertDialog = CommonFunctions.showAlertDialog("", obj.getString("error_message"), getActivity());
                            } else {
                                alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", getActivity());
                            }
                        }
                    }
                } catch (JSONException e) {
                    alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@records.example", getActivity());
                }
            }

        }

    }

    /**
     * Reads the entity line by line and joins the lines with no separator, so a body of {, "a":1
     * and } on three lines becomes {"a":1}. Any exception gives an empty string, since
     * responseText is only assigned after the whole body has been read.
     */
    public String readResponseBody(HttpResponse response) {
        InputStream is = null;
        String responseText = "";
        try {
            is = response.getEntity().getContent();

            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            StringBuffer builder = new StringBuffer();
            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                builder.append(line);
            }
            responseText = builder.toString();
        } catch (Exception e) {

        }
        return responseText;
    }

    /**
     * Builds the JSON body and posts it synchronously with Apache HttpClient, so it must run off
     * the UI thread, as UploadTask does. Only pending bitmaps are sent, not stored documents; any
     * exception yields an empty string.
     */
    public String uploadDocuments(String[] data) {
        String output = "";
        JSONObject inputobj;
        try {

            HttpClient httpClient = new DefaultHttpClient();
            String apiUrl = "";
            // Edit mode posts to FileData/UpdateDocumentUpload with Issueid and CatCountData
            // update; a new record goes to FileData/FileDocumentUpload.
            if ((reportResults != null && reportResults.size() > 0)) {
                apiUrl = "FileData/UpdateDocumentUpload";
            } else {
                apiUrl = "FileData/FileDocumentUpload";
            }
            HttpPost postRequest = new HttpPost(HealthMemoConstants.getBaseUrl() + apiUrl);
            inputobj = new JSONObject();

            if ((reportResults != null && reportResults.size() > 0)) {
                inputobj.put("Issueid", "" + issueId);
                inputobj.put("CatCountData", "update");
            }
            // Token and user id come from UserPreferences; FtUserid is the member resolved by the
            // save handler.
            inputobj.put("Token", UserPreferences.getInstance().getString("TOKEN"));
            inputobj.put("UserId", UserPreferences.getInstance().getString("USER_ID"));
            inputobj.put("FtUserid", selectedUserId);
            // The issue date is sent exactly as the field shows it, MM-dd-yyyy, while the
            // valid-upto date below is converted to yyyy-MM-dd.
            inputobj.put("IssueDate", dateEdit.getText().toString().trim());
            inputobj.put("IssueTitle", titleEdit.getText().toString().trim());
            inputobj.put("IssueNotes", notesEdit.getText().toString().trim());
            Log.d("UserId:", selectedUserId);
            // One entry per pending image with CatId, MimeType, Fildata from
            // CommonFunctions.bitmapToBase64 and FileName, in category order: prescriptions, scan
            // reports, lab tests, immunizations, insurance, others.
            JSONArray catArray = new JSONArray();


            if (prescriptionBitmaps.size() > 0) {
                JSONObject obj;
                for (int k = 0; k < prescriptionBitmaps.size(); k++) {
                    obj = new JSONObject();
                    obj.put("CatId", categoryIds.get("Prescriptions"));
                    obj.put("MimeType", "image/png");
                    obj.put("Fildata", CommonFunctions.bitmapToBase64(prescriptionBitmaps.get(k)));
                    // Names restart at 0 per category, so two prescriptions and one lab test give
                    // PRE0.png, PRE1.png and LAB0.png.
                    obj.put("FileName", "PRE" + k + ".png");
                    catArray.put(obj);
                }

            }
            if (scanReportBitmaps.size() > 0) {
                JSONObject obj;
                for (int k = 0; k < scanReportBitmaps.size(); k++) {
                    obj = new JSONObject();
                    obj.put("CatId", categoryIds.get("Scan Reports"));
                    obj.put("MimeType", "image/png");
                    obj.put("Fildata", CommonFunctions.bitmapToBase64(scanReportBitmaps.get(k)));
                    obj.put("FileName", "SCA" + k + ".png");
                    catArray.put(obj);
                }
            }
            if (labTestBitmaps.size() > 0) {
                JSONObject obj;
                for (int k = 0; k < labTestBitmaps.size(); k++) {
                    obj = new JSONObject();
                    obj.put("CatId", categoryIds.get("Lab Tests"));
                    obj.put("MimeType", "image/png");
                    obj.put("Fildata", CommonFunctions.bitmapToBase64(labTestBitmaps.get(k)));
                    obj.put("FileName", "LAB" + k + ".png");
                    catArray.put(obj);
                }
            }
            if (immunizationBitmaps.size() > 0) {
                JSONObject obj;
                for (int k = 0; k < immunizationBitmaps.size(); k++) {
                    obj = new JSONObject();
                    obj.put("CatId", categoryIds.get("Immunizations"));
                    obj.put("MimeType", "image/png");
                    obj.put("FileName", "IMN" + k + ".png");
                    obj.put("Fildata", CommonFunctions.bitmapToBase64(immunizationBitmaps.get(k)));
                    catArray.put(obj);
                }
            }
            if (insuranceBitmaps.size() > 0) {
                SimpleDateFormat inputdateformat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat targetdateformat = new SimpleDateFormat("yyyy-MM-dd");
                // The valid-upto text is parsed as dd-MM-yyyy; text that does not parse throws
                // ParseException into the outer catch, so nothing is posted and the empty result
                // leads to the generic alert.
                Date validUpto = inputdateformat.parse(validUptoEdit.getText().toString());
                JSONObject obj;
                String date = targetdateformat.format(validUpto);
                // Plan fields go on the top-level object, not on each image entry, and only when
                // insurance images are pending.
                inputobj.put("Planname", planNameEdit.getText().toString().trim());
                inputobj.put("PolicyNumber", policyNumberEdit.getText().toString().trim());
                inputobj.put("ValidUpto", date);
                for (int k = 0; k < insuranceBitmaps.size(); k++) {
                    obj = new JSONObject();
                    obj.put("CatId", categoryIds.get("Insurance"));
                    obj.put("MimeType", "image/png");
                    obj.put("FileName", "INS" + k + ".png");
                    obj.put("Fildata", CommonFunctions.bitmapToBase64(insuranceBitmaps.get(k)));
                    catArray.put(obj);
                }
            }
            if (othersBitmaps.size() > 0) {
                JSONObject obj;
                for (int k = 0; k < othersBitmaps.size(); k++) {
                    obj = new JSONObject();
                    obj.put("CatId", categoryIds.get("Others"));
                    obj.put("MimeType", "image/png");
                    obj.put("FileName", "OTH" + k + ".png");
                    obj.put("Fildata", CommonFunctions.bitmapToBase64(othersBitmaps.get(k)));
                    catArray.put(obj);
                }
            }
            // All images travel in documentData inside the same JSON object as the form fields.
            inputobj.put("documentData", catArray);
            // The whole body, images included, is built in memory as one string before sending.
            StringEntity postEntity = new StringEntity(inputobj.toString());
            postEntity.setContentType(
                    new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            postRequest.setEntity(postEntity);
            // Blocks until the server replies; readResponseBody then reads the body in full.
            HttpResponse response = httpClient.execute(postRequest);
            response.getEntity();
            output = readResponseBody(response);
        } catch (Exception e) {

        }

        return output;
    }


    /**
     * Back from a detail screen pops without asking; otherwise a confirmation dialog comes first.
     * In both cases an open drawer is closed instead of popping.
     */
    @Override
    public void goBack() {
        if ((getArguments() != null) && getArguments().containsKey("FROM_DETAIL")) {
            if (navigator.isDrawerOpen()) {
                navigator.toggleDrawer();
            } else {
                getFragmentManager().popBackStack();
            }
        } else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setMessage("Are you sure you want to leave this page?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            if (navigator.isDrawerOpen()) {
                                navigator.toggleDrawer();
                            } else {
                                getFragmentManager().popBackStack();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            android.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void showLoading() {
        try {
            // Only a call made while no dialog exists creates and shows one; it cannot be
            // cancelled by back or by outside taps, so only hideLoading removes it.
            if (progressDialog == null) {
                progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
                progressDialog.setContentView(R.layout.loading_lay);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void hideLoading() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nulled even when dismissal throws, so the next showLoading always builds a new dialog.
        progressDialog = null;
    }
}
