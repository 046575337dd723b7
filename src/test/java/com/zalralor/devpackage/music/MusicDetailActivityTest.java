/*
 * Tests the music detail screen for tracks m1 and m2 from the ContentServer's data. It covers
 * header, tabs, HTML body and app-bar collapse; the toolbar's Buy button online and offline; share
 * and its resume through onActivityResult; routing of other results; and the favourite, like and
 * comment buttons with their counters. open keeps the activity's controller, so a test can destroy
 * the screen and reopen it. The helpers read the UI as a user sees it: visible texts, a counter's
 * text or "hidden", and the comments fragment by its tab title.
 */
package com.zalralor.devpackage.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;
import com.squareup.otto.Subscribe;
import com.zalralor.WithContentServer;
import com.zalralor.app_61347.R;
import com.zalralor.devpackage.PhotoViewActivity;
import com.zalralor.devpackage.comments.CommentsListFragment;
import com.zalralor.framework.TabPagerAdapter;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.views.ActionButton;
import com.zalralor.views.ActionPanel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MusicDetailActivityTest extends WithContentServer {

    /**
     * Child indices in the action panel, in the order the screen adds the buttons.
     */
    private static final int SHARE = 0, FAVORITE = 1, LIKE = 2, COMMENT = 3;

    private ActivityController<MusicDetailActivity> controller;
    private MusicDetailActivity detail;

    /**
     * Replaces controller and detail on each call, then waits until the view pager has an adapter
     * before any check runs.
     */
    private MusicDetailActivity open(String guid) throws Exception {
        controller = Robolectric.buildActivity(MusicDetailActivity.class,
                new Intent().putExtra("guid", guid)).setup();
        detail = controller.get();
        await(() -> detail.getViewPager().getAdapter() != null);
        return detail;
    }

    private ActionButton button(int index) {
        return (ActionButton) ((ActionPanel) detail.findViewById(R.id.action_panel)).getChildAt(index);
    }

    /**
     * ActionButton adds its label first and its counter second. A counter that is not visible
     * reads as "hidden", so an empty count and a hidden one can be told apart.
     */
    private static String counter(ActionButton button) {
        TextView counter = (TextView) button.getChildAt(1);
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : "hidden";
    }

    private CommentsListFragment comments() {
        // Finds the fragment through TabPagerAdapter by its tab title.
        return (CommentsListFragment) ((TabPagerAdapter) detail.getViewPager().getAdapter()).getFragmentByTitle("COMMENTS");
    }

    /**
     * Collects visible TextView texts depth-first into the given list, which it returns for
     * chaining.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void showsTheItemWithHeaderTabsBodyAndControls() throws Exception {
        open("m1");
        assertEquals("Night Drive", ((TextView) detail.findViewById(R.id.news_title)).getText().toString());
        assertEquals("The Zalralors", ((TextView) detail.findViewById(R.id.news_date)).getText().toString());
        assertEquals("Night Drive", detail.getTitle().toString());
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tabs);
        // Two tabs; the second uses a custom text view titled COMMENTS.
        assertEquals(2, tabs.getTabCount());
        assertEquals("COMMENTS", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        List<String> toolbar = texts(detail.findViewById(R.id.toolbar_view), new ArrayList<String>());
        // The collected texts are the failure message, so a miss shows what the toolbar did hold.
        assertTrue(toolbar.toString(), toolbar.contains("Buy") && toolbar.contains("Play"));

        WebView body = findWebView(detail.getViewPager());
        // Reads the HTML last passed to loadDataWithBaseURL. The item's two sentences must appear
        // joined by a <br /> tag.
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("A slow song for late roads.<br />Recorded live."));

        // Waits for the app bar to get its background before collapsing it.
        await(() -> detail.findViewById(R.id.appbar).getBackground() != null);

        // Once collapsed, the toolbar must still be on screen (y at least 0), with its title faded
        // fully in and its background fully opaque (alpha 255).
        detail.expandAppbarLayout(false);
        View bar = detail.findViewById(R.id.toolbar_view);
        await(() -> bar.findViewById(R.id.toolbar_title).getAlpha() == 1);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && bar.getBackground().getAlpha() == 255);

        // The thumbnail opens PhotoViewActivity with the thumbnail URL and title extras, and that
        // screen takes the title as its own.
        detail.findViewById(R.id.thumbnail_iv).performClick();
        Intent photo = nextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/files/m1-thumb.png", photo.getStringExtra("thumbnail"));
        assertEquals("Night Drive", photo.getStringExtra("title"));
        assertEquals("Night Drive", Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get().getTitle());
    }

    /**
     * Depth-first search that returns the first WebView, or null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void buyOpensItsLinkOnlineAndToastsOffline() throws Exception {
        open("m1");
        // Index 2 is the first button added after the toolbar's own two children.
        View buy = ((ViewGroup) detail.findViewById(R.id.toolbar_view)).getChildAt(2);
        assertEquals("Buy", ((TextView) ((ViewGroup) buy).getChildAt(0)).getText().toString());
        buy.performClick();
        Intent link = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://appvendor.example/buy/m1", link.getDataString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, Utils.isNetworkUp is false. The click must then start nothing
        // and show the offline toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        buy.performClick();
        assertNull(nextStartedActivity());
        assertEquals("Not available offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTrackWithoutABuyLinkHasNoBuyButton() throws Exception {
        // m2 has no buy link, so no Buy button is added.
        open("m2");
        List<String> toolbar = texts(detail.findViewById(R.id.toolbar_view), new ArrayList<String>());
        assertFalse(toolbar.contains("Buy"));
    }

    @Test
    public void favouriteIsStoredAndRestored() throws Exception {
        open("m1");
        assertFalse(button(FAVORITE).isSelected());
        button(FAVORITE).performClick();
        assertTrue(button(FAVORITE).isSelected());
        // Stored under the key OnFavoriteClickListener builds from controller music and guid m1.
        assertTrue(PreferenceManager.get().getBoolean("favortie_music_m1"));
        // Destroying the screen and opening a new one shows that the selection comes from
        // preferences, not from the old views.
        controller.pause().stop().destroy();
        open("m1");
        assertTrue(button(FAVORITE).isSelected());
    }

    @Test
    public void likeTogglesOnTheServerAndHidesTheCounterAtZero() throws Exception {
        open("m1");
        // The GET reply sets the counter text to "0", but a zero count stays hidden.
        await(() -> "0".equals(((TextView) button(LIKE).getChildAt(1)).getText().toString()));
        assertEquals("hidden", counter(button(LIKE)));
        // Each POST toggles this device's like on the server. The reply sets the selection and
        // count: 1 after the first click, then back to 0 and hidden after the second.
        button(LIKE).performClick();
        await(() -> button(LIKE).isSelected());
        assertEquals("1", counter(button(LIKE)));
        button(LIKE).performClick();
        await(() -> !button(LIKE).isSelected());
        assertEquals("hidden", counter(button(LIKE)));

        // With the server stopped, the request fails and OnLikeClickListener reports nothing, so
        // the button keeps its last state.
        server.stop();
        button(LIKE).performClick();
        Thread.sleep(300);
        await(() -> true);
        assertFalse(button(LIKE).isSelected());
    }

    @Test
    public void shareOffersTheItemAndResumesAfterThePassedAgeGate() throws Exception {
        open("m1");
        button(SHARE).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Night Drive "));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/m1"));

        // For request code 216, result 7 reopens the share chooser only once the age_gate
        // preference reads "passed". Result 6 never reopens it, and result 7 before the gate is
        // passed starts nothing.
        detail.onActivityResult(216, 7, null);
        assertNull(nextStartedActivity());
        PreferenceManager.get().setString("age_gate", "passed");
        detail.onActivityResult(216, 6, null);
        assertNull(nextStartedActivity());
        detail.onActivityResult(216, 7, null);
        assertEquals(Intent.ACTION_CHOOSER, nextStartedActivity().getAction());
    }

    @Test
    public void otherResultsGoToTheResultBus() throws Exception {
        open("m1");
        final List<ActivityResultEvent> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void onResult(ActivityResultEvent event) {
                events.add(event);
            }
        };
        // Subscribes to the result bus to see which activity results the screen forwards.
        ActivityResultBus.getInstance().register(subscriber);
        // 140 is the request code TwitterHelper names for sign-in and must stay off the bus. Only
        // the 99 result may arrive.
        detail.onActivityResult(140, 0, null);
        detail.onActivityResult(99, 1, null);
        await(() -> !events.isEmpty());
        ActivityResultBus.getInstance().unregister(subscriber);
        assertEquals(1, events.size());
        assertEquals(99, events.get(0).requestCode);
    }

    @Test
    public void commentsAreListedPostedAndCounted() throws Exception {
        open("m1");
        // m1 starts with one comment on the server.
        await(() -> "1".equals(counter(button(COMMENT))));

        // The comment button switches the pager to the COMMENTS page (index 1) and focuses its
        // input.
        button(COMMENT).performClick();
        assertEquals(1, detail.getViewPager().getCurrentItem());
        EditText input = (EditText) comments().getView().findViewById(R.id.comment_input);
        assertTrue(input.hasFocus());

        View send = comments().getView().findViewById(R.id.comment_send);
        // A blank comment posts nothing, so the count goes from 1 to 2, not 3. The new comment
        // becomes row 1, after the existing one, and the input is cleared.
        input.setText("   ");
        send.performClick();
        input.setText("Lovely bass");
        send.performClick();
        await(() -> "2".equals(counter(button(COMMENT))));
        ListView list = (ListView) comments().getView().findViewById(R.id.list);
        assertEquals("Lovely bass", list.getAdapter().getItem(1));
        assertEquals("", input.getText().toString());
    }
}
