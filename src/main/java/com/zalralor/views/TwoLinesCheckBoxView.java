/*
 * A LinearLayout that inflates a title, a description and a checkbox into itself, colors them from
 * ThemeManager and fills them from XML attributes. It reports checkbox toggles to one optional
 * listener. Both constructors call initViews, which reads the styled attributes, inflates the
 * layout, binds the three fields, and sets text, colors, sizes and the starting checked state.
 * Toggles reach onCheckedChanged through the binding, which passes them to the listener set with
 * setCheckChangeListener.
 */
package com.zalralor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;

import io.rover.R;

/**
 * Custom view consists of a checkbox and two lines of text: title and description
 */
public class TwoLinesCheckBoxView extends LinearLayout {

    /**
     * ButterKnife.bind in initViews fills these fields; they are null until then.
     */
    @BindView(com.zalralor.app_61347.R.id.text_title)
    TextView mTextViewTitle;
    @BindView(com.zalralor.app_61347.R.id.text_description)
    TextView mTextViewDescription;
    @BindView(R.id.checkbox)
    CheckBox mCheckBoxView;

    /**
     * Null until setCheckChangeListener is called; toggles with no listener are ignored.
     */
    private OnCheckChangedListener mListener;

    public TwoLinesCheckBoxView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context, attributeSet);
    }

    public TwoLinesCheckBoxView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context, attributeSet);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        // Both default-style arguments are 0, so values come only from the XML attribute set and
        // the theme.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet,
                com.zalralor.devpackage.R.styleable.TwoLinesCheckBoxView, 0, 0);
        try {
            View view = LayoutInflater.from(context)
                    .inflate(com.zalralor.app_61347.R.layout.view_two_lines_checkbox, this, true);
            // Binding must happen before any of the field uses below, because the fields stay null
            // until it does.
            ButterKnife.bind(this, view);

            // Sets view colors
            view.setBackgroundColor(ThemeManager.get()
                    .getColor(com.zalralor.app_61347.R.string.K_CONTENT_BG_COLOR));

            // The one-argument setTextSize treats the value as scaled pixels (sp).
            mTextViewTitle.setTextSize(16);
            mTextViewTitle.setTextColor(ThemeManager.get()
                    .getColor(com.zalralor.app_61347.R.string.K_CONTENT_TITLE_COLOR));
            String text = attributes.getString(com.zalralor.devpackage.R.styleable.TwoLinesCheckBoxView_primaryText);
            // A missing or empty attribute becomes an empty string instead of null.
            mTextViewTitle.setText(Utils.isEmpty(text) ? "" : text);

            mTextViewDescription.setTextSize(12);
            mTextViewDescription.setTextColor(ThemeManager.get()
                    .getColor(com.zalralor.app_61347.R.string.K_CONTENT_TEXT_ADDITIONAL_COLOR));
            text = attributes.getString(com.zalralor.devpackage.R.styleable.TwoLinesCheckBoxView_secondaryText);
            mTextViewDescription.setText(Utils.isEmpty(text) ? "" : text);

            ViewBuilder.checkBox(mCheckBoxView);
            final boolean defaultValueSelected = attributes.getBoolean(
                    com.zalralor.devpackage.R.styleable.TwoLinesCheckBoxView_startChecked, false);
            // The bound checkbox listener is already attached here, so setChecked(true) does call
            // onCheckedChanged. Nothing is reported, because mListener is still null inside the
            // constructor.
            mCheckBoxView.setChecked(defaultValueSelected);

        } finally {
            // Recycling in finally releases the TypedArray even if inflation or binding throws; it
            // must not be read after this.
            attributes.recycle();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setCheckChangeListener(OnCheckChangedListener listener) {
        this.mListener = listener;
    }

    @OnCheckedChanged(R.id.checkbox)
    void onCheckedChanged(boolean isChecked) {
        if (mListener != null) {
            mListener.onCheckChanged(isChecked);
        }
    }

    /**
     * Called with the new checked state each time the checkbox toggles.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(boolean isChecked);
    }
}
