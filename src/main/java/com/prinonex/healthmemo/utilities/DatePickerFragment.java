package com.prinonex.healthmemo.utilities;

/**
 * The date-of-birth picker of sign-up and the account screen: ValidDatePickerFragment's dialog, opened at the
 * "year", "month" and "day" argument ints.
 */
public class DatePickerFragment extends ValidDatePickerFragment {
}
