/*
 * Base for detail screens on the MVP activity: it themes a collapsing app bar header, builds an
 * action panel of share, favorite, like and comment buttons, and feeds like, favorite and comment
 * results back into those buttons. initAppBar finds the header views, applies theme colors, wires
 * the scroll-driven toolbar fade and then creates the action panel. onStart creates the share,
 * favorite and like listeners once, restores the favorite state from preferences and asks for the
 * like count, whose answer can arrive in onLikedSuccess. Comment callbacks reach the comments tab
 * through the ViewPager's TabPagerAdapter, looked up by the upper-cased comments string.
 */
package com.zalralor.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;
import com.zalralor.app_61347.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.devpackage.PhotoViewActivity;
import com.zalralor.devpackage.comments.CommentsListFragment;
import com.zalralor.ga.GAScreen;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.App;
import com.zalralor.helpers.GraphicsHelper;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.TwitterHelper;
import com.zalralor.helpers.Utils;
import com.zalralor.useractions.OnFavoriteClickListener;
import com.zalralor.useractions.OnLikeClickListener;
import com.zalralor.useractions.OnShareClickListener;
import com.zalralor.useractions.OnUserActionCommentPost;
import com.zalralor.useractions.OnUserActionFavorite;
import com.zalralor.useractions.OnUserActionLiked;
import com.zalralor.views.ActionButton;
import com.zalralor.views.ActionPanel;
import com.zalralor.views.ToolbarView;

import java.util.ArrayList;

public abstract class BaseDetailMvpActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>> extends BaseMvpActivity<V, P> implements OnUserActionLiked, OnUserActionCommentPost {

    /**
     * Alpha out of 255 set on the blurred header image once it loads, about 31 percent opaque.
     */
    public static final int ALPHA = 80;
    /**
     * Alpha out of 255 for the collapsing toolbar background: initAppBar keeps the theme color's
     * red, green and blue and swaps in this alpha, so 153 gives 60 percent opacity.
     */
    public static final int BG_ALPHA = 153;
    /**
     * Radius passed to GraphicsHelper.blur for the header image.
     */
    public static final int BLUR_RADIUS = 5;

    /**
     * initCollapsingEffects dereferences this, so it must be bound before initAppBar runs.
     */
    @BindView(R.id.toolbar_view)
    protected ToolbarView toolbar;
    protected AppBarLayout appBarLayout;

    protected RelativeLayout itemDataLayout;
    protected ImageView thumbnailIV;
    protected TextView titleTV;
    protected TextView descriptionTV;
    protected TextView additionalInfoTV;

    protected CollapsingToolbarLayout collapsingToolBar;

    protected LinearLayout frameLayout;
    /**
     * Not assigned in this class; getViewPager returns it, and both comment handlers do nothing
     * while it is null or its adapter is not a TabPagerAdapter.
     */
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected ActionPanel actionPanel;
    protected ActionButton actionShare;
    protected ActionButton actionFavorite;
    protected ActionButton actionLike;
    protected ActionButton actionComment;

    protected ConfigManager confMan;
    protected PreferenceManager prefMan;

    /**
     * Returned by getGuid, so it feeds the favorite preference key and every click listener.
     */
    protected String itemId;
    protected String guid;
    protected String commentType;
    protected String title;
    protected String imageUrl;

    protected OnShareClickListener shareClickListener;
    protected OnLikeClickListener likeClickListener;
    protected OnFavoriteClickListener favoriteClickListener;

    protected View buyButton;

    /**
     * True while the collapse listener has faded the title in, so the fade-in animation starts
     * only once per full collapse.
     */
    private boolean isToolbarTextAppearing;



