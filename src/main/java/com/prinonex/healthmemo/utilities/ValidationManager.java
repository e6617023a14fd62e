/*
 * Validates form input and picked files for the app's screens. Each EditText validator reads the
 * field's text, sets or clears its error, optionally moves focus to it, and returns whether the
 * value passed, so callers can run several checks and act only when all are true. Spinner
 * validation marks the selected row through CategoryAdapter and shows a centred toast. File
 * helpers compare a name's extension and a file's size with fixed limits, and the email and URL
 * checks match the text against patterns.
 */
package com.prinonex.healthmemo.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.prinonex.healthmemo.adapter.CategoryAdapter;

import java.io.File;

public class ValidationManager {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the long literal makes the product long before it is
     * boxed, and isFileSizeValid compares against it.
     */
    public static final Long MAX_FILE_SIZE = 10 * 1024 * 1024L;
    /**
     * 1 * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final Long MAX_SMALL_FILE_SIZE = 1 * 1024 * 1024L;

    /**
     * Lowercase and without dots, because hasAllowedExtension matches them as suffixes of the
     * lowercased file name.
     */
    private static String[] ALLOWED_EXTENSIONS = new String[]{
            "jpg", "jpeg", "png"
    };

    public static String getAllowedExtensions() {
        return join(ALLOWED_EXTENSIONS);
    }

    /**
     * Joins with a bare comma and no spaces: the allowed extensions give "jpg,jpeg,png", and an
     * empty array gives "".
     */
    public static String join(String[] collection) {
        String sb = "";
        int i;
        for (i = 0; i < collection.length; i++) {
            if (i != 0) {
                sb += ",";
            }
            sb += collection[i];
        }
        return sb;
    }

    /**
     * The spinner's adapter must be a CategoryAdapter, or the cast throws ClassCastException.
     */
    public static boolean validateSpinner(Activity activity, Spinner spinner, String message, String checkStr) {
        boolean isSpinnerValid;
        CategoryAdapter adapter = (CategoryAdapter) spinner.getAdapter();
        View selectedView = spinner.getSelectedView();

        // Fails when the selected item's text equals checkStr, ignoring case, so a placeholder
        // entry can count as no choice. An empty spinner (no master data stored yet) has no
        // selection and no row to mark: it counts as no choice too.
        if (spinner.getSelectedItem() == null || spinner.getSelectedItem().toString().equalsIgnoreCase(checkStr)) {
            if (selectedView != null) adapter.showError(selectedView, message);
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            isSpinnerValid = false;
        } else {
            // Clears any error left on the selected row by an earlier failed check.
            adapter.showError(selectedView, null);
            isSpinnerValid = true;
        }

        return isSpinnerValid;
    }

    /**
     * Emptiness is checked before length, so an empty field gets errMessage. Any other text under
     * 6 characters, such as "abc12" with 5, gets errMessageLength.
     */
    public static boolean validatePassword(EditText editTextPassword, String errMessage, String errMessageLength, boolean requestFocus) {
        boolean valid;
        String password = editTextPassword.getText().toString();

        if (CommonFunctions.isNullOrEmpty(password)) {
            editTextPassword.setError(errMessage);
            if (requestFocus) {
                editTextPassword.requestFocus();
            }
            valid = false;
        } else if (password.length() < 6) {
            editTextPassword.setError(errMessageLength);
            if (requestFocus) {
                editTextPassword.requestFocus();
            }
            valid = false;
        } else {
            editTextPassword.setError(null);
            valid = true;
        }

        return valid;
    }

    /**
     * Same order as the password check: an empty field gets the "enter" message, and text that
     * fails isValidEmail gets the "valid" message.
     */
    public static boolean validateEmail(EditText editTextEmail, boolean requestFocus) {
        boolean valid;
        String email = editTextEmail.getText().toString();

        if (CommonFunctions.isNullOrEmpty(email)) {
            editTextEmail.setError("Please enter Email ID!");
            if (requestFocus) {
                editTextEmail.requestFocus();
            }
            valid = false;
        } else if (!isValidEmail(email)) {
            editTextEmail.setError("Please enter valid Email ID!");
            if (requestFocus) {
                editTextEmail.requestFocus();
            }
            valid = false;
        } else {
            editTextEmail.setError(null);
            valid = true;
        }

        return valid;
    }

