/*
 * Shows toasts through one static slot that holds the last toast and its id.
 */
package com.zalralor.helpers;

import android.widget.Toast;

/**
 * Toasts that replace the one still shown under the same id.
 */
public class MoroToast {

    private static Toast lastToast;
    private static int lastId;

    public static void makeText(int resId, int duration, int id) {
        // A different id leaves the earlier toast on screen; only the slot is overwritten.
        if (lastToast != null && lastId == id) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(App.get(), resId, duration);
        lastId = id;
        lastToast.show();
    }
}
