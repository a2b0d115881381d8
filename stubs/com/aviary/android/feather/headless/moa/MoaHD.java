// Stand-in for the photo-editor SDK's MoaHD, the HD engine: it decodes the full-size image
// (subsampled to stay within the megapixels limit) and saves it as a JPEG. The renderer itself is
// not rebuilt: applyActions leaves the bitmap as it is.
package com.aviary.android.feather.headless.moa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aviary.android.feather.headless.AviaryExecutionException;
import com.aviary.android.feather.headless.utils.MegaPixels;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MoaHD {
    private static final int JPEG_QUALITY = 90;

    /** null: no limit. */
    private MegaPixels maxMegaPixels;
    private Bitmap bitmap;
    private boolean disposed;

    public void setMaxMegaPixels(MegaPixels value) {
        maxMegaPixels = value;
    }

    public void load(String path) throws AviaryExecutionException {
        final InputStream stream;
        try {
            stream = new FileInputStream(path);
        } catch (final IOException e) {
            throw new AviaryExecutionException("Failed to open " + path + ": " + e.getMessage());
        }
        load(stream);
    }

    /** Reads the stream to its end and closes it. */
    public void load(InputStream stream) throws AviaryExecutionException {
        if (stream == null) {
            throw new AviaryExecutionException("No image stream");
        }
        final byte[] data;
        try {
            data = readFully(stream);
        } catch (final IOException e) {
            throw new AviaryExecutionException("Failed to read the image: " + e.getMessage());
        }
        final BitmapFactory.Options bounds = boundsOptions();
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        setBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions(bounds)));
    }

    public void load(FileDescriptor fd) throws AviaryExecutionException {
        // decodeFileDescriptor leaves the descriptor's position where it was, so it can be
        // decoded twice.
        final BitmapFactory.Options bounds = boundsOptions();
        BitmapFactory.decodeFileDescriptor(fd, null, bounds);
        setBitmap(BitmapFactory.decodeFileDescriptor(fd, null, decodeOptions(bounds)));
    }

    /** The renderer is not rebuilt: the actions leave the bitmap as it is. */
    public void applyActions(String actions) {
    }

    public void save(String path) throws AviaryExecutionException {
        if (bitmap == null) {
            throw new AviaryExecutionException("No image loaded");
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new AviaryExecutionException("Failed to write " + path);
            }
        } catch (final IOException e) {
            throw new AviaryExecutionException("Failed to write " + path + ": " + e.getMessage());
        } finally {
            closeQuietly(out);
        }
    }

    public boolean isLoaded() {
        return bitmap != null;
    }

    public void unload() throws AviaryExecutionException {
        if (bitmap == null) {
            throw new AviaryExecutionException("No image loaded");
        }
        dropBitmap();
    }

    public void dispose() {
        dropBitmap();
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    private void setBitmap(Bitmap decoded) throws AviaryExecutionException {
        if (decoded == null) {
            throw new AviaryExecutionException("Failed to decode the image");
        }
        dropBitmap();
        bitmap = decoded;
    }

    private void dropBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private static BitmapFactory.Options boundsOptions() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        return options;
    }

    /** Options for the real decode, with the smallest power-of-2 sample size within the limit. */
    private BitmapFactory.Options decodeOptions(BitmapFactory.Options bounds)
            throws AviaryExecutionException {
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new AviaryExecutionException("Failed to decode the image");
        }
        int sampleSize = 1;
        if (maxMegaPixels != null) {
            final long maxPixels = maxMegaPixels.getMegaPixels() * 1000000L;
            while (pixels(bounds.outWidth, sampleSize) * pixels(bounds.outHeight, sampleSize)
                    > maxPixels) {
                sampleSize *= 2;
            }
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return options;
    }

    private static long pixels(int size, int sampleSize) {
        return (size + sampleSize - 1) / sampleSize;
    }

    private static byte[] readFully(InputStream stream) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[16 * 1024];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(stream);
        }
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
