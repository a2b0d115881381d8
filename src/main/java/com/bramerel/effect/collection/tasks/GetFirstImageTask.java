package com.bramerel.effect.collection.tasks;

import com.bramerel.effect.collection.utils.MConfig;

/**
 * Finds the photo that the main screen shows as "your photo".
 */
public class GetFirstImageTask extends MAsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        // null when the folder has no image.
        return MConfig.getFirstImage();
    }
}
