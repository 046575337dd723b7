/*
 * Handles taps on category entries, either from a list or from a single view bound to one row.
 * Each tap logs a category-selected tracking event. It then opens another CategoriesActivity for a
 * row with children, or launches the row's URL. When that URL is empty, one is built from the
 * controller and the row id.
 */
package com.zalralor.devpackage.categories;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalralor.constants.AppSections;
import com.zalralor.devpackage.R;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.LaunchActionHelper;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

public class OnCategoryClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
    
    private CategoriesActivity activity;
    /**
     * Either given to the two-argument constructor or replaced on each list click; onClick needs
     * the constructor value.
     */
    private DataRow row;
    
    public OnCategoryClickListener(CategoriesActivity _activity) {
        activity = _activity;
    }
    
    public OnCategoryClickListener(CategoriesActivity _activity, DataRow _row) {
        activity = _activity;
        row = _row;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the activity's category list, so it must be the list the adapter
        // displays.
        row = activity.getCategories().get(position);
        execute();
    }
    
    // Opens a sub-category list when the category has children, otherwise launches its action
    private void execute() {
        
        String sTitle = row.getValue(R.string.K_NAME);
        
        String sUrl = row.getValue(R.string.K_URL);
        
        String sCategoryImage  = row.getValue(R.string.K_FEATURED_IMAGE);
        int childCnt = row.getInt(R.string.K_CHILDREN);
        GATrackingHelper.trackCategorySelected(activity.getController());
        
        // Only counts above one open a nested list: a row with childCnt 1 or 0 goes straight to
        // its action.
        if (childCnt > 1) {
            
            Intent intent = new Intent(activity, CategoriesActivity.class);
            intent.putExtra("controller", activity.getController());
            intent.putExtra("title", sTitle);
            intent.putExtra("mCategoryId", row.getValue(R.string.K_ID));
            intent.putExtra("image_url", sCategoryImage);
            activity.startActivity(intent);

        } else {
            
            if (Utils.isEmpty(sUrl)) {
                sUrl = UrlUtils.buildMoroUrl(activity.getController(), row.getValue(R.string.K_ID), null, null);
            }
            
            new LaunchActionHelper(activity, sUrl, AppSections.CATEGORIES, sTitle).run();
            
        }
        
    }

    @Override
    public void onClick(View v) {
        execute();
    }

}
