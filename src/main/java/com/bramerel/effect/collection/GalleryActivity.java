/*
 * Shows the images returned by a background task in a grid and opens a full-screen view when one
 * is tapped. The grid's column count comes from PrefManager, and its column width is derived from
 * the screen width. onCreate must create pref and utils and set columnWidth (in initControl)
 * before the task starts, because actionPost hands columnWidth to the adapter. When the
 * full-screen screen returns action 1, the chosen file path goes back to this activity's caller
 * and the activity finishes. Action 2 deletes the file, drops it from photosList, redraws the grid
 * and asks Utils to refresh the system gallery.
 */
package com.bramerel.effect.collection;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bramerel.effect.collection.adapter.GridViewAdapter;
import com.bramerel.effect.collection.models.ImageInfo;
import com.bramerel.effect.collection.tasks.GetListImageTask;
import com.bramerel.effect.collection.tasks.MAsyncTask;
import com.bramerel.effect.collection.utils.PrefManager;
import com.bramerel.effect.collection.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import allavel.photo.editor.beauty.camera.R;

public class GalleryActivity extends MActivity implements MAsyncTask.OnPreExecuteDelegate,
        MAsyncTask.OnPostExecuteDelegate {
    private GridViewAdapter adapter;
    private GridView gridView;
    private ImageView ivAds;
    private int columnWidth;

    private PrefManager pref;

    private List<ImageInfo> photosList = new ArrayList<>();
    /**
     * Request code tagging the full-screen launch, so onActivityResult only handles results coming
     * back from that screen.
     */
    private final int FULL_IMAGE_ACTIVITY_REQUEST = 1;
    //get images
    private GetListImageTask mGetListImageTask;

    private Utils utils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        initUI();
        initControl();

        // Runs last so that columnWidth is already set when actionPost builds the adapter.
        initGetListImageTask();
    }

    private void initUI() {
        gridView = (GridView) findViewById(R.id.grid_view);
        ivAds=(ImageView)findViewById(R.id.iv_ads);
    }

    private void initControl() {
        Utils.showRandomIconAds(this,ivAds);

        pref = new PrefManager(this);
        utils = new Utils(this);
        initializeGridLayout();
    }

    private void initGetListImageTask() {
        mGetListImageTask = new GetListImageTask();
        mGetListImageTask
                .setOnPreExecuteDelegate(this);
        mGetListImageTask
                .setOnPostExecuteDelegate(this);
        mGetListImageTask
                .execute();
    }

    /**
     * Fits the columns plus a padding gap on each side of every column into the screen width. For
     * example, on a 1080 px screen with 3 columns and 4 dp = 8 px: (1080 - 4*8) / 3 = 349.33,
     * truncated to 349 px. NO_STRETCH keeps that width instead of letting the grid widen the
     * columns.
     */
    private void initializeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                r.getDisplayMetrics());

        columnWidth = (int) ((utils.getScreenWidth() - ((pref
                .getNoOfGridColumns() + 1) * padding)) / pref
                .getNoOfGridColumns());

        gridView.setNumColumns(pref.getNoOfGridColumns());
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
    }


    @SuppressWarnings("unchecked")
    @Override
    public void actionPost(MAsyncTask mTask, Object result) throws Exception {
        if (mTask instanceof GetListImageTask) {
            // The click listener and onActivityResult both index this field by grid position, so
            // it has to stay in step with the items the adapter shows.
            this.photosList = (List<ImageInfo>) result;

            // Gridview adapter
            adapter = new GridViewAdapter(this, photosList, columnWidth);
            // setting grid view adapter
            gridView.setAdapter(adapter);
            //action click
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ImageInfo imageInfo = photosList.get(position);
                    Intent intent = new Intent(GalleryActivity.this, FullScreenViewActivity.class);
                    intent.putExtra("data", imageInfo.filePath);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, FULL_IMAGE_ACTIVITY_REQUEST);
                }
            });
        }

    }

    @Override
    public ProgressBar actionPre(MAsyncTask mTask) throws Exception {
        // No ProgressBar is supplied for the image load.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed returns leave the grid untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FULL_IMAGE_ACTIVITY_REQUEST:
                    // Falls back to position 0 if the extra is absent.
                    int positionSelected = intent.getIntExtra("position", 0);
                    int action = intent.getIntExtra("action", 0);
                    switch (action) {
                        case 1:
                            //pass image
                            Intent intentEditImage = new Intent();
                            intentEditImage.putExtra("data", photosList.get(positionSelected).filePath);
                            setResult(RESULT_OK, intentEditImage);
                            setAnimActivity(false);
                            finish();
                            break;
                        case 2:
                            //delete and refresh
                            File file = new File(photosList.get(positionSelected).filePath.replace("file://", ""));
                            boolean deleted = file.delete();
                            if (deleted) {
                                Toast.makeText(GalleryActivity.this, "Delete photo successful", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(GalleryActivity.this, "Delete photo NOT successful", Toast.LENGTH_SHORT).show();
                            // The item is removed from the list whether or not the delete
                            // succeeded; later items shift down one position.
                            photosList.remove(positionSelected);
                            adapter.notifyDataSetChanged();
                            Utils.refreshGallery(this, file.getAbsolutePath());
                            break;

                    }
                    break;
            }
        }
    }
}
