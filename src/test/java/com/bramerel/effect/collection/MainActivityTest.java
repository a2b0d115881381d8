/*
 * Robolectric tests of the main screen. They cover the four action cells, the photo thumbnail and
 * its long-press menu, the options menu, the exit and rating dialogs, and the mode switches held
 * in MConfig. Each test gets mounted storage and the app's pictures folder from setUp. Most tests
 * start the activity through TestSupport.startMain, act on a view, and then read the intents the
 * shadow recorded. Because MConfig.appMode is static, tearDown restores it so that one test's mode
 * does not leak into the next.
 */
package com.bramerel.effect.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.aviary.android.feather.FeatherActivity;
import com.bramerel.effect.collection.dialog.ExitDialog;
import com.bramerel.effect.collection.dialog.VoteAppDialog;
import com.bramerel.effect.collection.models.ComicBook;
import com.bramerel.effect.collection.models.ImageInfo;
import com.bramerel.effect.collection.tasks.CheckActiveCameraFunctionTask;
import com.bramerel.effect.collection.utils.MConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import allavel.photo.editor.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Three partner apps with empty icons, and only the first has "priority". The offline
     * exit-dialog tests cache this as the ads response.
     */
    private static final String PARTNERS = "{\"apps\":["
            + "{\"name\":\"First\",\"icon\":\"\",\"package\":\"partner.first\",\"priority\":true},"
            + "{\"name\":\"Second\",\"icon\":\"\",\"package\":\"partner.second\"},"
            + "{\"name\":\"Third\",\"icon\":\"\",\"package\":\"partner.third\"}]}";

    private File folder;

    @Before
    public void setUp() {
        // Each test writes its photos into this folder, and the capture test counts the files in
        // it.
        folder = TestSupport.mountStorage();
    }

    @After
    public void tearDown() {
        // Resets the shared static mode, because some tests switch it to SAMSUNGSTORE or
        // APPSTOREVN.
        MConfig.appMode = MConfig.AppMode.PLAYSTORE;
        // Clears Robolectric's AsyncTask shadow state so tasks queued by one test do not carry
        // into the next.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Each call consumes one recorded launch, so two calls in a row return two different launches;
     * if none is left, reading .intent throws.
     */
    private static Intent nextForResult(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the offline tests use to make the back press fall back to
        // the cached partner list.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * An editor launch must name FeatherActivity as its component and carry the photo as its data
     * uri.
     */
    private static void assertEditorOn(Intent intent, Uri photo) {
        assertEquals(FeatherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(photo, intent.getData());
    }

    @Test
    public void startShowsCellsNewestPhotoAndApiKeyWarning() throws Exception {
        TestSupport.writeJpeg(new File(folder, "photo_1700000000100.jpg"), 40, 30);
        // Of the two photos, the test expects the thumbnail tag to be the file uri of the one
        // ending in 200.
        File newest = TestSupport.writeJpeg(new File(folder, "photo_1700000000200.jpg"), 40, 30);
        MainActivity activity = TestSupport.startMain();

        for (int id : new int[]{R.id.ll_capture_cell, R.id.ll_photo_cell, R.id.ll_settings_cell,
                R.id.ll_gallery_cell}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.iv_ads).getVisibility());
        assertEquals("file://" + newest.getPath(),
                activity.findViewById(R.id.iv_yourphoto).getTag());
        // The test expects the start to open an alert titled "API-KEY Missing!".
        assertEquals("API-KEY Missing!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * The device's media store, which the host lacks: for a target below 30 the framework has it
     * scan a capture's file output before the camera opens.
     */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Answers every call with an images content uri with id 1 under EXTRA_STREAM; the other
         * overrides store and return nothing.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, so Robolectric can register it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void captureSendsCameraIntentThenEditsThePhoto() throws Exception {
        // Registered before the activity starts so the media scan done during the capture click
        // finds a provider.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        MainActivity activity = TestSupport.startMain();
        activity.findViewById(R.id.ll_capture_cell).performClick();
        Intent camera = nextForResult(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The click must already have created exactly one output file, whose name starts with
        // "0_", before the camera result arrives.
        File[] output = folder.listFiles();
        assertEquals(1, output.length);
        assertTrue(output[0].getName().startsWith("0_"));

        // The result intent is empty, yet the editor must open the file created earlier, so the
        // activity keeps the output location itself.
        shadowOf(activity).receiveResult(camera, MainActivity.RESULT_OK, new Intent());
        assertEditorOn(nextForResult(activity), Uri.fromFile(output[0]));
    }

    @Test
    public void photoPicksThenEditsThePhoto() throws Exception {
        Uri photo = Uri.fromFile(TestSupport.writeJpeg(new File(folder, "picked.jpg"), 40, 30));
        MainActivity activity = TestSupport.startMain();
        activity.findViewById(R.id.ll_photo_cell).performClick();
        Intent picker = nextForResult(activity);
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        // The picker's result carries the chosen photo as its data uri, and that uri must reach
        // the editor unchanged.
        shadowOf(activity).receiveResult(picker, MainActivity.RESULT_OK, new Intent().setData(photo));
        assertEditorOn(nextForResult(activity), photo);
    }

    @Test
    public void thumbnailTapEditsYourPhotoOnceShown() throws Exception {
        MainActivity activity = TestSupport.startMain();
        View thumbnail = activity.findViewById(R.id.iv_yourphoto);
        thumbnail.performClick();
        // With no photo in the folder yet, tapping the thumbnail must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        File photo = TestSupport.writeJpeg(new File(folder, "photo_1700000000100.jpg"), 40, 30);
        // onResume scans the folder again, and finishTasks lets that background load update the
        // thumbnail before the second tap.
        activity.onResume();
        TestSupport.finishTasks();
        thumbnail.performClick();
        assertEditorOn(nextForResult(activity), Uri.parse("file://" + photo.getPath()));
    }

    @Test
    public void detailsOfYourPhoto() throws Exception {
        File photo = TestSupport.writeJpeg(new File(folder, "photo_1700000000100.jpg"), 40, 30);
        MainActivity activity = TestSupport.startMain();

        // performLongClick returns true only if a listener consumed it, and here that listener
        // opens the menu whose first item is "Details".
        assertTrue(activity.findViewById(R.id.iv_yourphoto).performLongClick());
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Details", menu.getAdapter().getItem(0).toString());
        shadowOf(menu).performItemClick(0);

        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageInfoActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets an ImageInfo whose caption is the file name and whose size is
        // the file's byte length.
        ImageInfo info = (ImageInfo) details.getSerializableExtra("image-info");
        assertEquals(photo.getName(), info.caption);
        assertEquals(photo.length(), info.size);
    }

    /**
     * Building an ImageInfo for a file that does not exist must fail with an IOException.
     */
    @Test(expected = IOException.class)
    public void imageInfoOfMissingPhotoThrows() throws Exception {
        new ImageInfo(RuntimeEnvironment.getApplication(),
                Uri.fromFile(new File(folder, "missing.jpg")));
    }

    @Test
    public void optionsMenuOpensPages() throws Exception {
        MainActivity activity = TestSupport.startMain();
        for (int id : new int[]{R.id.view_documentation, R.id.get_sdk}) {
            shadowOf(activity).clickMenuItem(id);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Checking only the "http" prefix accepts both http and https pages.
            assertTrue(page.getData().getScheme().startsWith("http"));
        }
    }

    @Test
    public void samsungCaptureWaitsForActiveCamera() throws Exception {
        MConfig.appMode = MConfig.AppMode.SAMSUNGSTORE;
        MainActivity activity = TestSupport.startMain();
        View capture = activity.findViewById(R.id.ll_capture_cell);
        // In SAMSUNGSTORE mode the capture cell starts hidden.
        assertEquals(View.GONE, capture.getVisibility());

        // Calls actionPost directly with TRUE, as if the camera check had succeeded, without
        // running the task.
        activity.actionPost(new CheckActiveCameraFunctionTask(activity, activity.getPackageName()),
                Boolean.TRUE);
        assertEquals(View.VISIBLE, capture.getVisibility());
        // The success result must also be stored, so isCameraActived reports it afterwards.
        assertTrue(MConfig.isCameraActived(activity));
    }

    @Test
    public void offlineBackShowsCachedPartnersThenExits() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // The partner list is cached before going offline, so the back press can only build its
        // list from this cache.
        MConfig.setAdsRespondeOffline(activity, new JSONObject(PARTNERS));
        goOffline();
        activity.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.lv_listapp);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("First", ((ComicBook) list.getAdapter().getItem(0)).getComicName());
        // getView builds the row for "Second", and clicking it must open a store link made of
        // market_url_root plus the partner package.
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString()
                .startsWith(activity.getString(R.string.market_url_root) + "partner."));

        dialog.findViewById(R.id.bt_watch).performClick();
        assertEquals(Uri.parse(activity.getString(R.string.market_url_more_app)),
                shadowOf(activity).getNextStartedActivity().getData());
        // A second back press shows a fresh dialog, and its exit button must finish the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineThirdBackAsksForRatingUntilRated() throws Exception {
        MainActivity activity = TestSupport.startMain();
        for (int press = 1; press <= 3; press++) {
            activity.onBackPressed();
            TestSupport.finishTasks();
            // Of the first three presses, only the third may show VoteAppDialog.
            assertEquals(press == 3, ShadowDialog.getLatestDialog() instanceof VoteAppDialog);
        }
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.finishTasks();
        // The positive button must open the store page of this app's own package.
        assertEquals(Uri.parse(activity.getString(R.string.market_url_root)
                + activity.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

        // Presses four to nine would cover two more three-press cycles, and every one must show
        // the exit dialog, so rating stops the prompts.
        for (int press = 4; press <= 9; press++) {
            activity.onBackPressed();
            TestSupport.finishTasks();
            assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        }
    }

    @Test
    public void voteCounterPromptsEveryThirdCallUntilDone() {
        Context context = RuntimeEnvironment.getApplication();
        StringBuilder prompts = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            prompts.append(MConfig.checkDisplayVoteAppMode(context) ? 'Y' : '-');
        }
        // Seven calls give "--Y--Y-": calls 3 and 6 prompt, because the count is kept in stored
        // state across calls.
        assertEquals("--Y--Y-", prompts.toString());
        MConfig.setVoteAppDone(context);
        for (int i = 0; i < 6; i++) {
            // After setVoteAppDone, six more calls, enough for two full cycles, must never prompt.
            assertFalse(MConfig.checkDisplayVoteAppMode(context));
        }
    }

    @Test
    public void appStoreVnExitDialogHasNoListAndMoreAppsIsComingSoon() throws Exception {
        MConfig.appMode = MConfig.AppMode.APPSTOREVN;
        MainActivity activity = TestSupport.startMain();
        MConfig.setAdsRespondeOffline(activity, new JSONObject(PARTNERS));
        goOffline();
        activity.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // In APPSTOREVN mode the partner list is hidden even though a cache exists.
        assertEquals(View.GONE, dialog.findViewById(R.id.lv_listapp).getVisibility());
        dialog.findViewById(R.id.bt_watch).performClick();
        // The more-apps button shows a "Coming soon!" toast instead of opening a page, and the
        // dialog stays open.
        assertEquals("Coming soon!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
