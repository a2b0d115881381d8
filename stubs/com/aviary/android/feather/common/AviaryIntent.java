// Stand-in for the photo-editor SDK's AviaryIntent: builds the intent that starts its
// content-delivery service (the stand-in ContentDeliveryService).
package com.aviary.android.feather.common;

import android.content.Context;
import android.content.Intent;

public final class AviaryIntent {

    private AviaryIntent() {
    }

    /**
     * An explicit intent for ContentDeliveryService. The stand-in service reads no extras, so
     * apiSecret and extra are not passed on.
     */
    public static Intent createCdsInitIntent(Context context, String apiSecret, String extra) {
        return new Intent(context, ContentDeliveryService.class);
    }
}
