/*
 * Records the share with GATrackingHelper, then offers a plain-text ACTION_SEND in the system
 * chooser. The text is the activity title, a space, then the server base URL with shareType and
 * guid as path segments. E.g. title T, base B, type music and guid m1 give "T B/music/m1".
 */
package com.zalralor.useractions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalralor.ga.GAScreen;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.Strings;

/**
 * Offers the item to other apps: its title and its link on the content server.
 */
public class OnShareClickListener implements View.OnClickListener {

    private final Activity activity;
    private final String guid;
    private final String shareType;
    private final GAScreen gaScreen;

    public OnShareClickListener(Activity activity, String guid, String shareType, GAScreen gaScreen) {
        this.activity = activity;
        this.guid = guid;
        this.shareType = shareType;
        this.gaScreen = gaScreen;
    }

    @Override
    public void onClick(View v) {
        execute();
    }

    public void execute() {
        // Tracked before the chooser opens, so a share is counted even if the user cancels.
        GATrackingHelper.trackShare(gaScreen, shareType);
        // String.valueOf turns a null title into "null" rather than throwing.
        String title = String.valueOf(activity.getTitle());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, Strings.build(title, " ", HttpClient.get().getBaseUrl(), "/", shareType, "/", guid));
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
