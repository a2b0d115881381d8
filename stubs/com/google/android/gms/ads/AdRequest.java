// Stand-in for the AdMob SDK's AdRequest: an ad request, built by its Builder. It carries
// nothing, as the stand-in serves no ads.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
