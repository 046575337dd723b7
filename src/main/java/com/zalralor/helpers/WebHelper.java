/*
 * Produces a detail page by filling an HTML template, read from the app's assets, with a body and
 * values taken from the theme. constructWebTemplate loads the asset. constructWebDetail then
 * substitutes the $...$ placeholders in turn, adds an rtl class for right-to-left input, and when
 * the network is down sets $linkdisplay$ to display: none; and rewrites every href through
 * disableLinks. isHtml decides whether plain-text newlines must become <br />.
 */
package com.zalralor.helpers;

import android.content.res.AssetManager;

import com.zalralor.app_61347.R;
import com.zalralor.config.ThemeManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Bidi;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebHelper {

  /**
   * Matches one tag-like <...> and skips any > inside quoted attribute values; isHtml only needs a
   * single match.
   */
  private static final String HTML_TAG_PATTERN = "<(\"[^\"]*\"|'[^']*'|[^'\">])*>"; //inaccurate for complicated cases
  public static final String TAG = WebHelper.class.getName();

  private static String constructWebTemplate(String htmlFilename) {
    // Lines are appended without their line breaks, so the template becomes one line. An
    // unreadable asset is logged and gives null, and constructWebDetail then returns an empty
    // string.
    AssetManager am = App.get().getResources().getAssets();

    StringBuilder sb = new StringBuilder();
    try (InputStream is = am.open(htmlFilename);
         BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
      String line;
      while ((line = br.readLine()) != null) {
        sb.append(line);
      }
    } catch (IOException e) {
      L.e(TAG, "", e);
      return null;
    }
    return sb.toString();
  }

  public static String constructWebDetail(String html) {
    return constructWebDetail(html, "htmltemplates/web_detail.html");
  }


  public static String constructWebDetail(String html, String htmlFilename) {
    String result;
    String template = constructWebTemplate(htmlFilename);
    if (!Utils.isEmpty(template)) {
      ThemeManager themes = ThemeManager.get();

      String bodyText = html;
      // Plain text keeps its line breaks by turning each \n into <br />. Text containing any tag
      // is left as it is.
      if (!isHtml(bodyText)) {
        bodyText = bodyText.replaceAll("\n", "<br />");
      }


      result = Strings.replaceValues(template, "$body$", bodyText);

      // This runs after the body is inserted, so inline colors in the body are overwritten with
      // the theme's main text color too. The spacing must be exact: color: rgb(0, 0, 0) matches,
      // but color:rgb(0,0,0) does not.
      result = result.replaceAll("color: rgb\\(\\d+, \\d+, \\d+\\)", "color: " +
        GraphicsHelper.removeAlpha(themes.getColor(R.string.K_CONTENT_TEXT_MAIN_COLOR)));

      result = Strings.replaceValues(result, "$textcolor$", GraphicsHelper.removeAlpha(themes.getColor(R.string.K_CONTENT_TEXT_MAIN_COLOR)));

      // Masking with 0xFFFFFF drops the alpha byte so %06X gives #RRGGBB; for example, 0xFF3366CC
      // becomes #3366CC.
      String hexColor = String.format("#%06X", (0xFFFFFF & ThemeManager.get().getColor(R.string.K_ACCENT_TEXT_COLOR)));
      result = Strings.replaceValues(result, "$linkcolor$", hexColor);

      result = Strings.replaceValues(result, "$width$", String.valueOf(Utils.getDeviceWidth()));

      if (Utils.isNetworkUp()) {
        result = Strings.replaceValues(result, "$linkdisplay$", "");
      } else {
        result = Strings.replaceValues(result, "$linkdisplay$", "display: none;");
      }

      // Direction is judged from the raw input, not the filled page. Any right-to-left run makes
      // isLeftToRight false and adds the rtl class.
      Bidi bidi = new Bidi(html, Bidi.DIRECTION_LEFT_TO_RIGHT);
      if(!bidi.isLeftToRight()){
        result = Strings.replaceValues(result, "class=\"container\"", "class=\"container rtl\"");
      }

      if (!Utils.isNetworkUp()) {
        result = disableLinks(result);
      }

    } else {
      result = "";
    }
    return result;
  }

  public static String disableLinks(String html) {
    try {
      String pattern = "href=(\"|\')(.*?)(\"|\')";
      // The non-greedy group stops at the first quote after the opening one. Each href value
      // becomes javascript:void();.
      html = html.replaceAll(pattern, "href=\"javascript:void();\"");
    } catch (Exception e) {
      L.e(TAG, "", e);
    }
    return html;
  }


  public static boolean isHtml(String body) {
    Pattern pattern = Pattern.compile(HTML_TAG_PATTERN);
    Matcher matcher = pattern.matcher(body);
    return matcher.find();
  }

}
