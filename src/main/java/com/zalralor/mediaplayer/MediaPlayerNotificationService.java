/*
 * Runs a foreground service that shows a custom player notification for the MediaPlayerHelper
 * singleton and turns taps on that notification into player commands. The observer registered in
 * onCreate receives state changes and updates the notification. The first PLAYING state builds it,
 * calls startForeground and takes a Wi-Fi lock, and later states toggle buttons, rebuild the text
 * or show a loading placeholder. Buttons in the RemoteViews send intents back to onStartCommand,
 * which calls the helper. A non-null notification means the notification is being shown, and
 * mBuilder exists only after createNotification, so observer paths check notification before
 * rebuilding.
 */
package com.zalralor.mediaplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalralor.app_61347.R;
import com.zalralor.constants.MediaPlayerStates;
import com.zalralor.devpackage.home.HomeActivity;
import com.zalralor.devpackage.music.MusicDetailActivity;
import com.zalralor.framework.AbstractService;
import com.zalralor.ga.GATrackingHelper;
import com.zalralor.helpers.App;
import com.zalralor.helpers.L;
import com.zalralor.helpers.Strings;
import com.zalralor.helpers.UrlUtils;
import com.zalralor.helpers.Utils;
import com.zalralor.models.DataRow;

public class MediaPlayerNotificationService extends AbstractService {
	public static final String TAG = MediaPlayerNotificationService.class.getName();
	public static final String ACTION_PLAY = "com.zalralor.devpackage.ACTION_PLAY";
	public static final String ACTION_PAUSE = "com.zalralor.devpackage.ACTION_PAUSE";
	public static final String ACTION_NEXT = "com.zalralor.devpackage.ACTION_NEXT";
	public static final String ACTION_CANCEL = "com.zalralor.devpackage.ACTION_CANCEL";
    /**
     * One RemoteViews instance is reused for every rebuild; showPlay and showPause do nothing
     * until it has been created.
     */
    private RemoteViews notificationPlayer;
    private Notification notification;
    private NotificationManager notificationMan;
    private WifiManager.WifiLock wifiLock;
	private NotificationCompat.Builder mBuilder;
	private MediaPlayerHelper mediaPlayerHelper;
	/**
	 * Created at field initialisation so the same instance is both registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private MediaPlayerObserverImpl observer = new MediaPlayerObserverImpl();
	
	@Override
	public void onCreate() {
		super.onCreate();

		mediaPlayerHelper = MediaPlayerHelper.getInstance();
		mediaPlayerHelper.registerObserver(observer);
		
		notificationMan = (NotificationManager)App.get().getSystemService(Context.NOTIFICATION_SERVICE);
		L.d(TAG, "onCreate()");
	}
	
    @Override
    public void onDestroy() {
        removeNotification();
    	mediaPlayerHelper.unRegisterObserver(observer);
        stopSelf();
        super.onDestroy();
    }
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// With START_STICKY the system can restart the service with a null intent, which is then
		// ignored.
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_PLAY.equals(action)) {
				// The isPlaying guard keeps repeated Play taps from toggling playback back to
				// paused; Pause is guarded the same way.
				if (!mediaPlayerHelper.isPlaying()) {
					mediaPlayerHelper.togglePlay();
					GATrackingHelper.trackPlayTrack();
				}
			} else if (ACTION_PAUSE.equals(action)) {
				if (mediaPlayerHelper.isPlaying()) {
					mediaPlayerHelper.togglePlay();
				}
			} else if (ACTION_NEXT.equals(action)) {
				mediaPlayerHelper.playNextItem();
			} else if (ACTION_CANCEL.equals(action)) {
				mediaPlayerHelper.pause();
				removeNotification();
			}
		}

		return START_STICKY;
	}

	
	private void showPlay() {
		if (notificationPlayer != null) {
			notificationPlayer.setViewVisibility(R.id.pause_button, View.GONE);
			notificationPlayer.setViewVisibility(R.id.play_button, View.VISIBLE);
		}
	}
	
	private void showPause() {
		if (notificationPlayer != null) {
			notificationPlayer.setViewVisibility(R.id.play_button, View.GONE);
			notificationPlayer.setViewVisibility(R.id.pause_button, View.VISIBLE);
		}
	}
	
	private void buildNotification() {
        DataRow currentItem = mediaPlayerHelper.getCurrentPlayingItem();
		String guid = currentItem.getValue(R.string.K_GUID);
		String songTitle = currentItem.getValue(R.string.K_TITLE);
		String artist = currentItem.getValue(R.string.K_ARTIST);
        String thumbUrl = UrlUtils.getListImageUrl(currentItem);
		
		CharSequence tickerText = buildTickerText(artist, songTitle);
		mBuilder.setTicker(tickerText);
		mBuilder.setContent(buildNotificationPlayer(artist, songTitle, thumbUrl));
	
		// The preference decides whether tapping the notification opens the music detail screen or
		// the home screen; both receive the guid, artist and song extras.
		Class<?> cl = prefMan.getBoolean("has_music_section") ? MusicDetailActivity.class : HomeActivity.class;
		Intent notificationIntent = new Intent(this, cl);
		notificationIntent.putExtra("guid", guid);
		notificationIntent.putExtra("artist", artist);
		notificationIntent.putExtra("song", songTitle);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// FLAG_UPDATE_CURRENT replaces the extras of the existing PendingIntent with request code
		// 0, so a tap always carries the current track.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
	
		notification = mBuilder.build();
	}
	
	private void clearNotification() {
		// Shows the loading text as the title, with an empty artist and no thumbnail, and pushes
		// it only if a notification is currently shown.
		mBuilder.setContent(buildNotificationPlayer("", getString(R.string.loading), null));
		notification = mBuilder.build();
		updateNotification();
	}
	
	/**
	 * For example, with now_playing as "Now playing", the title "Intro" and the artist "Band",
	 * this gives "Now playing Intro - Band".
	 */
	private String buildTickerText(String artist, String songTitle) {
		return Strings.build(
			getResources().getString(R.string.now_playing), 
			" ", 
			songTitle, 
			" ", 
			"-",
			" ",
			artist);
	}
	
