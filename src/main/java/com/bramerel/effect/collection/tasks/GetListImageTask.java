package com.bramerel.effect.collection.tasks;

import com.bramerel.effect.collection.utils.MConfig;

/**
 * Lists the photos of the gallery.
 */
public class GetListImageTask extends MAsyncTask {

    @Override
    protected Object doInBackground(Object... params) {
        // Newest name first. The list is empty when the folder has no image.
        return MConfig.getImageGallery();
    }
}
