// Stand-in for the photo-editor SDK's SDKUtils: reads the api key from the application's
// meta-data.
package com.aviary.android.feather.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SDKUtils {
    private static final String API_KEY = "com.aviary.android.feather.v1.API_KEY";

    private SDKUtils() {
    }

    /** The application's meta-data com.aviary.android.feather.v1.API_KEY, null when absent. */
    public static String getApiKey(Context context) {
        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            // A key of digits only is parsed as a number, so the value is read as an Object.
            final Object value = info.metaData.get(API_KEY);
            return value != null ? value.toString() : null;
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
