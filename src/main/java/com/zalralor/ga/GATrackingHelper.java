/*
 * Each tracking method turns its event into a category and action pair and writes it through hit
 * as one debug log line.
 */
package com.zalralor.ga;

import com.zalralor.devpackage.music.MusicDetailActivity;
import com.zalralor.helpers.L;
import com.zalralor.helpers.Strings;

/**
 * Google Analytics is an outside service: each hit is written to the log instead of being sent.
 */
public class GATrackingHelper {
    public static final String TAG = GATrackingHelper.class.getName();

    private static void hit(String category, String action) {
        // For example, trackShare(MUSIC_DETAIL, "mail") logs "hit share / MUSIC_DETAIL mail".
        L.d(TAG, Strings.build("hit ", category, " / ", action));
    }

    public static void trackCategorySelected(String controller) {
        hit("category_selected", controller);
    }

    public static void trackComment(GAScreen screen) {
        hit("comment", screen.name());
    }

    public static void trackShare(GAScreen screen, String shareType) {
        hit("share", Strings.build(screen.name(), " ", shareType));
    }

    public static void trackBuyEvent(GAAction action) {
        hit("buy", action.name());
    }

    public static void trackPlayTrack() {
        hit("music", "play_track");
    }

    public static GAScreen getDetailScreenByController(String controller) {
        // Calling equals on the constant makes a null controller give DETAIL, like any controller
        // other than "music".
        return MusicDetailActivity.CONTROLLER.equals(controller) ? GAScreen.MUSIC_DETAIL : GAScreen.DETAIL;
    }
}
