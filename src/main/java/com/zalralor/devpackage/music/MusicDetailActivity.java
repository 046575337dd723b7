/*
 * Shows one music item by guid. The intent's song and artist fill the header at once; then
 * getDetail loads the item and showItem replaces the header, builds Details and Comments tabs and
 * adds buy and play buttons. The comments tab, a CommentsListFragment, reads the controller, guid
 * and comment type back from this activity. BodyFragment keeps the body HTML in its arguments.
 */
package com.zalralor.devpackage.music;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.zalralor.app_61347.R;
import com.zalralor.devpackage.comments.CommentsListFragment;
import com.zalralor.framework.BaseDetailActivity;
import com.zalralor.framework.TabPagerAdapter;
import com.zalralor.ga.GAAction;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.WebHelper;
import com.zalralor.mediaplayer.MediaPlayerHelper;
import com.zalralor.models.DataRow;

import org.json.JSONObject;

/**
 * A music item: its header, body and comments, with buy and play controls in the toolbar.
 */
public class MusicDetailActivity extends BaseDetailActivity {
    public static final String CONTROLLER = "music";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        itemId = getIntent().getStringExtra("guid");
        title = getIntent().getStringExtra("song");
        // Comments on music items are filed under the same name as the controller.
        commentType = CONTROLLER;
        init();
        initAppBar(false);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setTitle(title);
        titleTV.setText(title);
        descriptionTV.setText(getIntent().getStringExtra("artist"));
        getDetail();
    }

    @Override
    public String getController() {
        return CONTROLLER;
    }

    @Override
    protected void getDetail() {
        HttpClient.get().request("GET", "/item", new HttpClient.Callback() {
            @Override
            public void onResult(Object json) {
                // A null or non-object answer, or one that arrives while the screen is finishing,
                // changes nothing.
                if (json instanceof JSONObject && !isFinishing()) {
                    showItem(new DataRow((JSONObject) json));
                }
            }
        }, "controller", CONTROLLER, "guid", getGuid());
    }

    private void showItem(final DataRow row) {
        title = row.getValue(R.string.K_TITLE);
        setTitle(title);
        titleTV.setText(title);
        descriptionTV.setText(row.getValue(R.string.K_ARTIST));
        // The thumbnail and the blurred header take separate image URLs from UrlUtils.
        imageUrl = UrlUtils.getListImageUrl(row);
        Glide.with(this).load(imageUrl).into(thumbnailIV);
        setBlurredHeaderImage(UrlUtils.getDetailImageUrl(row));

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addTab(BodyFragment.newInstance(WebHelper.constructWebDetail(row.getValue(R.string.K_BODY))),
                getString(R.string.details).toUpperCase());
        adapter.addTab(new CommentsListFragment(), getString(R.string.comments).toUpperCase());
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter; setUpTabs loops over the tabs the
        // layout already has, so called earlier it would find none.
        tabLayout.setupWithViewPager(viewPager);
        adapter.setUpTabs(tabLayout);

        // The result is kept in the inherited buyButton field, and GAAction.BUY_TRACK is passed
        // along with the row's buy URL.
        buyButton = setupBuyButton(row.getValue(R.string.K_BUY_URL), R.string.buy, GAAction.BUY_TRACK);
        addFontIconToToolBar(R.string.play, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player receives the row captured from this load.
                MediaPlayerHelper.getInstance().addItem(row);
            }
        });
    }

    /**
     * The item's body as a web page.
     */
    public static class BodyFragment extends Fragment {

        /**
         * The HTML travels in the fragment arguments, which Android keeps when it recreates the
         * fragment, so no constructor arguments are needed.
         */
        static BodyFragment newInstance(String html) {
            BodyFragment fragment = new BodyFragment();
            Bundle args = new Bundle();
            args.putString("html", html);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(getContext());
            // The HTML is passed as a string with its MIME type and UTF-8 encoding rather than
            // loaded from a URL.
            webView.loadDataWithBaseURL(null, getArguments().getString("html"), "text/html", "UTF-8", null);
            return webView;
        }
    }
}
