// Stand-in for the AdMob SDK's InterstitialAd. Ad services are not rebuilt: a load succeeds at
// once (onAdLoaded), and a show ends at once (the ad is then no longer loaded, and onAdClosed).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** No ad is fetched, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AdMob, whose loadAd fetches in the background, this calls onAdLoaded immediately.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // Cleared before onAdClosed, which may load the next ad.
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
