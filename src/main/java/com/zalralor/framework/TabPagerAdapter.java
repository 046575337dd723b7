/*
 * Keeps fragments and their titles in two parallel lists that addTab fills together, so index i
 * names the same tab in both; the pager reads them through getItem, getCount and getPageTitle.
 * After the TabLayout has created its tabs from this adapter, setUpTabs replaces each tab's view
 * with a centred TextView coloured by selection.
 */
package com.zalralor.framework;

import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.widget.TextView;

import com.zalralor.app_61347.R;
import com.zalralor.config.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled fragments for a ViewPager; their tabs get custom views.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public Fragment getFragmentByTitle(String title) {
        int position = getPositionByTitle(title);
        // indexOf returns the first matching title, so among duplicate titles the earlier tab
        // wins; an unknown title gives -1, and this method then returns null.
        return position == -1 ? null : fragments.get(position);
    }

    public int getPositionByTitle(String title) {
        return titles.indexOf(title);
    }

    /**
     * Shows the adapter's tabs in the layout, each as a title that takes the accent colour when
     * selected.
     */
    public void setUpTabs(TabLayout tabLayout) {
        // ColorStateList uses the first state set that matches, and the empty set matches any
        // state, so selected must come first: a selected tab gets the accent colour, the others
        // the header title colour.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ThemeManager.get().getColor(R.string.K_ACCENT_TEXT_COLOR),
                        ThemeManager.get().getColor(R.string.K_HEADER_TITLE_COLOR)});
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabView = new TextView(tabLayout.getContext());
            tabView.setGravity(Gravity.CENTER);
            // Tab i takes titles.get(i), which relies on the layout holding exactly this adapter's
            // tabs in the same order.
            tabView.setText(titles.get(i));
            tabView.setTextColor(colors);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }
}
