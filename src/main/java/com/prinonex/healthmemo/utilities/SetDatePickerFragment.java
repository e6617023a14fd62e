package com.prinonex.healthmemo.utilities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Date picker for a record's date, opened at the "year", "month" and "day" argument ints.
 */
public class SetDatePickerFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener callBack;
    private int year;
    private int month;
    private int day;

    public void setCallBack(DatePickerDialog.OnDateSetListener callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(getActivity(), callBack, year, month, day);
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