    /**
     * Empty text with required false passes regardless of min. The maximum is checked before the
     * minimum: with min 3 and max 10, "ab" gets the minimum message and 11 characters get the
     * maximum message.
     */
    public static boolean validateLength(EditText editTextLength, boolean required, String errRequiredMessage, int min, int max, boolean requestFocus) {
        boolean valid;

        editTextLength.setError(null);
        String text = editTextLength.getText().toString();
        int length = editTextLength.getText().toString().length();

        if (CommonFunctions.isNullOrEmpty(text)) {
            if (required) {
                editTextLength.setError(errRequiredMessage);
                if (requestFocus) {
                    editTextLength.requestFocus();
                }
                valid = false;
            } else {
                editTextLength.setError(null);
                valid = true;
            }
        } else if (length > max) {
            editTextLength.setError("Please enter a maximum of " + String.valueOf(max) + " characters");
            if (requestFocus) {
                editTextLength.requestFocus();
            }
            valid = false;
        } else if (length < min) {
            editTextLength.setError("Please enter a minimum of " + String.valueOf(min) + " characters");
            if (requestFocus) {
                editTextLength.requestFocus();
            }
            valid = false;
        } else {
            editTextLength.setError(null);
            valid = true;
        }

        return valid;
    }

    @SuppressLint("DefaultLocale")
    public static boolean hasAllowedExtension(String filename) {
        boolean foundExtension = false;
        for (String ext : ALLOWED_EXTENSIONS) {
            // The name is lowercased first, so "Photo.JPG" matches "jpg". The match is on the
            // suffix only, with no dot required.
            if (filename.toLowerCase().endsWith(ext)) {
                foundExtension = true;
                break;
            }
        }
        return foundExtension;
    }

    /**
     * Unlike the other field checks, this one always requests focus when it fails. The comparison
     * is exact and case-sensitive.
     */
    public static boolean validateMatch(String originalStr, EditText editTextMatchStr, boolean required, String errRequiredMessage, String errMatchMessage) {
        boolean valid;

        editTextMatchStr.setError(null);
        String matchValue = editTextMatchStr.getText().toString();

        if (CommonFunctions.isNullOrEmpty(matchValue)) {
            if (required) {
                editTextMatchStr.setError(errRequiredMessage);
                editTextMatchStr.requestFocus();
                valid = false;
            } else {
                editTextMatchStr.setError(null);
                valid = true;
            }
        } else if (!matchValue.equals(originalStr)) {
            editTextMatchStr.setError(errMatchMessage);
            editTextMatchStr.requestFocus();
            valid = false;
        } else {
            editTextMatchStr.setError(null);
            valid = true;
        }

        return valid;
    }

    /**
     * Same branch order as validateLength, but every failure shows the one caller-supplied message
     * instead of a built minimum or maximum text.
     */
    public static boolean validateLengthWithMessage(EditText editTextLength, boolean required, String message, int min, int max, boolean requestFocus) {
        boolean valid;

        editTextLength.setError(null);
        String text = editTextLength.getText().toString();
        int length = editTextLength.getText().toString().length();

        if (CommonFunctions.isNullOrEmpty(text)) {
            if (required) {
                editTextLength.setError(message);
                if (requestFocus) {
                    editTextLength.requestFocus();
                }
                valid = false;
            } else {
                editTextLength.setError(null);
                valid = true;
            }
        } else if (length > max) {
            editTextLength.setError(message);
            if (requestFocus) {
                editTextLength.requestFocus();
            }
            valid = false;
        } else if (length < min) {
            editTextLength.setError(message);
            if (requestFocus) {
                editTextLength.requestFocus();
            }
            valid = false;
        } else {
            editTextLength.setError(null);
            valid = true;
        }

        return valid;
    }

    public static boolean isFileSizeValid(String filePath) {
        File file = new File(filePath);
        // File.length() returns 0 for a path that does not exist or cannot be read, and 0 falls
        // within the limit.
        return file.length() <= MAX_FILE_SIZE;
    }

    public static boolean isValidEmail(String email) {
        // The null check comes first so that the matcher is never given null.
        return !(email == null) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Requires http or https, then host characters, a dot and 2 to 5 letters or slashes, then
     * optional path, query and fragment characters.
     */
    public static String URL_PATTERN = "^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%\\:\\#\\+]*";

    public static boolean isValidUrl(String url) {
        // String.matches must match the whole string, so trailing characters outside the final
        // class make the URL fail.
        return !CommonFunctions.isNullOrEmpty(url) && url.matches(URL_PATTERN);
    }
}
