/*
 * Drives the shared MediaPlayerHelper and the notification service together. Adding an item starts
 * the service and a download of the track from the content server, and playback begins. The
 * service then posts a notification whose RemoteViews mirror the play, pause and next state. Its
 * buttons are exercised by sending the service's action intents. Every state the player reports is
 * collected in states, in order.
 */
package com.zalralor.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalralor.WithContentServer;
import com.zalralor.app_61347.R;
import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.devpackage.music.MusicDetailActivity;
import com.zalralor.models.DataRow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerNotificationServiceTest extends WithContentServer {

    /**
     * Filled by the observer registered in startService, in the order the player reports states.
     */
    private final List<MediaPlayerStates> states = new ArrayList<>();
    private Context app;
    private MediaPlayerNotificationService service;
    private MediaPlayerHelper player;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        // create() alone delivers no start command; command() calls onStartCommand directly
        // instead.
        service = Robolectric.buildService(MediaPlayerNotificationService.class).create().get();
        // getInstance gives the one shared player, so the observer hears every state change,
        // whatever starts it.
        player = MediaPlayerHelper.getInstance();
        player.registerObserver(new MediaPlayerObserverAdapter() {
            @Override
            public void handleStateChanged(MediaPlayerStates state) {
                states.add(state);
            }
        });
    }

    /**
     * A track of the content server; the device can play what its download buffers.
     */
    private DataRow track(String guid, String title, String path) throws Exception {
        // ShadowMediaPlayer plays only data sources it has been told about. The download's target
        // file (guid.mp3 under the cache directory plus DownloadThread.SAVE_DIR) is registered
        // with a 600000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                        new File(app.getCacheDir() + DownloadThread.SAVE_DIR, guid + ".mp3").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        return new DataRow(new JSONObject().put("guid", guid).put("title", title).put("artist", "The Zalralors")
                .put("music_url", server.getBaseUrl() + path));
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under the hashCode of its TAG, so the same id finds the notification;
        // null means none is showing.
        return shadowOf(nm).getNotification(MediaPlayerNotificationService.TAG.hashCode());
    }

    private View shown(int id) {
        // Applies the notification's RemoteViews against the app so that a view's current text and
        // visibility can be read.
        return notification().contentView.apply(app, null).findViewById(id);
    }

    private void command(String action) {
        // Delivers an action straight to onStartCommand, as a button's intent would.
        service.onStartCommand(new Intent(action), 0, 1);
    }

    @Test
    public void playsTracksWithAWorkingNotificationPlayer() throws Exception {
        player.addItem(track("m1", "Night Drive", "/files/m1.mp3"));
        // LOADING is the first state reported, before the track has downloaded.
        assertEquals(MediaPlayerStates.LOADING, states.get(0));
        assertEquals(MediaPlayerNotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Download and preparation run in the background, so the test waits until the player is
        // playing and the notification exists.
        await(() -> player.isPlaying() && notification() != null);
        assertEquals("Night Drive", ((TextView) shown(R.id.track)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.pause_button).getVisibility());
        assertEquals(View.GONE, shown(R.id.play_button).getVisibility());
        // With a single track there is no next one, so the next button is gone.
        assertEquals(View.GONE, shown(R.id.next_button).getVisibility());
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(MusicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m1", open.getStringExtra("guid"));

        // A second item joins the playlist without interrupting m1, and the next button appears.
        player.addItem(track("m2", "Blue Hour", "/files/m2.mp3"));
        assertEquals(2, player.getPlaylistCount());
        assertEquals("m1", player.getCurrentPlayingItem().getValue(R.string.K_GUID));
        assertEquals(View.VISIBLE, shown(R.id.next_button).getVisibility());

        // Pause and play sent as intents change the player at once and swap which of the two
        // buttons is visible.
        command(MediaPlayerNotificationService.ACTION_PAUSE);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, shown(R.id.play_button).getVisibility());
        command(MediaPlayerNotificationService.ACTION_PLAY);
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, shown(R.id.pause_button).getVisibility());

        // Next moves to m2, which must download first, so the test waits for the track title to
        // change.
        command(MediaPlayerNotificationService.ACTION_NEXT);
        await(() -> player.isPlaying() && "Blue Hour".equals(((TextView) shown(R.id.track)).getText().toString()));

        // Cancel stops playback and removes the notification.
        command(MediaPlayerNotificationService.ACTION_CANCEL);
        assertFalse(player.isPlaying());
        assertNull(notification());
    }

    @Test
    public void aNetworkChangeRemovesTheNotification() throws Exception {
        player.addItem(track("m1", "Night Drive", "/files/m1.mp3"));
        await(() -> notification() != null);
        // A connectivity broadcast makes the service drop its notification even though the network
        // itself is unchanged.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> notification() == null);
    }

    @Test
    public void aTrackShorterThanTheBufferPlaysAndItsFileCanBeOpened() throws Exception {
        // A 1000-byte local file, read through a file URI, is shorter than the download buffer,
        // and playback must still start.
        File source = new File(app.getFilesDir(), "short.mp3");
        Files.write(source.toPath(), new byte[1000]);
        // Called only to register s1's cache path with ShadowMediaPlayer; the row built below
        // points music_url at the local file instead.
        track("s1", "Short", "");
        DataRow item = new DataRow(new JSONObject().put("guid", "s1").put("music_url", source.toURI().toString()));
        player.addItem(item);
        await(() -> player.isPlaying());

        // A second DownloadThread for the same item is run on this thread with an empty callback,
        // so its descriptor can be checked once run returns.
        DownloadThread download = new DownloadThread(app, new Handler(Looper.getMainLooper()), item, () -> { });
        download.run();
        assertTrue(download.getFd().valid());
    }

    @Test
    public void aFailedDownloadDoesNotPlayAndTheNextTrackDoes() throws Exception {
        player.addItem(track("m0", "Gone", "/missing.mp3"));
        // The missing path gets a 404 from the content server. The sleep and an await on a
        // condition that is already true give the failed download time to settle before the check
        // that nothing plays.
        Thread.sleep(300);
        await(() -> true);
        assertFalse(player.isPlaying());
        player.addItem(track("m2", "Blue Hour", "/files/m2.mp3"));
        await(() -> player.isPlaying());
        // The next added track plays and becomes current, so the failed one does not hold up the
        // playlist.
        assertEquals("m2", player.getCurrentPlayingItem().getValue(R.string.K_GUID));
    }
}
