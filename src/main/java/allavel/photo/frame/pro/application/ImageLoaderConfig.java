/*
 * Holds one set of display options and one listener that the app's displayImage calls pass, so
 * those images share the same caching and decode settings.
 */
package allavel.photo.frame.pro.application;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Options shared by every displayImage call.
 */
public class ImageLoaderConfig {
    /**
     * Memory cache on, EXIF orientation applied, and RGB_565 decoding, which takes two bytes per
     * pixel instead of the four of ARGB_8888.
     */
    private static final DisplayImageOptions displayConfig = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private static final ImageLoadingListener imageLoadingListener =
            new SimpleImageLoadingListener();

    public static DisplayImageOptions getDisplayConfig() {
        return displayConfig;
    }

    public static ImageLoadingListener getImageLoadingListener() {
        return imageLoadingListener;
    }
}
