/*
 * A centred row of two text views: the label from its Type's string resource, and a counter that
 * starts hidden. Colours come from ThemeManager. setSelected is overridden so that every selection
 * change, including the call at the end of the constructor, recolours the label: accent when
 * selected, the panel icon colour otherwise. Tests find the counter as child 1.
 */
package com.zalralor.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralor.app_61347.R;
import com.zalralor.config.ThemeManager;

/**
 * A labelled action with a counter. Selected, its label takes the accent colour.
 */
public class ActionButton extends LinearLayout {

    public enum Type {
        SHARE(R.string.share),
        FAVORITE(R.string.favorite),
        LIKE(R.string.like),
        COMMENT(R.string.comment);

        /**
         * String resource shown as the button's label.
         */
        final int labelResId;

        Type(int labelResId) {
            this.labelResId = labelResId;
        }
    }

    private final TextView label;
    private final TextView counter;

    public ActionButton(Context context, Type type) {
        super(context);
        setGravity(Gravity.CENTER);
        label = new TextView(context);
        label.setText(type.labelResId);
        counter = new TextView(context);
        // Eight pixels between label and counter; setPadding takes pixels, not dp.
        counter.setPadding(8, 0, 0, 0);
        counter.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
        // Gone, so the counter takes no room until setCounterVisible(true).
        counter.setVisibility(GONE);
        addView(label);
        addView(counter);
        // Runs last, because the override uses label. It gives the label its unselected colour.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        label.setTextColor(ThemeManager.get().getColor(selected ? R.string.K_ACCENT_TEXT_COLOR : R.string.K_ACTION_PANEL_ICON_COLOR));
    }

    public void setCounterValue(String value) {
        // Changes only the text. Callers show or hide the counter separately, e.g. keeping a "0"
        // hidden.
        counter.setText(value);
    }

    public void setCounterVisible(boolean visible) {
        counter.setVisibility(visible ? VISIBLE : GONE);
    }
}
