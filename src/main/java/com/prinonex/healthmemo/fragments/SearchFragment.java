/*
 * Shows a full-screen search dialog where the user ticks report categories, one date preset or a
 * custom range, and family members. It then sends these picks to the server and opens the reports
 * screen with the doc ids that come back. Each option row is a clickable layout whose handler
 * flips a boolean flag, swaps its check-box image and edits the shared state that submitSearch
 * reads: categoryIds, userIds, fromDate and toDate. Category, All and family clicks also query the
 * local Realm store and keep matching doc ids in selectedDocIds. The search button calls
 * submitSearch only when some option is set, and the async callback hands the reply to
 * handleResponse.
 */
package com.prinonex.healthmemo.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.ReportsActivity;
import com.prinonex.healthmemo.interfaces.FragmentNavigator;
import com.prinonex.healthmemo.realmResponse.ReportDataResult;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.prinonex.healthmemo.utilities.ValidationManager;
import com.squareup.picasso.Picasso;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declaring DialogInterface.OnDismissListener adds no method here, because the onDismiss it needs
 * is inherited from DialogFragment.
 */
public class SearchFragment extends DialogFragment implements DialogInterface.OnDismissListener {

    /**
     * The header controls: the two text buttons clear or run the search, closeButton dismisses the
     * dialog, and userImage shows the member's own picture beside meNameText.
     */
    private TextView clearButton, searchButton;
    private ImageView closeButton,userImage;
    /**
     * Each option row is a LinearLayout whose click listener does the toggling; the matching
     * CheckBox below only shows the state through its button drawable.
     */
    private LinearLayout allLayout, categoryLayout1, categoryLayout4, categoryLayout2, categoryLayout5, categoryLayout6, categoryLayout3, noDateLayout
            , todayLayout, yesterdayLayout, last7DaysLayout, last30DaysLayout, last90DaysLayout, customRangeLayout, meLayout, otherLayout;
    /**
     * Apart from the family rows, none of these check boxes is ever setChecked; only its drawable
     * is swapped between radio_checked and radio_unchecked, so their isChecked value says nothing
     * about the selection.
     */
    private CheckBox allCheckBox, categoryCheckBox1, categoryCheckBox4, categoryCheckBox2, categoryCheckBox5, categoryCheckBox6, categoryCheckBox3, noDateCheckBox
            , todayCheckBox, yesterdayCheckBox, last7DaysCheckBox, last30DaysCheckBox, last90DaysCheckBox, customRangeCheckBox, meCheckBox, otherCheckBox;
    /**
     * These flags hold the real selection state for the fixed options. The seven date flags act as
     * one group: ticking any date option clears the other six, and unticking any of them clears
     * all seven. The search button goes ahead when any flag here is true.
     */
    private boolean allSelected = false, category1Selected = false, category4Selected = false, category2Selected = false, category5Selected = false
            , category6Selected = false, category3Selected = false, noDateSelected = false, todaySelected = false, yesterdaySelected = false, last7DaysSelected = false
            , last30DaysSelected = false, last90DaysSelected = false, customRangeSelected = false, meSelected = false, otherSelected = false;
    /**
     * Holds one inflated row per family member; it is filled once in onCreateDialog and emptied
     * and refilled by populateFamily.
     */
    private LinearLayout familyContainer;

    /**
     * These are bound only when the custom range dialog opens, and rebound to fresh views each
     * time it opens again. validateDateRange, the picker methods and the date listeners
     * dereference them, so those must only run from that dialog.
     */
    EditText fromDateEdit, toDateEdit, hiddenFirstEdit, hiddenSecondEdit;
    FragmentNavigator navigator;
    boolean pickingFromDate = false;
    /**
     * The values sent as Fromdate and Todate, sent as an empty string when no option or pick has
     * set them. Most setters write yyyy-MM-dd HH:mm:ss text, for example a start of yyyy-MM-dd
     * 00:00:00; the Today preset writes the bare yyyy-MM-dd form.
     */
    String fromDate = "", toDate = "";
    /**
     * Scratch set used once, at the end of onCreateDialog, to drop repeated values from
     * selectedDocIds.
     */
    private HashSet<Integer> uniqueIds;
    /**
     * Either empty or "true". A family row tick sets it to "true", and only the Clear button
     * empties it, so unticking every family row still leaves it set.
     */
    String familyFilterApplied="";

    /**
     * Each map carries fm_id, fm_first_name, Url and fm_ft_user_id. The constructor keeps the
     * caller's list itself, so the sort in onCreateDialog also reorders that list for the caller.
     */
    private ArrayList<HashMap<String, String>> familyList = new ArrayList<>();
    private TextView meNameText;
    /**
     * Doc ids gathered from the local Realm store. Category and family ticks append without a
     * duplicate check, while All appends only ids not yet present, so one id can appear several
     * times. Each untick removes one copy per matching record. Example: a record with doc id 7 in
     * category 1, ticked, cleared with Clear and ticked again, gives [7, 7], because Clear does
     * not reset this list.
     */
    private ArrayList<Integer> selectedDocIds = new ArrayList<>();
    /**
     * Filled from the Result array of a successful response and handed to ReportsActivity as the
     * ARRAY extra.
     */
    private ArrayList<Integer> resultDocIds = new ArrayList<>();
    /**
     * Category id strings in the order they were ticked, joined with commas into CatId. Example:
     * tick 4 then 2 and CatId is "4,2"; All empties the list, which then sends "".
     */
    ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * fm_ft_user_id strings from the Me option and the family rows, joined with commas into
     * FtUserId. The list allows repeats: with Me and the fm_id "1" row both ticked, the same id is
     * in it twice, and ArrayList.remove drops only one copy per untick.
     */
    ArrayList<String> userIds = new ArrayList<>();