	private RemoteViews buildNotificationPlayer(String artist, String songTitle, String thumbUrl) {
		if (notificationPlayer == null) {
			notificationPlayer = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_player);
		}
		notificationPlayer.setTextViewText(R.id.track, songTitle);
		notificationPlayer.setTextViewText(R.id.artist, artist);
		// The default icon is reset first so the previous track's artwork is not left in place
		// while the new image loads.
		notificationPlayer.setImageViewResource(R.id.thumbnail, R.drawable.notification_icon);
		
		if (!Utils.isEmpty(thumbUrl)) {
            // Glide loads asynchronously. The callback writes the bitmap into the shared
            // RemoteViews and re-posts, which does nothing if the notification has since been
            // removed.
            Glide.with(getApplicationContext())
                .load(thumbUrl)
                .asBitmap()
                .centerCrop()
                .skipMemoryCache(true)
                .error(Utils.getPlaceholderId())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        notificationPlayer.setImageViewBitmap(R.id.thumbnail, resource);
                        updateNotification();
                    }
                });
		}
		
		if (mediaPlayerHelper.isPlaying()) {
			showPause();
		} else {
			showPlay();
		}
        // Next is visible only when the playlist has more than one item; SHOW_NEXT and HIDE_NEXT
        // can change this later.
        if (mediaPlayerHelper.getPlaylistCount() > 1) {
            notificationPlayer.setViewVisibility(R.id.next_button, View.VISIBLE);
        } else {
            notificationPlayer.setViewVisibility(R.id.next_button, View.GONE);
        }
		
		// All four PendingIntents use request code 0 and target this service; their different
		// actions keep them apart as separate PendingIntents.
		Intent playIntent = new Intent(this, MediaPlayerNotificationService.class);
		playIntent.setAction(ACTION_PLAY);
		PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.play_button, playPendingIntent);

		Intent pauseIntent = new Intent(this, MediaPlayerNotificationService.class);
		pauseIntent.setAction(ACTION_PAUSE);
		PendingIntent pausePendingIntent = PendingIntent.getService(this, 0, pauseIntent, 0);
		notificationPlayer.setOnClickPendingIntent(R.id.pause_button, pausePendingIntent);
        
        Intent nextIntent = new Intent(this, MediaPlayerNotificationService.class);
        nextIntent.setAction(ACTION_NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 0, nextIntent, 0);
        notificationPlayer.setOnClickPendingIntent(R.id.next_button, nextPendingIntent);
        
        Intent closeIntent = new Intent(this, MediaPlayerNotificationService.class);
        closeIntent.setAction(ACTION_CANCEL);
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, 0);
        notificationPlayer.setOnClickPendingIntent(R.id.cancel_button, closePendingIntent);
		
		return notificationPlayer;
	}

	private void createNotification() {
		try {
            mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setSmallIcon(R.drawable.notification_icon);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setOngoing(true);
			
			buildNotification();
			// TAG.hashCode() serves as the notification id in startForeground, notify and cancel,
			// so all three address the same notification.
			startForeground(TAG.hashCode(), notification);
    
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			// A full Wi-Fi lock keeps the radio active while streaming; removeNotification
			// releases it.
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "mediaPlayerServiceLock");
			if (!wifiLock.isHeld()) {
				wifiLock.acquire();
			}
		} catch (Exception e) {
			L.e(TAG, "Error in createNotification", e);
		}
	}
	
	private void removeNotification() {
		stopForeground(true);
		notificationMan.cancel(TAG.hashCode());
		notification = null;
		// The lock exists only after createNotification has run, hence the null check before
		// releasing it.
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	private void updateNotification() {
		// After removeNotification has cleared the field, later updates, including late Glide
		// callbacks, are skipped.
		if (notification != null) {
			notificationMan.notify(TAG.hashCode(), notification);
		}
	}
	
	private class MediaPlayerObserverImpl extends MediaPlayerObserverAdapter {
		
		@Override
		public void handleStateChanged(MediaPlayerStates state) {
			L.d(TAG, "********* New Play State " + state.toString());
			switch (state) {
				case PLAYING:
					makeControlsForPlayingState();
					break;
				case LOADING:
					makeControlsForLoadingState();
					break;
				// Paused, completed and idle states all show the Play button without rebuilding
				// the text.
				case PAUSED:
				case COMPLETED:
				case IDLE:
					makeControlsForPausedState();
					break;
                case REFRESH_TITLE:
                    updatePlayerContent(false);
                    break;
				// DESTROYED resets the notification to the loading placeholder rather than
				// removing it.
				case DESTROYED:
					updatePlayerContent(true);
					break;
				case SHOW_NEXT:
					showNextControls();
					break;
				case HIDE_NEXT:
					hideNextControls();
					break;
				// States not listed here are treated like LOADING.
				default:
					makeControlsForLoadingState();
					break;
			}
		}

		private void hideNextControls() {
			if (notificationPlayer != null) {
				notificationPlayer.setViewVisibility(R.id.next_button, View.GONE);
				updateNotification();
			}
		}

		private void showNextControls() {
			if (notificationPlayer != null) {
				notificationPlayer.setViewVisibility(R.id.next_button, View.VISIBLE);
				updateNotification();
			}
		}
		
		/**
		 * With clear set, the text is replaced by the loading placeholder; otherwise the content
		 * is rebuilt from the current item and re-posted. Both paths need a shown notification,
		 * because mBuilder only exists after createNotification.
		 */
		private void updatePlayerContent(boolean clear) {
			if (notification != null) {
                if (clear) {
                    clearNotification();
                } else {
                    buildNotification();
                    updateNotification();
                }
			}
		}

		private void makeControlsForLoadingState() {
			updatePlayerContent(true);
		}

		private void makeControlsForPausedState() {
			if (notification != null) {
				showPlay();
				updateNotification();
			}
		} 
		
		private void makeControlsForPlayingState() {
			// The first PLAYING state creates the notification and enters the foreground. Later
			// ones switch to the Pause button and rebuild the content, which also re-reads the
			// playing state.
			if (notification == null) {
				createNotification();
			} else {
				showPause();
                updatePlayerContent(false);
			}
		}

		@Override
		public void handleNetworkStateChanged(boolean isNetworkUp) {
			makeControlsForPausedState();
			removeNotification();
		}
	}
}
