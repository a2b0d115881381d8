package com.bramerel.effect.collection.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.effect.collection.models.ComicBook;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;
import java.util.Vector;

import allavel.photo.frame.pro.application.ImageLoaderConfig;

/**
 * Screen and partner-icon helpers. An instance wraps a context; the static methods take their own.
 */
public class Utils {
    private Context mContext;

    public Utils(Context context) {
        this.mContext = context;
    }

    /**
     * The display's width in pixels.
     */
    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows the icon of a random partner app of the cached list; a tap opens its store page.
     * With no cached app the view is gone.
     */
    public static void showRandomIconAds(final Activity activity, ImageView ivAds) {
        // Uses only the cached reply and never the network.
        Vector<ComicBook> vtAppAds = new Vector<ComicBook>();
        MParser.parseListAdsModel(activity, MConfig.getAdsRespondeOffline(activity), vtAppAds);
        if (vtAppAds.isEmpty()) {
            ivAds.setVisibility(View.GONE);
            return;
        }
        // nextInt(size) gives 0 to size-1. size is at least 1 here, since nextInt(0) would throw.
        final ComicBook comicBook = vtAppAds.get(new Random().nextInt(vtAppAds.size()));
        // Set visible again because an earlier call may have hidden the view.
        ivAds.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(comicBook.getComicUri(), ivAds,
                ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());
        ivAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MConfig.voteApp(activity, comicBook.getComicPackageName());
            }
        });
    }

    /**
     * Has the media scanner scan the path, so other gallery apps follow the change.
     */
    public static void refreshGallery(Context context, String path) {
        // Asynchronous, with no callback. A null mime type lets the scanner go by the file
        // extension.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
