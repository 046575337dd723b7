/*
 * Holds the shared state of the app's screens and sets up the toolbar. Subclasses call init to
 * fill context and the managers, then initToolBar, which needs toolbar_view in the current layout
 * and copies the current title. Later setTitle calls reach the toolbar through onTitleChanged.
 * Toolbar buttons are added through ViewBuilder, and coloured ones are collected in
 * toolbarButtons.
 */
package com.zalralor.framework;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalralor.app_61347.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.views.ToolbarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: configuration, settings and the toolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;
    protected String title;
    protected String imageUrl;
    protected String itemId;
    protected String commentType;
    protected ToolbarView toolbar;
    protected List<View> toolbarButtons = new ArrayList<>();
    protected ConfigManager confMan;
    protected PreferenceManager prefMan;

    protected void init() {
        context = this;
        confMan = ConfigManager.get();
        prefMan = PreferenceManager.get();
    }

    /**
     * Finds the toolbar_view of the layout, colours it and shows the title; the up button closes
     * the screen.
     */
    protected void initToolBar() {
        toolbar = (ToolbarView) findViewById(R.id.toolbar_view);
        // Colours come from the theme section of the configuration and are read when the toolbar
        // is built.
        toolbar.setBg(ThemeManager.FACTORY.newActionBarBackground(false));
        toolbar.setIconsColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_ICON_COLOR));
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
        toolbarTitle.setText(title);
        // The whole up_button_layout is clickable, not only its icon, and a click finishes this
        // screen.
        toolbar.findViewById(R.id.up_button_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onTitleChanged(CharSequence newTitle, int color) {
        super.onTitleChanged(newTitle, color);
        // setTitle may run before initToolBar, while toolbar is still null; the Activity keeps the
        // title either way.
        if (toolbar != null) {
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(newTitle);
        }
    }

    /**
     * A coloured button takes the up button's current colour and follows its changes.
     */
    protected View addTextButtonToToolBar(int resId, boolean isColored) {
        View button = ViewBuilder.addFontIconToToolBar(toolbar, resId);
        if (isColored) {
            // The up icon is taken as the first child of up_button_layout, so the order of that
            // layout matters.
            TextView upIcon = (TextView) ((ViewGroup) toolbar.findViewById(R.id.up_button_layout)).getChildAt(0);
            ((TextView) button.findViewById(R.id.icon_toolbar_button)).setTextColor(upIcon.getCurrentTextColor());
            // Only coloured buttons are collected.
            toolbarButtons.add(button);
        }
        return button;
    }
}
