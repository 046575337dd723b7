/*
 * Base class for Robolectric tests that need the ContentServer. Before each test it starts a new
 * server from stubs/server/content.tsv and saves its base URL under HttpClient.SERVER_URL; after
 * each test it stops it. Subclasses wait on the app with await and check launches with
 * nextStartedActivity.
 */
package com.zalralor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.stubs.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh content server stand-in, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithContentServer {

    /**
     * Visible to subclasses, so a test can build expected URLs from getBaseUrl or stop the server
     * partway to make requests fail.
     */
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(Paths.get("stubs/server/content.tsv"));
        PreferenceManager.get().setString(HttpClient.SERVER_URL, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, its clock included, until the condition holds; fails after 10 s.
     */
    public static void await(BooleanSupplier condition) throws Exception {
        // Each round sleeps 20 ms of real time for network threads, then advances the main looper
        // 50 ms, so delayed posts also run. A condition that is already true returns without
        // running the looper at all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    public static Intent nextStartedActivity() {
        // Takes the next activity start recorded by the shadow application, or null when none is
        // left. Each call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
