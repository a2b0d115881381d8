// Stand-in for the StartApp SDK's StartAppSDK. Ad services are not rebuilt: init does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String devId, String appId, boolean returnAds) {
    }
}
