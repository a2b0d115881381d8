// Stand-in for the StartApp SDK's StartAppAd. Ad services are not rebuilt: a load is ready at
// once (onReceiveAd), and a show ends at once, after which the ad is no longer ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private boolean ready;

    public StartAppAd(Context context) {
    }

    /**
     * Unlike StartApp, which fetches first, this stub calls onReceiveAd immediately.
     */
    public void loadAd(AdEventListener listener) {
        ready = true;
        if (listener != null) {
            listener.onReceiveAd(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
