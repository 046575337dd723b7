/*
 * Provides a map info-window view that shows a marker's title and snippet plus a profile image
 * taken from the matching DataRow. The constructor inflates map_balloon_overlay into an inner
 * LinearLayout once, and setData refills the same views on each call. When the image finishes
 * loading, the marker's info window is shown again so the drawn bubble includes the bitmap. A tap
 * on the avatar goes to an OnAvatarClickListener built from the row's device id and nickname.
 */
package com.zalralor.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.gms.maps.model.Marker;
import com.zalralor.app_61347.R;
import com.zalralor.helpers.App;
import com.zalralor.helpers.OnAvatarClickListener;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

public class BalloonOverlayView extends FrameLayout {
  public static final String TAG = BalloonOverlayView.class.getName();

  private LinearLayout layout;
  private TextView title;
  private TextView snippet;
  private ImageView avatar;

  /**
   * This activity is used both for Glide.with, which ties image loads to its lifecycle, and for
   * the avatar click listener.
   */
  private Activity activity;


  public BalloonOverlayView(Activity context, int balloonBottomOffset) {
    super(context);
    this.activity = context;

    // balloonBottomOffset becomes the bottom padding; the side paddings of 10 are in pixels.
    setPadding(10, 0, 10, balloonBottomOffset);

    layout = new LinearLayout(context);
    layout.setVisibility(VISIBLE);

    LayoutInflater mInflater = (LayoutInflater) App.get().
      getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With a root given, inflate attaches the layout to layout and returns layout itself, so the
    // lookups search its children.
    View v = mInflater.inflate(R.layout.map_balloon_overlay, layout);
    title = (TextView) v.findViewById(R.id.balloon_item_title);
    snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
    avatar = (ImageView) v.findViewById(R.id.avatar);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
      LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.NO_GRAVITY;

    addView(layout, params);
  }


  public void setData(final Marker item, DataRow row) {
    layout.setVisibility(VISIBLE);

    // Empty fields are set to GONE so they take up no space in the bubble.
    if (!Utils.isEmpty(item.getTitle())) {
      title.setVisibility(View.VISIBLE);
      title.setText(item.getTitle());
    } else {
      title.setVisibility(View.GONE);
    }

    if (!Utils.isEmpty(item.getSnippet())) {
      snippet.setVisibility(View.VISIBLE);
      snippet.setText(item.getSnippet());
    } else {
      snippet.setVisibility(View.GONE);
    }

    String image = row.getValue(R.string.K_PROFILE_IMAGE);
    if (!Utils.isEmpty(image)) {
      // DiskCacheStrategy.ALL together with the memory cache means a later redraw of the same row
      // can get the image without fetching it again.
      Glide.with(activity)
        .load(image)
        .asBitmap()
        .centerCrop()
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(new BitmapImageViewTarget(avatar) {
          @Override
          protected void setResource(Bitmap resource) {
            super.setResource(resource);
            // The map draws an info window once, so it is shown again after the bitmap arrives;
            // without this, the bubble keeps its image-less version.
            item.showInfoWindow();
          }
        });

      // The profile link is attached only when the row has an image, so a tap always refers to the
      // same row as the loaded picture.
      avatar.setOnClickListener(new OnAvatarClickListener(activity,
        row.getValue(R.string.K_DEVICE_ID),
        row.getValue(R.string.K_NICKNAME)));
    } else {
      // A reused view drops the last row's avatar and its profile link.
      Glide.clear(avatar);
      avatar.setOnClickListener(null);
    }
  }
}
