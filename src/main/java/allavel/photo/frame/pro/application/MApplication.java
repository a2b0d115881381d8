package allavel.photo.frame.pro.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: starts Universal Image Loader once, before any screen displays an image.
 */
public class MApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so every displayImage call finds the
        // loader initialised.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
