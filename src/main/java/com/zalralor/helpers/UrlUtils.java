package com.zalralor.helpers;

import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.zalralor.app_61347.R;
import com.zalralor.models.DataRow;

public class UrlUtils {

  /**
   * isMoroImageUrl rejects both of these URLs outright, compared case-insensitively, before it
   * looks at any path token.
   */
  public static final String BLANK_IMAGE_ENCODED_URL = "http://cdn.example/i/1-1/ca/aHR0cDovL2Nkbi5tYmxyZC5jb20vaS8xLTEvY2EvYUhSMGNEb3ZMMjF2WW1sc1pYSnZZV1JwWlM1amIyMHZhVzFuTHpGNE1TNXdibWMs";
  public static final String BLANK_IMAGE_URL = "http://cdn.example/i/1-1/ca/aHR0cDovL21vYmlsZXJvYWRpZS5jb20vaW1nLzF4MS5wbmc,";
  public static final String TAG = UrlUtils.class.getName();

  // ------------------- URL Building ---------------------

  public static String buildMoroUrl(String controller, String contentId, String dataTypeId, String target) {
    String url = Strings.build("moro://", controller);
    String pre = "?";
    if (!Utils.isEmpty(contentId)) {
      url = Strings.build(url, pre, "category_id=", contentId);
      pre = "&";
    }
    if (!Utils.isEmpty(dataTypeId)) {
      url = Strings.build(url, pre, "id=", dataTypeId);
      pre = "&";
    }
    if (!Utils.isEmpty(target)) {
      url = Strings.build(url, pre, "data_type=", target);
    }
    return url;
  }

  public static String buildMoroUrl(String controller, String contentId, String dataTypeId, String target, String show_id) {
    String url = buildMoroUrl(controller, contentId, dataTypeId, target);
    // The separator depends on whether the base URL already has a query, because the base overload
    // may have added no parameter at all.
    String pre = url.contains("?") ? "&" : "?";
    if (!Utils.isEmpty(show_id)) {
      url = Strings.build(url, pre, "show_id=", show_id);
    }
    return url;
  }

  public static String buildMoroUrlWithImage(String controller, String contentId, String dataTypeId, String target, String show_id, String img) {
    String url = buildMoroUrl(controller, contentId, dataTypeId, target);
    // This works like the five-argument overload, with image_url appended last. pre is reset to &
    // after show_id so that image_url joins correctly. Only the image value goes through
    // Uri.encode, because it is itself a URL whose / ? & characters would otherwise split the
    // query.
    String pre = url.contains("?") ? "&" : "?";
    if (!Utils.isEmpty(show_id)) {
      url = Strings.build(url, pre, "show_id=", show_id);
      pre = "&";
    }
    if(!Utils.isEmpty(img)){
      url = Strings.build(url, pre, "image_url=", Uri.encode(img));
    }
    return url;
  }


  // ------------------- Check URL ---------------------

  public static boolean isMoroImageUrl(String str) {
    boolean isMoroImage = false;

    // Empty input and the two blank-image URLs return false without logging.
    if (Utils.isEmpty(str) || str.equalsIgnoreCase(BLANK_IMAGE_URL) || str.equalsIgnoreCase(BLANK_IMAGE_ENCODED_URL)) {
      return isMoroImage;
    }
    String[] tokens = str.split("/");
    if (tokens.length > 4) {
      isMoroImage = Utils.isNumeric(tokens[4].replace("-", ""));
    }
    if (!isMoroImage) {
      L.v(TAG, "Image URL not in MoRo format: " + str);
    }
    return isMoroImage;
  }

  public static boolean isPlayStoreUrl(String str) {
    return !Utils.isEmpty(str) && (str.contains("market://") || str.contains("play.google.com"));
  }

  public static boolean isMapUrl(String str) {
    return !Utils.isEmpty(str) && str.contains("maps.google.com");
  }

  public static boolean isMoroUrl(String str) {
    return !Utils.isEmpty(str) && str.contains("moro://");
  }

  public static boolean isPhoneUrl(String url) {
    return !TextUtils.isEmpty(url) && url.startsWith("tel:");
  }


