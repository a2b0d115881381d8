/*
 * Shows the name, path, pixel size and byte size of a photo passed in as a serialized ImageInfo,
 * in a padded text view built in code.
 */
package com.bramerel.effect.collection;

import android.os.Bundle;
import android.widget.TextView;

import com.bramerel.effect.collection.models.ImageInfo;

/**
 * Details of the photo handed over under "image-info".
 */
public class ImageInfoActivity extends MActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageInfo imageInfo = (ImageInfo) getIntent().getSerializableExtra("image-info");
        TextView tvDetails = new TextView(this);
        // 16 dp in pixels, truncated: at density 2.0 this is 32, and at 1.5 it is 24.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        tvDetails.setPadding(padding, padding, padding, padding);
        // With no extra, the padded text view is still shown, just empty.
        if (imageInfo != null) {
            tvDetails.setText("Name: " + imageInfo.caption
                    + "\nPath: " + imageInfo.filePath
                    + "\nDimensions: " + imageInfo.width + " x " + imageInfo.height
                    + "\nSize: " + imageInfo.size + " bytes");
        }
        setContentView(tvDetails);
    }
}
