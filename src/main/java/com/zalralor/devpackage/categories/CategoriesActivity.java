/*
 * Reads the controller, title and header image from the launching intent, sets up the toolbar and
 * list, then asks the server for the categories under the intent's parent id. Each answer row is
 * stored in categories and its name added to the adapter in the same order, so one list position
 * indexes both. OnCategoryClickListener gets this activity and reaches the rows through
 * getCategories and getController.
 */
package com.zalralor.devpackage.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.zalralor.app_61347.R;
import com.zalralor.framework.BaseActivity;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories that the content server holds for a controller under a parent category (the top
 * level without one).
 */
public class CategoriesActivity extends BaseActivity {
    public static final String CONTROLLER = "categories";

    private final List<DataRow> categories = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        Intent intent = getIntent();
        // Without extras, as when HomeActivity is launched, the controller is "categories", the
        // title is the app name and the parent is sent empty.
        controller = intent.hasExtra("controller") ? intent.getStringExtra("controller") : CONTROLLER;
        title = intent.hasExtra("title") ? intent.getStringExtra("title") : getString(R.string.app_name);
        imageUrl = intent.getStringExtra("image_url");
        // title is assigned before initToolBar, which copies the field into the toolbar when it
        // builds it.
        init();
        initToolBar();
        setTitle(title);

        // The header keeps the visibility set in its layout unless an image URL was passed.
        if (!Utils.isEmpty(imageUrl)) {
            ImageView header = (ImageView) findViewById(R.id.header_image);
            header.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(header);
        }

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnCategoryClickListener(this));

        HttpClient.get().request("GET", "/categories", new HttpClient.Callback() {
            @Override
            public void onResult(Object json) {
                // A failed request gives null, which leaves the list empty.
                if (json instanceof JSONArray) {
                    JSONArray rows = (JSONArray) json;
                    for (int i = 0; i < rows.length(); i++) {
                        DataRow row = new DataRow(rows.optJSONObject(i));
                        categories.add(row);
                        adapter.add(row.getValue(R.string.K_NAME));
                    }
                }
            }
        }, "controller", controller, "parent", intent.getStringExtra("mCategoryId"));
    }

    public List<DataRow> getCategories() {
        return categories;
    }

    public String getController() {
        return controller;
    }
}
