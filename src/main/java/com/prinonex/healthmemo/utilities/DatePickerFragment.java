package com.prinonex.healthmemo.utilities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Date picker (date of birth) whose initial date comes from the "year", "month" and "day"
 * argument ints.
 */
public class DatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;
    private int year;
    private int month;
    private int day;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(getActivity(), listener, year, month, day);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        year = args.getInt("year");
        // Zero-based, as DatePickerDialog takes it.
        month = args.getInt("month");
        day = args.getInt("day");
    }
}
