package com.tordaro.mxplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;
import com.tordaro.mxplayer.host.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * What a device gives the app, set up for a test: the media store, Picasso's provider, files on
 * external storage, and AsyncTasks that run at once so their results can be awaited.
 */
public final class TestHost {

    private TestHost() {
    }

    public static void registerProviders() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(PicassoProvider.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Writes a file of the given size at a path under external storage. */
    public static File file(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