  public static Point getSize(String str) {
    // The result is null when the URL fails isMoroImageUrl or its size token does not yield two
    // integers. For example, a token of just 300 passes the numeric check, but dims[1] throws; the
    // error is logged and null is returned.
    Point size = null;
    if (isMoroImageUrl(str)) {
      try {
        String[] tokens = str.split("/");
        String[] dims = tokens[4].split("-");
        int width = Integer.parseInt(dims[0]);
        int height = Integer.parseInt(dims[1]);
        size = new Point(width, height);
      } catch (Exception e) {
        L.e(TAG, "Failed to get size from url: " + str, e);
      }
    }
    return size;
  }

  // ------------------- Scale Images for device size ---------------------

  public static String changeWidthScaledPhotocard(String str, int w, int h) {
    // The size token is rescaled to fit within w by h while keeping the aspect ratio, tokens[5] is
    // forced to swpng, and the tokens are rejoined. On any parse or index failure, including a URL
    // with no token after the size, the input string is returned unchanged.
    if (isMoroImageUrl(str)) {
      try {
        String[] tokens = str.split("/");
        String[] dims = tokens[4].split("-");

        int origWidth = Integer.parseInt(dims[0]);
        int origHeight = Integer.parseInt(dims[1]);
        boolean switched = false;

        // first check if it's in landscape mode
        if (origWidth > origHeight) {
          // The fit below runs in portrait orientation so the shorter side is always treated as
          // width; switched records that the swap has to be undone when dims is written.
          int temp = origWidth;
          origWidth = origHeight;
          origHeight = temp;
          switched = true;
        }

        // Integer math fits by width first, then by height if the result is too tall. Example:
        // 400-300 with w=200 and h=400 is swapped to 300x400; newHeight = 400*200/300 = 266, which
        // fits, so after swapping back the token becomes 266-200. A zero dimension throws
        // ArithmeticException, which is caught below.
        int newWidth = w;
        int newHeight = origHeight * newWidth / origWidth;
        if (newHeight > h) {
          newHeight = h;
          newWidth = newHeight * origWidth / origHeight;
        }

        if (switched) {
          dims[0] = String.valueOf(newHeight);//switch again
          dims[1] = String.valueOf(newWidth);
        } else {
          dims[0] = String.valueOf(newWidth);
          dims[1] = String.valueOf(newHeight);
        }
        tokens[4] = Strings.build(dims[0], "-", dims[1]);
        tokens[5] = "swpng";
        StringBuffer sb = new StringBuffer();
        int count = 0;
        // tokens[1] is the empty piece between the two slashes after the scheme, so rejoining with
        // / restores the //. It is blanked here whatever it held.
        tokens[1] = "";
        for (String val : tokens) {
          if (count++ > 0) {
            sb.append("/");
          }
          sb.append(val);
        }
        L.v(TAG, "Orig (Backgrounds.GRID): " + str);
        L.v(TAG, "New (Backgrounds.GRID): " + sb.toString());
        str = sb.toString();
      } catch (Exception e) {
        L.e(TAG, "Failed to manipulate grid background URL: " + str, e);
      }
    }
    return str;
  }


  // We use different set of images for
  // a list and a detail screen
  public static String getListImageUrl(DataRow row) {
    // The first non-empty value among thumbnail, original, img and full-size is used. When all are
    // empty, the result is whatever the full-size lookup returned.
    String url = row.getValue(R.string.K_THUMBNAIL);
    if (TextUtils.isEmpty(url)) {
      url = row.getValue(R.string.K_ORIGINAL_IMAGE);
      if (TextUtils.isEmpty(url)) {
        url = row.getValue(R.string.K_IMG);
        if (TextUtils.isEmpty(url)) {
          url = row.getValue(R.string.K_FULLSIZE);
        }
      }
    }
    return url;
  }

  public static String getDetailImageUrl(DataRow row) {
    // This uses the same fallback with full-size tried first and thumbnail last, so a detail
    // screen gets the full-size field whenever it is set.
    String url = row.getValue(R.string.K_FULLSIZE);
    if (TextUtils.isEmpty(url)) {
      url = row.getValue(R.string.K_ORIGINAL_IMAGE);
      if (TextUtils.isEmpty(url)) {
        url = row.getValue(R.string.K_IMG);
        if (TextUtils.isEmpty(url)) {
          url = row.getValue(R.string.K_THUMBNAIL);

        }
      }
    }
    return url;
  }
}
