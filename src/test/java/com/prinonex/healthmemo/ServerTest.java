package com.prinonex.healthmemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinonex.healthmemo.server.StandInServer;
import com.prinonex.healthmemo.utilities.CommonFunctions;
import com.prinonex.healthmemo.utilities.RestClient;
import com.prinonex.healthmemo.utilities.UserPreferences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh server stand-in on 127.0.0.1, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test and stopServer ends it after, so no test sees records, shares
        // or mails left by another.
        server = StandInServer.start();
        // upload and uploadFolder build their URLs from this property. It is set in @Before, so it
        // is in place before any test body runs.
        System.setProperty("healthmemo.baseUrl", server.baseUrl());
    }

    /**
     * SnackbarManager is a static singleton that holds Snackbars only weakly. A Snackbar left showing by an earlier test
     * would make the next one wait behind it, where a garbage collection can drop it unshown: each test starts with none.
     */
    @Before
    public void forgetEarlierSnackbars() throws Exception {
        // This reaches the support library's private static field by name. If either is renamed,
        // every test fails here with ClassNotFoundException or NoSuchFieldException.
        java.lang.reflect.Field manager = Class.forName("android.support.design.widget.SnackbarManager")
                .getDeclaredField("sSnackbarManager");
        manager.setAccessible(true);
        // The field is static, so the target object is null. Clearing it drops the old manager
        // together with any Snackbar it was still holding.
        manager.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (background tasks run on real threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms sleeps, about 10 seconds plus idle time, before the test
        // fails. The condition is only checked after an idle, so even one that already holds runs
        // one idle first.
        for (int i = 0; i < 400; i++) {
            // Work that background threads post to the main thread runs only when the test idles
            // the looper. Without this, results of server calls would never reach the screens.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found.
        // getNextStartedActivity also removes it from the queue, so each call takes one started
        // activity exactly once.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Brings up the activity that an intent names, as the system would. */
    protected static Activity launch(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component, so an intent without one throws
        // here. setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    protected static Activity launch(Class<? extends Activity> type) throws ClassNotFoundException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The texts shown in the newest dialog, or "" when none is showing. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so it is checked for showing. Otherwise the
        // text of a closed dialog would still match.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    /** Every text shown under a view, one per line. */
    protected static String texts(View view) {
        // Views that are invisible or gone, and everything under them, add nothing. The result is
        // only what a user could see.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder all = new StringBuilder();
        // Buttons and EditTexts are TextViews too, so their labels and typed text are included.
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Calls the server as the app's RestClient does, for a test's setup. */
    protected static JSONObject call(String path, String... params) throws Exception {
        RestClient client = CommonFunctions.createApiClient(path);
        // Params alternate name and value. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < params.length; i += 2) client.addParam(params[i], params[i + 1]);
        client.execute(RestClient.RequestMethod.POST);
        // A reply that is not a JSON object throws JSONException here, failing the setup rather
        // than the test's assertions.
        return new JSONObject(client.getResponse());
    }

    /** Posts one record with a 1x1 image as UploadFragment does; returns the new doc id. */
    protected static String upload(JSONObject login, String title) throws Exception {
        JSONObject record = new JSONObject().put("Token", login.getString("token"))
                .put("UserId", login.getString("userid")).put("FtUserid", "").put("IssueDate", "01-02-2020")
                .put("IssueTitle", title).put("IssueNotes", "").put("documentData", new JSONArray().put(new JSONObject()
                        .put("CatId", "1").put("MimeType", "image/png").put("FileName", "PRE0.png").put("Fildata",
                                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")));
        // Sent as a JSON body over a plain connection, not as named params through call.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("healthmemo.baseUrl") + "FileData/FileDocumentUpload").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(record.toString().getBytes("UTF-8"));
        // "\\A" makes the whole stream one token. An empty reply throws NoSuchElementException,
        // and an error status makes getInputStream throw IOException.
        String reply = new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Only the first id is returned. One file is posted, so one id is expected.
        return new JSONObject(reply).getJSONObject("Result").getJSONArray("doc_ids").get(0).toString();
    }

    /** Logs in through the server, for a test's setup. */
    protected static JSONObject login(String email, String password) throws Exception {
        return call("Users/Login", "loginName", email, "password", password).getJSONObject("Result");
    }

    /** The master data as the splash stores it (the forms' spinners and the dashboard read it). */
    protected static void storeMasterData() throws Exception {
        // commit, not apply, so the value is written before the test goes on to start any screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE).edit()
                .putString("mater_data", call("Users/GetMaster").getJSONObject("Result").toString()).commit();
    }

    /** Registers and logs in through the server, then stores what the splash and LoginActivity store. */
    protected static JSONObject signedIn(String first, String email, String password) throws Exception {
        register(first, email, password);
        JSONObject member = login(email, password);
        UserPreferences prefs = UserPreferences.getInstance();
        prefs.setString("TOKEN", member.getString("token"));
        prefs.setString("USER_ID", member.getString("userid"));
        prefs.setString("FIRST_NAME", member.getString("loginName"));
        // optString gives "" for a member without a picture URL, where getString would throw.
        prefs.setString("USER_PICTURE", member.optString("URL"));
        prefs.setString("USER_EMAIL", member.getString("email"));
        prefs.setBoolean("LOGIN", true);
        RuntimeEnvironment.getApplication().getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("IsLogin", true).commit();
        storeMasterData();
        return member;
    }

    protected static void register(String first, String email, String password) throws Exception {
        call("Users/UserRegistrationAdd", "firstname", first, "lastname", "Tester", "DOB", "1980-01-01",
                "email", email, "password", password, "gender", "Female", "bloodgroup", "O+",
                "phonenumber", "5550100200");
    }
}
