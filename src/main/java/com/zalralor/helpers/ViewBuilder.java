/*
 * Builds small themed widgets. One inflates a toolbar button into a ToolbarView and fills in its
 * icon text; the other tints a check box. Colours come from ThemeManager, looked up by string
 * resource ids that act as colour keys.
 */
package com.zalralor.helpers;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalralor.app_61347.R;
import com.zalralor.config.ThemeManager;
import com.zalralor.views.ToolbarView;

public class ViewBuilder {

    /**
     * Adds a toolbar button whose first child is the TextView icon_toolbar_button, showing the
     * icon text of the given string resource.
     */
    public static View addFontIconToToolBar(ToolbarView toolbar, int iconCodeXmlResId) {
        // Inflated without attaching, then added below once its text is set. addView appends it
        // after the bar's existing children, so buttons appear in the order they are added.
        // Because its first child is a TextView, ToolbarView.setIconsColor will later recolour it.
        View button = LayoutInflater.from(toolbar.getContext()).inflate(R.layout.toolbar_button, toolbar, false);
        ((TextView) button.findViewById(R.id.icon_toolbar_button)).setText(iconCodeXmlResId);
        toolbar.addView(button);
        return button;
    }

    /**
     * Colours a check box with the theme: accent box, main text.
     */
    public static void checkBox(CheckBox checkBox) {
        checkBox.setButtonTintList(ColorStateList.valueOf(ThemeManager.get().getColor(R.string.K_ACCENT_TEXT_COLOR)));
        checkBox.setTextColor(ThemeManager.get().getColor(R.string.K_CONTENT_TEXT_MAIN_COLOR));
    }
}
