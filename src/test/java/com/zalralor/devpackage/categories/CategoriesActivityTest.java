/*
 * Tests category browsing against the ContentServer's data. The launcher lists three categories,
 * and tapping one starts CategoriesActivity with controller, title, id and image extras. Inside
 * Music, a row opens MusicDetailActivity. Two more cases cover News, whose row opens a file URL
 * through ACTION_VIEW, and a stopped server, which leaves the launcher with an empty list.
 */
package com.zalralor.devpackage.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralor.WithContentServer;
import com.zalralor.app_61347.R;
import com.zalralor.devpackage.home.HomeActivity;
import com.zalralor.devpackage.music.MusicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoriesActivityTest extends WithContentServer {

    /**
     * Builds and fully starts the activity, then waits until its categories are filled. A null
     * intent is used for the launcher.
     */
    private static CategoriesActivity open(Class<? extends CategoriesActivity> type, Intent intent) throws Exception {
        CategoriesActivity activity = Robolectric.buildActivity(type, intent).setup().get();
        await(() -> !activity.getCategories().isEmpty());
        return activity;
    }

    private static void tap(CategoriesActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // performItemClick calls the list's item click listener directly with no row view. The
        // position also serves as the row id.
        list.performItemClick(null, position, position);
    }

    @Test
    public void browsesFromTheLauncherDownToATrack() throws Exception {
        CategoriesActivity home = open(HomeActivity.class, null);
        assertEquals(3, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());

        tap(home, 0);
        Intent sub = nextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("categories", sub.getStringExtra("controller"));
        assertEquals("Music", sub.getStringExtra("title"));
        assertEquals("c1", sub.getStringExtra("mCategoryId"));
        // Built from getBaseUrl, because each test starts a new server with its own base URL.
        assertEquals(server.getBaseUrl() + "/files/music.png", sub.getStringExtra("image_url"));

        CategoriesActivity music = open(CategoriesActivity.class, sub);
        assertEquals("Music", ((TextView) music.findViewById(R.id.toolbar_title)).getText().toString());
        // Reads the second Music row through DataRow with the K_NAME key.
        assertEquals("Jazz", music.getCategories().get(1).getValue(R.string.K_NAME));
        tap(music, 0);
        Intent track = nextStartedActivity();
        assertEquals(MusicDetailActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("m1", track.getStringExtra("guid"));
    }

    @Test
    public void aCategoryWithOneChildLaunchesItsMoroLink() throws Exception {
        // Row 1 of the launcher is News. It opens a CategoriesActivity with id c2, and that
        // activity's first row launches a file URL rather than another screen.
        tap(open(HomeActivity.class, null), 1);
        Intent intent = nextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c2", intent.getStringExtra("mCategoryId"));
        assertEquals("News", intent.getStringExtra("title"));
        CategoriesActivity news = open(CategoriesActivity.class, intent);
        tap(news, 0);
        intent = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.getBaseUrl() + "/files/tour.png", intent.getDataString());
    }

    @Test
    public void aFailedRequestShowsAnEmptyList() throws Exception {
        // Stopped before the activity is built, so its first request fails.
        server.stop();
        CategoriesActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Gives the failing request real time to come back before the list is checked.
        Thread.sleep(300);
        await(() -> true);
        assertTrue(home.getCategories().isEmpty());
        assertEquals(0, ((ListView) home.findViewById(R.id.list)).getAdapter().getCount());
    }
}
