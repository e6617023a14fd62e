package com.prinonex.healthmemo.utilities;

/**
 * The picker for a record's date: ValidDatePickerFragment's dialog, opened at the "year", "month" and "day"
 * argument ints.
 */
public class SetDatePickerFragment extends ValidDatePickerFragment {
}
