/*
 * Turns theme entries of the configuration into colours. A string resource supplies the key, and
 * the theme object of the current ConfigManager holds the colour string for that key.
 * DrawableFactory wraps such colours as drawables for toolbars.
 */
package com.zalralor.config;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.zalralor.app_61347.R;
import com.zalralor.helpers.App;

/**
 * Theme colours of the configuration, looked up by the key that a K_ string resource holds.
 */
public class ThemeManager {

    public static final DrawableFactory FACTORY = new DrawableFactory();

    private static final ThemeManager instance = new ThemeManager();

    public static ThemeManager get() {
        return instance;
    }

    /**
     * Reads the configuration on every call, so a rebuilt ConfigManager is picked up; the value
     * goes to Color.parseColor, which takes forms such as #RRGGBB.
     */
    public int getColor(int keyResId) {
        return Color.parseColor(ConfigManager.get().config.optJSONObject("theme")
                .optString(App.get().getString(keyResId)));
    }

    public static class DrawableFactory {

        /**
         * The navigation bar colour, or none when transparent.
         */
        public Drawable newActionBarBackground(boolean transparent) {
            return new ColorDrawable(transparent ? Color.TRANSPARENT : get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR));
        }
    }
}
