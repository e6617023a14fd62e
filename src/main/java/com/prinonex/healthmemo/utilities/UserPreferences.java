/*
 * Reads and writes string and boolean settings in one private app preferences file through a
 * single shared instance. Every getter and setter first calls initPreferences, which fetches the
 * file from the application context and keeps the shared editor unless none exists yet or a
 * different SharedPreferences object comes back. Setters put the value on that editor and then
 * commit it under the class lock. A key that was never stored reads as "" or false.
 */
package com.prinonex.healthmemo.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

    private static UserPreferences instance = null;

    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private UserPreferences() {

    }

    public static synchronized UserPreferences getInstance() {
        if(instance == null) {
            instance = new UserPreferences();
        }
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    private static synchronized void initPreferences() {
        // Reopened on every get and set; the editor is made once per preferences file, so another
        // thread's call cannot swap it between a put and its commit.
        SharedPreferences current = HealthMemoApplication.getContext().getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
        // Same file object as before, so the existing editor and any pending puts stay in place.
        if (editor != null && current == preferences) {
            return;
        }
        preferences = current;
        editor = preferences.edit();
    }

    public String getString(String key) {
        initPreferences();
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        initPreferences();
        editor.putString(key, value);
        synchronized (UserPreferences.class) {
            // commit writes synchronously; holding the class lock stops two setters from
            // committing at once.
            editor.commit();
        }
    }

    public void setBoolean(String key, boolean value) {
        initPreferences();
        editor.putBoolean(key, value);
        synchronized (UserPreferences.class) {
            editor.commit();
        }
    }

    public boolean getBoolean(String key) {
        initPreferences();
        // Missing keys read as false, so an unset flag counts as off.
        return preferences.getBoolean(key, false);
    }

}
