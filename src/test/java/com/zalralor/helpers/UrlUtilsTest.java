package com.zalralor.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.zalralor.models.DataRow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    /**
     * A CDN image path whose third segment, 600-900, is read as width 600 by height 900; the ca
     * segment after it is the one the scaling test expects to be replaced.
     */
    private static final String PHOTO = "http://cdn.example/i/600-900/ca/xyz";

    @Test
    public void buildsMoroLinksFromTheGivenParts() {
        assertEquals("moro://music?category_id=5&id=7&data_type=song", UrlUtils.buildMoroUrl("music", "5", "7", "song"));
        // An empty or null part is dropped together with its key, so only id=7 remains; with every
        // part null the link has no query at all.
        assertEquals("moro://music?id=7", UrlUtils.buildMoroUrl("music", "", "7", null));
        assertEquals("moro://music", UrlUtils.buildMoroUrl("music", null, null, null));
        // The five-argument form puts show_id after category_id. The image variant appends
        // image_url last, after whichever parts survive.
        assertEquals("moro://music?category_id=5&show_id=9", UrlUtils.buildMoroUrl("music", "5", null, null, "9"));
        assertEquals("moro://music?category_id=5&image_url=a.png",
                UrlUtils.buildMoroUrlWithImage("music", "5", null, null, null, "a.png"));
        assertEquals("moro://music?show_id=9", UrlUtils.buildMoroUrl("music", null, null, null, "9"));
        assertEquals("moro://music?show_id=9&image_url=a.png",
                UrlUtils.buildMoroUrlWithImage("music", "", null, null, "9", "a.png"));
        assertEquals("moro://music?image_url=a.png", UrlUtils.buildMoroUrlWithImage("music", null, null, null, null, "a.png"));
    }

    @Test
    public void tellsUrlKinds() {
        assertTrue(UrlUtils.isPlayStoreUrl("market://details?id=x"));
        assertTrue(UrlUtils.isPlayStoreUrl("https://play.google.com/store"));
        assertTrue(UrlUtils.isMapUrl("http://maps.google.com/?q=1"));
        assertTrue(UrlUtils.isMoroUrl("moro://music"));
        assertTrue(UrlUtils.isPhoneUrl("tel:123"));
        assertFalse(UrlUtils.isPhoneUrl("call tel:123"));
        assertFalse(UrlUtils.isMoroUrl(null));
        assertTrue(UrlUtils.isMoroImageUrl(PHOTO));
        // The size segment counts only as two numbers joined by a dash: big fails, and so does the
        // blank placeholder image.
        assertFalse(UrlUtils.isMoroImageUrl("http://cdn.example/i/big/ca/xyz"));
        assertFalse(UrlUtils.isMoroImageUrl(UrlUtils.BLANK_IMAGE_URL));
    }

    @Test
    public void readsTheSizeOfMoroImagesOnly() {
        assertEquals(new Point(600, 900), UrlUtils.getSize(PHOTO));
        // A single number lacks the height, so no Point is given; a non-image URL also gives null.
        assertNull(UrlUtils.getSize("http://cdn.example/i/600/ca/xyz"));
        assertNull(UrlUtils.getSize(UrlUtils.BLANK_IMAGE_ENCODED_URL));
    }

    @Test
    public void scalesPhotocardsToTheWidthWithinTheHeight() {
        // 600-900 scaled to width 300 keeps the 2:3 ratio as 300-450, which fits under height
        // 1000; the ca segment becomes swpng.
        assertEquals("http://cdn.example/i/300-450/swpng/xyz", UrlUtils.changeWidthScaledPhotocard(PHOTO, 300, 1000));
        // With the height capped at 300, 450 would not fit, so the height is held at 300 and the
        // width becomes 300 * 600 / 900 = 200.
        assertEquals("http://cdn.example/i/200-300/swpng/xyz", UrlUtils.changeWidthScaledPhotocard(PHOTO, 300, 300));
        // A landscape 900-600 source is expected as 450-300, so 300 lands on the shorter side and
        // the 3:2 ratio is kept.
        assertEquals("http://cdn.example/i/450-300/swpng/xyz",
                UrlUtils.changeWidthScaledPhotocard("http://cdn.example/i/900-600/ca/xyz", 300, 1000));
        // A URL with nothing after the size segment, and the blank image, both come back
        // unchanged.
        assertEquals("http://cdn.example/i/600-900", UrlUtils.changeWidthScaledPhotocard("http://cdn.example/i/600-900", 300, 1000));
        assertEquals(UrlUtils.BLANK_IMAGE_URL, UrlUtils.changeWidthScaledPhotocard(UrlUtils.BLANK_IMAGE_URL, 300, 1000));
    }

    @Test
    public void picksListAndDetailImagesInTheirOrder() throws Exception {
        // Each row holds only one pair of keys, so the test shows that either pair is found, not
        // which wins when both are present. A row with neither pair gives an empty string for the
        // detail image, not null.
        DataRow row = new DataRow(new JSONObject().put("img", "i.png").put("fullsize", "f.png"));
        assertEquals("i.png", UrlUtils.getListImageUrl(row));
        assertEquals("f.png", UrlUtils.getDetailImageUrl(row));
        row = new DataRow(new JSONObject().put("thumbnail", "t.png").put("original_image", "o.png"));
        assertEquals("t.png", UrlUtils.getListImageUrl(row));
        assertEquals("o.png", UrlUtils.getDetailImageUrl(row));
        assertEquals("", UrlUtils.getDetailImageUrl(new DataRow(new JSONObject())));
    }
}
