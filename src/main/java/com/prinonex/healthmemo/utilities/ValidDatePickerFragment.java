package com.prinonex.healthmemo.utilities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Date picker whose initial date comes from the "year", "month" and "day" argument ints.
 */
public class ValidDatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener listener;
    private int year;
    private int month;
    private int day;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener must be set before the dialog is created, or no date is delivered.
        return new DatePickerDialog(getActivity(), listener, year, month, day);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreated by the system (after a rotation, say), the picker has lost its caller's listener:
        // it closes, and the date field opens a new one.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Missing keys read as 0. args must not be null, or this throws after the superclass call.
        year = args.getInt("year");
        // DatePickerDialog takes a zero-based month, so 0 is January.
        month = args.getInt("month");
        day = args.getInt("day");
    }
}
