/*
 * Runs each server request on a cached thread pool. It builds the URL from the base URL, path and
 * encoded parameters, opens a connection with timeouts, parses a 200 answer as JSON and posts the
 * result to the main thread. Failures of any kind become a null result, so the callback runs once
 * per request either way.
 */
package com.zalralor.helpers;

import android.os.Handler;
import android.os.Looper;

import com.zalralor.devpackage.BuildConfig;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the content server. Its base URL is the setting "server_url", by default the vendor's
 * domain.
 */
public class HttpClient {
    public static final String TAG = HttpClient.class.getName();
    public static final String SERVER_URL = "server_url";
    public static final int TIMEOUT = 15000;

    private static final HttpClient instance = new HttpClient();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpClient get() {
        return instance;
    }

    public String getBaseUrl() {
        String url = PreferenceManager.get().getString(SERVER_URL);
        // Read on every request, so a changed setting applies to the next call; an empty or
        // missing setting falls back to https with the build's DOMAIN.
        return Utils.isEmpty(url) ? Strings.build("https://", BuildConfig.DOMAIN) : url;
    }

    /**
     * Returns null when the URL is malformed. Nothing is sent until the stream is asked for.
     */
    public URLConnection makeUrlConnection(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Both timeouts are 15000 milliseconds, one for connecting and one for each read.
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            return connection;
        } catch (Exception e) {
            L.e(TAG, "", e);
            return null;
        }
    }

    /**
     * Sends a GET or POST with the given name, value pairs to a path of the server, off the main
     * thread. The callback gets the parsed JSON answer on the main thread, or null on failure.
     */
    public void request(final String method, final String path, final Callback callback, final String... params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object json = null;
                try {
                    StringBuilder query = new StringBuilder();
                    // Parameters come as name, value pairs; an odd trailing name is dropped and a
                    // null value is sent empty, so ("controller", "music", "guid", null) gives
                    // controller=music&guid=. Names are not encoded.
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        query.append(i == 0 ? "" : "&").append(params[i]).append('=')
                                .append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                    }
                    boolean post = "POST".equals(method);
                    HttpURLConnection connection = (HttpURLConnection) makeUrlConnection(
                            Strings.build(getBaseUrl(), path, post ? "" : "?", post ? "" : query.toString()));
                    connection.setRequestMethod(method);
                    if (post) {
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(query.toString().getBytes("UTF-8"));
                    }
                    // Only status 200 is parsed; any other status leaves the result null.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // nextValue returns whatever JSON value the text starts with, so callers
                        // test for JSONObject or JSONArray.
                        json = new JSONTokener(read(connection.getInputStream())).nextValue();
                    }
                } catch (Exception e) {
                    // A malformed URL makes makeUrlConnection return null, and the exception that
                    // follows also ends here.
                    L.e(TAG, Strings.build("Request failed: ", path), e);
                }
                final Object answer = json;
                // Callbacks touch views, so the result is handed to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(answer);
                    }
                });
            }
        });
    }

    private static String read(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        is.close();
        // Decoding only after all bytes are collected keeps multi-byte characters intact when they
        // are split across 4096-byte reads.
        return out.toString("UTF-8");
    }

    public interface Callback {
        void onResult(Object json);
    }
}
