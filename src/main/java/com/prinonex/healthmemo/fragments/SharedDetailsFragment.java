/*
 * Shows one share's details, lists its shared reports and folders, and lets the sharer revoke,
 * reshare or delete the share. onCreateView reads the share from the fragment arguments, derives a
 * status text from the share window, splits doc_id into documentIds, picks whose dashboard to
 * load, and then calls fetchDashboard. The dashboard response is filtered by documentIds, its
 * report rows are stored in Realm, and showSharedReports and showFolders build the visible rows.
 * Revoke, reshare and delete each send one GET request, and their replies go to handlers that move
 * to ShareActivity on success. The reshare dialog's pickers share state through fields such as
 * isEndTimePicker and pickedHour, which onTimeSet and the picker methods read and write in turn.
 */
package com.prinonex.healthmemo.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prinonex.healthmemo.R;
import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.realmResponse.SharedReportDataResult;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.HealthMemoApplication;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.prinonex.healthmemo.utilities.ValidationManager;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the picker library's OnTimeSetListener so both the start and end time pickers report
 * to the same onTimeSet; isEndTimePicker tells it which input to fill.
 */
public class SharedDetailsFragment extends BaseFragment implements TimePickerDialog.OnTimeSetListener{
    /**
     * These fields are filled by ButterKnife.inject in onCreateView and are package-private so the
     * injector in this package can assign them; they are null until that call.
     */
    EditText personNameText;
    EditText startDateText;
    EditText endDateText;
    //Layouts
    LinearLayout youSharedLayout;
    LinearLayout bottomLayout;
    LinearLayout filesContainer;
    LinearLayout foldersContainer;
    TextView revokeButton;
    TextView deleteButton;
    TextView folderTitleText;
    TextView fileTitleText;
    CardView filesCardView;
    CardView folderCardView;
    /**
     * Holds the status label derived in onCreateView. The revoke click reads it back, and there
     * only the text Revoked allows a reshare without the dialog.
     */
    EditText sharingStatusText;

    TextView prescriptionReportsText;
    TextView scanReportsText;
    TextView labTestReportsText;
    TextView immunizationReportsText;
    TextView insuranceReportsText;
    TextView othersReportsText;

    LinearLayout prescriptionAddLayout;
    LinearLayout scanReportsAddLayout;
    LinearLayout labTestAddLayout;
    LinearLayout immunizationAddLayout;
    LinearLayout insuranceAddLayout;
    LinearLayout othersAddLayout;


    LinearLayout prescriptionLayout;
    LinearLayout scanReportsLayout;
    LinearLayout labTestLayout;
    LinearLayout immunizationLayout;
    LinearLayout insuranceLayout;
    LinearLayout othersLayout;

    //View Declaration
    EditText reshareStartDateInput,reshareEndDateInput,reshareStartTimeInput,reshareEndTimeInput;

    //    ArrayList
    ArrayList<HashMap<String, String>> folderItems;
    /**
     * All SharedReportDataResult rows read after the dashboard transaction. The table is emptied
     * and refilled on each successful dashboard response, so this reflects only the latest one.
     */
    private RealmResults<SharedReportDataResult> sharedReports;


    //Integer
    int statusCodeInt = 0, retryCount = 0;


    //String
    String sharingSource = "",ownerUserId = "";
    /**
     * Set to true by the end-time listeners and to false by the start-time listeners just before a
     * picker opens; onTimeSet reads it to choose which input receives the time.
     */
    Boolean isEndTimePicker = false;
    /**
     * formattedStartDateTime and formattedEndDateTime hold the displayed window converted to
     * MM-dd-yyyy HH:mm:ss for the direct reshare request.
     */
    String selectedStartDate = "",selectedEndDate = "",formattedStartDateTime = "",formattedEndDateTime = "";

    //Misc
    Calendar calendar = Calendar.getInstance();
    /**
     * Writes the chosen day as US-locale MM-dd-yyyy, the form that the reshare request,
     * showStartTimePicker's today check and validateReshareInputs all expect. Its Calendar is
     * created once with the listener, so only year, month and day change between picks, and the
     * time kept in it never reaches the text.
     */
    final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        Calendar calendar = Calendar.getInstance();

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

            selectedStartDate = sdf.format(calendar.getTime());

