/*
 * A themed row that holds ActionButtons. createDefaultActionButton builds one bound to a click
 * listener, and setUpActionButtons puts a given set of buttons in the row.
 */
package com.zalralor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalralor.app_61347.R;
import com.zalralor.config.ThemeManager;

/**
 * A row of action buttons of equal width.
 */
public class ActionPanel extends LinearLayout {

    public ActionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ThemeManager.get().getColor(R.string.K_CONTENT_BG_COLOR));
    }

    public ActionButton createDefaultActionButton(ActionButton.Type type, View.OnClickListener listener) {
        ActionButton button = new ActionButton(getContext(), type);
        button.setOnClickListener(listener);
        return button;
    }

    public void setUpActionButtons(ActionButton[] buttons) {
        // Clears the old buttons first, so calling this again replaces the row instead of adding
        // to it.
        removeAllViews();
        for (ActionButton button : buttons) {
            // Width 0 with weight 1 splits the row evenly, e.g. four buttons in 480 px get 120 px
            // each. Array order is screen order, which tests rely on when they index children.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