    /**
     * Leaves familyList empty and navigator null, so a dialog built through this constructor shows
     * no family rows and the Me option adds an empty id.
     */
    public SearchFragment() {
    }

    /**
     * familyList fills the family rows and supplies the id that the Me option sends.
     */
    public SearchFragment(final ArrayList<HashMap<String, String>> familyList, FragmentNavigator navigator) {
        this.familyList = familyList;
        this.navigator = navigator;
    }

    /**
     * isoFormat and the text fields use Locale.US, so sent digits are ASCII. Only the iso strings
     * are sent to the server; the US-format text is what validation and the pickers parse back.
     */
    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Parses the from field text back to a Date in validateDateRange; its pattern matches the
     * MM-dd-yyyy text that fromDateListener writes. No locale is passed, so it uses the default
     * one.
     */
    DateFormat usFormat = new SimpleDateFormat("MM-dd-yyyy");

    /**
     * The from field must be non-empty and must parse as a date that is not in the future. The to
     * field is only checked for being non-empty. Returns false and shows an error on the first
     * field that fails.
     */
    private boolean validateDateRange() {
        boolean valid;
        // The first failure returns false here without checking the to field, so only one error
        // shows at a time.
        if (!ValidationManager.validateLength(fromDateEdit, true, "Please provide a date to proceed.", 1, 50,
                true)) {
            valid = false;
        } else {
            if (fromDateEdit.getText().toString().trim().length() > 0) {
                try {
                    // Parsing gives midnight of the field's day, and that Date is what
                    // isFutureDate judges.
                    if (CommonFunctions.isFutureDate(usFormat.parse(fromDateEdit.getText().toString()))) {
                        fromDateEdit.setError("Please Enter Valid Date.");
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            valid = ValidationManager.validateLength(toDateEdit, true, "Please provide a date to proceed.", 1, 50,
                    true);
        }
        return valid;
    }

    /**
     * Rebuilds every family row from familyList. Each rebuilt row can change userIds and
     * familyFilterApplied.
     */
    private void populateFamily() {
        // Taking the inflater from getActivity means this must run while the fragment is attached.
        LayoutInflater minflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Dropping the old rows also discards their check boxes, and with them which rows were
        // ticked; the fresh rows built below start unchecked.
        familyContainer.removeAllViews();
        for (int i = 0; i < familyList.size(); i++) {
            // Inflated without a parent and added to familyContainer at the end of each pass.
            View v = minflater.inflate(R.layout.inflate_my_family_document, null);
            final TextView name = (TextView) v.findViewById(R.id.name);
            final TextView memberType = (TextView) v.findViewById(R.id.memberType);
            final CheckBox checkBox = (CheckBox) v.findViewById(android.support.design.R.id.checkbox);
            final ImageView userImage = (ImageView) v.findViewById(R.id.userImage);
            try {
                // A map without fm_id makes the equalsIgnoreCase calls throw; the catch below logs
                // it and the row is still added, with no text and no click listener.
                final HashMap<String, String> map = familyList.get(i);
                // fm_id picks the label and the fallback drawable: 1 Me, 2 Mother, 3 Father, 4
                // Spouse, 5 and 9 Siblings, and any other value Children. Example: fm_id "7" lands
                // in the last branch.
                if (map.get("fm_id").equalsIgnoreCase("1")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Me)");
                    // Picasso shows the placeholder while Url loads, and the same drawable if
                    // loading fails.
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_user)
                            .error(R.drawable.ic_default_user).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("2")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Mother)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_mother)
                            .error(R.drawable.ic_default_mother).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("3")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Father)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_father)
                            .error(R.drawable.ic_default_father).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("4")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Spouse)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_spouse)
                            .error(R.drawable.ic_default_spouse).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("5")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Siblings)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_user)
                            .error(R.drawable.ic_default_user).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("9")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Siblings)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_user)
                            .error(R.drawable.ic_default_user).into(userImage);
                } else {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Children)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_child)
                            .error(R.drawable.ic_default_child).into(userImage);
                }
                // A rebuild always starts with every family row unticked.
                // userIds is not cleared here, so ids picked before the rebuild are still sent.
                checkBox.setButtonDrawable(R.drawable.radio_unchecked);
                v.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each row keeps its own state in its check box, so rows tick and
                                // untick one by one.
                                if (!checkBox.isChecked()) {
                                    checkBox.setChecked(true);
                                    familyFilterApplied = "true";
                                    checkBox.setButtonDrawable(R.drawable.radio_checked);
                                    meCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                                    // parseInt needs a numeric fm_ft_user_id. This line runs at
                                    // click time, outside the try that wraps the row setup.
                                    query.equalTo("ft_user_id", Integer.parseInt(map.get("fm_ft_user_id")));
                                    // findAll returns every stored record for that user; each doc
                                    // id is appended to selectedDocIds even when it is already
                                    // present.
                                    final RealmResults<ReportDataResult> result = query.findAll();
                                    for (int i = 0; i < result.size(); i++) {
                                        selectedDocIds.add(result.get(i).getDocId());
                                        // selectedOrder keeps only the ftUserId value of the last
                                        // record in the results. It is left unchanged when the
                                        // query returns nothing.
                                        selectedOrder = result.get(i).getFtUserId();
                                    }
                                    // Added after the query, so the id still reaches FtUserId when
                                    // the local store has no records for that user.
                                    userIds.add(map.get("fm_ft_user_id"));
                                } else {
                                    checkBox.setChecked(false);
                                    checkBox.setButtonDrawable(R.drawable.radio_unchecked);
                                    // Only the user id is taken back; the doc ids this row
                                    // appended stay in selectedDocIds.
                                    userIds.remove(map.get("fm_ft_user_id"));
                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            familyContainer.addView(v);
        }
    }

    /**
     * Its Calendar is created once with the listener, so each pick overwrites only year, month and
     * day; only the formatted date part is used.
     */
    final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

        Calendar calendar = Calendar.getInstance();

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            // monthOfYear counts from zero. Picking day 5 of the third month sets MONTH to 2, so
            // the field shows 03-05-yyyy and fromDate becomes yyyy-03-05 00:00:00.
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat otherFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

            fromDate = isoFormat.format(calendar.getTime()) + " 00:00:00";

            // Setting the text fires the field's TextWatcher, which clears any earlier error.
            fromDateEdit.setText(otherFormat.format(calendar.getTime()));

        }

    };
    /**
     * Same shape as fromDateListener, but toDate ends at 23:59:59 so the whole last day lies
     * inside the range.
     */
    final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

        Calendar calendar = Calendar.getInstance();

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat otherFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

            toDate = isoFormat.format(calendar.getTime()) + " 23:59:59";
            toDateEdit.setText(otherFormat.format(calendar.getTime()));

        }

    };

    /**
     * The picker opens on today whatever the field holds. Its latest selectable day is the to date
     * if one is shown, else now, so the from date can be neither after the to date nor in the
     * future.
     */
    private void showFromDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                fromDateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        if (toDateEdit.length() > 0) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                // An unparsable to text is only logged, and the picker is then shown with no upper
                // limit.
                datePickerDialog.getDatePicker().setMaxDate(simpleDateFormat.parse(toDateEdit.getText().toString()).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        }
        datePickerDialog.show();
    }

    /**
     * Opens on today, with the earliest day set to the from date when one is shown and the latest
     * set to now, so a picked range stays ordered and in the past.
     */
    private void showToDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                toDateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        if (fromDateEdit.length() > 0) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                // setMaxDate sits after the parse in the same try, so a from text that fails to
                // parse leaves the picker with neither limit.
                datePickerDialog.getDatePicker().setMinDate(simpleDateFormat.parse(fromDateEdit.getText().toString()).getTime());
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        }
        datePickerDialog.show();
    }

    /**
     * Without a network connection it shows an alert and sends nothing.
     */
    private void submitSearch() {
        if (CommonFunctions.isNetworkAvailable(getActivity())) {
            RestClient client = CommonFunctions.createApiClient("Reports/SearchResult");
            // Token, EmailId and UserId come from UserPreferences; the filter params follow them.
            client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
            String catId = "";
            // Puts a comma between items and none at the end: ["1","3"] becomes "1,3", a single
            // item gets no comma, and an empty list gives "".
            for (int i = 0; i < categoryIds.size(); i++) {
                catId += categoryIds.get(i);
                if (i != categoryIds.size() - 1) {
                    catId += ",";
                }
            }
            String userId = "";
            // Same joining for userIds; a repeated id is sent twice, for example "12,12".
            for (int i = 0; i < userIds.size(); i++) {
                userId += userIds.get(i);
                if (i != userIds.size() - 1) {
                    userId += ",";
                }
            }
            client.addParam("CatId", catId);
            client.addParam("FtUserId", userId);
            client.addParam("EmailId", UserPreferences.getInstance().getString("USER_EMAIL"));
            client.addParam("UserId", UserPreferences.getInstance().getString("USER_ID"));
            // fromDate and toDate go out as the presets or pickers built them, or as "" when none
            // is set.
            client.addParam("Fromdate", fromDate);
            client.addParam("Todate", toDate);
            // The request runs through CommonAsyncTask, and its deliverResult callback is the only
            // caller of handleResponse.
            new CommonAsyncTask(getActivity(), client, RestClient.RequestMethod.POST, true,
                    new CommonAsyncTask.AsyncResponse() {
                        @Override
                        public void deliverResult(String output) {
                            handleResponse(output);
                        }
                    }).execute();
        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
        }
    }

    /**
     * A null or empty body ends here with no alert, and the dialog stays open.
     */
    private void handleResponse(String output) {
        Log.e("output", String.valueOf(output));
        try {
            if (output != null) {
                if (!output.isEmpty()) {
                    Log.d("per info = ", output);
                    JSONObject jObject = new JSONObject(output);
                    // Status is matched ignoring case; a missing Status or any other value takes
                    // the else branch and shows Message.
                    if (jObject.has("Status")
                            && jObject.getString("Status").equalsIgnoreCase(
                            "Success")) {
                        // Cleared first, so ids from an earlier search on this instance are not
                        // carried into the new one.
                        resultDocIds.clear();
                        JSONArray jArray = jObject.getJSONArray("Result");
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject docObject = jArray.getJSONObject(i);
                            // getInt throws JSONException when an entry lacks doc_id, which ends
                            // the whole parse in the generic alert below.
                            resultDocIds.add(docObject.getInt("doc_id"));
                        }
                        // Close the current reports screen before opening the search results
                        String classPrefix = "class " + getContext().getPackageName();
                        if (isSameActivity(classPrefix + ".activity.ReportsActivity")) {
                            getActivity().finish();
                        }
                        Intent intent = new Intent(getActivity(), ReportsActivity.class);
                        // The ArrayList<Integer> goes in through the Serializable putExtra
                        // overload; SEARCH is set to true alongside it.
                        intent.putExtra("ARRAY", resultDocIds);
                        intent.putExtra("SEARCH", true);
                        startActivity(intent);
                        // Dismissed only after startActivity, so getActivity is still available
                        // for building the intent.
                        dismiss();
                    } else {
                        // getString throws if Message is absent, which lands in the catch below.
                        alertDialog = CommonFunctions.showAlertDialog("", jObject.getString("Message"), getActivity());
                    }
                }
            }
        } catch (JSONException e1) {
            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please Try Again", getActivity());
        }
    }

    /**
     * A null argument or a detached fragment gives false. A subclass of the named activity does
     * not match, because its own class string differs.
     */
    private boolean isSameActivity(String activityToBeStarted) {

        if (activityToBeStarted != null) {
            // true when the host activity's class string equals the given one
            if (getActivity() != null && getActivity().getClass().toString().equals(activityToBeStarted)) {
                return true;
            }

        }

        return false;

    }

    /**
     * Keeps the most recent alert from submitSearch or handleResponse; each new alert replaces the
     * reference.
     */
    AlertDialog alertDialog;

    /**
     * Builds the dialog content, wires every handler and returns a dialog made by the builder. All
     * handlers share the fields above, so the selection state lives on this fragment across
     * clicks, Clear and later searches.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.inflate_search_layout, null);
        builder.setView(view);
        builder.setCancelable(false);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        closeButton = (ImageView) view.findViewById(R.id.closeButton);
        userImage = (ImageView) view.findViewById(R.id.meUserImage);
        searchButton = (TextView) view.findViewById(R.id.searchButton);
        clearButton = (TextView) view.findViewById(R.id.clearButton);
        meNameText = (TextView) view.findViewById(R.id.meNameText);
        familyContainer = (LinearLayout) view.findViewById(R.id.familyContainer);
        allLayout = (LinearLayout) view.findViewById(R.id.allLayout);
        categoryLayout1 = (LinearLayout) view.findViewById(R.id.categoryLayout1);
        categoryLayout4 = (LinearLayout) view.findViewById(R.id.categoryLayout4);
        categoryLayout2 = (LinearLayout) view.findViewById(R.id.categoryLayout2);
        categoryLayout5 = (LinearLayout) view.findViewById(R.id.categoryLayout5);
        categoryLayout6 = (LinearLayout) view.findViewById(R.id.categoryLayout6);
        categoryLayout3 = (LinearLayout) view.findViewById(R.id.categoryLayout3);
        noDateLayout = (LinearLayout) view.findViewById(R.id.noDateLayout);
        todayLayout = (LinearLayout) view.findViewById(R.id.todayLayout);
        yesterdayLayout = (LinearLayout) view.findViewById(R.id.yesterdayLayout);
        last7DaysLayout = (LinearLayout) view.findViewById(R.id.last7DaysLayout);
        last30DaysLayout = (LinearLayout) view.findViewById(R.id.last30DaysLayout);
        last90DaysLayout = (LinearLayout) view.findViewById(R.id.last90DaysLayout);
        customRangeLayout = (LinearLayout) view.findViewById(R.id.customRangeLayout);
        meLayout = (LinearLayout) view.findViewById(R.id.meLayout);
        otherLayout = (LinearLayout) view.findViewById(R.id.otherLayout);

        allCheckBox = (CheckBox) view.findViewById(R.id.allCheckBox);
        categoryCheckBox1 = (CheckBox) view.findViewById(R.id.categoryCheckBox1);
        categoryCheckBox4 = (CheckBox) view.findViewById(R.id.categoryCheckBox4);
        categoryCheckBox2 = (CheckBox) view.findViewById(R.id.categoryCheckBox2);
        categoryCheckBox5 = (CheckBox) view.findViewById(R.id.categoryCheckBox5);
        categoryCheckBox6 = (CheckBox) view.findViewById(R.id.categoryCheckBox6);
        categoryCheckBox3 = (CheckBox) view.findViewById(R.id.categoryCheckBox3);
        noDateCheckBox = (CheckBox) view.findViewById(R.id.noDateCheckBox);
        todayCheckBox = (CheckBox) view.findViewById(R.id.todayCheckBox);
        yesterdayCheckBox = (CheckBox) view.findViewById(R.id.yesterdayCheckBox);
        last7DaysCheckBox = (CheckBox) view.findViewById(R.id.last7DaysCheckBox);
        last30DaysCheckBox = (CheckBox) view.findViewById(R.id.last30DaysCheckBox);
        last90DaysCheckBox = (CheckBox) view.findViewById(R.id.last90DaysCheckBox);
        customRangeCheckBox = (CheckBox) view.findViewById(R.id.customRangeCheckBox);
        meCheckBox = (CheckBox) view.findViewById(R.id.meCheckBox);
        otherCheckBox = (CheckBox) view.findViewById(R.id.otherCheckBox);

        // The Me label reads FIRST_NAME from preferences, not from familyList.
        meNameText.setText(UserPreferences.getInstance().getString("FIRST_NAME") + " (Me)");
        // Glide loads USER_PICTURE, using the default user drawable as the placeholder and on
        // error.
        Glide.with(getActivity()).load(UserPreferences.getInstance().
                getString("USER_PICTURE")).placeholder(R.drawable.ic_default_user)
                .error(R.drawable.ic_default_user).into(userImage);


        // Clear resets the flags and images and what is sent (categoryIds, userIds, fromDate,
        // toDate, familyFilterApplied); selectedDocIds keeps its values, and the family rows are
        // rebuilt unticked.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                categoryCheckBox1.setButtonDrawable(R.drawable.radio_unchecked);
                categoryCheckBox4.setButtonDrawable(R.drawable.radio_unchecked);
                categoryCheckBox2.setButtonDrawable(R.drawable.radio_unchecked);
                categoryCheckBox5.setButtonDrawable(R.drawable.radio_unchecked);
                categoryCheckBox6.setButtonDrawable(R.drawable.radio_unchecked);
                categoryCheckBox3.setButtonDrawable(R.drawable.radio_unchecked);
                noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                meCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                otherCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                allSelected = false;
                category1Selected = false;
                category4Selected = false;
                category2Selected = false;
                category5Selected = false;
                category6Selected = false;
                category3Selected = false;
                noDateSelected = false;
                todaySelected = false;
                yesterdaySelected = false;
                last7DaysSelected = false;
                last30DaysSelected = false;
                last90DaysSelected = false;
                customRangeSelected = false;
                meSelected = false;
                otherSelected = false;
                categoryIds.clear();
                userIds.clear();
                fromDate = "";
                toDate = "";
                familyFilterApplied = "";
                populateFamily();
            }
        });


        LayoutInflater minflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Sorts the caller's list in place by fm_id compared as text, so the order is by
        // character, not by number: ids 1, 10 and 2 come out as "1", "10", "2". A map without
        // fm_id throws here, outside any try.
        Collections.sort(familyList, new Comparator() {
            public int compare(Object o1, Object o2) {
                HashMap<String, String> m1 = (HashMap) o1;
                HashMap<String, String> m2 = (HashMap) o2;
                return m1.get("fm_id").compareTo(m2.get("fm_id")); // Ascending order
            }
        });
        // Same row building as populateFamily, but without setting the radio_unchecked drawable,
        // so each row first shows whatever button the row layout gives its check box.
        for (int i = 0; i < familyList.size(); i++) {
            View v = minflater.inflate(R.layout.inflate_my_family_document, null);
            final TextView name = (TextView) v.findViewById(R.id.name);
            final TextView memberType = (TextView) v.findViewById(R.id.memberType);
            final CheckBox checkBox = (CheckBox) v.findViewById(android.support.design.R.id.checkbox);
            final ImageView userImage = (ImageView) v.findViewById(R.id.userImage);
            try {
                final HashMap<String, String> map = familyList.get(i);
                if (map.get("fm_id").equalsIgnoreCase("1")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Me)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_user)
                            .error(R.drawable.ic_default_user).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("2")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Mother)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_mother)
                            .error(R.drawable.ic_default_mother).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("3")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Father)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_father)
                            .error(R.drawable.ic_default_father).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("4")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Spouse)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_spouse)
                            .error(R.drawable.ic_default_spouse).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("5")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Siblings)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_user)
                            .error(R.drawable.ic_default_user).into(userImage);
                } else if (map.get("fm_id").equalsIgnoreCase("9")) {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Siblings)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_user)
                            .error(R.drawable.ic_default_user).into(userImage);
                } else {
                    name.setText(map.get("fm_first_name"));
                    memberType.setText(" (Children)");
                    Picasso.with(getActivity()).load(map.get("Url")).placeholder(R.drawable.ic_default_child)
                            .error(R.drawable.ic_default_child).into(userImage);
                }
                v.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkBox.isChecked()) {
                                    checkBox.setChecked(true);
                                    familyFilterApplied="true";
                                    checkBox.setButtonDrawable(R.drawable.radio_checked);
                                    meCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                                    query.equalTo("ft_user_id", Integer.parseInt(map.get("fm_ft_user_id")));
                                    final RealmResults<ReportDataResult> result = query.findAll();
                                    for (int i = 0; i < result.size(); i++) {
                                        selectedDocIds.add(result.get(i).getDocId());
                                        selectedOrder = result.get(i).getFtUserId();
                                    }
                                    userIds.add(map.get("fm_ft_user_id"));
                                } else {
                                    checkBox.setChecked(false);
                                    checkBox.setButtonDrawable(R.drawable.radio_unchecked);
                                    userIds.remove(map.get("fm_ft_user_id"));
                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            familyContainer.addView(v);
        }

        // With nothing chosen, a click only shows a Snackbar. The filter values themselves are not
        // checked here.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // familyFilterApplied is set by a family pick, in the rows built here and in the
                // rows rebuilt by populateFamily.
                if(familyFilterApplied.equals("true")||category1Selected||category4Selected||category2Selected||allSelected||
                category5Selected||category6Selected||category3Selected||noDateSelected||todaySelected||yesterdaySelected||
                last7DaysSelected||last30DaysSelected||last90DaysSelected||customRangeSelected||meSelected||otherSelected){
                    submitSearch();
                }
                else {
                    // The Snackbar is anchored on the dialog's inflated content view.
                    Snackbar.make(view, "Please select any option to continue", Snackbar.LENGTH_SHORT).show();
                }
            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing leaves every field on this fragment as it is; nothing is cleared.
                dismiss();
            }
        });

        // Ticking All empties the categories and appends, once each, every stored doc id not yet
        // in selectedDocIds; unticking removes one copy of each stored doc id. Example: with [7,
        // 7, 9] and stored ids 7 and 9, ticking adds nothing and unticking leaves [7].
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!allSelected) {
                    allSelected = true;
                    allCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    // The category images, flags and categoryIds are reset, so no CatId is sent.
                    categoryCheckBox1.setButtonDrawable(R.drawable.radio_unchecked);
                    categoryCheckBox4.setButtonDrawable(R.drawable.radio_unchecked);
                    categoryCheckBox2.setButtonDrawable(R.drawable.radio_unchecked);
                    categoryCheckBox5.setButtonDrawable(R.drawable.radio_unchecked);
                    categoryCheckBox6.setButtonDrawable(R.drawable.radio_unchecked);
                    categoryCheckBox3.setButtonDrawable(R.drawable.radio_unchecked);
                    category1Selected = false;
                    category4Selected = false;
                    category2Selected = false;
                    category5Selected = false;
                    category6Selected = false;
                    category3Selected = false;
                    categoryIds.clear();

                    final RealmResults<ReportDataResult> result = HealthMemoApplication.getRealm().
                            where(ReportDataResult.class).findAll();
                    for (int i = 0; i < result.size(); i++) {
                        if (!selectedDocIds.contains(result.get(i).getDocId())) {
                            selectedDocIds.add(result.get(i).getDocId());
                        }
                    }
                } else {
                    // Unticking All does not bring back the categories it cleared.
                    allSelected = false;
                    allCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    final RealmResults<ReportDataResult> result = HealthMemoApplication.getRealm().
                            where(ReportDataResult.class).findAll();
                    for (int i = 0; i < result.size(); i++) {
                        if (selectedDocIds.contains(result.get(i).getDocId())) {
                            selectedDocIds.remove(Integer.valueOf(result.get(i).getDocId()));
                        }
                    }
                }
            }
        });

        // Category rows all follow one pattern, shown here for id 1. Ticking queries the stored
        // records whose cat_id is 1, appends their doc ids and adds "1" to categoryIds. Unticking
        // removes one copy of each of those doc ids and the string "1".
        categoryLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category1Selected) {
                    category1Selected = true;
                    categoryCheckBox1.setButtonDrawable(R.drawable.radio_checked);
                    // Only the All image is switched off. allSelected keeps its value, so All
                    // still counts for the search button until its own next click.
                    allCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 1);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.add(result.get(i).getDocId());
                    }
                    categoryIds.add("1");
                } else {
                    category1Selected = false;
                    categoryCheckBox1.setButtonDrawable(R.drawable.radio_unchecked);
                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 1);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.remove(Integer.valueOf(result.get(i).getDocId()));
                    }
                    // remove with a String argument drops the first equal entry rather than an
                    // index.
                    categoryIds.remove("1");
                }
            }
        });
        // Same as category 1, with cat_id 4 and the string "4".
        categoryLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category4Selected) {
                    category4Selected = true;
                    categoryCheckBox4.setButtonDrawable(R.drawable.radio_checked);
                    allCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 4);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.add(result.get(i).getDocId());
                    }
                    categoryIds.add("4");
                } else {
                    category4Selected = false;
                    categoryCheckBox4.setButtonDrawable(R.drawable.radio_unchecked);
                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 4);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.remove(Integer.valueOf(result.get(i).getDocId()));
                    }
                    categoryIds.remove("4");
                }
            }
        });
        // Same as category 1, with cat_id 2 and the string "2".
        categoryLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category2Selected) {
                    category2Selected = true;
                    categoryCheckBox2.setButtonDrawable(R.drawable.radio_checked);
                    allCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 2);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.add(result.get(i).getDocId());
                    }
                    categoryIds.add("2");
                } else {
                    category2Selected = false;
                    categoryCheckBox2.setButtonDrawable(R.drawable.radio_unchecked);
                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 2);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.remove(Integer.valueOf(result.get(i).getDocId()));
                    }
                    categoryIds.remove("2");
                }
            }
        });
        // Same as category 1, with cat_id 5 and the string "5".
        categoryLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category5Selected) {
                    category5Selected = true;
                    categoryCheckBox5.setButtonDrawable(R.drawable.radio_checked);
                    allCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 5);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.add(result.get(i).getDocId());
                    }
                    categoryIds.add("5");
                } else {
                    category5Selected = false;
                    categoryCheckBox5.setButtonDrawable(R.drawable.radio_unchecked);
                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 5);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.remove(Integer.valueOf(result.get(i).getDocId()));
                    }
                    categoryIds.remove("5");
                }
            }
        });
        // Same as category 1, with cat_id 6 and the string "6".
        categoryLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category6Selected) {
                    category6Selected = true;
                    categoryCheckBox6.setButtonDrawable(R.drawable.radio_checked);
                    allCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 6);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.add(result.get(i).getDocId());
                    }
                    categoryIds.add("6");
                } else {
                    category6Selected = false;
                    categoryCheckBox6.setButtonDrawable(R.drawable.radio_unchecked);
                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 6);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.remove(Integer.valueOf(result.get(i).getDocId()));
                    }
                    categoryIds.remove("6");
                }
            }
        });
        // Same as category 1, with cat_id 3 and the string "3".
        categoryLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!category3Selected) {
                    category3Selected = true;
                    categoryCheckBox3.setButtonDrawable(R.drawable.radio_checked);
                    allCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 3);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.add(result.get(i).getDocId());
                    }
                    categoryIds.add("3");
                } else {
                    category3Selected = false;
                    categoryCheckBox3.setButtonDrawable(R.drawable.radio_unchecked);
                    RealmQuery<ReportDataResult> query = HealthMemoApplication.getRealm().where(ReportDataResult.class);
                    query.equalTo("cat_id", 3);
                    RealmResults<ReportDataResult> result = query.findAll();
                    for (int i = 0; i < result.size(); i++) {
                        selectedDocIds.remove(Integer.valueOf(result.get(i).getDocId()));
                    }
                    categoryIds.remove("3");
                }
            }
        });
        noDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing No date unticks every other date preset and empties fromDate and toDate.
                if (!noDateSelected) {
                    noDateSelected = true;
                    fromDate = "";
                    toDate = "";
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;
                } else {
                    // Unticking leaves fromDate and toDate as they are; ticking has already
                    // emptied them.
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                }
            }
        });
        // Today sends bare dates with no clock part: fromDate is today and toDate is tomorrow,
        // both as yyyy-MM-dd. Example: on day D the request carries Fromdate D and Todate D+1.
        todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!todaySelected) {
                    todaySelected = true;
                    noDateSelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    Calendar calendar = Calendar.getInstance();
                    fromDate = isoFormat.format(calendar.getTime());
                    calendar.add(Calendar.DATE, 1);
                    Date date = calendar.getTime();
                    toDate = isoFormat.format(date);

                    todayCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                } else {
                    // Unticking any date preset clears all seven date flags and both date strings,
                    // not only its own.
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    fromDate = "";
                    toDate = "";
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);

                }
            }
        });
        // Yesterday brackets the previous day from 00:00:00 to 23:59:59 on the same date string.
        yesterdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!yesterdaySelected) {
                    yesterdaySelected = true;
                    noDateSelected = false;
                    todaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    Calendar calendar = Calendar.getInstance();
                    // Calendar.add rolls the month and year as needed, so on the first of a month
                    // this gives the last day of the month before.
                    calendar.add(Calendar.DATE, -1);
                    Date date = calendar.getTime();
                    fromDate = isoFormat.format(date) + " 00:00:00";

                    toDate = isoFormat.format(date) + " 23:59:59";

                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                } else {
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    fromDate = "";
                    toDate = "";
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                }
            }
        });
        // toDate is taken before the shift and fromDate after it, so the range covers today plus
        // the 7 days before it. Example: on the 10th the range runs from the 3rd at 00:00:00 to
        // the 10th at 23:59:59.
        last7DaysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!last7DaysSelected) {
                    last7DaysSelected = true;
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    Calendar calendar = Calendar.getInstance();
                    Date date = calendar.getTime();
                    toDate = isoFormat.format(date) + " 23:59:59";
                    calendar.add(Calendar.DATE, -7);
                    date = calendar.getTime();
                    fromDate = isoFormat.format(date) + " 00:00:00";

                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                } else {
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    fromDate = "";
                    toDate = "";
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                }
            }
        });
        // As for the last 7 days, but with a 30-day shift: from 30 days back at 00:00:00 to today
        // at 23:59:59.
        last30DaysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!last30DaysSelected) {
                    last30DaysSelected = true;
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    Calendar calendar = Calendar.getInstance();
                    Date date = calendar.getTime();
                    toDate = isoFormat.format(date) + " 23:59:59";
                    calendar.add(Calendar.DATE, -30);
                    date = calendar.getTime();
                    fromDate = isoFormat.format(date) + " 00:00:00";

                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                } else {
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    fromDate = "";
                    toDate = "";
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                }
            }
        });
        // As for the last 7 days, but with a 90-day shift.
        last90DaysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!last90DaysSelected) {
                    last90DaysSelected = true;
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    customRangeSelected = false;

                    Calendar calendar = Calendar.getInstance();
                    Date date = calendar.getTime();
                    toDate = isoFormat.format(date) + " 23:59:59";
                    calendar.add(Calendar.DATE, -90);
                    date = calendar.getTime();
                    fromDate = isoFormat.format(date) + " 00:00:00";

                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                } else {
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;

                    fromDate = "";
                    toDate = "";
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                }
            }
        });
        // Ticking opens a separate range dialog. fromDate and toDate are replaced only when a date
        // is picked there, so until then they keep any earlier values.
        customRangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!customRangeSelected) {
                    customRangeSelected = true;
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.inflate_time_range);
                    // Full width, with the height fitted to the content.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    // Each tick builds a new Dialog, so these fields now point at its empty views,
                    // and earlier picks are not shown.
                    fromDateEdit = (EditText) dialog.findViewById(R.id.fromDateEdit);
                    toDateEdit = (EditText) dialog.findViewById(R.id.toDateEdit);
                    hiddenFirstEdit = (EditText) dialog.findViewById(R.id.hiddenFirstEdit);
                    final TextInputLayout fromDateLayout = (TextInputLayout) dialog.findViewById(R.id.fromDateLayout);
                    final TextInputLayout toDateLayout = (TextInputLayout) dialog.findViewById(R.id.toDateLayout);
                    hiddenSecondEdit = (EditText) dialog.findViewById(R.id.hiddenSecondEdit);
                    fromDateLayout.setVisibility(View.GONE);
                    toDateLayout.setVisibility(View.GONE);
                    hiddenSecondEdit.setVisibility(View.GONE);
                    hiddenFirstEdit.setVisibility(View.GONE);
                    // TYPE_NULL keeps the soft keyboard from opening, so text arrives only through
                    // the pickers.
                    fromDateEdit.setInputType(InputType.TYPE_NULL);
                    toDateEdit.setInputType(InputType.TYPE_NULL);

                    // Leaving the from field runs the length check, so an empty field shows its
                    // error.
                    fromDateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!hasFocus) {
                                ValidationManager.validateLength(fromDateEdit, true, "Please provide a date to proceed.", 1, 50,
                                        false);
                            }
                        }
                    });

                    fromDateEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pickingFromDate = true;
                            showFromDatePicker();
                        }
                    });

                    toDateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                            // Losing focus checks for an empty to field. Gaining focus opens the
                            // to picker unless an error is showing, so the picker can open from
                            // focus as well as from a click.
                            if (!hasFocus) {
                                ValidationManager.validateLength(toDateEdit, true, "Please provide a date to proceed.", 1, 50,
                                        false);
                            } else {
                                if (toDateEdit.getError() == null) {
                                    showToDatePicker();
                                }
                            }
                        }
                    });

                    toDateEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pickingFromDate = false;
                            showToDatePicker();
                        }
                    });

                    // Any text change, including a picker writing the field, clears the error that
                    // validation left.
                    fromDateEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            fromDateEdit.setError(null);
                        }
                    });

                    toDateEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            toDateEdit.setError(null);
                        }
                    });

                    Button doneButton = (Button) dialog.findViewById(R.id.doneButton);
                    doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An invalid range keeps the dialog open with the error shown. A valid
                            // one dismisses it, and a dismiss does not trigger the cancel listener
                            // below.
                            if (validateDateRange()) {
                                dialog.dismiss();
                            }
                        }
                    });

                    dialog.show();
                    // Untick the custom range if the dialog is cancelled without both dates
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // With both fields filled the range stays ticked; with either one
                            // empty it is unticked. fromDate and toDate are left as they are in
                            // both cases.
                            if (CommonFunctions.isNullOrEmpty(fromDateEdit.getText().toString()) || CommonFunctions.isNullOrEmpty(toDateEdit.getText().toString())) {
                                customRangeSelected = false;
                                customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                            }
                        }
                    });
                } else {
                    noDateSelected = false;
                    todaySelected = false;
                    yesterdaySelected = false;
                    last7DaysSelected = false;
                    last30DaysSelected = false;
                    last90DaysSelected = false;
                    customRangeSelected = false;
                    fromDate = "";
                    toDate = "";
                    noDateCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    todayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    yesterdayCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last7DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last30DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    last90DaysCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    customRangeCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                }
            }
        });
        meLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling Me adds or removes the member's own id (the fm_id "1" entry) in userIds.
                // Either way, every family row is rebuilt unticked.
                String ownId = "";
                // Scans the whole list, so if several maps have fm_id "1" the last one wins; with
                // none, ownId stays "" and an empty string is added.
                for (HashMap<String, String> map : familyList) {
                    if ("1".equals(map.get("fm_id"))) ownId = map.get("fm_ft_user_id");
                }
                if (!meSelected) {
                    meSelected = true;
                    // Unlike a family row tick, Me adds no doc ids to selectedDocIds.
                    meCheckBox.setButtonDrawable(R.drawable.radio_checked);
                    userIds.add(ownId);
                } else {
                    meSelected = false;
                    meCheckBox.setButtonDrawable(R.drawable.radio_unchecked);
                    userIds.remove(ownId);
                }
                populateFamily();
            }
        });

        // Remove duplicate document ids
        uniqueIds = new HashSet<Integer>();
        // A HashSet keeps no order, so after this pass selectedDocIds holds each id once, in the
        // set's order rather than the order the ids were added.
        uniqueIds.addAll(selectedDocIds);
        selectedDocIds.clear();
        selectedDocIds.addAll(uniqueIds);
        // The dialog shown is the one made by the builder around the inflated view.
        return builder.create();
    }

    /**
     * Holds the ftUserId of the last record matched by a family click, or 0 if none has been matched.
     */
    int selectedOrder = 0;

    @Override
    public void onStart() {
        // Runs after the dialog window exists; it stretches the window to the full screen with a
        // black background and the DialogTheme animations.
        super.onStart();

        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is not showing as a dialog, and then the window
        // calls are skipped.
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));

            dialog.getWindow().setWindowAnimations(R.style.DialogTheme);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
