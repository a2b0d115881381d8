// Stand-in for the AdMob SDK's AdListener: the callbacks of an ad, empty here for subclasses to
// override.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
