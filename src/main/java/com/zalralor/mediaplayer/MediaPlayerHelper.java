/*
 * Plays a playlist of DataRow tracks one at a time. play stops whatever is current and starts a
 * DownloadThread that writes the chosen track to a file; when that thread runs its callback,
 * startPlayback prepares the single shared MediaPlayer from the file and starts it. The fields
 * current, prepared, download and downloads together decide whether a track is playing, loading or
 * idle. Every registered observer hears each state change and each connectivity change.
 */
package com.zalralor.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.App;
import com.zalralor.helpers.L;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's music player: a playlist of tracks, each buffered by a DownloadThread and then
 * played. Observers hear each state and network change.
 */
public class MediaPlayerHelper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final String TAG = MediaPlayerHelper.class.getName();

    private static MediaPlayerHelper instance;

    private final App app;
    /**
     * Main-looper handler handed to each DownloadThread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so an observer may register or unregister while a notification loop is
     * running without a ConcurrentModificationException.
     */
    private final List<MediaPlayerObserverAdapter> observers = new CopyOnWriteArrayList<>();
    private final List<DataRow> playlist = new ArrayList<>();
    /**
     * -1 until the first play. After that it is the playlist index of the track that is playing or
     * loading.
     */
    private int current = -1;
    /**
     * Counts calls to play. Each download's callback keeps its own number, so only the newest
     * download may start playback.
     */
    private int downloads;
    private DownloadThread download;
    private MediaPlayer player;
    /**
     * True only once startPlayback has prepared and started the player. play and onError set it
     * back to false, and isPlaying checks it before touching player.
     */
    private boolean prepared;

    private MediaPlayerHelper(App app) {
        this.app = app;
        // Registered on the application for the life of this helper.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips the sticky broadcast delivered at registration, so observers hear only
                // real changes. The state passed on is read fresh from Utils.isNetworkUp.
                if (!isInitialStickyBroadcast()) {
                    for (MediaPlayerObserverAdapter observer : observers) {
                        observer.handleNetworkStateChanged(Utils.isNetworkUp());
                    }
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * One player for the running application.
     */
    public static synchronized MediaPlayerHelper getInstance() {
        // A new helper, with its own receiver, is built whenever App.get() returns a different
        // application object from the one this helper holds.
        if (instance == null || instance.app != App.get()) {
            instance = new MediaPlayerHelper(App.get());
        }
        return instance;
    }

    public void registerObserver(MediaPlayerObserverAdapter observer) {
        observers.add(observer);
    }

    public void unRegisterObserver(MediaPlayerObserverAdapter observer) {
        observers.remove(observer);
    }

    private void notifyState(MediaPlayerStates state) {
        for (MediaPlayerObserverAdapter observer : observers) {
            observer.handleStateChanged(state);
        }
    }

    public boolean isPlaying() {
        // prepared is checked first, so player is never used before startPlayback has created it.
        return prepared && player.isPlaying();
    }

    /**
     * A track is loading while its download runs or has buffered enough to play; a download that
     * ended short of that has failed.
     */
    private boolean isLoading() {
        // Example: if a finished download's file is shorter than BUFFER_BEFORE_PLAY, this returns
        // false, so addItem and togglePlay may call play again. A running download, or a finished
        // file at least that long, counts as loading until prepared becomes true.
        return download != null && !prepared && !(download.isDone()
                && new File(download.getPath()).length() < DownloadThread.BUFFER_BEFORE_PLAY);
    }

    public DataRow getCurrentPlayingItem() {
        // Returns null before any track has been chosen.
        return current == -1 ? null : playlist.get(current);
    }

    public int getPlaylistCount() {
        return playlist.size();
    }

    /**
     * Queues the track, and plays it when no other track plays or loads.
     */
    public void addItem(DataRow item) {
        playlist.add(item);
        // SHOW_NEXT fires only when the list grows to exactly two, the moment a next track first
        // exists. Later adds don't repeat it.
        if (playlist.size() == 2) {
            notifyState(MediaPlayerStates.SHOW_NEXT);
        }
        // The new track starts at once only when nothing plays or loads. Otherwise it waits in the
        // list for playNextItem.
        if (!isPlaying() && !isLoading()) {
            play(playlist.size() - 1);
        }
    }

    public void togglePlay() {
        // Three cases. If playing, it pauses. If prepared but paused or completed, the same player
        // resumes. If not prepared (never started, failed or errored), the current track is
        // downloaded and played again, unless a load is still under way.
        if (isPlaying()) {
            pause();
        } else if (prepared) {
            player.start();
            notifyState(MediaPlayerStates.PLAYING);
        } else if (current != -1 && !isLoading()) {
            play(current);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            notifyState(MediaPlayerStates.PAUSED);
        }
    }

    public void playNextItem() {
        if (!playlist.isEmpty()) {
            // Wraps around: with 3 tracks and current 2, (2 + 1) % 3 plays index 0. From -1 it
            // plays index 0.
            play((current + 1) % playlist.size());
        }
    }

    /**
     * Stops what plays or loads, and buffers the track at index; it plays once buffered.
     */
    private void play(int index) {
        current = index;
        // prepared is cleared first, so isPlaying and isLoading stop trusting the old player and
        // the old download.
        prepared = false;
        if (download != null) {
            download.done();
        }
        if (player != null) {
            player.reset();
        }
        app.startService(new Intent(app, MediaPlayerNotificationService.class));
        notifyState(MediaPlayerStates.LOADING);
        // number keeps this call's count. If play runs again before the callback fires, downloads
        // moves on and the stale callback does nothing. E.g. play(0) takes 1 and play(1) takes 2,
        // so the first download's callback sees 1 != 2 and is ignored.
        final int number = ++downloads;
        download = new DownloadThread(app, handler, playlist.get(index), new Runnable() {
            @Override
            public void run() {
                if (number == downloads) {
                    startPlayback();
                }
            }
        });
        download.start();
    }

    /**
     * The player is created once and reused. It is reset before setDataSource because a
     * MediaPlayer accepts a new source only from its idle state. prepare blocks until the file is
     * ready. Any exception goes to L.e and is reported as IDLE with prepared left false, so
     * togglePlay starts a fresh download.
     */
    private void startPlayback() {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
            }
            player.reset();
            player.setDataSource(download.getPath());
            player.prepare();
            player.start();
            prepared = true;
            notifyState(MediaPlayerStates.PLAYING);
            // Reached only after a successful start, so each tracked play is one that began.
            GATrackingHelper.trackPlayTrack();
        } catch (Exception e) {
            L.e(TAG, "", e);
            notifyState(MediaPlayerStates.IDLE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // prepared stays true, so togglePlay restarts this track on the same player with start().
        // Moving on is left to observers.
        notifyState(MediaPlayerStates.COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion. togglePlay will then reload the track.
        prepared = false;
        notifyState(MediaPlayerStates.IDLE);
        return true;
    }
}
