// Stand-in for the photo-editor SDK's FeatherActivity, the editor. The editor is not rebuilt:
// with no UI, it writes the intent's image (scaled down to "max-image-size" when larger) to the
// MediaStore.EXTRA_OUTPUT file uri in "output-format" at "output-quality", records the
// "output-hires-session-id" session (with no actions) in FeatherContentProvider, and finishes
// with RESULT_OK and "bitmap-changed" false; or with RESULT_CANCELED when the image cannot be
// read, decoded or written.
package com.aviary.android.feather;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.aviary.android.feather.library.providers.FeatherContentProvider.SessionsDbColumns;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FeatherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (writeOutput(intent)) {
            final String session = intent.getStringExtra("output-hires-session-id");
            if (session != null) {
                final ContentValues values = new ContentValues();
                values.put(SessionsDbColumns.SESSION, session);
                values.put(SessionsDbColumns.FILE_NAME, intent.getData().toString());
                values.put(SessionsDbColumns.CTIME, System.currentTimeMillis());
                getContentResolver().insert(SessionsDbColumns.getContentUri(this, session),
                        values);
            }
            setResult(RESULT_OK, new Intent().putExtra("bitmap-changed", false));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Writes the intent's image to its output; false when it cannot be read, decoded or written. */
    private boolean writeOutput(Intent intent) {
        final Uri source = intent.getData();
        final Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (source == null || output == null
                || !ContentResolver.SCHEME_FILE.equals(output.getScheme())) {
            return false;
        }

        final Bitmap.CompressFormat format;
        try {
            final String name = intent.getStringExtra("output-format");
            format = name != null ? Bitmap.CompressFormat.valueOf(name)
                    : Bitmap.CompressFormat.JPEG;
        } catch (final IllegalArgumentException e) {
            return false;
        }
        final int quality = intent.getIntExtra("output-quality", 90);

        Bitmap bitmap = decode(source);
        if (bitmap == null) {
            return false;
        }
        bitmap = scaleDown(bitmap, intent.getIntExtra("max-image-size", 0));

        OutputStream out = null;
        try {
            out = new FileOutputStream(output.getPath());
            return bitmap.compress(format, quality, out);
        } catch (final IOException e) {
            return false;
        } finally {
            closeQuietly(out);
            bitmap.recycle();
        }
    }

    private Bitmap decode(Uri source) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(source);
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (final IOException | SecurityException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The bitmap scaled, keeping its aspect, so that its larger side is maxSize (when above). */
    private static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int larger = Math.max(width, height);
        if (maxSize <= 0 || larger <= maxSize) {
            return bitmap;
        }
        final float scale = (float) maxSize / larger;
        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)),
                true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException e) {
                // ignored
            }
        }
    }
}