            reshareStartDateInput.setText(sdf.format(calendar.getTime()));
            reshareStartDateInput.setError(null);
            // When start and end now fall on the same day, the end time is cleared, because its
            // minimum from showEndTimePicker (start time plus 30 minutes) may no longer hold.
            if(reshareStartDateInput.getText().toString().equals(reshareEndDateInput.getText().toString())){
                reshareEndTimeInput.setText("");
            }
        }
    };
    /**
     * Counterpart of startDateListener for the end input, with the same format and the same
     * same-day rule.
     */
    final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        Calendar calendar = Calendar.getInstance();

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

            selectedEndDate = sdf.format(calendar.getTime());

            reshareEndDateInput.setText(sdf.format(calendar.getTime()));
            reshareEndDateInput.setError(null);

            if(reshareStartDateInput.getText().toString().equals(reshareEndDateInput.getText().toString())){

                reshareEndTimeInput.setText("");
            }
        }
    };

    /**
     * String ids of the documents in this share, parsed from the doc_id argument. Both the report
     * filter and the folder filter test membership in it, and it is passed on as DOCIDARY to
     * UploadFragment.
     */
    ArrayList<String> documentIds = new ArrayList<String>();

    String  sharingTitle = "";
    /**
     * Reset for each folder in handleDashboardResponse and set when any of that folder's documents
     * is in documentIds; it is read only within that loop.
     */
    boolean hasMatchingDocument = false;
    /**
     * Hold the start time last chosen in onTimeSet, or that time plus 30 minutes after
     * showEndTimePicker runs for a same-day window with a start time. showEndTimePicker reads them
     * as the end-time minimum. pickedSecond is set only by onTimeSet.
     */
    int pickedHour = 0,pickedMinute = 0,pickedSecond = 0;

    AlertDialog alertDialog;
    /**
     * Default-locale MM-dd-yyyy, read only by validateReshareInputs to parse the start date back;
     * the other methods declare their own local formats.
     */
    DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    /**
     * Written in two places with different precision: onCreateView keeps the current time to the
     * second, while the revoke confirmation cuts it to midnight before comparing it with the
     * share's end day.
     */
    Date todayDate;


    /**
     * Builds the view from the arguments, then starts the dashboard load. The order matters
     * because fetchDashboard sends ownerUserId and its response is filtered by documentIds, and
     * both are set from the arguments above the call. Without arguments both keep their empty
     * defaults, and the request goes out with an empty user id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_shared_details, container, false);
        // Must run before any bound field is touched below; until then they are all null.
        ButterKnife.inject(this, view);

        setMenuVisibility(true);


        folderItems = new ArrayList<>();

        // Hiding Reports Layout
        prescriptionLayout.setVisibility(View.GONE);
        scanReportsLayout.setVisibility(View.GONE);
        labTestLayout.setVisibility(View.GONE);
        immunizationLayout.setVisibility(View.GONE);
        insuranceLayout.setVisibility(View.GONE);
        othersLayout.setVisibility(View.GONE);


        final Bundle args = getArguments();
        if (args != null) {
            setActionBarTitle(args.getString("sharing_title"));
            sharingTitle = args.getString("sharing_title");

            // Only a guest view whose name argument is the literal text null hides the name field;
            // in every other case the argument text is shown.
            if (getActivity().getIntent().getBooleanExtra("TO_GUEST", false) && args.getString("sharing_first_name").equals("null")) {
                personNameText.setVisibility(View.GONE);
            } else {
                personNameText.setText(args.getString("sharing_first_name"));
            }

            // sharingSource is passed on unchanged as FROM_SHARING when a row is opened; the
            // youhaveshared check further down reads the argument again directly.
            sharingSource = args.getString("from");

            Log.v("Sharing start date", args.getString("sharing_start_date_time"));

            try {
                //Start Date
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                // Server times arrive as yyyy-MM-dd'T'HH:mm:ss and are shown as dd-MM-yyyy
                // HH:mm:ss, with the same fields and day and month moved to the front. The revoke
                // click later parses this displayed text back, so the patterns there must stay in
                // step with these. If the start fails to parse, the end is not attempted.
                Date date = dateFormat.parse(args.getString("sharing_start_date_time"));
                SimpleDateFormat finalDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String finalStartDate = finalDate.format(date);

                startDateText.setText(finalStartDate);

                //To Date

                dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                date = dateFormat.parse(args.getString("sharing_end_date_time"));
                finalDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String toDate = finalDate.format(date);
                endDateText.setText(toDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Status codes are 0 for expired, 1 for active (refined by the window check below) and
            // 2 for revoked; any other value leaves the layout's status text in place.
            if (args.getString("sharing_status").equals("0")) {
                sharingStatusText.setText("Expired");
            } else if (args.getString("sharing_status").equals("1")) {
                // A start equal to this literal skips the window check and counts as in process.
                if (!args.getString("sharing_start_date_time").equals("0001-01-01T00:00:00")) {

                    try {
                        DateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                        Date startDate = currentDateFormat.parse(args.getString("sharing_start_date_time"));
                        Date endDate = currentDateFormat.parse(args.getString("sharing_end_date_time"));
                        // Formatting and then parsing cuts the current time to whole seconds, so
                        // it compares cleanly with the second-precision server times; equals on
                        // the end is true only when both match to the second.
                        todayDate = currentDateFormat.parse(currentDateFormat.format(new Date()));
                        // Checked in order: a future start wins over everything, an end exactly
                        // now or later counts as in process, and only an end before now marks the
                        // share expired and relabels the button Reshare.
                        if(startDate.after(todayDate)){
                            sharingStatusText.setText("Yet to start");
                       }else if (endDate.equals(todayDate)) {
                            sharingStatusText.setText("In process");
                        } else if (endDate.before(todayDate)) {
                            sharingStatusText.setText("Expired");
                            revokeButton.setText("Reshare");
                        }else {
                            sharingStatusText.setText("In process");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    sharingStatusText.setText("In process");
                }
            } else if (args.getString("sharing_status").equals("2")) {
                sharingStatusText.setText("Revoked");
            }

            // Comma-separated ids are split into entries, so 12,40 gives 12 and 40, while a value
            // without a comma is kept whole. String.split drops trailing empty entries, so 12,
            // gives just 12.
            documentIds.clear();
            if (getArguments().getString("doc_id").contains(",")) {
                String[] ids = getArguments().getString("doc_id").split(",");
                for (int i = 0; i < ids.length; i++) {
                    documentIds.add(ids[i]);
                }
            } else {
                documentIds.add(getArguments().getString("doc_id"));
            }


            // Shares made by the current user show the revoke and delete bar and load the current
            // user's dashboard. Shares received from someone else hide that bar and load the
            // sharer's dashboard, using user_id_from.
            if (args.getString("from").equals("youhaveshared")) {
                ownerUserId = UserPreferences.getInstance().getString("USER_ID");
                youSharedLayout.setVisibility(View.VISIBLE);
                // Expired or revoked shares start with the button reading Reshare; both the click
                // handler and handleReshareResponse branch on this text.
                if (args.getString("sharing_status").equals("0") || args.getString("sharing_status").equals("2")) {
                    revokeButton.setText("Reshare");

                }
            } else {
                youSharedLayout.setVisibility(View.GONE);
                ownerUserId = args.getString("user_id_from");
            }

        }


        fetchDashboard();

        // One button serves both revoke and reshare, chosen by its current text. The confirm
        // message tests that text ignoring case, while the action below compares it
        // case-sensitively.
        revokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                if (revokeButton.getText().toString().equalsIgnoreCase("Reshare")) {
                    builder.setMessage("Are you Sure? To Reshare the share!");
                } else {
                    builder.setMessage("Are you Sure? To Revoke the share!");
                }

                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (CommonFunctions.isNetworkAvailable(getActivity())) {

                            todayDate = new Date();
                            // yyyy-MM-dd parsing reads only the leading date part of a value like
                            // 2020-05-09T14:30:00 and ignores the rest. endDay and todayDate
                            // are therefore both midnight of their day.
                            SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            try {
                                todayDate = currentDateFormat.parse(currentDateFormat.format(new Date()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Date endDay = null;
                            try {
                                endDay = currentDateFormat.parse(args.getString("sharing_end_date_time"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Converts the displayed window from dd-MM-yyyy to MM-dd-yyyy HH:mm:ss
                            // for the direct reshare request. If a parse fails, that field keeps
                            // its previous value, which is empty at first.
                            try {
                                formattedStartDateTime = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(startDateText.getText().toString()));
                                formattedEndDateTime = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(endDateText.getText().toString()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            if (revokeButton.getText().toString().equals("Reshare")) {
                                // A revoked share whose end day is still after today is reshared
                                // at once with its original window. Every other reshare, including
                                // expired shares and revoked ones ending today (since after is
                                // strict), opens the dialog to pick a new window.
                                if (sharingStatusText.getText().toString().equals("Revoked") && endDay.after(todayDate)) {
                                    RestClient client = CommonFunctions.createApiClient("Sharing/ReShare");
                                    client.addParam("userstatus", "E");
                                    client.addParam("statrdate", formattedStartDateTime);
                                    client.addParam("enddate", formattedEndDateTime);
                                    client.addParam("shareid", getArguments().getString("sharing_id"));
                                    client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                    // The reply string reaches handleReshareResponse, which picks
                                    // its toast from the button text.
                                    new CommonAsyncTask(getActivity(),
                                            client,
                                            RestClient.RequestMethod.GET,
                                            true,
                                            new CommonAsyncTask.AsyncResponse() {
                                                @Override
                                                public void deliverResult(final String response) {
                                                    handleReshareResponse(response);
                                                }
                                            }
                                    ).execute();
                                } else {
                                    // The four inputs are looked up in each new dialog and stored
                                    // in fields, because the pickers, onTimeSet and
                                    // validateReshareInputs all reach them through those fields.
                                    Dialog reshareDialog = new Dialog(getActivity());
                                    reshareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    reshareDialog.setCancelable(true);
                                    reshareDialog.setContentView(R.layout.dialog_reshare_details);
                                    reshareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                    reshareStartDateInput = (EditText) reshareDialog.findViewById(R.id.txt_shareStartDate);
                                    reshareEndDateInput = (EditText) reshareDialog.findViewById(R.id.txt_shareEndDate);
                                    reshareStartTimeInput = (EditText) reshareDialog.findViewById(R.id.txt_shareStartTime);
                                    reshareEndTimeInput = (EditText) reshareDialog.findViewById(R.id.txt_shareEndTime);

                                    // TYPE_NULL stops the soft keyboard from editing these inputs,
                                    // so their text comes from the pickers in the formats that the
                                    // later parsing expects.
                                    reshareStartDateInput.setInputType(InputType.TYPE_NULL);
                                    reshareEndDateInput.setInputType(InputType.TYPE_NULL);
                                    reshareStartTimeInput.setInputType(InputType.TYPE_NULL);
                                    reshareEndTimeInput.setInputType(InputType.TYPE_NULL);

                                    reshareStartDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            if (hasFocus) {

                                            } else {
                                                // Checked only when focus is lost; the start date
                                                // has no focus-gain opener, so its picker opens on
                                                // click alone.
                                                ValidationManager.validateLength(reshareStartDateInput, true, "Please provide a date to proceed.", 1, 500, false);
                                            }
                                        }
                                    });

                                    reshareStartDateInput.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            hideKeyboard(reshareStartDateInput);
                                            showStartDatePicker();
                                        }

                                    });
                                    reshareEndDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            if (hasFocus) {
                                                // An existing error blocks the focus-gain opener, so
                                                // after a failed check the user reopens the picker
                                                // by clicking.
                                                if (reshareEndDateInput.getError() == null) {
                                                    hideKeyboard(reshareEndDateInput);

                                                    showEndDatePicker();
                                                }
                                            } else {
                                                ValidationManager.validateLength(reshareEndDateInput, true, "Please provide a date to proceed.", 1, 500, false);
                                            }
                                        }
                                    });

                                    reshareEndDateInput.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            hideKeyboard(reshareEndDateInput);

                                            showEndDatePicker();
                                        }

                                    });
                                    reshareStartTimeInput.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            isEndTimePicker = false;
                                            hideKeyboard(reshareStartTimeInput);
                                            showStartTimePicker();
                                        }

                                    });
                                    reshareStartTimeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            // The flag is set to the start side on every focus
                                            // change, gain or loss, before the error test.
                                            isEndTimePicker = false;
                                            if (hasFocus) {
                                                if (reshareStartTimeInput.getError() == null) {
                                                    hideKeyboard(reshareStartTimeInput);

                                                    showStartTimePicker();
                                                }
                                            } else {
                                                ValidationManager.validateLength(reshareStartTimeInput, true, "Please provide a time to proceed.", 1, 500, false);
                                            }
                                        }
                                    });

                                    reshareEndTimeInput.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Set before opening so that onTimeSet writes the
                                            // chosen time into the end input.
                                            isEndTimePicker = true;
                                            hideKeyboard(reshareEndTimeInput);

                                            showEndTimePicker();

                                        }

                                    });
                                    reshareEndTimeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                        @Override
                                        public void onFocusChange(View v, boolean hasFocus) {
                                            if (hasFocus) {
                                                if (reshareEndTimeInput.getError() == null) {
                                                    isEndTimePicker = true;
                                                    hideKeyboard(reshareEndTimeInput);

                                                    showEndTimePicker();
                                                }
                                            } else {
                                                ValidationManager.validateLength(reshareEndTimeInput, true, "Please provide a time to proceed.", 1, 500, false);
                                            }
                                        }
                                    });
                                    Button reshareButton = (Button) reshareDialog.findViewById(R.id.share_btn);
                                    reshareButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Once all checks pass, the request sends the raw
                                            // texts joined by a space: a date text in MM-dd-yyyy
                                            // from the date listeners, followed by an HH:mm time
                                            // such as 09:05 from onTimeSet.
                                            if(validateReshareInputs()){
                                                String newStartDateTime = reshareStartDateInput.getText().toString() + " " + reshareStartTimeInput.getText().toString();
                                                String newEndDateTime = reshareEndDateInput.getText().toString() + " " + reshareEndTimeInput.getText().toString();
                                                RestClient client = CommonFunctions.createApiClient("Sharing/ReShare");
                                                client.addParam("userstatus", "E");
                                                client.addParam("statrdate", newStartDateTime);
                                                client.addParam("enddate", newEndDateTime);
                                                client.addParam("shareid", getArguments().getString("sharing_id"));
                                                client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                                new CommonAsyncTask(getActivity(),
                                                        client,
                                                        RestClient.RequestMethod.GET,
                                                        true,
                                                        new CommonAsyncTask.AsyncResponse() {
                                                            @Override
                                                            public void deliverResult(final String response) {
                                                                handleReshareResponse(response);
                                                            }
                                                        }
                                                ).execute();


                                            }
                                        }
                                    });
                                    reshareDialog.show();
                                }
                            } else {

                                // Revoke sends only the share id and token; its reply also goes to
                                // handleReshareResponse.
                                RestClient client = CommonFunctions.createApiClient("Sharing/SharingRevoke");
                                client.addParam("shareid", getArguments().getString("sharing_id"));
                                client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                new CommonAsyncTask(getActivity(),
                                        client,
                                        RestClient.RequestMethod.GET,
                                        true,
                                        new CommonAsyncTask.AsyncResponse() {
                                            @Override
                                            public void deliverResult(final String response) {
                                                handleReshareResponse(response);
                                            }
                                        }
                                ).execute();
                            }
                        } else {

                            alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());

                        }
                    }
                })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Delete asks for confirmation first and then calls Sharing/ShareDelete; the reply is
        // handled by handleDeleteResponse, and without a network only an alert is shown.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());

                alertbox.setMessage("Are you sure? To delete the share!").setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (CommonFunctions.isNetworkAvailable(getActivity())) {


                                    RestClient client = CommonFunctions.createApiClient("Sharing/ShareDelete");
                                    client.addParam("shareid", getArguments().getString("sharing_id"));
                                    client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));

                                    new CommonAsyncTask(getActivity(),
                                            client,
                                            RestClient.RequestMethod.GET,
                                            true,
                                            new CommonAsyncTask.AsyncResponse() {
                                                @Override
                                                public void deliverResult(final String response) {
                                                    handleDeleteResponse(response);
                                                }
                                            }
                                    ).execute();
                                } else {

                                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());

                                }


                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        return view;
    }

    /**
     * Opens a 24-hour end-time picker at the current time. A minimum is set only when both date
     * inputs hold the same text; on different days any time is allowed.
     */
    private void showEndTimePicker() {
        final Calendar calendar = Calendar.getInstance();

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                SharedDetailsFragment.this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),true
        );
        timePickerDialog.setAccentColor(Color.parseColor("#009688"));
        timePickerDialog.setThemeDark(false);
        if (reshareStartDateInput.getText().toString().equals(reshareEndDateInput.getText().toString())) {
            // With a start time, the minimum is that time plus 30 minutes, so 14:50 gives 15:20,
            // and the result overwrites pickedHour and pickedMinute.
            if (reshareStartTimeInput.getText().toString().length() > 0) {
                String[] parts = reshareStartTimeInput.getText().toString().split(":");
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                calendar.add(Calendar.MINUTE, 30);

                pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
                pickedMinute = calendar.get(Calendar.MINUTE);
                timePickerDialog.setMinTime(pickedHour, pickedMinute, pickedSecond);
            } else {
                // Without a start time, the minimum comes from the picked fields as they stand,
                // plus one minute; before any pick they are zero, which gives 00:01.
                timePickerDialog.setMinTime(pickedHour, pickedMinute + 1, pickedSecond);
            }
        }

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        // Shown with the platform FragmentManager, unlike ViewReportFragment, which uses the
        // support one.
        timePickerDialog.show(getActivity().getFragmentManager(), "Timepickerdialog");

    }

    /**
     * Opens the 24-hour start-time picker at the current time plus one minute. The extra minute is
     * added to the time itself, so :59 rolls the hour.
     */
    private void showStartTimePicker() {
        final Calendar calendar = Calendar.getInstance();
        final Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 1);

        com.wdullaer.materialdatetimepicker.time.TimePickerDialog timePickerDialog = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(
                SharedDetailsFragment.this,
                next.get(Calendar.HOUR_OF_DAY),
                next.get(Calendar.MINUTE),true
        );
        timePickerDialog.setAccentColor(Color.parseColor("#009688"));
        timePickerDialog.setThemeDark(false);
        // US-locale MM-dd-yyyy. It must match how startDateListener writes the field for the
        // today check to hold.
        DateFormat currentDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        String newCurrentDate = currentDateFormat.format(Calendar.getInstance().getTime());
        if(reshareStartDateInput.getText().toString().equals(newCurrentDate)) {
            // Only when the start date is today is a minimum set. It uses the current hour, minute
            // and second from calendar rather than next, so it sits one minute below the opening
            // time.
            timePickerDialog.setMinTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        }

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        timePickerDialog.show(getActivity().getFragmentManager(), "Timepickerdialog");

    }

    /**
     * Opens at today. With an end date already chosen, only a maximum of that end day is set, so
     * earlier days stay selectable; without one, days before today are blocked. Past start days
     * are rejected later by validateReshareInputs.
     */
    private void showStartDatePicker() {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog;

        datePickerDialog = new DatePickerDialog(getActivity(),
                startDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        if (reshareEndDateInput.length() > 0) {
            Date endDate = null;
            try {
                endDate = new SimpleDateFormat("MM-dd-yyyy").parse(reshareEndDateInput.getText().toString());
                datePickerDialog.getDatePicker().setMaxDate(endDate.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        }

        datePickerDialog.show();
    }

    /**
     * Sets the earliest end day from the start input: the start day itself, or the next day when
     * the start time is after 23:30, because the 30-minute gap required by showEndTimePicker would
     * cross midnight. So 23:45 moves the minimum to the following day, while 23:30 keeps the start
     * day because the test is minute > 30. Without a start date, days before today are blocked.
     */
    private void showEndDatePicker() {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog;

        datePickerDialog = new DatePickerDialog(getActivity(),
                endDateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        if (reshareStartDateInput.length() > 0) {
            if (reshareStartTimeInput.getText().toString().length() > 0) {
                // The start time text is HH:mm as written by onTimeSet, so parts holds the hour
                // and then the minute.
                String[] parts = reshareStartTimeInput.getText().toString().split(":");
                int hour = Integer.parseInt(parts[0]);
                int minute = Integer.parseInt(parts[1]);

                if (hour == 23 && minute > 30) {
                    Calendar calendarNew = Calendar.getInstance();
                    try {
                        calendarNew.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(reshareStartDateInput.getText().toString()));
                        calendarNew.add(Calendar.DATE,1);
                        datePickerDialog.getDatePicker().setMinDate(calendarNew.getTimeInMillis());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        Date startDate = new SimpleDateFormat("MM-dd-yyyy").parse(reshareStartDateInput.getText().toString());
                        datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                Date startDate = null;
                try {
                    startDate = new SimpleDateFormat("MM-dd-yyyy").parse(reshareStartDateInput.getText().toString());
                    datePickerDialog.getDatePicker().setMinDate(startDate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        }

        datePickerDialog.show();
    }

    /**
     * Loads the dashboard of ownerUserId and hands the reply string to handleDashboardResponse,
     * which fills the report and folder lists. Without a network only an alert is shown and both
     * lists stay empty.
     */
    private void fetchDashboard() {
        if (CommonFunctions.isNetworkAvailable(getActivity())) {

            RestClient client = CommonFunctions.createApiClient("Reports/GetDashBoard");
            client.addParam("UserId", ownerUserId);

            new CommonAsyncTask(getActivity(),
                    client,
                    RestClient.RequestMethod.GET,
                    true,
                    new CommonAsyncTask.AsyncResponse() {
                        @Override
                        public void deliverResult(final String response) {
                            handleDashboardResponse(response);
                        }
                    }
            ).execute();

        } else {
            alertDialog = CommonFunctions.showAlertDialog("Alert",
                    "Oops! We're unable to connect to the internet.", getActivity());
        }

    }

    /**
     * Adds one row per shared report whose docId is in documentIds, skipping rows whose folderStatus is Y.
     * The file header and card become visible only if at least one row passes.
     */
    private void showSharedReports(RealmResults<SharedReportDataResult> reportDataResults) {

        // Rows are appended to filesContainer without clearing it; here the method runs once per
        // successful dashboard reply.
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < reportDataResults.size(); i++) {
            final SharedReportDataResult report = reportDataResults.get(i);
            // The docId is an int, but documentIds holds strings, so it is compared as its decimal
            // text. For example, docId 40 matches "40".
            if (report.getFolderStatus().equals("Y") || !documentIds.contains(String.valueOf(report.getDocId())))
                continue;

            fileTitleText.setVisibility(View.VISIBLE);
            filesCardView.setVisibility(View.VISIBLE);

            View reportsView = mInflater.inflate(R.layout.unsynced_list_item, null);
            TextView titleText = (TextView) reportsView.findViewById(R.id.reported_text);
            TextView dateText = (TextView) reportsView.findViewById(R.id.reported_date);
            TextView fileNameText = (TextView) reportsView.findViewById(R.id.reported_fileName);
            ImageView iconImageView = (ImageView) reportsView.findViewById(R.id.reported_img);
            LinearLayout reportView = (LinearLayout) reportsView.findViewById(R.id.reported_layerView);
            ImageView arrowImageView = (ImageView) reportsView.findViewById(R.id.reported_right_arrow);
            View separator = reportsView.findViewById(R.id.separator);

            titleText.setText(report.getIssueTitle());
            fileNameText.setText(report.getFileName());

            try {
                // Only the date part is shown, as dd-MM-yyyy; if the created date does not parse,
                // the row keeps the layout's date text.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                Date date = dateFormat.parse(report.getIssueCreatedDate());
                SimpleDateFormat finalDate = new SimpleDateFormat("dd-MM-yyyy");
                String finalDateStr = finalDate.format(date);
                dateText.setText(finalDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The index is compared with the size of the full result list, counted before
            // filtering.
            if (reportDataResults.size() - 1 == i) {
                separator.setVisibility(View.GONE);
            }

            // Category ids 1 to 6 choose the icon. Any other value keeps the layout's default
            // image.
            if (report.getCatId() == 1) {
                Glide.with(getActivity()).load(R.drawable.prescriptions).into(iconImageView);
            } else if (report.getCatId() == 2) {
                Glide.with(getActivity()).load(R.drawable.labtest).into(iconImageView);
            } else if (report.getCatId() == 3) {
                Glide.with(getActivity()).load(R.drawable.immunization).into(iconImageView);
            } else if (report.getCatId() == 4) {
                Glide.with(getActivity()).load(R.drawable.insurance).into(iconImageView);
            } else if (report.getCatId() == 5) {
                Glide.with(getActivity()).load(R.drawable.scanreports).into(iconImageView);
            } else if (report.getCatId() == 6) {
                Glide.with(getActivity()).load(R.drawable.others).into(iconImageView);
            }


            // The arrow opens the report in UploadFragment, while a tap on the row body opens its
            // document in ViewReportFragment.
            arrowImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Looks up the report row by issue_id equal to this row's issueId. Its fields
                    // are then passed to UploadFragment, along with the share's document ids.
                    Realm realm = HealthMemoApplication.getRealm();
                    RealmQuery<SharedReportDataResult> query = realm.where(SharedReportDataResult.class);
                    query.equalTo("issue_id", report.getIssueId());
                    SharedReportDataResult shareResult = query.findFirst();
                    UploadFragment uploadfragment = new UploadFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("DOC_ID", shareResult.getDocId());
                    bundle.putInt("CAT_ID", shareResult.getCatId());
                    bundle.putInt("ISSUE_ID", shareResult.getIssueId());
                    bundle.putString("CAT_NAME", shareResult.getCatName());
                    bundle.putString("NAME", report.getTitle());
                    bundle.putString("FROM_DETAIL", "Sharing");
                    bundle.putString("FROM_SHARING", sharingSource);
                    bundle.putStringArrayList("DOCIDARY", documentIds);

                    uploadfragment.setArguments(bundle);
                    navigator.showFragment(uploadfragment);
                }
            });

            // Opens this report's document URL in a cancelable dialog fragment on the support
            // fragment manager.
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    ViewReportFragment viewReportFragment = new ViewReportFragment();
                    viewReportFragment.setCancelable(true);
                    bundle.putString("URL", report.getDocumentUrl());
                    viewReportFragment.setArguments(bundle);
                    viewReportFragment.show(getActivity().getSupportFragmentManager(), "ViewReportFragment");


                }
            });

            filesContainer.addView(reportsView);
        }
    }

    /**
     * Builds one row per folder map kept by handleDashboardResponse, using only its Title,
     * issue_id and Issue_Created_Date entries. Unlike report rows, both the row body and its arrow
     * open UploadFragment. It ends by calling hideLoading, even for an empty list.
     */
    private void showFolders(ArrayList<HashMap<String, String>> listItems) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < listItems.size(); i++) {
            // Header and card are shown inside the loop, so an empty list leaves them as the
            // layout has them.
            folderTitleText.setVisibility(View.VISIBLE);
            folderCardView.setVisibility(View.VISIBLE);

            View rowView = mInflater.inflate(R.layout.unsynced_list_item, null);
            TextView title = (TextView) rowView.findViewById(R.id.reported_text);
            TextView date = (TextView) rowView.findViewById(R.id.reported_date);
            LinearLayout reportsView = (LinearLayout) rowView.findViewById(R.id.reported_layerView);
            final TextView issueIdText = (TextView) rowView.findViewById(R.id.reported_fileName);
            ImageView iconImageView = (ImageView) rowView.findViewById(R.id.reported_img);
            ImageView arrowImage = (ImageView) rowView.findViewById(R.id.reported_right_arrow);
            View separator = rowView.findViewById(R.id.separator);


            title.setText(listItems.get(i).get("Title"));
            // The folder's issue_id is kept as text in the hidden file-name view, and both click
            // handlers parse it back with Integer.parseInt.
            issueIdText.setText(listItems.get(i).get("issue_id"));
            issueIdText.setVisibility(View.GONE);
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
                Date startDate = dateFormat.parse(listItems.get(i).get("Issue_Created_Date"));
                SimpleDateFormat finalDate = new SimpleDateFormat("dd-MM-yyyy");
                String finalDateStr = finalDate.format(startDate);
                date.setText(finalDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Glide.with(getActivity()).load(R.drawable.shareopen).into(iconImageView);

            if (listItems.size() - 1 == i) {
                separator.setVisibility(View.GONE);
            }

            // The title is captured as a final string because the click handlers run later and
            // cannot read the changing loop index.
            final String reportTitle = title.getText().toString();

            reportsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Realm realm = HealthMemoApplication.getRealm();
                    RealmQuery<SharedReportDataResult> query = realm.where(SharedReportDataResult.class);
                    // Looks up a stored report row with the same issue id; findFirst gives one
                    // row, so a folder holding several documents passes that row's doc and
                    // category ids.
                    query.equalTo("issue_id", Integer.parseInt(issueIdText.getText().toString()));
                    SharedReportDataResult shareResult = query.findFirst();
                    UploadFragment uploadfragment = new UploadFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("DOC_ID", shareResult.getDocId());
                    bundle.putInt("CAT_ID", shareResult.getCatId());
                    bundle.putInt("ISSUE_ID", shareResult.getIssueId());
                    bundle.putString("CAT_NAME", shareResult.getCatName());
                    bundle.putString("NAME", reportTitle);
                    bundle.putString("FROM_DETAIL", "Sharing");
                    bundle.putString("FROM_SHARING", sharingSource);
                    bundle.putStringArrayList("DOCIDARY", documentIds);

                    uploadfragment.setArguments(bundle);
                    navigator.showFragment(uploadfragment);

                }
            });

            arrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Realm realm = HealthMemoApplication.getRealm();
                    RealmQuery<SharedReportDataResult> query = realm.where(SharedReportDataResult.class);
                    query.equalTo("issue_id", Integer.parseInt(issueIdText.getText().toString()));
                    SharedReportDataResult shareResult = query.findFirst();
                    UploadFragment uploadfragment = new UploadFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("DOC_ID", shareResult.getDocId());
                    bundle.putInt("CAT_ID", shareResult.getCatId());
                    bundle.putInt("ISSUE_ID", shareResult.getIssueId());
                    bundle.putString("CAT_NAME", shareResult.getCatName());
                    bundle.putString("NAME", reportTitle);
                    bundle.putString("FROM_DETAIL", "Sharing");
                    bundle.putString("FROM_SHARING", sharingSource);
                    bundle.putStringArrayList("DOCIDARY", documentIds);

                    uploadfragment.setArguments(bundle);
                    navigator.showFragment(uploadfragment);

                }
            });


            foldersContainer.addView(rowView);
        }

        hideLoading();
    }

    /**
     * The parameters shadow the fields of the same names, so this checks whichever inputs it is
     * given, here the reshare dialog's date inputs. Both are read as MM-dd-yyyy days, and the end
     * fails only when strictly before the start, so the same day passes. validateReshareInputs
     * calls it only after both inputs pass the length check.
     */
    private boolean isDateRangeValid(EditText startDateText, EditText endDateText) {

        String fromDateStr = startDateText.getText().toString();
        String toDateStr = endDateText.getText().toString();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");

        Date fromDate = null;

        if (fromDateStr.length() > 0 && toDateStr.length() > 0) {
            try {
                fromDate = df.parse(fromDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Date toDate;

        try {
            toDate = df.parse(toDateStr);
        } catch (ParseException e) {
            toDate = null;
            e.printStackTrace();
        }

        // On failure the error is set on the end input; on success any earlier error there is
        // cleared.
        if (toDate.before(fromDate)) {

            endDateText.setError("Please provide an End Date greater than the Start Date.");

            return false;
        } else {
            endDateText.setError(null);
            return true;
        }
    }

    /**
     * A null or empty reply returns at once. On Status Success with a category list, it keeps the
     * folders that hold at least one shared document, shows the bottom bar when Totalcount is
     * positive, replaces the stored reports with reportDataResult, and draws reports and then
     * folders. A missing key read outside the transaction throws JSONException and ends in the
     * generic alert in the catch.
     */
    private void handleDashboardResponse(final String response) {
        try {
            if (response == null || response.isEmpty()) {
                return;
            }

            JSONObject responseJson = new JSONObject(response);
            Log.v("Result---", response);

            boolean status = responseJson.has("Status") &&
                    responseJson.getString("Status").equalsIgnoreCase("Success");

            if (status) {
                JSONObject dataJson = responseJson.getJSONObject("Result");

                // When categoryResultList is null, nothing is drawn and hideLoading, called only
                // from showFolders, is not reached.
                if (!dataJson.isNull("categoryResultList")) {

                    JSONArray catArray = dataJson.getJSONArray("categoryResultList");
                    final JSONArray folderArray = dataJson.getJSONArray("FolderResult");
                    folderItems.clear();

                    // A folder is kept when any child doc_id, compared as a string, is in
                    // documentIds; a folder with children 7 and 40 is kept for a share of 12,40.
                    for (int i = 0; i < folderArray.length(); i++) {
                        JSONObject folderObj = folderArray.getJSONObject(i);
                        hasMatchingDocument = false;

                        JSONArray folderChildArray = folderObj.getJSONArray("reportFolderDataResult");
                        for (int j = 0; j < folderChildArray.length(); j++) {
                            JSONObject childJson = folderChildArray.getJSONObject(j);
                            if (documentIds.contains(childJson.getString("doc_id"))) {
                                hasMatchingDocument = true;
                            }
                        }
                        if (hasMatchingDocument) {
                            // Copies thirteen string fields, of which showFolders reads only
                            // Title, issue_id and Issue_Created_Date; getString throws on a
                            // missing key, so every kept folder must carry all thirteen.
                            HashMap<String, String> item = new HashMap<String, String>();
                            item.put("Title", folderObj.getString("Title"));
                            item.put("Categorytype", folderObj.getString("Categorytype"));
                            item.put("ft_user_id", folderObj.getString("ft_user_id"));
                            item.put("issue_notes", folderObj.getString("issue_notes"));
                            item.put("issue_number", folderObj.getString("issue_number"));
                            item.put("Notes", folderObj.getString("Notes"));
                            item.put("issue_id", folderObj.getString("issue_id"));
                            item.put("PlanName", folderObj.getString("PlanName"));
                            item.put("ValidUptoDate", folderObj.getString("ValidUptoDate"));
                            item.put("Issue_Created_Date", folderObj.getString("Issue_Created_Date"));
                            item.put("policy_number", folderObj.getString("policy_number"));
                            item.put("ftName", folderObj.getString("ftName"));
                            item.put("reportFolderDataResult", folderObj.getString("reportFolderDataResult"));

                            folderItems.add(item);
                        }
                    }

                    // Totalcount only decides whether the bottom bar is shown; it is not compared
                    // with either list.
                    int totalCount = dataJson.getInt("Totalcount");

                    if (totalCount > 0) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }

                    // Parses the reply again inside the transaction. The table is emptied before
                    // the inserts, so it holds only this reply's reports. A JSON error is caught
                    // inside, so the transaction still commits whatever was deleted or written
                    // before it.
                    HealthMemoApplication.getRealm().executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {

                            JSONArray sharedReportArray = null;
                            try {
                                JSONObject dashboardJson = new JSONObject(response);
                                sharedReportArray = dashboardJson.getJSONObject("Result").getJSONArray("reportDataResult");

                                if (sharedReportArray == null)
                                    return;

                                // clear the table.
                                realm.delete(SharedReportDataResult.class);
                                for (int i = 0; i < sharedReportArray.length(); i++) {
                                    JSONObject reportObj = sharedReportArray.getJSONObject(i);
                                    realm.createObjectFromJson(SharedReportDataResult.class, reportObj);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Read after the transaction so the rows just written are the ones listed.
                    sharedReports = HealthMemoApplication.getRealm().where(SharedReportDataResult.class).findAll();


                    // Reports are drawn before folders, and showFolders ends by calling
                    // hideLoading.
                    showSharedReports(sharedReports);
                    showFolders(folderItems);
                }

            } else if (responseJson.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {

            } else {

                // A not-authenticated code shows nothing. Otherwise 404 gives the connection
                // alert, and any other code shows error_message with an empty title. A reply
                // missing error_code or error_message throws and reaches the generic alert through
                // the catch.
                if (responseJson.getString("error_code").trim().equalsIgnoreCase("404")) {

                    alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());

                } else if (responseJson.getString("error_message") != null) {

                    alertDialog = CommonFunctions.showAlertDialog("", responseJson.getString("error_message"), getActivity());


                } else {

                    alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@helpdesk.example", getActivity());

                }

            }

        } catch (JSONException ex) {

            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@helpdesk.example", getActivity());

        }

    }

    /**
     * Handles replies to both ReShare and SharingRevoke. On success the toast is chosen from
     * revokeButton's text, which still holds the label it had when the request was sent, and the
     * user is then sent to ShareActivity through handleIncomingIntent. Failures follow the same
     * error_code rules as handleDashboardResponse.
     */
    private void handleReshareResponse(String response) {
        try {
            if (response == null || response.isEmpty()) {
                return;
            }

            JSONObject responseJson = new JSONObject(response);
            Log.v("Result---", response);

            boolean status = responseJson.has("Status") &&
                    responseJson.getString("Status").equalsIgnoreCase("success");

            if (status) {
// Reshare and revoke are told apart only by this text, so Reshare means the reply is for a
// reshare.
if (revokeButton.getText().toString().equals("Reshare")){
    Toast.makeText(getActivity(),"You've reshared the "+sharingTitle+" successfully.",Toast.LENGTH_SHORT).show();
}else {
    Toast.makeText(getActivity(),"You've revoked the "+sharingTitle+" share permission succesfully. ",Toast.LENGTH_SHORT).show();
}
                Intent revokeIntent = new Intent(getActivity(), ShareActivity.class);

                handleIncomingIntent(getActivity(), revokeIntent);

            } else if (responseJson.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {

            } else {

                if (responseJson.getString("error_code").trim().equalsIgnoreCase("404")) {

                    alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());

                } else if (responseJson.getString("error_message") != null) {

                    alertDialog = CommonFunctions.showAlertDialog("", responseJson.getString("error_message"), getActivity());


                } else {

                    alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@helpdesk.example", getActivity());

                }

            }

        } catch (JSONException ex) {

            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@helpdesk.example", getActivity());

        }
    }

    /**
     * Same flow as handleReshareResponse, applied to ShareDelete replies, with a single success
     * toast.
     */
    private void handleDeleteResponse(String response) {
        try {
            if (response == null || response.isEmpty()) {
                return;
            }

            JSONObject responseJson = new JSONObject(response);
            Log.v("Result---", response);

            boolean status = responseJson.has("Status") &&
                    responseJson.getString("Status").equalsIgnoreCase("success");

            if (status) {

                Toast.makeText(getActivity(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                Intent revokeIntent = new Intent(getActivity(), ShareActivity.class);

                handleIncomingIntent(getActivity(), revokeIntent);

            } else if (responseJson.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {

            } else {

                if (responseJson.getString("error_code").trim().equalsIgnoreCase("404")) {

                    alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());

                } else if (responseJson.getString("error_message") != null) {

                    alertDialog = CommonFunctions.showAlertDialog("", responseJson.getString("error_message"), getActivity());


                } else {

                    alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@helpdesk.example", getActivity());

                }

            }

        } catch (JSONException ex) {

            alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@helpdesk.example", getActivity());

        }
    }
/**
 * Checks the four dialog inputs in the order start date, start time, end date, end time, and stops
 * at the first that fails, so only one input gets an error at a time. It then rejects a start day
 * before today, and on today a start time already past, such as 09:00 when it is 09:30. A parse
 * failure skips those two checks. Last, the end day must not precede the start day; end time is
 * not compared with start time, so the same-day gap rests on the minimum set by showEndTimePicker.
 */
public boolean validateReshareInputs(){
    if(!ValidationManager.validateLength(reshareStartDateInput,true, "Please provide a date to proceed.", 1, 500, true)){
        return false;
    }else if(!ValidationManager.validateLength(reshareStartTimeInput,true, "Please provide a time to proceed.", 1, 500, true)){
        return false;
    }else if(!ValidationManager.validateLength(reshareEndDateInput,true, "Please provide a date to proceed.", 1, 500, true)){
        return false;
    }else if(!ValidationManager.validateLength(reshareEndTimeInput,true, "Please provide a time to proceed.", 1, 500, true)){
        return false;
    }else {
        if (reshareStartDateInput.getText().toString().trim().length() > 0) {
            try {
                Calendar currentDate = Calendar.getInstance();
                Calendar userInputDate = Calendar.getInstance();

                userInputDate.setTime(dateFormat.parse(reshareStartDateInput.getText().toString()));
                currentDate.setTime(new Date());

                // Same calendar day is tested by year and day of year rather than by instant, so
                // any time today counts as today.
                boolean isToday = userInputDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) && userInputDate.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR);

                // Outside today, the parsed day sits at midnight, so being before now means a past
                // day, while a future day's midnight is after now.
                boolean isPastDate = !isToday && dateFormat.parse(reshareStartDateInput.getText().toString()).before(new Date());
                if (isPastDate) {
                    reshareStartDateInput.setError("Please enter a valid start date.");
                    return false;
                }
                // The start is parsed to the beginning of its minute, so a start time in the
                // current minute already counts as past.
                if (isToday && new SimpleDateFormat("MM-dd-yyyy HH:mm").parse(reshareStartDateInput.getText().toString() + " " + reshareStartTimeInput.getText().toString()).before(new Date())) {
                    reshareStartTimeInput.setError("Please enter a valid start time");
                    return false;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        return isDateRangeValid(reshareStartDateInput, reshareEndDateInput);
    }
}

    /**
     * Guests return to a new ShareActivity flagged TO_GUEST, and the current activity is closed.
     * Otherwise an open drawer is closed first, and only a back press with the drawer shut goes to
     * ShareActivity.
     */
    @Override
    public void goBack() {
        if (getActivity().getIntent().getBooleanExtra("TO_GUEST", false)) {
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            intent.putExtra("TO_GUEST", true);
            startActivity(intent);
            getActivity().finish();

        } else if (navigator.isDrawerOpen()) {
            navigator.toggleDrawer();

        } else {
            Intent returnIntent = new Intent(getActivity(), ShareActivity.class);
            handleIncomingIntent(getActivity(), returnIntent);
        }
    }

    /**
     * Ignores context and starts the intent from this fragment, finishing the current activity
     * unless it is HomeActivity. The name is built as class plus package because isCurrentActivity
     * compares against Class.toString, which yields class followed by the fully qualified name.
     */
    @Override
    public void handleIncomingIntent(Context context, Intent intent) {
        String componentName = "class " + getContext().getPackageName();
        if (!isCurrentActivity(componentName + ".activity.HomeActivity")) {
            getActivity().finish();
        }

        startActivity(intent);
    }
    /**
     * Hides the soft keyboard for the window holding view; the date and time inputs call it before
     * opening a picker.
     */
    public void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Formats the time as zero-padded HH:mm, so 9 and 5 give 09:05. This is the form that
     * showEndTimePicker and showEndDatePicker split on the colon and that validateReshareInputs
     * parses as HH:mm.
     */
    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String time = hourString + ":" + minuteString;
        // The start branch stores the pick for showEndTimePicker. For a same-day window it clears
        // the end time, which may now fall inside the 30-minute gap.
        if (!isEndTimePicker) {
            pickedHour = hourOfDay;
            pickedMinute = minute;
            pickedSecond = second;
            reshareStartTimeInput.setText(time);
            reshareStartTimeInput.setError(null);

        if (reshareStartDateInput.getText().toString().trim().equals(reshareEndDateInput.getText().toString().trim())) {
            reshareEndTimeInput.setText("");
        }
        if(reshareStartDateInput.getText().toString().trim().equals(reshareEndDateInput.getText().toString().trim())) {
            // A same-day start after 23:30 also clears the end date, since no end time that day
            // can be 30 minutes later, and showEndDatePicker then offers only the next day onward.
            // So 23:31 clears both, while 23:30 clears only the end time.
            if (pickedHour == 23 && pickedMinute > 30) {
                reshareEndDateInput.setText("");
                reshareEndTimeInput.setText("");
            }
        }
        } else {
            reshareEndTimeInput.setText(time);
            reshareEndTimeInput.setError(null);
        }

    }

    /**
     * False when the name is null or the fragment has no activity. Otherwise it compares with the
     * activity's Class.toString, so the argument needs the class prefix that handleIncomingIntent
     * adds.
     */
    @Override
    public boolean isCurrentActivity(String activity) {
        return !(activity == null || getActivity() == null)
                && getActivity().getClass().toString().equals(activity);
    }
}
