/*
 * Runs the real launcher under Robolectric against a ContentServer read from
 * stubs/server/content.tsv. The server URL is saved before the activity is built, then the test
 * runs the main looper until categories arrive. It lays the window out at a fixed size, prints its
 * visible text depth-first and draws it into a bitmap. NATIVE graphics mode is what lets the draw
 * produce real pixels.
 */
package com.zalralor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalralor.devpackage.home.HomeActivity;
import com.zalralor.helpers.HttpClient;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.stubs.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The app's start here, with Robolectric as its host: starts the content server stand-in, points
 * the app at it, opens the launcher and shows what it holds, as text and as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/content.tsv"));
        // Must come before buildActivity, so the app's first request already goes to this server.
        PreferenceManager.get().setString(HttpClient.SERVER_URL, server.getBaseUrl());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls up to 100 times, 50 ms apart (about 5 s), running queued main-looper tasks each
        // round so the reply can fill the categories. If they are still empty after that, the
        // empty screen is printed and drawn anyway.
        for (int i = 0; i < 100 && home.getCategories().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = home.getWindow().getDecorView();
        // With no display to size it, the window is measured and laid out by hand at exactly 480 ×
        // 800, the same size as the bitmap below.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        print(window);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The target directory must already exist under the working directory. PNG is lossless, so
        // the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        server.stop();
    }

    private static void print(View view) {
        // isShown is false if this view or any ancestor is hidden, so only text on screen is
        // printed, in layout order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
