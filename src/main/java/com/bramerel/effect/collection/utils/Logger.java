package com.bramerel.effect.collection.utils;

import android.util.Log;

/**
 * Log calls tagged with the caller's simple class name.
 */
public class Logger {

    public static void e(Class<?> clazz, String message) {
        // getSimpleName() is empty for an anonymous class, so the tag is empty too.
        Log.e(clazz.getSimpleName(), message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(Class<?> clazz, String message) {
        Log.d(clazz.getSimpleName(), message);
    }
}
