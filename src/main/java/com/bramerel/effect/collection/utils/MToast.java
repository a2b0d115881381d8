package com.bramerel.effect.collection.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast, shown as soon as it is made.
 */
public class MToast {

    public MToast(Context context, String message) {
        // Toast.makeText needs a Looper thread, so construct this on the UI thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
