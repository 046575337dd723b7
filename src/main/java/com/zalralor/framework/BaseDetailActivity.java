/*
 * Base activity for a detail screen. It builds a collapsing app bar whose backdrop fades in, and
 * whose toolbar title and icons change colour as the header collapses. It also fills an action
 * panel with share, favorite, like and comment buttons and can load a plain or blurred header
 * image. init creates the share, favorite and like listeners, and initGeneralButtons hands
 * whatever those fields hold to the buttons, so init must run before initAppBar. Like results and
 * posted comments come back through the implemented callbacks and update the like counter or
 * reload the comments tab.
 */
package com.zalralor.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.Toast;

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
import com.zalralor.config.ThemeManager;
import com.zalralor.devpackage.PhotoViewActivity;
import com.zalralor.devpackage.comments.CommentsListFragment;
import com.zalralor.ga.GAAction;
import com.zalralor.ga.GAScreen;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.GraphicsHelper;
import com.zalralor.helpers.MoroToast;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.TwitterHelper;
import com.zalralor.helpers.Utils;
import com.zalralor.helpers.ViewBuilder;
import com.zalralor.useractions.OnFavoriteClickListener;
import com.zalralor.useractions.OnLikeClickListener;
import com.zalralor.useractions.OnShareClickListener;
import com.zalralor.useractions.OnUserActionCommentPost;
import com.zalralor.useractions.OnUserActionFavorite;
import com.zalralor.useractions.OnUserActionLiked;
import com.zalralor.views.ActionButton;
import com.zalralor.views.ActionPanel;

import java.util.ArrayList;

public abstract class BaseDetailActivity extends BaseActivity implements OnUserActionLiked, OnUserActionCommentPost {

	/**
	 * Radius passed to GraphicsHelper.blur when a blurred header is requested.
	 */
	public static final int BLUR_RADIUS = 5;
	/**
	 * Alpha on Drawable's 0–255 scale applied to the loaded header image, so 80 leaves it roughly
	 * a third opaque over the app bar.
	 */
	public static final int ALPHA = 80;
	
	protected OnShareClickListener shareClickListener;
	protected OnFavoriteClickListener favoriteClickListener;
	protected OnLikeClickListener likeClickListener;
	
	protected ViewPager viewPager;
	protected TabLayout tabLayout;
	protected CollapsingToolbarLayout collapsingToolBar;
	protected AppBarLayout appBarLayout;
	protected RelativeLayout itemDataLayout;
	protected ImageView thumbnailIV;
    protected TextView titleTV;
    protected TextView descriptionTV;
    protected TextView additionalInfoTV;
    protected ActionPanel actionPanel;
    protected ActionButton actionShare;
    protected ActionButton actionFavorite;
    protected ActionButton actionLike;
	protected ActionButton actionComment;
    protected LinearLayout frameLayout;
	protected View buyButton;

	protected String guid;
    
	/**
	 * Set while the collapsed-state fade-in of the toolbar title has been started, so repeated
	 * collapsed offsets do not restart the animation.
	 */
	private boolean isToolbarTextAppearing;

