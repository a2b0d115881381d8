/*
 * Backs the gallery grid with the caller's list of photos, held by reference rather than copied.
 * Changes to that list appear once the grid redraws. Each cell is a square ImageView that loads
 * the photo's path through the shared image options.
 */
package com.bramerel.effect.collection.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bramerel.effect.collection.models.ImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import allavel.photo.frame.pro.application.ImageLoaderConfig;

/**
 * One square cell of columnWidth per photo.
 */
public class GridViewAdapter extends BaseAdapter {
    private Activity mActivity;
    private List<ImageInfo> photosList;
    private int columnWidth;

    public GridViewAdapter(Activity activity, List<ImageInfo> photosList, int columnWidth) {
        this.mActivity = activity;
        this.photosList = photosList;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return photosList.size();
    }

    @Override
    public Object getItem(int position) {
        return photosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an earlier photo is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a new view gets the crop and the square size, because a recycled view already has
        // them. With columnWidth 300 each cell is 300 by 300 pixels, and a recycled cell's image
        // is replaced by the load below.
        if (imageView == null) {
            imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
        }
        ImageLoader.getInstance().displayImage(photosList.get(position).filePath, imageView,
                ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());
        return imageView;
    }
}
