/*
 * Keeps the app's settings in one private SharedPreferences file named app_prefs, reached through
 * a lazily created singleton. Every call fetches the file again through App.get(), so callers need
 * no Context. Writes go through apply, so a value is readable at once in this process while the
 * disk write finishes later.
 */
package com.zalralor.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's own settings, kept in one SharedPreferences file.
 */
public class PreferenceManager {

    private static PreferenceManager instance;

    /**
     * Synchronized, so two threads calling first at the same moment still share one instance.
     */
    public static synchronized PreferenceManager get() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return App.get().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set reads as false.
     */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never set reads as null, which getDeviceId relies on.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * This device's id for likes and comments, made once.
     */
    public String getDeviceId() {
        // Null means no id was ever stored. The first call stores a random UUID, and every later
        // call, in this run or a later one, returns that same value.
        String id = getString("device_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            setString("device_id", id);
        }
        return id;
    }
}
