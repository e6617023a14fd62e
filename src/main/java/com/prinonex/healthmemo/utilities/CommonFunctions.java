package com.prinonex.healthmemo.utilities;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import com.prinonex.healthmemo.constants.HealthMemoConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers shared by the screens: network state, alerts, API clients, dates, files and
 * bitmaps.
 */
public class CommonFunctions {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline. Connected does not
        // mean the server can be reached.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows an alert with an OK button and returns it. */
    public static AlertDialog showAlertDialog(String title, String message, Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create();
        // Shown right away, so callers need the main thread and an activity context.
        alertDialog.show();
        return alertDialog;
    }

    /** A client for path under the API's base URL. */
    public static RestClient createApiClient(String path) {
        // The path is appended as is, e.g. "FamilyTree/AddFamilyTree" after the base URL's
        // trailing slash.
        return new RestClient(HealthMemoConstants.getBaseUrl() + path);
    }

    public static boolean isNullOrEmpty(String text) {
        // Text of only whitespace counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /** Parses "d-M-yyyy" (registration's form); null when the text is not such a date. */
    public static Date parseDate(String text) {
        return parseDate(text, "d-M-yyyy");
    }

    /** Parses the text in the given pattern; null when the text is not such a date. */
    public static Date parseDate(String text, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
            // month instead of giving null. Only ParseException is caught, so null text throws.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Whole years from the given birth date (month counted from 0) to today. */
    public static int calculateAge(int year, int month0, int day) {
        Calendar today = Calendar.getInstance();
        // Starts from the difference in years and takes one off while this year's birthday is
        // still ahead. E.g. a birth year 30 years back gives 29 until the birth month and day are
        // reached.
        int age = today.get(Calendar.YEAR) - year;
        if (today.get(Calendar.MONTH) < month0
                || (today.get(Calendar.MONTH) == month0 && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /** True when the date lies after today. */
    public static boolean isFutureDate(Date date) {
        // Compared with this instant. A date parsed without a time falls at midnight, so today's
        // date never counts as future.
        return date.after(new Date());
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel; e.g. 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** "jOHN smith" gives "John Smith". */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            result.append(startOfWord ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // Only whitespace starts a new word, so "o'neil-smith" becomes "O'neil-smith".
            startOfWord = Character.isWhitespace(c);
        }
        return result.toString();
    }

    /** The HealthMemo folder on external storage, where the camera writes Capture.jpg. */
    public static String getImageDirectory(Context context) {
        File directory = new File(Environment.getExternalStorageDirectory(), "HealthMemo");
        if (!directory.isDirectory()) {
            // The path is returned whether or not mkdirs succeeds.
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    /** The file path behind a picked image's uri, or null when it has none. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path. Other uris are looked up in the media store's DATA
        // column.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // A provider without that column, or with no row, leaves the path null.
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path;
    }

    /** The text after the last dot, e.g. "jpg"; "" when there is none. */
    public static String getFileExtension(String path) {
        int dot = path.lastIndexOf('.');
        // A dot in a folder name counts too, e.g. "a.b/c" gives "b/c".
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    /** The last segment of a path. */
    public static String getFileName(String path) {
        // A path with no slash comes back whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Decodes the image at path, scaled down by a power of two to about the requested size. */
    public static Bitmap decodeBitmap(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while half the image still covers the request in both dimensions; e.g. 4000x3000
        // asked at 1000x750 gives 4 and decodes 1000x750.
        while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /** PNG bytes of the bitmap in Base64. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // With DEFAULT the Base64 text is broken into lines.
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }
}
