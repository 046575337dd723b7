/*
 * Provides a map info-window view like BalloonOverlayView, but its image comes from the row's icon
 * URL and it handles no taps. setData loads the icon first, hiding the image view when there is
 * none, and then fills or hides the title and snippet from the marker. A finished load calls
 * showInfoWindow so the map redraws the bubble with the icon.
 */
package com.zalralor.map;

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
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

public class LocationsBalloonOverlayView extends FrameLayout {
  public static final String TAG = LocationsBalloonOverlayView.class.getName();

  private LinearLayout layout;
  private TextView title;
  private TextView snippet;
  private ImageView icon;

  public LocationsBalloonOverlayView(Context context, int balloonBottomOffset) {
    super(context);
    // balloonBottomOffset becomes the bottom padding; the side paddings are 10 pixels.
    setPadding(10, 0, 10, balloonBottomOffset);

    layout = new LinearLayout(context);
    layout.setVisibility(VISIBLE);

    LayoutInflater mInflater = (LayoutInflater)
      context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v = mInflater.inflate(R.layout.map_balloon_overlay, layout);

    title = (TextView) v.findViewById(R.id.balloon_item_title);
    snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
    icon = (ImageView) v.findViewById(R.id.avatar);

    FrameLayout.LayoutParams params = new LayoutParams(
      LayoutParams.WRAP_CONTENT,
      LayoutParams.WRAP_CONTENT
    );
    params.gravity = Gravity.NO_GRAVITY;

    addView(layout, params);
  }


  public void setData(final Marker item, DataRow row) {
    this.layout.setVisibility(VISIBLE);

    String image = row.getValue(R.string.K_ICON_IMGURL);
    // A value of "0" counts as no icon. For example, a row with icon URL "0" gets a GONE image
    // view and no load.
    if (!Utils.isEmpty(image) && !image.equals("0")) {
      icon.setVisibility(View.VISIBLE);
      // layout was built with the constructor's context, so Glide is bound to that same context.
      Glide.with(layout.getContext())
        .load(image)
        .asBitmap()
        .centerCrop()
        .skipMemoryCache(false)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(new BitmapImageViewTarget(icon) {
          @Override
          protected void setResource(Bitmap resource) {
            super.setResource(resource);
            // The info window is shown again so the map draws the bubble with the icon instead of
            // the version without it.
            item.showInfoWindow();
          }
        });
    } else {
      icon.setVisibility(View.GONE);
    }

    // Empty title or snippet is set to GONE so the bubble shrinks to what is present.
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
  }
}
