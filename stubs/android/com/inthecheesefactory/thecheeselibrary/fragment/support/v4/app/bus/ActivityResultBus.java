package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Stand-in for the cheese library's result bus: an otto Bus whose queued events are posted on
 * the main thread.
 */
public class ActivityResultBus extends Bus {

    private static final ActivityResultBus instance = new ActivityResultBus();

    public static ActivityResultBus getInstance() {
        return instance;
    }

    public void postQueue(final Object event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                post(event);
            }
        });
    }
}