	/**
	 * Opens the full-screen photo viewer with the inherited imageUrl and title, passing an empty
	 * id.
	 */
	private View.OnClickListener showPhotoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent preview = new Intent(context, PhotoViewActivity.class);
            preview.putExtra("thumbnail", imageUrl);
            preview.putExtra("id", "");
            preview.putExtra("title", title);
            startActivity(preview);
        }
    };

    /**
     * Header text views and the thumbnail may be absent from a layout and are null-checked, but
     * initCollapsingEffects uses the collapsing toolbar, app bar, toolbar and backdrop without
     * checks, so those must exist.
     */
    protected void initAppBar(boolean showToolbarTextWhenExpanded) {
    	initToolBar();
    	tabLayout = (TabLayout) findViewById(R.id.tabs);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        collapsingToolBar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

		itemDataLayout = (RelativeLayout) findViewById(R.id.item_data_layout);
        thumbnailIV = (ImageView) findViewById(R.id.thumbnail_iv);
        if (thumbnailIV != null) {
            thumbnailIV.setOnClickListener(showPhotoClickListener);
        }
        
        titleTV = (TextView) findViewById(R.id.news_title);
        descriptionTV = (TextView) findViewById(R.id.news_date);
        additionalInfoTV = (TextView) findViewById(R.id.add_info);
        if(titleTV != null) {
            titleTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_TITLE_COLOR));
            titleTV.setLinkTextColor(ThemeManager.get().getColor(R.string.K_ACCENT_TEXT_COLOR));
        }
        if(descriptionTV != null) {
            descriptionTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_SUBTITLE_COLOR));
        }
        if(additionalInfoTV != null) {
            additionalInfoTV.setTextColor(ThemeManager.get().getColor(R.string.K_HEADER_SUBTITLE_COLOR));
        }
        
        frameLayout = (LinearLayout)findViewById(R.id.linear_layout);
        initCollapsingEffects(showToolbarTextWhenExpanded);
        
        initActionPanel();
    }

	/**
	 * Finds the comments tab by its localized title upper-cased, so the adapter's titles must be
	 * stored upper-case to match; the list reloads only when the adapter is a TabPagerAdapter and
	 * that tab holds a CommentsListFragment.
	 */
	@Override
	public void onCommentPostedSuccessfully(String comment) {
		ViewPager viewPager = getViewPager();
		if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter() instanceof TabPagerAdapter) {
			Fragment fragment = ((TabPagerAdapter)viewPager.getAdapter()).getFragmentByTitle(getString(R.string.comments).toUpperCase());
			if (fragment != null && fragment instanceof CommentsListFragment) {
				((CommentsListFragment) fragment).getComments(true, false);
			}
		}
	}

	/**
	 * Buttons are only built when the layout contains an action panel; otherwise all action button
	 * fields stay null, which the null checks in onStart, onLikedSuccess and updateCommentsCount
	 * allow for.
	 */
	protected void initActionPanel() {
		actionPanel = (ActionPanel) findViewById(R.id.action_panel);
		if (actionPanel != null) {
			initGeneralButtons();
			setUpActionPanel();
		}
	}

	/**
	 * Registering the view in toolbarButtons lets setIconsColor recolour it when the header
	 * collapses or expands.
	 */
	protected View addFontIconToToolBar(int iconCodeXmlResId, boolean isColored) {
		View view = ViewBuilder.addFontIconToToolBar(toolbar, iconCodeXmlResId);
		if (isColored) {
			((TextView) view.findViewById(R.id.icon_toolbar_button))
					.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
		}
		toolbarButtons.add(view);
		return view;
	}
    
    /**
     * Order on the panel is share, favorite, like, comment; favorite and like are always present,
     * while share and comment depend on the configuration flags.
     */
    protected void setUpActionPanel() {
        ArrayList<ActionButton> actions = new ArrayList<>();
        if (confMan.isSharingFeatureEnabled()) {
            actions.add(actionShare);
        }
        actions.add(actionFavorite);
        actions.add(actionLike);
        if (confMan.isCommentFeatureEnabled()) {
            actions.add(actionComment);
        }
        actionPanel.setUpActionButtons(actions.toArray(new ActionButton[]{}));
    }
    
    protected void initGeneralButtons()
    {
    	actionShare = actionPanel.createDefaultActionButton(ActionButton.Type.SHARE, shareClickListener);
        actionFavorite = actionPanel.createDefaultActionButton(ActionButton.Type.FAVORITE, favoriteClickListener);
        actionLike = actionPanel.createDefaultActionButton(ActionButton.Type.LIKE, likeClickListener);

        // Switches to the comments tab and opens the keyboard there; nothing happens when no tab
        // has the comments title.
        actionComment = actionPanel.createDefaultActionButton(ActionButton.Type.COMMENT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GATrackingHelper.trackComment(GATrackingHelper.getDetailScreenByController(getController()));
                ViewPager viewPager = getViewPager();
                if(viewPager != null && viewPager.getAdapter() != null  && viewPager.getAdapter() instanceof TabPagerAdapter) {
                    int pos = ((TabPagerAdapter)viewPager.getAdapter()).getPositionByTitle(getString(R.string.comments).toUpperCase());
                    if(pos != -1) {
                        // Selection state of each tab's custom view is set by hand so only the
                        // target tab looks selected; every tab must have a custom view or this
                        // throws.
                        for (int i = 0; i < tabLayout.getTabCount(); i++) {
                            tabLayout.getTabAt(i).getCustomView().setSelected(i == pos);
                        }
                        tabLayout.getTabAt(pos).select();
                        viewPager.setCurrentItem(pos);

                        Fragment fragment = ((TabPagerAdapter)viewPager.getAdapter()).getFragmentByTitle(getString(R.string.comments).toUpperCase());
                        if(fragment != null && fragment instanceof CommentsListFragment){
                            ((CommentsListFragment)fragment).showKeyboard();
                        }
                    }
                }
            }
        });
    }

	/**
	 * Both scrims are cleared so the only colour change comes from the fading backdrop and the
	 * toolbar background swaps below. The toolbar starts transparent with panel-coloured icons,
	 * matching the expanded state.
	 */
	private void initCollapsingEffects(boolean showToolbarTextWhenExpanded) {
		collapsingToolBar.setContentScrim(null);
		collapsingToolBar.setStatusBarScrim(null);

		final View fadingBackdrop = collapsingToolBar.findViewById(R.id.fading_backdrop);
		fadingBackdrop.setBackgroundColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_BG_COLOR));
		final TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		if (showToolbarTextWhenExpanded) {
			toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
		} else {
			toolbarTitle.setAlpha(0);
		}

		toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
		toolbarButtons.add(toolbar.findViewById(R.id.up_button_layout));
		setIconsColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));

		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			// scrollRange is reassigned on every callback; isShow records that the collapsed
			// styling is applied, so the expanded styling is restored once when leaving that state
			// rather than on every offset.
			int scrollRange = -1;
			boolean isShow = false;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				int toolbarHeight = toolbar.getMeasuredHeight();
				int appBarTotalHeight = appBarLayout.getMeasuredHeight();
				// Maps the offset to 255 when expanded and 0 when collapsed. With an app bar of
				// 600 and a toolbar of 100, the range is 500; offset 0 gives 255 and backdrop
				// alpha 0, offset -250 gives 127.5, rounded to 128, and alpha 127, and offset -500
				// gives 0 and a fully opaque backdrop.
				float interpolation = (float) (appBarTotalHeight - toolbarHeight + verticalOffset) /
						(appBarTotalHeight - toolbarHeight) * 255;
				fadingBackdrop.getBackground().setAlpha(255 - Math.round(interpolation));

				scrollRange = appBarLayout.getTotalScrollRange();
				// verticalOffset equals minus the total scroll range only when the app bar is
				// fully collapsed.
				if (scrollRange + verticalOffset == 0) {
					if (showToolbarTextWhenExpanded) {
						isToolbarTextAppearing = false;
						toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_TITLE_COLOR));
					} else {
						// The fade-in starts only on the first collapsed callback after expanding,
						// because the flag stays true until the expanded branch clears it.
						if (!isToolbarTextAppearing) {
							toolbarTitle.animate().alpha(1).setDuration(500);
						}
						isToolbarTextAppearing = true;
					}
					setIconsColor(ThemeManager.get().getColor(R.string.K_NAVIGATION_BAR_ICON_COLOR));
					BaseDetailActivity.this.toolbar.setBackground(
							ThemeManager.FACTORY.newActionBarBackground(false));
					isShow = true;
				} else if (isShow) {
					isToolbarTextAppearing = false;
					if (showToolbarTextWhenExpanded) {
						toolbarTitle.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
					} else {
						toolbarTitle.animate().alpha(0).setDuration(250);
					}
					setIconsColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
					BaseDetailActivity.this.toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
					isShow = false;
				}
			}
		});
	}

	/**
	 * Only buttons that are LinearLayouts whose first child is a TextView are recoloured; other
	 * registered views are skipped.
	 */
	private void setIconsColor(int color) {
		for (View toolbarButton : toolbarButtons) {
			if (toolbarButton instanceof LinearLayout) {
				View child = ((LinearLayout) toolbarButton).getChildAt(0);
				if (child != null && child instanceof TextView) {
					((TextView) child).setTextColor(color);
				}
			}
		}
	}
    
    @Override
    protected void onStart() {
    	super.onStart();

    	// Favorite state is read from preferences under a key built from the controller and the
    	// item id.
    	String key = Strings.build("favortie", "_", getController(), "_", getGuid());
    	if(actionFavorite != null) {
	        actionFavorite.setSelected(prefMan.getBoolean(key));
    	}
    	// likeClickListener is dereferenced unconditionally, so init must have created it before
    	// the activity starts.
    	likeClickListener.getLikesCount();
    }
    
    @SuppressLint("NewApi")
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 140 goes to the Twitter flow. Code 216 repeats the share only when the
        // stored age_gate value is "passed" and the result code is 7. Every other result is queued
        // on ActivityResultBus so fragments can pick it up.
        if(requestCode == 140) {
            TwitterHelper.proceedTwitterOperation(requestCode, resultCode, data);
        } else {
            switch (requestCode) {
                case 216:
                	if ("passed".equals(prefMan.getString("age_gate"))
                			&& resultCode == 7) {
                		shareClickListener.execute();
                	}
                    break;
                default:
                	ActivityResultBus bus = ActivityResultBus.getInstance();
                	bus.postQueue(new ActivityResultEvent(requestCode, resultCode, data));
                    break;
            }
        }
	}
    
	/**
	 * The item id comes from the inherited itemId field.
	 */
	public String getGuid() {
		return itemId;
	}

	/**
	 * Empty hook; subclasses that load detail data override it.
	 */
	protected void getDetail() {
		
	}
	
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Returns null and adds nothing to the toolbar when buyUrl is empty, so callers must check the
     * result before using it.
     */
    public View setupBuyButton(final String buyUrl, int resId, View.OnClickListener listener) {
		View btn = null;
		if (!Utils.isEmpty(buyUrl)) {
            btn = addTextButtonToToolBar(resId, true);
			btn.setOnClickListener(listener);
		}
		return btn;
	}

	/**
	 * Tracks the buy event, then opens buyUrl in an external viewer when the network is up, or
	 * shows an offline toast otherwise. FLAG_ACTIVITY_NO_HISTORY keeps the launched activity off
	 * the back stack.
	 */
	public View setupBuyButton(final String buyUrl, int resId, final GAAction gaAction) {
		return setupBuyButton(buyUrl, resId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GATrackingHelper.trackBuyEvent(gaAction);
                if (Utils.isNetworkUp()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buyUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                } else {
                    MoroToast.makeText(R.string.not_available_offline, Toast.LENGTH_SHORT, 215132);
                }
            }
        });
	}
	
	/**
	 * Shrinks the app bar by the tab height taken from the layout params, so both heights must be
	 * fixed pixel values; for example 300 minus 48 gives 252. The app bar gets new
	 * CoordinatorLayout params rather than an edited copy.
	 */
	protected void hideTabLayout() {
		int tabLayoutH = tabLayout.getLayoutParams().height;
		int appBarH = appBarLayout.getLayoutParams().height;
		appBarLayout.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
				appBarH - tabLayoutH));
		tabLayout.setVisibility(View.GONE);
	}
	
	protected void showGradient() {
		View gradientLayout = findViewById(R.id.gradient_layout);
    	gradientLayout.setVisibility(View.VISIBLE);
	}
	
	protected void setHeaderImage(String imageUrl) {
		setStyledHeaderImage(imageUrl, false);
	}

	protected void setBlurredHeaderImage(String imageUrl) {
		setStyledHeaderImage(imageUrl, true);
	}
	
	/**
	 * Waits for a layout pass so the app bar and tab heights are known, and the listener removes
	 * itself so the image is requested once. Nothing is loaded if the observer is no longer alive.
	 */
	private void setStyledHeaderImage(final String imageUrl, final boolean blur) {
		ViewTreeObserver observer = appBarLayout.getViewTreeObserver();
		if (observer.isAlive()) {
			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					int appBarHeight = appBarLayout.getLayoutParams().height;
					final int tabsHeight;
					// A single tab does not count toward the image height. With a 300 app bar and
					// 48 tabs, three tabs give 252 and one tab gives 300.
					if (tabLayout.getTabCount() <= 1) {
						tabsHeight = 0;
					} else {
						tabsHeight = tabLayout.getLayoutParams().height;
					}
                    final int drawableHeight = appBarHeight - tabsHeight;

					// The memory cache is skipped and only the transformed result is kept on disk.
					// getId below returns the URL as the transformation's cache identity.
					Glide.with(context)
							.load(imageUrl)
							.centerCrop()
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.RESULT)
							.bitmapTransform(new BitmapTransformation(context) {

								@Override
								protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
									Bitmap transformed = toTransform;
									if (blur) {
										// Blurring uses the device width and the computed drawable
										// height, with tabsHeight passed as the last offset
										// argument.
										transformed = GraphicsHelper.blur(context, toTransform, BLUR_RADIUS,
												Utils.getDeviceWidth(), drawableHeight, 0, tabsHeight);
									}
									return transformed;
								}

								@Override
								public String getId() {
									return imageUrl;
								}
							})
							.into(new SimpleTarget<GlideDrawable>() {

								@Override
								public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
									// The image is drawn at reduced alpha as the app bar
									// background rather than in an ImageView.
									resource.setAlpha(ALPHA);
									appBarLayout.setBackground(resource);
								}
							});
				}
			});
		}
	}

	/**
	 * Animates the app bar to the expanded or collapsed state.
	 */
	public void expandAppbarLayout(boolean expand){
		appBarLayout.setExpanded(expand, true);
	}
	
	/**
	 * Listeners are created after the base init, so getController and getGuid must already return
	 * valid values at this point.
	 */
	@Override
	protected void init() {
		super.init();
		initListeners();
	}
	
	public abstract String getController();

	@Override
	public void onLikedSuccess(int likesCount, boolean isLiked) {
		if (actionLike != null) {
			actionLike.setCounterValue("" + likesCount);
			actionLike.setSelected(isLiked);
			actionLike.setCounterVisible(likesCount > 0);
		}
	}

	/**
	 * Each listener is only created when its field is still null, so a subclass can assign its own
	 * before init runs. The favorite callback writes into actionFavorite, which must exist by the
	 * time a favorite succeeds.
	 */
	private void initListeners() {
		if(shareClickListener == null){
			GAScreen gaScreen = GATrackingHelper.getDetailScreenByController(getController());
			shareClickListener = new OnShareClickListener(this, getGuid(), getShareType(), gaScreen);
		}
		if(favoriteClickListener == null){
			favoriteClickListener = new OnFavoriteClickListener(this, getGuid(), getController(), new OnUserActionFavorite() {

				@Override
				public void onFavoriteSuccess(boolean isFavorite) {
					actionFavorite.setSelected(isFavorite);
				}
			});
		}
		if(likeClickListener == null){
			likeClickListener = new OnLikeClickListener(this, getGuid(), getController(), this);
		}
	}

	/**
	 * Default item type 0 for subclasses that do not override it.
	 */
	public int getItemType() {
		return 0;
	}

	/**
	 * Shows the comment count on the comment button and hides the counter at zero; this does
	 * nothing when there is no action panel.
	 */
	public void updateCommentsCount(int commentsCount) {
		if (actionComment != null) {
			actionComment.setCounterValue("" + commentsCount);
			actionComment.setCounterVisible(commentsCount > 0);
		}
	}

	/**
	 * Share type passed to OnShareClickListener; "app" unless a subclass overrides it.
	 */
	protected String getShareType() {
		return "app";
	}
	
	/**
	 * Returns the inherited commentType field.
	 */
	public String getCommentType() {
		return commentType;
	}
}
