/*
 * Static helpers that reach app-wide state through App.get(): string checks, the screen width in
 * pixels, network status and the placeholder drawable's id.
 */
package com.zalralor.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalralor.app_61347.R;

public class Utils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for a non-empty run of decimal digits.
     */
    public static boolean isNumeric(String str) {
        // isEmpty runs first, so matches never sees null. matches needs the whole string to be
        // digits: "042" is true, while "", "1.5" and "-3" are false.
        return !isEmpty(str) && str.matches("\\d+");
    }

    public static int getDeviceWidth() {
        return App.get().getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isNetworkUp() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is null, which counts as down.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getPlaceholderId() {
        return R.drawable.placeholder;
    }
}
