/*
 * Copies the track found at the item's music URL into a cache file named after the item's GUID, on
 * a thread running at background priority. The constructor opens the connection and resolves the
 * file path. run() then copies the data and posts the callback through the handler so playback can
 * start. Other threads call done() to stop the copy and read the file through getPath() or getFd()
 * while it is still being written.
 */
package com.zalralor.mediaplayer;

import android.content.Context;
import android.os.Handler;

import com.zalralor.app_61347.R;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.L;
import com.zalralor.helpers.Strings;
import com.zalralor.models.DataRow;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;

public class DownloadThread extends Thread {
	public static final String TAG = DownloadThread.class.getName();
    public static final String SAVE_DIR = "/livestream";
    /**
     * Bytes written before playback is triggered; the copy loop compares the running total currPos
     * against it.
     */
    public static final int BUFFER_BEFORE_PLAY = 160000;
	private String fileName;
	private Handler handler;
	private URLConnection connection;
	private long currPos;
	private Runnable callback;
	private Context context;
	private DataRow item;
	private File dir;
	private File file;
	/**
	 * Volatile because done() is called from other threads while run() reads the flag on every
	 * pass of the loop.
	 */
	private volatile boolean done = false;
	private boolean notified = false;
	private FileInputStream fdStream;
	
	public DownloadThread(Context context, Handler handler, DataRow item, Runnable callback) {
		super(Strings.build(TAG, "->", "constructor"));
		this.callback = callback;
		this.context = context;
		this.item = item;
		this.handler = handler;

		HttpClient httpClient = HttpClient.get();
		connection = httpClient.makeUrlConnection(item.getValue(R.string.K_MUSIC_URL));
		buildFileName();
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		try (FileOutputStream output = new FileOutputStream(file);
				InputStream inputStream = connection.getInputStream()) {

			byte[] buffer = new byte[1024];

			while (true) {
				int numRead = inputStream.read(buffer);
				// The flag is checked only after read() returns, so a stop takes effect once the
				// current blocking read finishes, and those bytes are not written.
				if (numRead == -1 || done)	{
					break;
				}
				
				output.write(buffer, 0, numRead);
				currPos += numRead;
				// start playback once enough data has been buffered
				if (currPos >= BUFFER_BEFORE_PLAY && !notified)	{
					// notified ensures the threshold posts the callback at most once, one second
					// after the mark is crossed.
					handler.postDelayed(callback, 1000L);
					notified = true;
				}
			}
			inputStream.close();
			output.close();
			output.flush();
			// A track shorter than the threshold is posted once it is all on disk.
			if (!done && !notified) {
				handler.post(callback);
			}
		} catch (Exception e) {
			L.e(TAG, "", e);
		}
		// Runs after a normal finish, a stop or a logged exception alike, so isDone() is true
		// whenever run() has ended.
		done();
	}
	
	public void buildFileName() {
		// For example, a GUID of "abc" gives "abc.mp3" under the cache directory plus
		// "/livestream".
		fileName = item.getValue(R.string.K_GUID) + ".mp3";
		dir = new File(context.getCacheDir() + SAVE_DIR);
		dir.mkdirs();
		file = new File(dir.getAbsolutePath(), fileName);
	}
	
	public void done() {
		done = true;
	}
	
	public boolean isDone() {
		return done;
	}
	
	public String getPath() {
		return file.getAbsolutePath();
	}
	
	/**
	 * The descriptor stays open with its stream, kept by this thread, for the player to read.
	 */
	public FileDescriptor getFd() {
		FileDescriptor fd;
		try {
			// Each call opens a new stream and stores it in fdStream, replacing the previous
			// reference.
			fdStream = new FileInputStream(file);
			fd = fdStream.getFD();
		} catch (Exception e) {
			L.e(TAG, "", e);
			fd = null;
		}
		return fd;
	}
}
