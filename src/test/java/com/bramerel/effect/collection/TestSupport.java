package com.bramerel.effect.collection;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.bramerel.effect.collection.utils.MConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** What the host does for the tests: storage mounted, photos written, background tasks run. */
final class TestSupport {

    private TestSupport() {
    }

    /** Marks storage mounted, as on a device, and returns the app's pictures folder. */
    static File mountStorage() {
        // The state is set first so the folders are created as on a mounted device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return MConfig.createFolders();
    }

    /** Writes a small JPEG of the given size. */
    static File writeJpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Starts the main screen through its whole start and lets its background work finish. */
    static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        return activity;
    }

    /** Lets every queued AsyncTask finish, then runs what they posted, a few rounds deep. */
    static void finishTasks() throws Exception {
        for (int i = 0; i < 3; i++) {
            // A no-op queued behind every earlier task on the serial executor. Once it runs, their
            // background work is done.
            FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(barrier);
            // Times out after 20 seconds, so a stuck task fails the test instead of hanging it.
            barrier.get(20, TimeUnit.SECONDS);
            // Runs posted results on the main thread. Three rounds cover results that queue
            // further tasks.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
