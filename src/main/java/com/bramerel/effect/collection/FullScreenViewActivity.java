/*
 * Shows one gallery photo full screen and replies to the caller. The path arrives as "data" and
 * loads with the shared image options. A tap on either button returns RESULT_OK with the received
 * position and an action code, then closes the screen.
 */
package com.bramerel.effect.collection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import allavel.photo.editor.beauty.camera.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;

/**
 * One photo of the gallery full screen. Edit replies with action 1, Delete with action 2, both
 * with the position the gallery sent.
 */
public class FullScreenViewActivity extends MActivity implements View.OnClickListener {
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);

        // Without a "position" extra this is 0, so the reply would name the first cell.
        position = getIntent().getIntExtra("position", 0);
        ImageView ivPhoto = (ImageView) findViewById(R.id.iv_fullscreen);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("data"), ivPhoto,
                ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());

        findViewById(R.id.bt_edit).setOnClickListener(this);
        findViewById(R.id.bt_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent result = new Intent();
        result.putExtra("position", position);
        // Any view other than bt_edit maps to 2. Back is not handled here, so it leaves the
        // default RESULT_CANCELED and no intent.
        result.putExtra("action", view.getId() == R.id.bt_edit ? 1 : 2);
        setResult(RESULT_OK, result);
        finish();
    }
}
