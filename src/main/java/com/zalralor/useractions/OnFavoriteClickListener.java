/*
 * On each click, flips one item's favourite flag in PreferenceManager and hands the new value to
 * the callback. Controller "music" and guid "m1" give the key "favortie_music_m1", so the same
 * guid under another controller has its own flag.
 */
package com.zalralor.useractions;

import android.app.Activity;
import android.view.View;

import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;

/**
 * Flips the item's favourite setting, stored under "favortie_<controller>_<guid>".
 */
public class OnFavoriteClickListener implements View.OnClickListener {

    private final String key;
    private final OnUserActionFavorite callback;

    public OnFavoriteClickListener(Activity activity, String guid, String controller, OnUserActionFavorite callback) {
        this.key = Strings.build("favortie", "_", controller, "_", guid);
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // An unset key reads as false, so the first click stores true.
        boolean isFavorite = !PreferenceManager.get().getBoolean(key);
        PreferenceManager.get().setBoolean(key, isFavorite);
        callback.onFavoriteSuccess(isFavorite);
    }
}
