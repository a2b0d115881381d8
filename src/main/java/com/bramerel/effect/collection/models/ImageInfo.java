/*
 * Describes one photo and travels between screens as a Serializable extra. The uri constructor
 * reads the whole stream into memory and takes the byte count as size. It then asks BitmapFactory
 * only for the bounds, so no pixels are allocated.
 */
package com.bramerel.effect.collection.models;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * A photo: its file name, its "file://" path and, when read from a uri, its pixel size and
 * byte size.
 */
public class ImageInfo implements Serializable {
    public String caption;
    public String filePath;
    public int width;
    public int height;
    public long size;

    public ImageInfo() {
    }

    public ImageInfo(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null. That case becomes an IOException, like other open
        // failures.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // If the bytes do not decode as an image, outWidth and outHeight are -1, and width and
        // height take those values.
        BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size(), options);

        caption = uri.getLastPathSegment();
        filePath = uri.toString();
        width = options.outWidth;
        height = options.outHeight;
        size = bytes.size();
    }
}
