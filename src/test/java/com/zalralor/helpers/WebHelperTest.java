/*
 * Checks the HTML that WebHelper.constructWebDetail builds from a body string and a template
 * asset. Newlines become <br />, inline colours are replaced by the body text colour, and
 * right-to-left text adds an rtl class. With no active network, links are hidden and their targets
 * emptied.
 */
package com.zalralor.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebHelperTest {

    @Test
    public void fillsTheTemplateWithBodyColoursAndWidth() {
        String html = WebHelper.constructWebDetail("Line one\nLine two");
        assertTrue(html, html.contains("<div class=\"container\">Line one<br />Line two</div>"));
        assertTrue(html.contains("color: #333333;"));
        assertTrue(html.contains("a { color: #E91E63; }"));
        // The viewport width comes from Utils.getDeviceWidth under Robolectric's display, so the
        // expected value is read from it rather than fixed.
        assertTrue(html.contains("width=" + Utils.getDeviceWidth()));
        // With a network, the .links rule stays empty, so links are shown.
        assertTrue(html.contains(".links {  }"));
    }

    @Test
    public void recoloursInlineColoursAndMarksRightToLeftBodies() {
        // The Hebrew text is what marks the container right-to-left, and the rgb colour is
        // rewritten to the fixed #333333.
        String html = WebHelper.constructWebDetail("<span style=\"color: rgb(1, 2, 3)\">שלום</span>");
        assertTrue(html, html.contains("style=\"color: #333333\""));
        assertTrue(html.contains("class=\"container rtl\""));
    }

    @Test
    public void hidesAndDisablesLinksOffline() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(ConnectivityManager.class);
        // A null active network makes the device count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        String html = WebHelper.constructWebDetail("<a href=\"http://x\">link</a>");
        assertTrue(html, html.contains(".links { display: none; }"));
        // The href becomes javascript:void(); so the original address appears nowhere in the page.
        assertTrue(html, html.contains("<div class=\"container\"><a href=\"javascript:void();\">link</a></div>"));
        assertTrue(!html.contains("http://x"));
    }

    @Test
    public void givesNothingWithoutItsTemplate() {
        // A template path with no matching asset yields an empty string rather than an exception.
        assertEquals("", WebHelper.constructWebDetail("body", "htmltemplates/none.html"));
    }
}
