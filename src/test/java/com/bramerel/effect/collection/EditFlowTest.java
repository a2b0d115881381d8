/*
 * Drives the photo editor round trip through MainActivity with Robolectric. Tapping "your photo"
 * starts the editor for a result, the editor activity is built from that intent, and its reply or
 * a cancel is fed back to MainActivity. Tests cover the media scan and shown path after a save,
 * cleanup of the reserved output and session on cancel, and the full-size copy of high-resolution
 * mode and its failure. They also cover the picker's handling of removed storage and of a reply
 * without data.
 */
package com.bramerel.effect.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.library.providers.FeatherContentProvider.SessionsDbColumns;
import com.bramerel.effect.collection.utils.MConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import allavel.photo.editor.beauty.camera.R;

/** The editor round trip (job 5) and the high-resolution pass (job 6). */
@RunWith(RobolectricTestRunner.class)
public class EditFlowTest {
    private File folder;
    private File original;
    private MainActivity main;
    /**
     * The intent MainActivity sent; its EXTRA_OUTPUT uri and "output-hires-session-id" extra
     * locate the output file and the session.
     */
    private Intent editor;
    private Activity feather;

    @Before
    public void setUp() throws Exception {
        folder = TestSupport.mountStorage();
        // A 400 by 300 JPEG in the mounted folder; the high-resolution tests compare the saved
        // copy against these sizes.
        original = TestSupport.writeJpeg(new File(folder, "photo_1700000000100.jpg"), 400, 300);
    }

    @After
    public void tearDown() {
        // Clears AsyncTasks left queued by a test so they do not carry into the next one.
        ShadowPausedAsyncTask.reset();
    }

    /** Taps "your photo" and runs the editor stand-in on the intent that MainActivity sent. */
    private void edit() throws Exception {
        main = TestSupport.startMain();
        main.findViewById(R.id.iv_yourphoto).performClick();
        editor = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup() runs the editor activity through create, start and resume; the tests read its
        // result code and intent afterwards.
        feather = Robolectric.buildActivity(FeatherActivity.class, editor).setup().get();
    }

    private File output() {
        return new File(((Uri) editor.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    private SessionsDbColumns.Session session() {
        Cursor cursor = main.getContentResolver().query(SessionsDbColumns.getContentUri(main,
                editor.getStringExtra("output-hires-session-id")), null, null, null, null);
        try {
            return SessionsDbColumns.Session.Create(cursor);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void editedPhotoIsScannedAndShown() throws Exception {
        edit();
        assertEquals(Activity.RESULT_OK, shadowOf(feather).getResultCode());
        assertTrue(output().length() > 0);

        // Hands the editor's own result intent back, as the system would when the editor returns.
        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, shadowOf(feather).getResultIntent());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output().getPath()));
        // Queued tasks run before the tag is read, since the check expects their effects.
        TestSupport.finishTasks();
        assertEquals("file://" + output().getPath(),
                main.findViewById(R.id.iv_yourphoto).getTag());
    }

    @Test
    public void cancelDeletesReservedFileAndSession() throws Exception {
        edit();
        assertTrue(output().exists());
        assertNotNull(session());

        shadowOf(main).receiveResult(editor, Activity.RESULT_CANCELED, null);
        assertFalse(output().exists());
        assertNull(session());
    }

    @Test
    public void highResolutionSavesFullSizeCopyWithExif() throws Exception {
        ExifInterface exif = new ExifInterface(original.getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "TestCam");
        // Orientation 6 is written so the copy's tag can be checked. The copy must carry over the
        // make, read "0" for orientation and stay 400 by 300.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        MConfig.setHighResolutionMode(RuntimeEnvironment.getApplication(), true);
        edit();
        File lowRes = output();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(lowRes.getPath(), options);
        // In this mode the editor's output must be narrower than the original's 400 pixels.
        assertTrue(options.outWidth < 400);

        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, shadowOf(feather).getResultIntent());
        TestSupport.finishTasks();

        assertFalse(lowRes.exists());
        assertNull(session());
        // Every file in the folder except the original. Exactly one must be left, so the
        // low-resolution output cannot remain there.
        File[] saved = folder.listFiles(file -> !file.equals(original));
        assertEquals(1, saved.length);
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals(400, options.outWidth);
        assertEquals(300, options.outHeight);
        ExifInterface copied = new ExifInterface(saved[0].getPath());
        assertEquals("TestCam", copied.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("0", copied.getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    @Test
    public void highResolutionErrorIsShownAndKeepsEditedImage() throws Exception {
        MConfig.setHighResolutionMode(RuntimeEnvironment.getApplication(), true);
        edit();
        // Deleting the original makes the full-size pass fail after the editor has already
        // returned.
        assertTrue(original.delete());

        shadowOf(main).receiveResult(editor, Activity.RESULT_OK, shadowOf(feather).getResultIntent());
        TestSupport.finishTasks();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was an error: "));
        // One file remains in the folder and the edited output still exists, so the failure keeps
        // the edit.
        assertEquals(1, folder.listFiles().length);
        assertTrue(output().exists());
    }

    @Test
    public void unmountedStorageShowsStorageDialog() throws Exception {
        main = TestSupport.startMain();
        // Storage is marked removed only after MainActivity starts, so the check happens when the
        // picked photo comes back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main.findViewById(R.id.ll_photo_cell).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;

        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(original)));
        // No editor is started; a dialog titled external_storage_na_title appears instead.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(main.getString(R.string.external_storage_na_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void missingImageShowsToast() throws Exception {
        main = TestSupport.startMain();
        main.findViewById(R.id.ll_photo_cell).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;

        // A reply with no data uri is the missing-image case.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something wrong!"));
    }
}
