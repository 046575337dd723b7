/*
 * run uses UrlUtils.isMoroUrl to choose between an in-app screen and an outside app. For in-app
 * links it reads the URI's host as the controller and takes ids from its query parameters. The
 * section appears only in the log line.
 */
package com.zalralor.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zalralor.constants.AppSections;
import com.zalralor.devpackage.categories.CategoriesActivity;
import com.zalralor.devpackage.music.MusicDetailActivity;

/**
 * Opens a URL: a moro link in the app's own screen for it (a music item by its id, else the
 * categories of its controller), any other URL in whatever app takes it.
 */
public class LaunchActionHelper {
    public static final String TAG = LaunchActionHelper.class.getName();

    private final Activity activity;
    private final String url;
    private final AppSections section;
    private final String title;

    public LaunchActionHelper(Activity activity, String url, AppSections section, String title) {
        this.activity = activity;
        this.url = url;
        this.section = section;
        this.title = title;
    }

    public void run() {
        L.d(TAG, Strings.build("Launching ", url, " from ", section.name()));
        Intent intent;
        if (UrlUtils.isMoroUrl(url)) {
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("id");
            // A music host with a non-empty id opens the detail screen; no song extra is set, so
            // its title comes from the server.
            if (MusicDetailActivity.CONTROLLER.equals(uri.getHost()) && !Utils.isEmpty(id)) {
                intent = new Intent(activity, MusicDetailActivity.class);
                intent.putExtra("guid", id);
            } else {
                // Any other host, and a music host without an id, opens the categories of that
                // host: host "profile" with category_id 7 gives controller "profile" and parent 7.
                intent = new Intent(activity, CategoriesActivity.class);
                intent.putExtra("controller", uri.getHost());
                intent.putExtra("mCategoryId", uri.getQueryParameter("category_id"));
                intent.putExtra("title", title);
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        activity.startActivity(intent);
    }
}
