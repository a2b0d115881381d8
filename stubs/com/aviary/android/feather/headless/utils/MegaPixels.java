// Stand-in for the photo-editor SDK's MegaPixels: the size limits the HD engine (MoaHD) decodes
// an image within.
package com.aviary.android.feather.headless.utils;

public enum MegaPixels {
    Mp15(15);

    private final int megaPixels;

    MegaPixels(int megaPixels) {
        this.megaPixels = megaPixels;
    }

    public int getMegaPixels() {
        return megaPixels;
    }
}
