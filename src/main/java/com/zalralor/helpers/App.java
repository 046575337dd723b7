/*
 * Exposes the running Application statically and loads the configuration at startup.
 */
package com.zalralor.helpers;

import android.app.Application;

import com.zalralor.config.ConfigManager;

public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before ConfigManager.get(), which opens the assets through App.get().
        instance = this;
        ConfigManager.get();
    }

    public static App get() {
        return instance;
    }
}
