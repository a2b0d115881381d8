// Stand-in for the photo-editor SDK's SystemUtils: platform version checks.
package com.aviary.android.feather.common.utils;

import android.os.Build;

public final class SystemUtils {

    private SystemUtils() {
    }

    /** True on Honeycomb (API 11) and later. */
    public static boolean isHoneyComb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
