/*
 * Keeps a context and a message and shows a short toast on show(). The toast appears only when
 * BuildConfig.DEBUG is set, so release builds show nothing.
 */
package com.bramerel.effect.collection.utils;

import android.content.Context;
import android.widget.Toast;

import com.bramezo.princessmakeup.BuildConfig;

/**
 * A toast shown only in a debug build.
 */
public class TestToast {
    private Context mContext;
    private String message;

    public TestToast(Context context, String message) {
        this.mContext = context;
        this.message = message;
    }

    public void show() {
        if (BuildConfig.DEBUG) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
