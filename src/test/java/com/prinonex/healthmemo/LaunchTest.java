/*
 * Checks the app's start: the splash stores master data and routes by the IsFirst, IsLogin and
 * IsGuest flags, the push registration service records its token and broadcasts completion, and
 * the walkthrough pages back and skips to login. Tests steer the splash by writing those flags
 * into the userdetail_preferences file before launching, and read stored data back from the same
 * file.
 */
package com.prinonex.healthmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.prinonex.healthmemo.activity.HomeActivity;
import com.prinonex.healthmemo.activity.LoginActivity;
import com.prinonex.healthmemo.activity.SplashActivity;
import com.prinonex.healthmemo.activity.WalkthroughActivity;
import com.prinonex.healthmemo.components.CirclePageIndicator;
import com.prinonex.healthmemo.components.RegistrationIntentService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends ServerTest {

    /**
     * The preferences file holding the launch flags and master data.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userdetail_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchStoresTheMasterDataAndOpensTheWalkthrough() throws Exception {
        // On a first launch no flags are set yet.
        launch(SplashActivity.class);
        // No Play services on this device: their error dialog is shown and no push registration starts.
        assertNotNull(ShadowDialog.getLatestDialog());
        // A first launch goes to the walkthrough.
        assertEquals(WalkthroughActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The "{}" default makes a missing master data key fail on getJSONArray below instead of
        // on parsing.
        JSONObject master = new JSONObject(prefs().getString("mater_data", "{}"));
        assertEquals(6, master.getJSONArray("Categories").length());
        assertEquals("Select", master.getJSONArray("Gender").getJSONObject(0).getString("Text"));
    }

    @Test
    public void laterLaunchesGoHomeForAMemberAndToLoginForAGuestOrNoOne() throws Exception {
        // IsFirst and IsLogin both set: a returning member goes home.
        prefs().edit().putBoolean("IsFirst", true).putBoolean("IsLogin", true).commit();
        launch(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // IsGuest also set: the splash sends the user to login even though IsLogin is still true.
        prefs().edit().putBoolean("IsGuest", true).commit();
        launch(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Neither logged in nor a guest: login again.
        prefs().edit().putBoolean("IsLogin", false).putBoolean("IsGuest", false).commit();
        launch(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pushRegistrationRecordsTheTokenAndTellsTheSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array so the anonymous receiver can record the broadcast in a local it may
        // not reassign.
        boolean[] told = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        // handleIntent runs the service's work in the test thread, so both results are set before
        // the asserts.
        Robolectric.buildIntentService(RegistrationIntentService.class,
                new Intent(app, RegistrationIntentService.class)).create().handleIntent();
        // The token flag lives in the default preferences, not in userdetail_preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        assertTrue(told[0]);
    }

    @Test
    public void walkthroughPagesStepBackAndSkipToLogin() throws Exception {
        Activity walkthrough = launch(WalkthroughActivity.class);
        ViewPager pager = (ViewPager) walkthrough.findViewById(R.id.pager);
        // The walkthrough has three pages.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(walkthrough.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        // Opening the walkthrough marks the first launch as done.
        assertTrue(prefs().getBoolean("IsFirst", false));
        pager.setCurrentItem(2);
        // Back on page 2 steps to page 1 instead of leaving.
        walkthrough.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        walkthrough.findViewById(R.id.txt_skip).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anOfflineLaunchGoesOnToTheWalkthrough() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        launch(SplashActivity.class);
        assertEquals(WalkthroughActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Offline the master data is not fetched, yet the launch still reaches the walkthrough.
        assertEquals(0, server.requestCount("Users/GetMaster"));
    }
}
