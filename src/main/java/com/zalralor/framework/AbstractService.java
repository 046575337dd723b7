/*
 * Base for started services that gives subclasses the settings in prefMan once onCreate has run;
 * subclasses that override onCreate must call super first.
 */
package com.zalralor.framework;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalralor.helpers.PreferenceManager;

/**
 * A started service with the app's settings.
 */
public abstract class AbstractService extends Service {

    protected PreferenceManager prefMan;

    @Override
    public void onCreate() {
        super.onCreate();
        prefMan = PreferenceManager.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to the service.
        return null;
    }
}
