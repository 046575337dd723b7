/*
 * A vertically centred bar whose own content is inflated from view_toolbar, with buttons from
 * ViewBuilder appended after it. setIconsColor recolours only direct children that are
 * LinearLayouts starting with a TextView, which is the shape ViewBuilder's buttons have.
 */
package com.zalralor.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralor.app_61347.R;

/**
 * The app's bar: an up button, the title, then any buttons added to it.
 */
public class ToolbarView extends LinearLayout {

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attached to this view at construction, so the layout's content always comes before any
        // added button.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
    }

    public void setBg(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * Recolours the up button and every button whose first child is a TextView.
     */
    public void setIconsColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only direct children are checked. A button nested deeper, or whose first child is
            // not a TextView, keeps its colour.
            if (child instanceof LinearLayout && ((LinearLayout) child).getChildAt(0) instanceof TextView) {
                ((TextView) ((LinearLayout) child).getChildAt(0)).setTextColor(color);
            }
        }
    }
}
