/*
 * Builds a link from the device id with UrlUtils.buildMoroUrl and hands it to LaunchActionHelper,
 * titled with the nickname.
 */
package com.zalralor.helpers;

import android.app.Activity;
import android.view.View;

import com.zalralor.constants.AppSections;

/**
 * Opens a user's profile: the categories that the content server holds under the "profile"
 * controller for the user's device id, titled with the nickname.
 */
public class OnAvatarClickListener implements View.OnClickListener {

    private final Activity activity;
    private final String deviceId;
    private final String nickname;

    public OnAvatarClickListener(Activity activity, String deviceId, String nickname) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.nickname = nickname;
    }

    @Override
    public void onClick(View v) {
        // AppSections.MAP only labels the launch in LaunchActionHelper's log line; the two null
        // arguments are passed to buildMoroUrl as they are.
        new LaunchActionHelper(activity, UrlUtils.buildMoroUrl("profile", deviceId, null, null), AppSections.MAP, nickname).run();
    }
}