    /**
     * Opens PhotoViewActivity with the current imageUrl and title; initAppBar attaches it to the
     * thumbnail only.
     */
    private View.OnClickListener showPhotoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(App.get(), PhotoViewActivity.class);
            intent.putExtra("thumbnail", imageUrl);
            intent.putExtra("id", "");
            intent.putExtra("title", title);
            startActivity(intent);

        }

    };



    /**
     * Does nothing in this class.
     */
    protected void getDetail() {

    }



    /**
     * setUpActionPanel calls this before reading confMan.
     */
    protected void initConfigManager() {

        prefMan = PreferenceManager.get();
        confMan = ConfigManager.get();
    }


    /**
     * permanentTitle keeps the toolbar title visible and only swaps its color on collapse;
     * otherwise the title starts transparent and fades in when collapsed. Only the app bar and
     * collapsing toolbar are dereferenced unchecked; the header text views and thumbnail may be
     * absent from the layout.
     */
    protected void initAppBar(boolean permanentTitle) {

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        collapsingToolBar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        int color = ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR);
        collapsingToolBar.setBackgroundColor(Color.argb(BG_ALPHA, Color.red(color), Color.green(color), Color.blue(color)));

        itemDataLayout = (RelativeLayout) findViewById(R.id.item_data_layout);

        thumbnailIV = (ImageView) findViewById(R.id.thumbnail_iv);
        if (thumbnailIV != null)
            thumbnailIV.setOnClickListener(showPhotoClickListener);

        titleTV = (TextView) findViewById(R.id.news_title);
        descriptionTV = (TextView) findViewById(R.id.news_date);
        additionalInfoTV = (TextView) findViewById(R.id.add_info);

        if (titleTV != null) {
            titleTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_TITLE_COLOR));
            titleTV.setLinkTextColor(ThemeManager.get().getColor(R.string.K_ACCENT_TEXT_COLOR));
        }

        if (descriptionTV != null)
            descriptionTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_SUBTITLE_COLOR));

        if (additionalInfoTV != null)
            additionalInfoTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_SUBTITLE_COLOR));

        // initCollapsingEffects needs appBarLayout and collapsingToolBar from above, so it must
        // stay after these lookups.
        frameLayout = (LinearLayout) findViewById(R.id.linear_layout);

        initCollapsingEffects(permanentTitle);
        initActionPanel();


    }


    /**
     * Refreshes the comments list after a post, if the pager holds a CommentsListFragment under
     * the upper-cased comments title; otherwise nothing happens.
     */
    @Override
    public void onCommentPostedSuccessfully(String commentBody) {
        ViewPager viewPager = getViewPager();
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter() instanceof TabPagerAdapter) {
            Fragment commentsFragment = ((TabPagerAdapter) viewPager.getAdapter()).getFragmentByTitle(getString(R.string.comments).toUpperCase());
            if (commentsFragment != null && commentsFragment instanceof CommentsListFragment)
                ((CommentsListFragment) commentsFragment).getComments(true, false);
        }
    }

    /**
     * The panel is optional: without it no action button is created, which is why onStart,
     * onLikedSuccess and updateCommentsCount check the button fields for null.
     */
    protected void initActionPanel() {

        actionPanel = (ActionPanel) findViewById(R.id.action_panel);
        if (actionPanel != null) {
            initGeneralButtons();
            setUpActionPanel();
        }

    }

    /**
     * Buttons are added in a fixed order: share if sharing is enabled, then favorite and like
     * always, then comment if comments are enabled. With both features off, the panel gets exactly
     * two buttons.
     */
    protected void setUpActionPanel() {

        initConfigManager();

        ArrayList<ActionButton> actionButtons = new ArrayList<>();

        if (confMan.isSharingFeatureEnabled()) {
            actionButtons.add(actionShare);
        }

        actionButtons.add(actionFavorite);
        actionButtons.add(actionLike);

        if (confMan.isCommentFeatureEnabled()) {
            actionButtons.add(actionComment);
        }


        actionPanel.setUpActionButtons(actionButtons.toArray(new ActionButton[0]));

    }

    /**
     * All four buttons are created here, even the ones setUpActionPanel leaves out of the panel;
     * each gets the listener held in its field at this point.
     */
    protected void initGeneralButtons() {

        actionShare = actionPanel.createDefaultActionButton(ActionButton.Type.SHARE, shareClickListener);

        actionFavorite = actionPanel.createDefaultActionButton(ActionButton.Type.FAVORITE, favoriteClickListener);

        actionLike = actionPanel.createDefaultActionButton(ActionButton.Type.LIKE, likeClickListener);

        // Logs the comment event, switches to the comments tab and opens the keyboard in its
        // fragment; if no tab has that title, position is -1 and only the tracking runs.
        actionComment = actionPanel.createDefaultActionButton(ActionButton.Type.COMMENT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GATrackingHelper.trackComment(GATrackingHelper.getDetailScreenByController(getController()));
                ViewPager viewPager = getViewPager();
                if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter() instanceof TabPagerAdapter) {
                    int position = ((TabPagerAdapter) viewPager.getAdapter()).getPositionByTitle(getString(R.string.comments).toUpperCase());
                    if (position != -1) {
                        // Selection is set on each tab's custom view by hand so only the comments
                        // tab looks selected; every tab needs a custom view here.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            tabLayout.getTabAt(i).getCustomView().setSelected(i == position);
                        }
                        tabLayout.getTabAt(position).select();
                        viewPager.setCurrentItem(position);
                        Fragment commentsFragment = ((TabPagerAdapter) viewPager.getAdapter()).getFragmentByTitle(getString(R.string.comments).toUpperCase());
                        if (commentsFragment != null && commentsFragment instanceof CommentsListFragment)
                            ((CommentsListFragment) commentsFragment).showKeyboard();
                    }
                }
            }
        });

    }


    /**
     * Clearing both scrims leaves the fading backdrop as the only thing that colors the collapsed
     * bar.
     */
    private void initCollapsingEffects(final boolean permanentTitle) {

        collapsingToolBar.setContentScrim(null);
        collapsingToolBar.setStatusBarScrim(null);

        final View fadingBackdrop = collapsingToolBar.findViewById(R.id.fading_backdrop);
        fadingBackdrop.setBackgroundColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR));

        final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (permanentTitle) {
            toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
        } else {
            toolbarTitle.setAlpha(0);
            toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
        }
        toolbar.setBg(new ColorDrawable(Color.TRANSPARENT));
        toolbar.setIconsColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Per-listener state: isShow is true while the bar is fully collapsed, so the reset
            // branch below runs once on leaving that state.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                int toolBarHeight = toolbar.getMeasuredHeight();
                int appBarHeight = appBarLayout.getMeasuredHeight();

                // f is the expanded fraction scaled to 255. With app bar 300, toolbar 100: offset
                // 0 gives 255 and backdrop alpha 0; offset -100 gives 127.5, rounded to 128, alpha
                // 127; offset -200 gives 0, alpha 255, fully opaque.
                float f = ((float) appBarHeight - toolBarHeight + verticalOffset) / ((float) appBarHeight - toolBarHeight) * 0xFF;
                fadingBackdrop.getBackground().setAlpha(0xFF - Math.round(f));
                fadingBackdrop.setVisibility(View.VISIBLE);

                scrollRange = appBarLayout.getTotalScrollRange();

                // The bar is fully collapsed exactly when the offset equals minus the total scroll
                // range, e.g. range 200 and offset -200.
                if (scrollRange + verticalOffset == 0) {
                    if (permanentTitle) {
                        isToolbarTextAppearing = false;
                        toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
                    }
                    else {
                        if (!isToolbarTextAppearing)
                            toolbarTitle.animate().alpha(1).setDuration(500);
                        isToolbarTextAppearing = true;
                    }
                    toolbar.setIconsColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_ICON_COLOR));
                    toolbar.setBg(ThemeManager.FACTORY.newActionBarBackground(false));
                    isShow = true;
                } else if(isShow) {
                    isToolbarTextAppearing = false;
                    if (permanentTitle)
                        toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
                    else
                        toolbarTitle.animate().alpha(0).setDuration(250);
                    toolbar.setIconsColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
                    toolbar.setBg(new ColorDrawable(Color.TRANSPARENT));
                    isShow = false;
                }
            }
        });

    }



    /**
     * Listeners are created before use here, since the like call below needs likeClickListener.
     */
    @Override
    protected void onStart() {

        super.onStart();

        initListeners();

        // The key is built as favortie_<controller>_<guid>; the text must stay exactly as written,
        // spelling included, to keep reading values stored under it.
        final String FAVORITE_PREF_KEY = Strings.build("favortie", "_", getController(), "_", getGuid());
        if (actionFavorite!= null)
            actionFavorite.setSelected(prefMan.getBoolean(FAVORITE_PREF_KEY));
        // This activity was passed to the like listener as its OnUserActionLiked callback, so a
        // count reported there lands in onLikedSuccess.
        likeClickListener.getLikesCount();

    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 140: Twitter share flow, 216: age gate
        if(requestCode == 140) {
            TwitterHelper.proceedTwitterOperation(requestCode, resultCode, data);
        }
        else {
            switch (requestCode) {
                case 216:
                    // The share is retried only when the stored age gate value is passed and the
                    // result code is 7; any other result does nothing.
                    if("passed".equals(prefMan.getString("age_gate")) && resultCode == 7) {
                        shareClickListener.execute();
                    }
                    break;

                default:
                    // All other request codes are forwarded as an ActivityResultEvent on the
                    // ActivityResultBus.
                    ActivityResultBus.getInstance().postQueue(
                            new ActivityResultEvent(requestCode, resultCode, data)
                    );
            }
        }

    }

    public ViewPager getViewPager() {
        return viewPager;
    }


    /**
     * Shrinks the app bar by the tab height, e.g. 300 minus 48 gives 252, then hides the tabs.
     * Both heights are read from layout params, so they must be fixed pixel sizes.
     */
    protected void hideTabLayout() {
        int tabLayoutHeight = tabLayout.getLayoutParams().height;
        int appBarInitialHeight = appBarLayout.getLayoutParams().height;
        appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, appBarInitialHeight - tabLayoutHeight));
        tabLayout.setVisibility(View.GONE);
    }

    protected void showGradient() {

        findViewById(R.id.gradient_layout).setVisibility(View.VISIBLE);

    }

    protected void setBlurredHeaderImage(final String url) {

        // Waiting for the first global layout ensures the app bar and tab heights are set before
        // sizing the blur; the listener removes itself so the image loads only once.
        ViewTreeObserver viewTreeObserver = appBarLayout.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    int appBarHeight = appBarLayout.getLayoutParams().height;

                    // Tabs count only when there are two or more: app bar 300 with three 48-high
                    // tabs gives a 252 drawable, with one tab 300.
                    final int tabsHeight = tabLayout.getTabCount() <= 1 ? 0 : tabLayout.getLayoutParams().height;
                    final int drawableHeight = appBarHeight - tabsHeight;

                    // Memory cache is skipped and only the transformed result is cached on disk;
                    // getId returns the url, so the cached blur is keyed by url alone.
                    Glide.with(App.get())
                            .load(url)
                            .centerCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .bitmapTransform(new BitmapTransformation(App.get()) {

                                @Override
                                protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                    return GraphicsHelper.blur(App.get(), toTransform, BLUR_RADIUS, Utils.getDeviceWidth(), drawableHeight, 0, tabsHeight);
                                }

                                @Override
                                public String getId() {
                                    return url;
                                }
                            })
                            .into(new SimpleTarget<GlideDrawable>() {

                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    resource.setAlpha(ALPHA);
                                    appBarLayout.setBackground(resource);
                                }

                            });
                }
            });
        }



    }

    /**
     * Animates the app bar open or closed.
     */
    public void expandAppbarLayout(boolean expand) {
        appBarLayout.setExpanded(expand, true);
    }


    /**
     * Creates only the click listeners; it does not touch the views.
     */
    protected void init() {
        initListeners();
    }

    /**
     * The counter is shown only for a positive count: 0 likes hides it, 3 shows "3".
     */
    @Override
    public void onLikedSuccess(int likes, boolean liked) {
        if (actionLike != null) {
            actionLike.setCounterValue(likes + "");
            actionLike.setSelected(liked);
            actionLike.setCounterVisible(likes > 0);
        }
    }

    /**
     * Each listener is created only while its field is null, so repeated onStart or init calls
     * keep the existing instances.
     */
    private void initListeners() {

        if (shareClickListener == null) {
            GAScreen gaScreen = GATrackingHelper.getDetailScreenByController(getController());
            shareClickListener = new OnShareClickListener(this, getGuid(), getShareType(), gaScreen);
        }

        if (favoriteClickListener == null) {
            favoriteClickListener = new OnFavoriteClickListener(this, getGuid(), getController(), new OnUserActionFavorite() {
                @Override
                public void onFavoriteSuccess(boolean isFavorite) {
                    // Reflects the confirmed favorite state on the button; this relies on
                    // actionFavorite existing when the result arrives.
                    actionFavorite.setSelected(isFavorite);
                }
            });
        }

        if (likeClickListener == null) {
            likeClickListener = new OnLikeClickListener(this, getGuid(), getController(), this);
        }

    }

    /**
     * Same rule as likes: a count of 0 hides the counter.
     */
    public void updateCommentsCount(int count) {
        if (actionComment != null) {
            actionComment.setCounterValue(count + "");
            actionComment.setCounterVisible(count > 0);
        }
    }

    /**
     * Share type passed to OnShareClickListener.
     */
    protected String getShareType() {
        return "app";
    }

    public String getCommentType() {
        return commentType;
    }

    public abstract String getController();

    /**
     * Returns itemId, not the guid field.
     */
    public String getGuid() {
        return itemId;
    }

    public int getItemType() {
        return 0;
    }
}
