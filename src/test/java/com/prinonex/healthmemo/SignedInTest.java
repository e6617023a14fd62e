package com.prinonex.healthmemo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.prinonex.healthmemo.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** A member signed in as LoginActivity leaves them, with records uploaded through the server. */
public abstract class SignedInTest extends ServerTest {
    /**
     * Set only by signIn, which must run before record or recordOf, since both read "token" and
     * "userid" from it.
     */
    protected JSONObject member;

    /** Registers and logs in, then stores what LoginActivity stores on success. */
    protected void signIn(String first, String email) throws Exception {
        // LoginActivity's own store is what the screens read, so the member is signed in before
        // any activity launches.
        member = signedIn(first, email, "secret1");
    }

    /** HomeActivity as the app starts it, with its mode extra (TO_DASHBOARD, TO_REPORTS) or none. */
    protected static MainActivity home(String mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // The mode is a boolean extra named by the string. A null mode starts the home screen with
        // no extra.
        if (mode != null) intent.putExtra(mode, true);
        // The cast fails with ClassCastException if the launched activity is not a MainActivity.
        return (MainActivity) launch(intent);
    }

    /** The home screen once the dashboard reply has filled it. */
    protected static MainActivity loadedHome(String mode, String shows) throws Exception {
        MainActivity home = home(mode);
        // The dashboard reply comes back asynchronously, so this polls the screen text until
        // `shows` appears.
        waitFor(() -> screen(home).contains(shows));
        return home;
    }

    protected static String screen(Activity activity) {
        // Only the activity's own window is read. Dialogs have their own windows, so their text is
        // not included.
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps a button of the newest alert. */
    protected static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    protected static void ok() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** No dialog but alerts is up (the loading and progress dialogs are plain Dialogs). */
    protected static boolean progressGone() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count. An alert left up does not make this false.
            if (dialog.isShowing() && !(dialog instanceof AlertDialog)) return false;
        }
        return true;
    }

    /** Uploads one record holding a document per category id given (two or more make a folder); returns issue_id, doc_ids. */
    protected JSONObject record(String title, String date, int... categories) throws Exception {
        return recordOf("", title, date, categories);
    }

    /** The same for a family member (their fm_ft_user_id; "" for the member themself). */
    protected JSONObject recordOf(String familyMember, String title, String date, int... categories) throws Exception {
        JSONArray documents = new JSONArray();
        // The index makes each file name unique within a record, e.g. "Blood test" with two
        // categories gives Blood_test0.png and Blood_test1.png.
        for (int i = 0; i < categories.length; i++) {
            documents.put(new JSONObject().put("CatId", String.valueOf(categories[i])).put("MimeType", "image/png")
                    .put("FileName", title.replace(' ', '_') + i + ".png").put("Fildata",
                            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        }
        JSONObject upload = new JSONObject().put("Token", member.getString("token"))
                .put("UserId", member.getString("userid")).put("FtUserid", familyMember).put("IssueDate", date)
                .put("IssueTitle", title).put("IssueNotes", "").put("documentData", documents);
        // The base URL is read on every call, so a test that changes the property also redirects
        // these uploads.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("healthmemo.baseUrl") + "FileData/FileDocumentUpload").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(upload.toString().getBytes("UTF-8"));
        // The "\A" delimiter reads the whole reply as one token. An empty reply throws
        // NoSuchElementException.
        String reply = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Result carries issue_id and doc_ids.
        return new JSONObject(reply).getJSONObject("Result");
    }
}
