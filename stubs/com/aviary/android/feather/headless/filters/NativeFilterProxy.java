// Stand-in for the photo-editor SDK's NativeFilterProxy, the loader of its native filters. The
// stand-in renderer (MoaHD) needs no native code, so init does nothing.
package com.aviary.android.feather.headless.filters;

import android.content.Context;

import com.aviary.android.feather.headless.AviaryInitializationException;

public final class NativeFilterProxy {

    private NativeFilterProxy() {
    }

    public static void init(Context context) throws AviaryInitializationException {
        // Nothing to load.
    }
}
