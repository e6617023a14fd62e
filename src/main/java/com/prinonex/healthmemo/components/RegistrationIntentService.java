/*
 * Runs on the IntentService worker thread, one intent at a time. It asks PushTokenSource for a
 * token, stores a success flag in the default preferences, and broadcasts locally so a waiting
 * screen can move on.
 */
package com.prinonex.healthmemo.components;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.prinonex.healthmemo.gcm.PushTokenSource;

/**
 * Gets the push token in the background, records in the default preferences whether that
 * worked ("sentTokenToServer"), and tells SplashActivity with the "registrationComplete"
 * broadcast.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            String token = PushTokenSource.getToken(this);
            Log.i("RegistrationService", "Push token: " + token);
            // Set to true only when getToken returns without throwing. apply() writes the flag
            // without waiting for the disk.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Sent after either branch, so a listener also hears about a failed attempt and has to
        // read the preference to tell which one happened.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }
}
