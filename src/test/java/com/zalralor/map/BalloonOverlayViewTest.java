/*
 * Checks the map info balloons against the local content server from WithContentServer, with
 * images fetched from its /files path. A fan balloon shows the nickname, loads the profile image
 * and opens the profile screen when its avatar is tapped. A location balloon shows or hides its
 * icon for each row it is given. The tests wait on the Marker's info-window flag before reading
 * the loaded drawable.
 */
package com.zalralor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.zalralor.WithContentServer;
import com.zalralor.app_61347.R;
import com.zalralor.devpackage.categories.CategoriesActivity;
import com.zalralor.models.DataRow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BalloonOverlayViewTest extends WithContentServer {

    /**
     * Built afresh for each test, since JUnit makes a new instance per test method; it is the
     * Context for every balloon.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Gives a TextView's text only while it is VISIBLE, otherwise the word gone, so one assertion
     * covers both the text and the visibility.
     */
    private static String shown(View balloon, int id) {
        TextView view = (TextView) balloon.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "gone";
    }

    @Test
    public void showsAFanWhoseAvatarOpensTheProfile() throws Exception {
        BalloonOverlayView balloon = new BalloonOverlayView(activity, 20);
        Marker marker = new Marker("Ana", "");
        balloon.setData(marker, new DataRow(new JSONObject().put("device_id", "dev-ana").put("nickname", "Ana")
                .put("profile_image", server.getBaseUrl() + "/files/ana.png")));
        assertEquals("Ana", shown(balloon, R.id.balloon_item_title));
        // The marker's empty snippet leaves the snippet line hidden.
        assertEquals("gone", shown(balloon, R.id.balloon_item_snippet));
        // The image arrives asynchronously, and the marker's info-window flag is true once it has,
        // so the drawable is read only after waiting on that flag.
        await(marker::isInfoWindowShown);
        assertTrue(((ImageView) balloon.findViewById(R.id.avatar)).getDrawable() != null);

        balloon.findViewById(R.id.avatar).performClick();
        // The avatar tap starts CategoriesActivity with the profile controller, the row's
        // device_id as mCategoryId and the nickname as title.
        Intent profile = nextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("profile", profile.getStringExtra("controller"));
        assertEquals("dev-ana", profile.getStringExtra("mCategoryId"));
        assertEquals("Ana", profile.getStringExtra("title"));

        // Reusing the balloon for a row without profile_image clears the previous avatar, and a
        // tap then starts nothing.
        balloon.setData(new Marker("Bo", ""), new DataRow(new JSONObject().put("device_id", "dev-bo")));
        assertNull(((ImageView) balloon.findViewById(R.id.avatar)).getDrawable());
        balloon.findViewById(R.id.avatar).performClick();
        assertNull(nextStartedActivity());
    }

    @Test
    public void aReusedLocationBalloonShowsTheIconOfEachRow() throws Exception {
        LocationsBalloonOverlayView balloon = new LocationsBalloonOverlayView(activity, 20);
        View icon = balloon.findViewById(R.id.avatar);
        Marker noIcon = new Marker("", "Open late");
        // An icon_imgurl of "0" counts as no icon: the icon view is gone and the info window is
        // not shown.
        balloon.setData(noIcon, new DataRow(new JSONObject().put("icon_imgurl", "0")));
        // An empty title hides the title line while the snippet still shows.
        assertEquals("gone", shown(balloon, R.id.balloon_item_title));
        assertEquals("Open late", shown(balloon, R.id.balloon_item_snippet));
        assertEquals(View.GONE, icon.getVisibility());
        assertFalse(noIcon.isInfoWindowShown());

        Marker club = new Marker("Club", "Stage at 9");
        balloon.setData(club, new DataRow(new JSONObject().put("icon_imgurl", server.getBaseUrl() + "/files/club.png")));
        // The same view, given a real icon URL, shows its icon again once the club marker's flag
        // turns true.
        await(club::isInfoWindowShown);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals("Club", shown(balloon, R.id.balloon_item_title));
    }
}
