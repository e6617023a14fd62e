/*
 * A dialog where the user picks a title, a start and end date and time, and optionally a recipient
 * name and email, then posts a sharing request for a list of document ids. onCreateDialog inflates
 * the layout, binds the views, reads the document ids and the recipient mode from the arguments,
 * and wires every field. The date and time fields take no typed input and open pickers whose
 * limits depend on what is already filled in. The shared calendar, the pickingEndTime flag and the
 * selectedHour/Minute/Second values carry state between the pickers and onTimeSet. The send button
 * checks the network, runs validateForm, builds the POST and hands the JSON reply to
 * handleResponse.
 */
package com.prinonex.healthmemo.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import com.prinonex.healthmemo.R;

import com.prinonex.healthmemo.activity.ShareActivity;
import com.prinonex.healthmemo.utilities.CommonAsyncTask;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;
import com.prinonex.healthmemo.utilities.ValidationManager;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSetTimeFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
    EditText titleInput;
    EditText startDateInput;
    EditText endDateInput;
    Button sendButton;
    EditText nameInput;
    EditText emailInput;
    LinearLayout othersLayout;
    EditText startTimeInput;
    EditText endTimeInput;
    /**
     * Holds the most recently shown alert and is replaced each time a new one is shown.
     */
    AlertDialog alertDialog;
    Boolean pickingStartDate = false;
    /**
     * Set by the start or end time field just before its picker opens. Both pickers report to the
     * same onTimeSet, which reads this flag to choose the field that receives the picked time.
     */
    Boolean pickingEndTime = false;
    /**
     * Shared by both date listeners and used to seed both date pickers, so the last date picked
     * becomes the initial date of the next picker, whichever field it was for.
     */
    Calendar calendar = Calendar.getInstance();
    DateFormat timeFormat= DateFormat.getTimeInstance();
    String text = "";
    /**
     * Document ids to share. They are replaced from the "docIdAry" argument when arguments exist
     * and joined with commas when sending.
     */
    ArrayList<String> docIds = new ArrayList<String>();
    /**
     * When true, the name and email fields are shown, validated and sent; otherwise the recipient
     * name and email come from the arguments.
     */
    boolean sharingWithOthers = false;
    /**
     * Last picked start time, written by onTimeSet and also overwritten by showEndTimePicker. It
     * sets the end-time minimum when the start time field is empty; with nothing picked it stays
     * 0.
     */
    int selectedHour = 0;
    int selectedMinute = 0;
    int selectedSecond = 0;
    /**
     * Pattern for all date text; times are kept as "HH:mm", and validation parses both back with
     * matching patterns.
     */
    DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");

    /**
     * The system needs a no-argument constructor to recreate a fragment; all state then comes from
     * the arguments.
     */
    public ShareSetTimeFragment()
    {
    }

    /**
     * The flag goes in through the constructor; a fragment rebuilt by the system reads it again
     * from the "Others" that the arguments carry as the chosen person.
     */
    @SuppressLint("ValidFragment")
    public ShareSetTimeFragment(boolean sharingWithOthers)
    {
        this.sharingWithOthers = sharingWithOthers;
    }

    /**
     * The time picker opens one minute after now. When the start date is today, now is also passed
     * to tpd.setMinTime(h, m, s), after the initial time.
     */
    private void showStartTimePicker()
    {
        Calendar now = Calendar.getInstance();
        // The minute after now, which rolls the hour at :59.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 1);
        // Opens in 24-hour mode, and this fragment receives the result through onTimeSet.
        TimePickerDialog tpd = TimePickerDialog.newInstance(this,  next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE), true);
        tpd.setAccentColor(Color.parseColor("#009688"));
        tpd.setThemeDark(false);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        String today = sdf.format(Calendar.getInstance().getTime());
        // Today is formatted with the same pattern the start date listener writes, so an exact
        // text match means the start date is today. Any other start date gets no minimum time.
        if (startDateInput.getText().toString().equals(today)) {
            tpd.setMinTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
        }
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Opens at the current time. When the start and end dates are the same, the minimum is the
     * start time plus 30 minutes, so a start of 10:50 gives 11:20. Without start time text, it
     * falls back to the stored start values plus one minute. The computed minimum is also written
     * back into selectedHour and selectedMinute.
     */
    private void showEndTimePicker()
    {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(this,  calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        tpd.setThemeDark(false);
        tpd.setAccentColor(Color.parseColor("#009688"));
        if (startDateInput.getText().toString().equals(endDateInput.getText().toString())) {
            if (startTimeInput.getText().toString().length() > 0) {
                // The start text is "HH:mm" as written by onTimeSet, so the split yields the hour
                // and then the minute.
                String[] parts = startTimeInput.getText().toString().split(":");
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
                calendar.add(Calendar.MINUTE, 30);
                selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
                selectedMinute = calendar.get(Calendar.MINUTE);
                tpd.setMinTime(selectedHour, selectedMinute, selectedSecond);
            } else {
                tpd.setMinTime(selectedHour, selectedMinute + 1, selectedSecond);
            }
        }
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        tpd.show(getActivity().getFragmentManager(), "Timepickerdialog");
    }

    /**
     * Checks run in order and stop at the first failure, and each failing check marks its own
     * field. When sharing with others, the name must have 3 to 500 characters, the email must be
     * valid, and it must differ from the user's own. Then the title and the four date and time
     * fields must be non-empty, the start must not be in the past, and finally the end date must
     * not precede the start date.
     */
    private boolean validateForm()
    {
        boolean result = false;
        String reEnteredEmail = emailInput.getText().toString();
        String userEmail = UserPreferences.getInstance().getString("USER_EMAIL");

        if (sharingWithOthers) {
            result = ValidationManager.validateLength(nameInput, true, "Please Enter Name", 3, 500, true);
            if (!result) {
                return false;
            }
            result = ValidationManager.validateEmail(emailInput, true);
            if (!result) {
                return false;
            }
            // Compares the email as it is sent, trimmed and ignoring case, against the
            // stored user email.
            if (reEnteredEmail.trim().equalsIgnoreCase(userEmail)) {
                // The dialog is shown and the method returns false, so the request is not sent.
                alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage("The mail id to Share with cannot be the same as Your User mail id")
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                return false;
            }
        }
        result = ValidationManager.validateLength(titleInput, true, "Please Enter Title.", 1, 500, true);
        if (!result) {
            return false;
        }
        result = ValidationManager.validateLength(startDateInput, true, "Please provide a date to proceed.", 1, 500, true);
        if (!result) {
            return false;
        }
        result = ValidationManager.validateLength(startTimeInput, true, "Please provide a time to proceed.", 1, 500, true);
        if (!result) {
            return false;
        }
        result = ValidationManager.validateLength(endDateInput, true, "Please provide a date to proceed.", 1, 500, true);
        if (!result) {
            return false;
        }
        result = ValidationManager.validateLength(endTimeInput, true, "Please provide a time to proceed.", 1, 500, true);
        if (!result) {
            return false;
        }
        if (startDateInput.getText().toString().trim().length() > 0) {
            try {
                Calendar startDay = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                // The start date alone parses to midnight, which is already past for today, so
                // today is handled separately with the time included. A start date of yesterday is
                // rejected as a date. A start of today at 08:00, checked at 09:15, is rejected by
                // the time check.
                startDay.setTime(dateFormat.parse(startDateInput.getText().toString()));
                today.setTime(new Date());
                boolean sameDay = (startDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                        startDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR));
                if (!sameDay && dateFormat.parse(startDateInput.getText().toString()).before(new Date())) {
                    startDateInput.setError("Please enter a valid start date.");
                    return false;
                }
                else if (sameDay) {
                    // The start date and time are parsed together, so this compares them
                    // with the full current date-time, not only the clock time.
                    if (new SimpleDateFormat("MM-dd-yyyy HH:mm").parse(startDateInput.getText().toString() + " " + startTimeInput.getText().toString()).before(new Date())) {
                        startTimeInput.setError("Please enter a valid start time");
                        return false;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Only whole days are compared, so equal start and end dates pass whatever their times.
        return validateDateRange(startDateInput, endDateInput);
    }

    /**
     * Opens at the shared calendar's date. With an end date set, that date becomes the latest
     * allowed choice and no earliest is set; otherwise today is the earliest choice.
     */
    private void showStartDatePicker()
    {
        DatePickerDialog dialog;
        dialog = new DatePickerDialog(getActivity(), startDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (endDateInput.length() > 0) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                // If the end date text does not parse, the picker opens with no limit.
                Date d = sdf.parse(endDateInput.getText().toString());
                dialog.getDatePicker().setMaxDate(d.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Date d = new Date();
            dialog.getDatePicker().setMinDate(d.getTime());
        }
        dialog.show();
    }

    /**
     * The earliest allowed end date is the start date, or today when no start date is set. The
     * day-after case exists because showEndTimePicker requires the end to be at least 30 minutes
     * after the start: a start of 23:45 puts the earliest end at 00:15 on the following day.
     */
    private void showEndDatePicker()
    {
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), endDateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (startDateInput.length() > 0) {
            if (startTimeInput.getText().toString().length() > 0) {
                String[] parts = startTimeInput.getText().toString().split(":");
                int hour = Integer.parseInt(parts[0]);
                int min = Integer.parseInt(parts[1]);
                // A start after 23:30 pushes the earliest end date to the next day
                if (hour == 23 && min > 30) {
                    Calendar c = Calendar.getInstance();
                    try {
                        c.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(startDateInput.getText().toString()));
                        c.add(Calendar.DATE, 1);
                        dialog.getDatePicker().setMinDate(c.getTimeInMillis());
                    }
                    catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        dialog.getDatePicker().setMinDate(new SimpleDateFormat("MM-dd-yyyy").parse(startDateInput.getText().toString()).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    dialog.getDatePicker().setMinDate(new SimpleDateFormat("MM-dd-yyyy").parse(startDateInput.getText().toString()).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Date d = new Date();
            dialog.getDatePicker().setMinDate(d.getTime());
        }
        dialog.show();
    }

    /**
     * Writes the picked date into the shared calendar and into the field, and clears its error. If
     * the start and end dates now match, the end time is cleared, because its minimum on a shared
     * day depends on the start time.
     */
    final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            startDateInput.setText(sdf.format(calendar.getTime()));
            startDateInput.setError(null);
            if (startDateInput.getText().toString().equals(endDateInput.getText().toString())) {
                endTimeInput.setText("");
            }
        }
    };

    /**
     * Same steps for the end date. A match with the start date again clears the end time so that
     * it is re-picked against the start time.
     */
    final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            endDateInput.setText(sdf.format(calendar.getTime()));
            endDateInput.setError(null);
            if (startDateInput.getText().toString().equals(endDateInput.getText().toString())) {
                endTimeInput.setText("");
            }
        }
    };

    /**
     * Parses both fields with the date pattern and marks the end field when its date falls before
     * the start date. Equal dates pass and clear the end field's error.
     */
    private boolean validateDateRange(EditText startField, EditText endField) {
        boolean check = true;
        String startText = startField.getText().toString();
        String endText = endField.getText().toString();
        Date startDate = null;
        Date endDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        if (startText.length() > 0 && endText.length() > 0) {
            try {
                startDate = sdf.parse(startText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        try {
            endDate = sdf.parse(endText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (endDate.before(startDate)) {
            endField.setError("Please provide an End Date greater than the Start Date.");
            check = false;
        } else {
            endField.setError(null);
        }
        return check;
    }

    private void handleResponse(String response) {
        // An empty or null response gives no feedback at all.
        if (response != null && !response.isEmpty()) {
            JSONObject result;
            try {
                result = new JSONObject(response);
                Log.v("Result---", response);
                // A Status of "Success", in any case, shows a toast and then opens the share
                // screen through navigateTo.
                if (result.has("Status") && result.getString("Status").equalsIgnoreCase("Success")) {
                    Toast.makeText(getActivity(), "Documents shared successfully.", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getActivity(), ShareActivity.class);
                    navigateTo(getActivity(), i);
                } else {
                    // Other replies are sorted by error_code: "user_not_authenticated" shows
                    // nothing, "404" shows a connection failure, and anything else shows the
                    // server's error_message. A missing error_code or error_message makes
                    // getString throw, which ends in the generic alert below.
                    if (!result.getString("error_code").trim().equalsIgnoreCase("user_not_authenticated")) {
                        if (result.getString("error_code").trim().equalsIgnoreCase("404")) {
                            alertDialog = CommonFunctions.showAlertDialog("Error", "Connection Failed. Please try again.", getActivity());
                        } else {
                            if (result.getString("error_message") != null)
                                alertDialog = CommonFunctions.showAlertDialog("", result.getString("error_message"), getActivity());
                            else
                                alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@app.example", getActivity());
                        }
                    }
                }

            } catch (JSONException e) {
                // Also reached when the reply is not valid JSON.
                alertDialog = CommonFunctions.showAlertDialog("Something went wrong", "Please try again or contact us at support@app.example", getActivity());
            }
        }
    }

    // Finishes the hosting activity unless it is the home screen, then starts the given one
    public void navigateTo(Context context, Intent intent) {
        String curContext = "class " + getContext().getPackageName();
        // The home screen is left in the back stack, while any other host is finished so Back does
        // not return to it.
        if (!isCurrentActivity(curContext + ".activity.HomeActivity")) {
            getActivity().finish();
        }
        startActivity(intent);
    }

    /**
     * Hides the soft keyboard using the given view's window token; each date and time field calls
     * it before opening its picker.
     */
    public void hideKeyboard(View input) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Formats the picked time as zero-padded "HH:mm", so 9 and 5 give "09:05", the form that
     * showEndTimePicker splits and validateForm parses. The seconds are kept only for the start
     * time.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hour = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "");
        String min = (minute < 10 ? "0" + minute : minute + "");
        String time = hour + ":" + min;
        // For the start time, the values are stored for showEndTimePicker, and on a shared date
        // the end time is cleared. A start after 23:30 also clears the end date, since no end time
        // on that day could be 30 minutes later.
        if (!pickingEndTime) {
            selectedHour = hourOfDay;
            selectedMinute = minute;
            selectedSecond = second;
            startTimeInput.setText(time);
            startTimeInput.setError(null);
            if (startDateInput.getText().toString().trim().equals(endDateInput.getText().toString().trim())) {
                endTimeInput.setText("");
            }
            if (startDateInput.getText().toString().trim().equals(endDateInput.getText().toString().trim())) {
                if (selectedHour == 23 && selectedMinute > 30) {
                    endDateInput.setText("");
                    endTimeInput.setText("");
                }
            }
        }
        else {
            endTimeInput.setText(time);
            endTimeInput.setError(null);
        }
    }

    // Compares against Class.toString(), hence the "class " prefix in the argument
    public boolean isCurrentActivity(String className) {
        if (className != null && null != getActivity()) {
            return (getActivity().getClass().toString().equals(className));
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater =getActivity().getLayoutInflater();
        View v ;
        v= inflater.inflate(R.layout.dialog_share_set_time, null);
        // Binding must come before any field below is used, since the view fields are null until
        // then.
        ButterKnife.inject(this, v);
        // TYPE_NULL keeps the keyboard from typing into the date and time fields, so only the
        // pickers fill them.
        startDateInput.setInputType(InputType.TYPE_NULL);
        endDateInput.setInputType(InputType.TYPE_NULL);
        startTimeInput.setInputType(InputType.TYPE_NULL);
        endTimeInput.setInputType(InputType.TYPE_NULL);

        // Leaving the name, email or title field re-checks it at once against the same limits
        // validateForm uses.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus == false) {
                    ValidationManager.validateLength(nameInput, true, "Please Enter Name", 3, 500, false);
                }
            }
        });

        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus == false)
                {
                    ValidationManager.validateEmail(emailInput, false);
                }
            }
        });

        titleInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus == false)
                {
                    ValidationManager.validateLength(titleInput, true, "Please Enter Title.", 1, 500, false);
                }
            }
        });
        // Present arguments replace the document ids and the constructor's flag; "Others" as the
        // chosen email means the user types the recipient.
        Bundle args = getArguments();
        if (args != null) {
            docIds = args.getStringArrayList("docIdAry");
            sharingWithOthers = "Others".equals(args.getString("selectdEmail"));
        }

        if (sharingWithOthers) {
            othersLayout.setVisibility(View.VISIBLE);
        } else {
            othersLayout.setVisibility(View.GONE);
        }

        // Each date and time field opens its picker both on click and on gaining focus, first
        // setting the flag the callback reads. On losing focus, the field checks that it is
        // non-empty.
        startDateInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pickingStartDate = true;
                hideKeyboard(startDateInput);
                showStartDatePicker();
            }
        });

        startDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Focus does not reopen the picker while the field shows an error.
                    if(startDateInput.getError()==null)
                    {
                        pickingStartDate = true;
                        hideKeyboard(startDateInput);
                        showStartDatePicker();
                    }
                }
                else
                {
                    ValidationManager.validateLength(startDateInput, true, "Please provide a date to proceed.", 1, 500, false);
                }
            }
        });

        endDateInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pickingStartDate = false;
                hideKeyboard(endDateInput);
                showEndDatePicker();
            }
        });

        endDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if(endDateInput.getError()==null)
                    {
                        pickingStartDate = false;
                        hideKeyboard(endDateInput);
                        showEndDatePicker();
                    }
                }
                else
                {
                    ValidationManager.validateLength(endDateInput, true, "Please provide a date to proceed.", 1, 500, false);
                }
            }
        });

        startTimeInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pickingEndTime = false;
                hideKeyboard(startTimeInput);
                showStartTimePicker();
            }
        });

        startTimeInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if(startTimeInput.getError()==null)
                    {
                        pickingEndTime = false;
                        hideKeyboard(startTimeInput);
                        showStartTimePicker();
                    }
                }
                else
                {
                    ValidationManager.validateLength(startTimeInput, true, "Please provide a time to proceed.", 1, 500, false);
                }
            }
        });

        endTimeInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pickingEndTime = true;
                hideKeyboard(endTimeInput);
                showEndTimePicker();
            }
        });

        endTimeInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if(endTimeInput.getError()==null)
                    {
                        pickingEndTime = true;
                        hideKeyboard(endTimeInput);
                        showEndTimePicker();
                    }
                }
                else
                {
                    ValidationManager.validateLength(endTimeInput, true, "Please provide a time to proceed.", 1, 500, false);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Connectivity is checked before validation, so when offline only the alert
                // appears and no field is marked.
                if (CommonFunctions.isNetworkAvailable(getActivity())) {
                    if (validateForm())
                    {
                        String startDateTime = startDateInput.getText().toString() + " " + startTimeInput.getText().toString();
                        String endDateTime = endDateInput.getText().toString() + " " + endTimeInput.getText().toString();
                        RestClient client = CommonFunctions.createApiClient("Sharing/AddSharingDetails");
                        client.addParam("Token", UserPreferences.getInstance().getString("TOKEN"));
                        client.addParam("userid", UserPreferences.getInstance().getString("USER_ID"));
                        // Parameter names are the ones the server expects, spelling included.
                        client.addParam("Tittle", titleInput.getText().toString().trim());
                        // Sent as date and time joined by a space, in the form "MM-dd-yyyy HH:mm".
                        client.addParam("startdate", startDateTime);
                        client.addParam("enddate", endDateTime);
                        if (sharingWithOthers) {
                            client.addParam("FirstName", nameInput.getText().toString().trim());
                            client.addParam("Email", emailInput.getText().toString().trim());
                        } else {
                            // Read from the arguments with no null check, so this path relies on
                            // arguments having been set.
                            client.addParam("FirstName", getArguments().getString("selectdFirstName"));
                            client.addParam("Email", getArguments().getString("selectdEmail"));
                        }
                        String docidString = "";
                        // Joins the ids with commas, so ["a","b","c"] gives "a,b,c"; an empty list
                        // sends an empty string.
                        for (int x = 0; x < docIds.size(); x++) {
                            if (x != 0) {
                                docidString += ",";
                            }
                            docidString += docIds.get(x);
                        }
                        client.addParam("Docid", docidString);
                        CommonAsyncTask.AsyncResponse listener= new CommonAsyncTask.AsyncResponse(){
                            @Override
                            public void deliverResult(String result){
                                handleResponse(result);
                            }
                        };
                        // The task posts in the background and passes the reply string to
                        // handleResponse through the listener.
                        CommonAsyncTask task = new CommonAsyncTask(
                                getActivity(), client, RestClient.RequestMethod.POST, true, listener);
                        task.execute();
                    }
                }
                else {
                    alertDialog = CommonFunctions.showAlertDialog("Alert", "Oops! We're unable to connect to the internet.", getActivity());
                }
            }
        });

        // The bound layout is the dialog's whole content; no builder buttons are added, so only
        // the send button submits.
        builder.setView(v);
        return builder.create();
    }
}
