// Stand-in for the photo-editor SDK's IOUtils: finds the file path behind an image uri.
package com.aviary.android.feather.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * The path of a file: uri; for a content: uri its MediaStore DATA column (null when the query
     * gives none or fails); null for any other uri.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    return index >= 0 ? cursor.getString(index) : null;
                }
            } catch (final RuntimeException e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
