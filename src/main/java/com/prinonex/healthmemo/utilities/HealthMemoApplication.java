package com.prinonex.healthmemo.utilities;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * The application class named in the manifest: opens the one Realm the screens share and keeps
 * the application context for code that has none of its own (UserPreferences).
 */
public class HealthMemoApplication extends Application {

    private static Context context;
    private static Realm realm;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The Realm is opened on the main thread, and a Realm instance may only be used on the
        // thread that opened it.
        realm = Realm.getInstance(context);
    }

    /**
     * Both getters return null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public static Realm getRealm() {
        return realm;
    }
}
