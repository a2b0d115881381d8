// Stand-in for the photo-editor SDK's content-delivery service (it fetched the editor's extra
// content). Content delivery is not rebuilt: the service stops as soon as it is started.
package com.aviary.android.feather.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ContentDeliveryService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
