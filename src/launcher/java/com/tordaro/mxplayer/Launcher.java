/*
 * Runs the app inside a Robolectric test and reports what its Home screen shows. It starts the
 * status API server, points the API client at it through a system property, writes sample media
 * files under external storage and registers the media and Picasso content providers. Then it
 * starts SplashActivity, lets the main looper run, and starts the activity that Splash launched
 * using that same intent. Home's window is measured and laid out at the display size, its visible
 * texts are printed, and it is drawn to a PNG before the server stops. The property and the
 * providers must be in place before any activity starts, because the activities read them as they
 * start.
 */
package com.tordaro.mxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.tordaro.mxplayer.Api.ApiClient;
import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.activity.SplashActivity;
import com.tordaro.mxplayer.host.MediaStoreProvider;
import com.tordaro.mxplayer.host.StatusApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

/**
 * Starts the app in its host: the media store and status server stand-ins on sample files, then
 * SplashActivity, which opens Home. Prints what Home shows and saves target/home.png.
 * Run: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        StatusApiServer server = StatusApiServer.start();
        // ApiClient reads this property each time it builds a client, so it must be set before any
        // screen asks for one.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        File storage = Environment.getExternalStorageDirectory();
        for (String sample : new String[]{"Movies/Holiday.mp4", "Movies/Birthday party.mp4", "Camera/Clip 001.mp4",
                "Music/Morning Raga.mp3", "Music/Evening Song.mp3", "MXVideoStatus/Status 1.mp4"}) {
            File file = new File(storage, sample);
            file.getParentFile().mkdirs();
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // The length grows with the path length, so each file's size differs:
                // "Movies/Holiday.mp4" has 18 characters and gets 1_500_000 + 180_000 = 1_680_000
                // bytes; the long literal keeps the product in long, and no content is written.
                out.setLength(1_500_000 + sample.length() * 10_000L);
            }
        }
        // Registers the provider under the "media" authority, which the MediaStore content URIs
        // use, so the app's media store queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(PicassoProvider.class);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main-looper work posted within the next four seconds, which lets Splash start
        // its next screen; if Splash started nothing by then, next is null and the following line
        // throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened " + next.getComponent().getShortClassName()
                + (splash.isFinishing() ? " and finished" : ""));

        // Starts Home with the intent Splash sent, extras included, rather than a fresh one.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = home.getWindow().getDecorView();
        DisplayMetrics metrics = home.getResources().getDisplayMetrics();
        // The window is not laid out for drawing here, so it is measured and laid out at exactly
        // the display's pixels: 360dp by 640dp at xhdpi gives 720 by 1280.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        System.out.println("Home shows:");
        printTexts(decor);

        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView, buttons included; a view
     * that is not VISIBLE is skipped along with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
