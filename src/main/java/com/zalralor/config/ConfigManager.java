/*
 * Loads assets/config.json into a JSONObject that ThemeManager and the screens read, once per App
 * instance; get() rebuilds it when App.get() returns a different App. Loading also records in the
 * settings whether the sections array includes music.
 */
package com.zalralor.config;

import com.zalralor.helpers.App;
import com.zalralor.helpers.L;
import com.zalralor.helpers.PreferenceManager;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's configuration (sections, feature flags, theme colours), shipped as assets/config.json.
 */
public class ConfigManager {
    public static final String TAG = ConfigManager.class.getName();

    private static ConfigManager instance;

    private final App app;
    final JSONObject config;

    private ConfigManager(App app) {
        this.app = app;
        JSONObject json = new JSONObject();
        try (InputStream is = app.getAssets().open("config.json")) {
            // The \A delimiter matches only the start of input, so next() returns the whole
            // stream; an empty asset makes next() throw, which leaves the empty object in place.
            json = new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            L.e(TAG, "", e);
        }
        config = json;
        // Searches the JSON text of the sections array for the quoted word, so ["news","music"]
        // gives true; a missing array becomes the text "null", which gives false.
        PreferenceManager.get().setBoolean("has_music_section", String.valueOf(json.optJSONArray("sections")).contains("\"music\""));
    }

    /**
     * One configuration for the running application.
     */
    public static synchronized ConfigManager get() {
        if (instance == null || instance.app != App.get()) {
            instance = new ConfigManager(App.get());
        }
        return instance;
    }

    public boolean isSharingFeatureEnabled() {
        return config.optJSONObject("features").optBoolean("sharing");
    }

    public boolean isCommentFeatureEnabled() {
        return config.optJSONObject("features").optBoolean("comments");
    }
}
