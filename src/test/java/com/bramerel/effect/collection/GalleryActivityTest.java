/*
 * Tests the gallery opened from MainActivity and the full-screen view it starts. Edit closes the
 * gallery with the photo path, which MainActivity passes to the editor as the data uri. Delete
 * removes the file and its cell and keeps the gallery open, and Back changes nothing. Two tests
 * call MConfig directly to check the listing order, the image filter and the empty folder.
 */
package com.bramerel.effect.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.aviary.android.feather.FeatherActivity;
import com.bramerel.effect.collection.models.ImageInfo;
import com.bramerel.effect.collection.utils.MConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import allavel.photo.editor.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private File folder;
    private MainActivity main;
    private Intent galleryIntent;
    private GalleryActivity gallery;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        folder = TestSupport.mountStorage();
        // Three 40 by 30 JPEGs written out of name order, so any ordering in the grid comes from
        // the code.
        for (String name : new String[]{"photo_1700000000100.jpg", "photo_1700000000300.jpg",
                "photo_1700000000200.jpg"}) {
            TestSupport.writeJpeg(new File(folder, name), 40, 30);
        }
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    /** Opens the gallery from the main screen's Gallery cell. */
    private void openGallery() throws Exception {
        main = TestSupport.startMain();
        main.findViewById(R.id.ll_gallery_cell).performClick();
        galleryIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        // The image list is loaded by a task; running it first fills the grid's adapter.
        TestSupport.finishTasks();
        grid = (GridView) gallery.findViewById(R.id.grid_view);
    }

    /** Taps a cell, then a button of the full-screen view, and hands its reply to the gallery. */
    private void tapThenPress(int position, int button) {
        // performItemClick with a null view still reaches the grid's item click listener, using
        // the position as both position and id.
        grid.performItemClick(null, position, position);
        Intent full = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(FullScreenViewActivity.class.getName(), full.getComponent().getClassName());
        Activity view = Robolectric.buildActivity(FullScreenViewActivity.class, full).setup().get();
        view.findViewById(button).performClick();
        // Each button must finish the view; its result code and intent are then handed to the
        // gallery as the system would.
        assertTrue(view.isFinishing());
        shadowOf(gallery).receiveResult(full, shadowOf(view).getResultCode(),
                shadowOf(view).getResultIntent());
    }

    @Test
    public void editHandsThePhotoToTheEditor() throws Exception {
        openGallery();
        assertEquals(3, grid.getAdapter().getCount());
        String photo = ((ImageInfo) grid.getAdapter().getItem(1)).filePath;
        tapThenPress(1, R.id.bt_edit);

        assertTrue(gallery.isFinishing());
        Intent reply = shadowOf(gallery).getResultIntent();
        assertEquals(photo, reply.getStringExtra("data"));
        shadowOf(main).receiveResult(galleryIntent, Activity.RESULT_OK, reply);
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FeatherActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData().toString());
    }

    @Test
    public void deleteRemovesFileAndCell() throws Exception {
        openGallery();
        String photo = ((ImageInfo) grid.getAdapter().getItem(0)).filePath;
        tapThenPress(0, R.id.bt_delete);

        assertFalse(new File(photo.replace("file://", "")).exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Delete photo successful", ShadowToast.getTextOfLatestToast());
        // Unlike Edit, Delete keeps the gallery open.
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void backFromFullScreenChangesNothing() throws Exception {
        openGallery();
        grid.performItemClick(null, 0, 0);
        Intent full = shadowOf(gallery).getNextStartedActivityForResult().intent;
        Activity view = Robolectric.buildActivity(FullScreenViewActivity.class, full).setup().get();
        // Back sets no result, so the code stays RESULT_CANCELED and a null intent is delivered.
        view.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(view).getResultCode());
        shadowOf(gallery).receiveResult(full, Activity.RESULT_CANCELED, null);
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(gallery.isFinishing());
    }

    @Test
    public void galleryIsNewestNameFirstWhateverTheListingOrder() throws Exception {
        // The "0_" name shares its digits with photo_1700000000100.jpg but must sort after it.
        // notes.txt must be left out by the image filter.
        TestSupport.writeJpeg(new File(folder, "0_1700000000100.jpg"), 40, 30);
        TestSupport.writeJpeg(new File(folder, "photo_1700000000500.jpg"), 40, 30);
        TestSupport.writeJpeg(new File(folder, "photo_1700000000400.jpg"), 40, 30);
        new File(folder, "notes.txt").createNewFile();

        List<ImageInfo> images = MConfig.getImageGallery();
        StringBuilder names = new StringBuilder();
        for (ImageInfo image : images) {
            names.append(image.caption).append(' ');
        }
        // The expected list is in descending name order across all six images.
        assertEquals("photo_1700000000500.jpg photo_1700000000400.jpg photo_1700000000300.jpg "
                + "photo_1700000000200.jpg photo_1700000000100.jpg 0_1700000000100.jpg ",
                names.toString());
        // getFirstImage must agree with the head of the list.
        assertEquals(images.get(0).filePath, MConfig.getFirstImage().filePath);
    }

    @Test
    public void emptyFolderHasNoFirstImage() {
        // Empties the folder, including the three files from setUp.
        for (File file : folder.listFiles()) {
            assertTrue(file.delete());
        }
        assertTrue(MConfig.getImageGallery().isEmpty());
        // No images gives an empty list and a null first image rather than an exception.
        assertNull(MConfig.getFirstImage());
    }
}
