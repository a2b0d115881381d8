/*
 * Runs the launcher screen of a photo editor. The camera, the system picker, the in-app gallery
 * and the latest-photo thumbnail each pass an image to startFeather, which opens the Aviary editor
 * with a fresh output file and a hi-res session id. On an OK result the output is scanned into the
 * media store; in high-resolution mode processHD then replays the session's recorded actions on
 * the full-size source in HDAsyncTask and replaces the low-res file. On cancel, the session and
 * the output file are removed. Three background tasks report back through actionPre and
 * actionPost, and AdMob or StartApp interstitials are shown only while the appRunning flag, kept
 * by the lifecycle callbacks, is true.
 */
package com.bramerel.effect.collection;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.common.AviaryIntent;
import com.aviary.android.feather.common.utils.IOUtils;
import com.aviary.android.feather.common.utils.SDKUtils;
import com.aviary.android.feather.common.utils.StringUtils;
import com.aviary.android.feather.common.utils.SystemUtils;
import com.aviary.android.feather.headless.AviaryExecutionException;
import com.aviary.android.feather.headless.AviaryInitializationException;
import com.aviary.android.feather.headless.filters.NativeFilterProxy;
import com.aviary.android.feather.headless.moa.MoaHD;
import com.aviary.android.feather.headless.utils.MegaPixels;
import com.aviary.android.feather.library.providers.FeatherContentProvider;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerel.effect.collection.dialog.ExitDialog;
import com.bramerel.effect.collection.dialog.VoteAppDialog;
import com.bramerel.effect.collection.models.ComicBook;
import com.bramerel.effect.collection.models.ImageInfo;
import com.bramerel.effect.collection.tasks.CheckActiveCameraFunctionTask;
import com.bramerel.effect.collection.tasks.GetAppForAdsTask;
import com.bramerel.effect.collection.tasks.GetFirstImageTask;
import com.bramerel.effect.collection.tasks.MAsyncTask;
import com.bramerel.effect.collection.utils.Logger;
import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.MParser;
import com.bramerel.effect.collection.utils.TestToast;
import com.bramerel.effect.collection.utils.Utils;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import it.sephiroth.android.library.media.ExifInterfaceExtended;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import allavel.photo.editor.beauty.camera.R;
import allavel.photo.frame.pro.application.ImageLoaderConfig;

/**
 * Serves as the pre and post delegate for all three background tasks, so actionPost must tell them
 * apart by their runtime type.
 */
public class MainActivity extends MActivity implements View.OnClickListener,
        MAsyncTask.OnPreExecuteDelegate, MAsyncTask.OnPostExecuteDelegate {
    /**
     * Sent both to the CDS init service started in initControl and to the editor as the
     * "extra-api-key-secret" extra.
     */
    private static final String API_SECRET = "XXXXX";

    // Action Code
    public static final String LOG_TAG = "photo-launcher";
    /**
     * Request codes that onActivityResult switches on; each must stay distinct from
     * PICK_FROM_CAMERA and YOUR_PHOTO_REQUEST.
     */
    private static final int ACTION_REQUEST_FEATHER = 100;
    private static final int PICK_FROM_FILE = 99;
    public static final int PICK_FROM_CAMERA = 11;
    /**
     * This is a dialog id for showDialog and onCreateDialog, not a request code.
     */
    private static final int EXTERNAL_STORAGE_UNAVAILABLE = 1;

    // UI Resource
    private LinearLayout btnCapture, btnPhoto, btnSettings, btnGallery;
    private ImageView ivFirstPhoto;
    private ProgressBar mProgressBar;
    private ImageView ivAds;

    private String mApiKey;
    /**
     * Uri of the newest photo as reported by GetFirstImageTask, or null when there is none;
     * showCurrentImageDetails reads it.
     */
    Uri mImageUri;
    /**
     * File uri the camera app is told to write to; it survives activity recreation through
     * onSaveInstanceState and onCreate, so the PICK_FROM_CAMERA result can still find the picture.
     */
    private Uri mImageCaptureUri;
    private static final String IMAGE_CAPTURE_URI = "image-capture-uri";
    /**
     * Editor output path, set in startFeather and cleared once onActivityResult has handled the
     * result, so it is non-null only while an edit is pending.
     */
    String mOutputFilePath;
    /**
     * Hi-res session id for the current editor launch; processHD reads it on success and
     * deleteSession uses it on cancel.
     */
    private String mSessionId;
    /**
     * Folder that every "photo_" output file is created in; if it is null or missing,
     * getNextFileName returns null.
     */
    private File mGalleryFolder;

    private GetFirstImageTask mGetFirstImageTask;
    private CheckActiveCameraFunctionTask mCheckActiveCameraFunctionTask;

    private InterstitialAd interstitial;

    private GetAppForAdsTask mGetAppForAdsTask;
    /**
     * Shared list: GetAppForAdsTask fills it and ExitDialog shows it, so it is cleared or refilled
     * before each exit dialog is built.
     */
    private Vector<ComicBook> vtAppAds = new Vector<ComicBook>();
    private ExitDialog mExitDialog;

    /**
     * True only between resume (or an activity result) and the next pause, stop or finish; both ad
     * show methods check it, so no ad is shown over a screen that is going away.
     */
    private boolean appRunning = true;

    /**
     * Request code for GalleryActivity, whose result carries the picked image uri as a string
     * extra named "data".
     */
    private final int YOUR_PHOTO_REQUEST = 13;

    /**
     * Created together with the activity instance because the AdMob failure listener and
     * showStartApp both use it.
     */
    private StartAppAd startAppAd = new StartAppAd(MainActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Restores the pending camera uri in case the activity was recreated while the camera app
        // was open.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable(IMAGE_CAPTURE_URI);
        }

        MConfig.getOlalaPackageFirstTime(this);
        // initUI must run before initControl because initControl attaches listeners to the views
        // that initUI looks up.
        initUI();
        initControl();
        initAdMob();
        initStartApp();
    }

    private void initAdMob() {
        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        // The interstitial ad unit id comes from MConfig.
        interstitial.setAdUnitId(MConfig.getAdMobID(MainActivity.this));

        // Create ad listener
        interstitial.setAdListener(new AdListener() {
            // A failed AdMob load only preloads a StartApp ad, so that the next showInterstitial
            // has a fallback ready.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Logger.e(getClass(), "Load StartApp");

                startAppAd.loadAd(new AdEventListener() {
                    @Override
                    public void onReceiveAd(Ad ad) {
                        Logger.e("ADS", "StartApp onReceiveAd");
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad ad) {
                        Logger.e("ADS", "StartApp onFailedToReceiveAd");
                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.e("ADS", "Admob| Ad is closed and load new Admob");
                // Reloads right after a close so the next showInterstitial can show it at once.
                interstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.e("ADS", "Admob| Ad is loaded");
            }
        });

        // Begin loading your interstitial.
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a loaded AdMob ad. Otherwise it tries StartApp and starts a new AdMob load; when the
     * screen is not running, a loaded ad is kept for later.
     */
    private void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            if (appRunning) {
                Logger.e("ADS", "Admob| show ads");
                interstitial.show();
            } else {
                Logger.e("ADS", "Admob| Activity is destroyed!");
            }
        } else {
            Logger.e("ADS", "Admob| Show StartApp and Load new Admob");
            showStartApp();
            // Whether or not StartApp showed an ad, AdMob is asked to load again.
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void initStartApp() {
        StartAppSDK.init(this, getString(R.string.startapp_dev_id),
                getString(R.string.startapp_app_id), false);
    }

    /**
     * Shows a ready StartApp ad while running. When it is not ready, AdMob is reloaded instead, so
     * one of the two networks is always being prepared.
     */
    private void showStartApp() {
        if (startAppAd != null && startAppAd.isReady()) {
            if (appRunning) {
                startAppAd.showAd();
                Logger.e("ADS", "StartApp| Show ads");
            } else {
                Logger.e("ADS", "StartApp| Activity is destroyed!");
            }
        } else {
            // start app is not ready. load admob
            Logger.e("ADS", "StartApp|Startapp is not ready. Load new Admob");
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void initUI() {
        btnCapture = (LinearLayout) findViewById(R.id.ll_capture_cell);
        btnPhoto = (LinearLayout) findViewById(R.id.ll_photo_cell);
        btnSettings = (LinearLayout) findViewById(R.id.ll_settings_cell);
        btnGallery = (LinearLayout) findViewById(R.id.ll_gallery_cell);
        ivFirstPhoto = (ImageView) findViewById(R.id.iv_yourphoto);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        ivAds = (ImageView) findViewById(R.id.iv_ads);
    }

    private void initControl() {
        // Fills the ad icon view through Utils.showRandomIconAds.
        Utils.showRandomIconAds(this, ivAds);
        btnCapture.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
        ivFirstPhoto.setOnClickListener(this);
        // Long press on the thumbnail opens the context menu, whose only entry is "Details".
        registerForContextMenu(ivFirstPhoto);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Two thirds of the screen size, e.g. 1080 x 1920 pixels gives imageWidth 720 and
        // imageHeight 1280 after the int cast.
        imageWidth = (int) ((float) displayMetrics.widthPixels / 1.5);
        imageHeight = (int) ((float) displayMetrics.heightPixels / 1.5);
        // The folder is looked up once here; if it is null, editing later fails with the "Failed
        // to create a new File" alert.
        mGalleryFolder = MConfig.createFolders();

        Intent i = AviaryIntent.createCdsInitIntent(getBaseContext(),
                API_SECRET, null);
        // Starts the Aviary content-delivery service with the API secret before any editor launch.
        startService(i);

        // read the api-key
        new ApiKeyReader().execute();

        // In Samsung store mode the capture button stays hidden until the check task reports the
        // camera function active. That answer is then persisted in actionPost.
        if (MConfig.appMode == MConfig.AppMode.SAMSUNGSTORE
                && !MConfig.isCameraActived(MainActivity.this)) {
            btnCapture.setVisibility(View.GONE);
            initCheckActiveCameraFunctionTask();
        }
    }

    /**
     * Builds a new task on each call because an AsyncTask instance can execute only once; it is
     * called on each resume, after each editor result and after an HD file replaces its low-res
     * copy.
     */
    private void initGetFirstImageTask() {
        mGetFirstImageTask = new GetFirstImageTask();
        mGetFirstImageTask.setOnPreExecuteDelegate(this);
        mGetFirstImageTask.setOnPostExecuteDelegate(this);
        mGetFirstImageTask.execute();
    }

    /**
     * Starts a new fetch only when none exists or the last one has finished, so repeated back
     * presses do not run overlapping tasks or exit dialogs.
     */
    private void initGetAppForAdsTask() {
        if (mGetAppForAdsTask == null
                || mGetAppForAdsTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetAppForAdsTask = new GetAppForAdsTask(this, vtAppAds);
            mGetAppForAdsTask.setOnPreExecuteDelegate(this);
            mGetAppForAdsTask.setOnPostExecuteDelegate(this);
            mGetAppForAdsTask.execute(this);
        }
    }

    /**
     * Runs with the progress bar turned off, and the capture button stays hidden until actionPost
     * gets a true result.
     */
    private void initCheckActiveCameraFunctionTask() {
        mCheckActiveCameraFunctionTask = new CheckActiveCameraFunctionTask(
                MainActivity.this, getPackageName());
        mCheckActiveCameraFunctionTask.setOnPreExecuteDelegate(this);
        mCheckActiveCameraFunctionTask.setOnPostExecuteDelegate(this);
        mCheckActiveCameraFunctionTask.setShowProgressBar(false);
        mCheckActiveCameraFunctionTask.execute(this);
    }

    @Override
    protected void onResume() {
        Log.i(LOG_TAG, "onResume");
        super.onResume();
        // Lets the ad show methods run again after onPause or onStop cleared the flag.
        appRunning = true;
        startAppAd.onResume();
        new TestToast(this, "On resume").show();
        if (getIntent() != null) {
            handleIntent(getIntent());
            // Replaces the consumed intent with an empty one, whose null action makes handleIntent
            // do nothing on later resumes.
            setIntent(new Intent());
        }
        // Refreshes the thumbnail on every resume so photos saved while away are shown.
        initGetFirstImageTask();
        // An exit dialog left open across a pause has its slide animation started again.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.startShowSlideAnimation();
        }
    }

    @Override
    protected void onPause() {
        new TestToast(this, "On pause").show();
        // Cleared before the ad SDKs are paused, so a pending show call is ignored.
        appRunning = false;
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    protected void onStop() {
        new TestToast(this, "On Stop").show();
        appRunning = false;
        super.onStop();
    }

    @Override
    public void finish() {
        // Also cleared here because finish can be called without a pause having happened yet.
        appRunning = false;
        super.finish();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Menu");
        // Group 0, id 0, order 0; onContextItemSelected matches this item by its order 0.
        menu.add(0, 0, 0, "Details");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Dispatches on order rather than id; order 0 opens the details screen, and anything else
        // goes to the superclass.
        final int order = item.getOrder();
        boolean result = false;

        switch (order) {
            case 0:
                showCurrentImageDetails();
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Set the Api Key and warn if it is missing.
     *
     * @param value the api key.
     */
    private void setApiKey(String value) {
        Log.i(LOG_TAG, "api-key: " + value);
        mApiKey = value;

        // A null key only triggers a warning dialog; mApiKey stays null and is still used in the
        // session hash.
        if (null == mApiKey) {
            final String message = "API-KEY is missing. Did you forget to add the <meta-data android:name='com.aviary.android.feather.v1.API_KEY' android:value='your-api-key' /> inside the <application /> tag of your AndroidManifest.xml file?";
            new AlertDialog.Builder(this).setTitle("API-KEY Missing!")
                    .setMessage(message).show();
        }
    }

    /**
     * Handles only ACTION_SEND and ACTION_VIEW; the VIEW case just logs the data uri, and any
     * other action is ignored.
     */
    private void handleIntent(Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            if (Intent.ACTION_SEND.equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    extras.containsKey(Intent.EXTRA_STREAM);
                }
            } else if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = intent.getData();
                Log.d(LOG_TAG, "data: " + data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(LOG_TAG, "onDestroy");
        super.onDestroy();
        // Drops the pending output path so it is not reused.
        mOutputFilePath = null;
    }

    /**
     * Does nothing when there is no current photo. If building ImageInfo throws an IOException,
     * the trace is printed and no screen opens.
     */
    private void showCurrentImageDetails() {
        if (null != mImageUri) {
            ImageInfo imageInfo = null;
            try {
                imageInfo = new ImageInfo(this, mImageUri);
                if (imageInfo != null) {
                    Intent intent = new Intent(this, ImageInfoActivity.class);
                    intent.putExtra("image-info", imageInfo);
                    startActivity(intent);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the file existed and was deleted; a null path makes the File
     * constructor throw a NullPointerException, which is caught, so the result is false.
     */
    private boolean deleteFileNoThrow(String path) {

        try {
            final File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        } catch (NullPointerException e) {
        }
        return false;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The menu holds the documentation and SDK entries handled in onOptionsItemSelected.
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.view_documentation) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("http://www.aviary.com/android-documentation"));
            startActivity(intent);
        } else if (id == R.id.get_sdk) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri
                    .parse("https://github.com/AviaryInc/Mobile-Feather-SDK-for-Android"));
            startActivity(intent);
        }
        // Both items also fall through to the superclass, whose value is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog mDialog = null;

        // Only EXTERNAL_STORAGE_UNAVAILABLE yields a dialog; any other id returns null.
        switch (id) {
            case EXTERNAL_STORAGE_UNAVAILABLE:
                mDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.external_storage_na_title)
                        .setMessage(R.string.external_storage_na_message)
                        .create();
                break;
        }

        return mDialog;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera target uri so that onCreate can restore it.
        outState.putParcelable(IMAGE_CAPTURE_URI, mImageCaptureUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set here because the result arrives before onResume, while the flag is still false from
        // onPause, and showInterstitial below depends on it.
        appRunning = true;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // For Picture from Camera
                case PICK_FROM_CAMERA:
                    // The camera wrote to the EXTRA_OUTPUT uri, so the stored field is used rather
                    // than data.
                    startFeather(mImageCaptureUri);
                    break;
                // For picture from gallery
                case PICK_FROM_FILE:
                    // The system picker returns the chosen image uri in data.
                    startFeather(data.getData());
                    break;
                case ACTION_REQUEST_FEATHER: {
                    // Defaults to true when no extras arrive; the flag only decides the warning
                    // log.
                    boolean changed = true;

                    if (data != null) {
                        final Bundle extra = data.getExtras();
                        if (null != extra) {
                            changed = extra.getBoolean("bitmap-changed");
                        }
                    }

                    if (!changed) {
                        Log.w(LOG_TAG,
                                "User did not modify the image, but just clicked on 'Done' button");
                    }

                    // re-init image
                    initGetFirstImageTask();

                    // Scans the low-res output first so it shows in galleries even if HD
                    // processing fails.
                    updateMedia(mOutputFilePath);
                    if (MConfig.isHighResolutionMode(MainActivity.this)) {
                        // In high-resolution mode, processHD receives the low-res path to delete
                        // once the full-size copy is written; this must happen before the path is
                        // cleared below.
                        onSaveCompleted(mOutputFilePath);
                    }
                    // Cleared so a later cancel result cannot delete the file just saved.
                    mOutputFilePath = null;

                    // An interstitial is offered after each successful edit.
                    showInterstitial();
                    break;
                }
                case YOUR_PHOTO_REQUEST: {
                    // GalleryActivity returns the image uri as a string that is parsed back here.
                    Uri imageUri = Uri.parse(data.getStringExtra("data"));
                    startFeather(imageUri);
                    break;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case ACTION_REQUEST_FEATHER:
                    // Cancelling the editor removes its hi-res session record and the reserved
                    // output file, if either exists.
                    if (null != mSessionId) {
                        deleteSession(mSessionId);
                    }
                    if (null != mOutputFilePath) {
                        deleteFileNoThrow(mOutputFilePath);
                        mOutputFilePath = null;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * This method is called when the hi-res imagining session has been saved to
     * disk, the low-res file has been saved already, so we need to decode all
     * the actions do disk and perform them on the hi-res bitmap.
     */
    private void onSaveCompleted(String filepath) {
        // HD processing runs only when a session id exists; the id is cleared either way so it is
        // not processed twice.
        if (null != mSessionId) {
            processHD(mSessionId, filepath);
        }
        mSessionId = null;
    }

    /**
     * Asks the media scanner to scan the file so the image shows up in the
     * Gallery app.
     *
     * @param filepath
     */
    private void updateMedia(String filepath) {
        Log.i(LOG_TAG, "updateMedia: " + filepath);
        // Passes no mime types and no completion callback; the scan is fire-and-forget.
        MediaScannerConnection.scanFile(getApplicationContext(),
                new String[]{filepath}, null, null);
    }

    /**
     * Picks a random gallery image larger than 90000 bytes: with 10 matches and Math.random() =
     * 0.37, position is 3. It returns a uri parsed from the DATA file path, or null when there is
     * no match or no cursor.
     */
    private Uri pickRandomImage() {
        final String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Images.Media.SIZE + ">?", new String[]{"90000"}, null);
        Uri contentUri = null;
        if (c != null) {
            int total = c.getCount();
            int position = (int) (Math.random() * total);

            Log.d(LOG_TAG, "pickRandomImage. total images: " + total
                    + ", position: " + position);

            if (total > 0) {
                if (c.moveToPosition(position)) {
                    String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                    contentUri = Uri.parse(path);
                    Log.d(LOG_TAG, contentUri.toString());
                }
            }
            c.close();
        }
        return contentUri;
    }

    /**
     * Names the file by the current time, e.g. photo_<millis>.jpg, in the gallery folder; returns
     * null if the folder is null or does not exist.
     */
    private File getNextFileName() {
        if (mGalleryFolder != null) {
            if (mGalleryFolder.exists()) {
                return new File(mGalleryFolder, "photo_"
                        + System.currentTimeMillis() + ".jpg");
            }
        }
        return null;
    }

    /**
     * This method starts the Aviary feather editor with some extra options.
     *
     * @param imageUri
     */
    private void startFeather(Uri imageUri) {
        Log.d(LOG_TAG, "uri: " + imageUri);

        // External storage is checked before the uri, so an unmounted card shows the dialog even
        // when the uri is null.
        if (!isExternalStorageAvailable()) {
            showDialog(EXTERNAL_STORAGE_UNAVAILABLE);
        } else if (imageUri == null) {
            Toast.makeText(
                    this,
                    "Something wrong! Path of image not found. Please choose other photo.",
                    Toast.LENGTH_LONG).show();
        } else {
            // A null file here means the gallery folder is missing, which leads to the alert
            // below.
            File saveFile = getNextFileName();

            if (saveFile != null) {
                mOutputFilePath = saveFile.getAbsolutePath();

                // create a Intent for FeatherActivity
                final Intent newIntent = new Intent(this, FeatherActivity.class);
                newIntent.setData(imageUri);
                newIntent.putExtra("extra-api-key-secret", API_SECRET);

                newIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.parse("file://"
                                + mOutputFilePath));

                newIntent.putExtra("output-format",
                        Bitmap.CompressFormat.JPEG.name());
                // JPEG output at quality 90.
                newIntent.putExtra("output-quality", 90);

                newIntent.putExtra("white-label", true);

                // Filter control parameter
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The longer screen side divided by 1.2, e.g. 1080 x 1920 gives 1920 / 1.2 = 1600;
                // the compound assignment truncates the float back to int.
                int maxSize = Math.max(dm.widthPixels, dm.heightPixels);
                maxSize /= 1.2f;
                newIntent.putExtra("max-image-size", maxSize);
                // session id for the high resolution output
                mSessionId = StringUtils.getSha256(System.currentTimeMillis()
                        + mApiKey);

                Log.d(LOG_TAG, "session: " + mSessionId + ", size: "
                        + mSessionId.length());
                newIntent.putExtra("output-hires-session-id",
                        mSessionId);
                newIntent.putExtra("save-on-no-changes", true);

                // The result comes back under ACTION_REQUEST_FEATHER in onActivityResult.
                startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);

            } else {
                // Shown when getNextFileName returned null.
                new AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage("Failed to create a new File").show();
            }
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only media is treated as unavailable since the editor
     * must write its output.
     */
    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * This method is called when the save of the hi-res image has finished, so
     * here we start retrieve all the hi-res sessions and actions from the
     * content provider and decode them in background using the moa instance
     * with a max size fixed to 15MP
     *
     * @param session_name
     * @param filepath
     */
    private void processHD(String session_name, String filepath) {
        Log.i(LOG_TAG, "processHD: " + session_name);

        // Reserves a second, new file for the HD result. If a file with that name already exists,
        // createNewFile returns false and processing stops.
        File outputFile = getNextFileName();

        try {
            if (null == outputFile || !outputFile.createNewFile()) {
                Log.e(LOG_TAG, "Failed to create a new file");
                return;
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage());
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Holds at most one error message, shown as a toast at the end.
        final String[] error_message = {null};

        Uri session_uri = FeatherContentProvider.SessionsDbColumns
                .getContentUri(this, session_name);
        // Looks up the session row by name to find the original source file.
        Cursor cursor = getContentResolver().query(session_uri, null, null,
                null, null);

        FeatherContentProvider.SessionsDbColumns.Session session_obj = null;

        if (cursor != null) {
            // Session.Create reads the row, and the cursor is closed right away because only the
            // parsed object is kept.
            session_obj = FeatherContentProvider.SessionsDbColumns.Session.Create(cursor);
            cursor.close();
        }

        if (session_obj != null) {
            Log.d(LOG_TAG, "session.id: " + session_obj.id);
            Log.d(LOG_TAG, "session.name: " + session_obj.session);
            Log.d(LOG_TAG, "session.ctime: " + session_obj.ctime);
            Log.d(LOG_TAG, "session.file_name: " + session_obj.file_name);

            // The actions are fetched by the session name stored in the row.
            Uri actions_uri = FeatherContentProvider.ActionsDbColumns
                    .getContentUri(this, session_obj.session);
            cursor = getContentResolver()
                    .query(actions_uri, null, null, null, null);

            if (cursor != null) {
                // The task receives the source recorded in the session, the reserved HD path, the
                // session to delete on success and the low-res file to replace.
                HDAsyncTask task = new HDAsyncTask(
                        Uri.parse(session_obj.file_name),
                        outputFile.getAbsolutePath(), session_name, filepath);
                // The actions cursor passes to the task, which closes it on every path.
                task.execute(cursor);
            } else {
                error_message[0] = "Failed to retrieve the list of actions!";
            }
        } else {
            error_message[0] = "Failed to retrieve the session informations";
        }

        // Failures before the task starts are only reported; the reserved HD file is left as it
        // is.
        if (error_message[0] != null) {
            Toast.makeText(this, error_message[0], Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Deletes the session row through the provider uri built from the id.
     */
    private void deleteSession(String session_id) {
        Uri session_uri = FeatherContentProvider.SessionsDbColumns
                .getContentUri(this, session_id);
        getContentResolver().delete(session_uri, null, null);
    }

    @Override
    public void onClick(View view) {
        // Matches the clicked view against each known view id in turn.
        if (view.getId() == btnCapture.getId()) {
            // call intent image capture
            Intent intentPickFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Save to file instead of data
            mImageCaptureUri = Uri.fromFile(new File(MConfig.createFolders(),
                    "0_" + System.currentTimeMillis()
                            + ".jpg"));
            intentPickFromCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    mImageCaptureUri);
            try {
                // If no camera app handles the intent, the ActivityNotFoundException is printed
                // and nothing happens.
                intentPickFromCamera.putExtra("return-data", true);
                startActivityForResult(intentPickFromCamera, PICK_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (view.getId() == btnPhoto.getId()) {
            // call intent pick from gallery
            Intent intentPickFromGallery = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The pick result returns under PICK_FROM_FILE.
            startActivityForResult(intentPickFromGallery, PICK_FROM_FILE);
        } else if (view.getId() == btnSettings.getId()) {
            // call intent setting
            Intent intentSetting = new Intent(MainActivity.this,
                    SettingActivity.class);
            startActivity(intentSetting);
        } else if (view.getId() == btnGallery.getId()) {
            // call intent gallery
            Intent intentGallery = new Intent(MainActivity.this,
                    GalleryActivity.class);
            // Started for a result so the picked image comes back under YOUR_PHOTO_REQUEST.
            startActivityForResult(intentGallery, YOUR_PHOTO_REQUEST);
        } else if (view.getId() == ivFirstPhoto.getId()) {
            // The tag holds the latest photo path set in actionPost; until one loads it is null
            // and the click is ignored.
            String path = (String) ivFirstPhoto.getTag();
            if (path != null) {
                startFeather(Uri.parse(path));
            }
        }
    }

    @Override
    public void actionPost(MAsyncTask mTask, Object result) throws Exception {
        // One delegate serves all three tasks, so the branch is chosen with instanceof.
        if (mTask instanceof GetFirstImageTask) {
            if (result != null) {
                final ImageInfo imageInfo = (ImageInfo) result;
                ImageLoader.getInstance().displayImage(imageInfo.filePath,
                        ivFirstPhoto, ImageLoaderConfig.getDisplayConfig(),
                        ImageLoaderConfig.getImageLoadingListener());
                // The path is stored both as the view tag, for clicks, and as mImageUri, for the
                // details menu.
                ivFirstPhoto.setTag(imageInfo.filePath);
                mImageUri = Uri.parse(imageInfo.filePath);
            } else {
                // With no photo, the image is cleared and the details menu does nothing.
                ivFirstPhoto.setImageBitmap(null);
                mImageUri = null;
            }
        } else if (mTask instanceof GetAppForAdsTask) {
            // An empty list after the online fetch is filled from the offline ads response.
            if (vtAppAds.size() == 0) {
                MParser.parseListAdsModel(MainActivity.this,
                        MConfig.getAdsRespondeOffline(MainActivity.this),
                        vtAppAds);
            }

            // A new exit dialog is built each time, over the current list.
            mExitDialog = new ExitDialog(this, vtAppAds);
            mExitDialog.show();
        } else if (mTask instanceof CheckActiveCameraFunctionTask) {
            // A true result is saved in MConfig so initControl skips the check on later launches.
            if (result != null) {
                boolean isCameraFunctionActived = (Boolean) result;
                if (isCameraFunctionActived) {
                    MConfig.setCameraActived(MainActivity.this, true);
                    btnCapture.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public ProgressBar actionPre(MAsyncTask mTask) throws Exception {
        // Hands the same progress bar to every task.
        return mProgressBar;
    }

    @Override
    public void onBackPressed() {
        // Online: either the vote dialog plus an ad, or an ad plus the ads fetch that leads to the
        // exit dialog. Offline: the exit dialog is built straight from the offline list.
        if (MConfig.getConnectionStatus(this)) {

            // check to display vote app
            if (MConfig.checkDisplayVoteAppMode(MainActivity.this)
                    && MConfig.appMode != MConfig.AppMode.APPSTOREVN) {
                new VoteAppDialog(MainActivity.this).show();
                showInterstitial();
            } else {
                showInterstitial();
                initGetAppForAdsTask();
            }
        } else {
            // Cleared first so the shared list does not keep entries from an earlier fetch.
            vtAppAds.clear();
            MParser.parseListAdsModel(MainActivity.this,
                    MConfig.getAdsRespondeOffline(MainActivity.this), vtAppAds);
            mExitDialog = new ExitDialog(MainActivity.this, vtAppAds);
            mExitDialog.show();
        }
    }

    //Image Width and Image Height
    int imageWidth;
    /**
     * Both are set in initControl to two thirds of the screen size.
     */
    int imageHeight;

    /**
     * This class reads the api-key from the AndroidManifest meta-data tag.
     *
     */
    class ApiKeyReader extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Runs off the UI thread; the key is then applied on the UI thread in onPostExecute
            // through setApiKey.
            return SDKUtils.getApiKey(getBaseContext());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            setApiKey(result);
        }
    }

    /**
     * This is where the magic happens. This task initializes the MoaHD object
     * and load the original image path previously stored on the ContentProvider
     *
     */
    private class HDAsyncTask extends AsyncTask<Cursor, Integer, String> {
        /**
         * original image EXIF tag
         */
        ExifInterfaceExtended exif_;

        /*
         * Original image uri to be manipulated
		 */
        Uri uri_;

        /**
         * destination image filepath
         */
        String dstPath_;

        /**
         * The session name, deleted from the provider after a successful save.
         */
        String session_;

        /**
         * The low-res output path, deleted only after the HD file is written.
         */
        String filePathOldImage;

        /**
         * Only stores its arguments; the actions cursor is passed later through execute.
         */
        public HDAsyncTask(Uri source, String destination, String session_id,
                           String filepath) {
            super();
            uri_ = source;
            dstPath_ = destination;
            session_ = session_id;
            filePathOldImage = filepath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared progress bar is shown for the duration of the HD task.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Values arrive as (position, total), or as (-1, -1) once saving starts.
            final int actual = values[0];
            final int total = values[1];
            String message;

            if (actual == -1) {
                message = "Saving image...";
            } else {
                // Position is zero-based: position 2 with total 5 gives "Applying action 3 of 5".
                message = "Applying action " + (actual + 1) + " of " + total;
            }

            Log.d(LOG_TAG, actual + "/" + total + ", message: " + message);
        }

        @Override
        protected String doInBackground(Cursor... params) {
            final Cursor cursor = params[0];
            if (cursor != null) {

                try {
                    // If native filter setup fails, the cursor is closed and the message is
                    // returned as the error result.
                    NativeFilterProxy.init(getBaseContext());
                } catch (final AviaryInitializationException e) {
                    cursor.close();
                    return e.getMessage();
                }

                MoaHD moa = new MoaHD();
                // Caps the decoded source at 15 megapixels.
                moa.setMaxMegaPixels(MegaPixels.Mp15);
                try {
                    final boolean loaded = loadImage(moa);
                    // loadImage returns false only when no stream or descriptor could be opened.
                    if (!loaded) {
                        cursor.close();
                        return "Failed to load the image";
                    }
                } catch (final AviaryExecutionException e) {
                    cursor.close();
                    return e.getMessage();
                }
                // Each cursor row is one recorded action, applied in cursor order.
                final int total_actions = cursor.getCount();
                Log.d(LOG_TAG, "total actions: " + total_actions);

                if (cursor.moveToFirst()) {
                    do {
                        publishProgress(cursor.getPosition(), total_actions);
                        final FeatherContentProvider.ActionsDbColumns.Action action =
                                FeatherContentProvider.ActionsDbColumns.Action.Create(cursor);

                        if (action != null) {

                            Log.d(LOG_TAG, "executing: " + action.id + "("
                                    + action.session_id + " on " + action.ctime
                                    + ") = " + action.getActions());
                            // Actions are applied to the same moa object, so each one builds on
                            // the result of the previous.
                            moa.applyActions(action.getActions());

                        } else {
                            Log.e(LOG_TAG,
                                    "Woa, something went wrong! Invalid action returned");
                        }
                    } while (cursor.moveToNext());
                }

                // saving actions
                publishProgress(-1, -1);

                try {
                    // A save failure returns its message, and onPostExecute then deletes the
                    // reserved file.
                    moa.save(dstPath_);
                } catch (final AviaryExecutionException e) {
                    return e.getMessage();
                } finally {
                    // The finally block disposes moa and closes the cursor on both the error and the
                    // success path. The isDisposed check further down keeps moa from being disposed a
                    // second time.
                    moa.dispose(); // release the memory of the original bitmap
                    // decoded with moa
                    cursor.close();
                }

                // save original exif to new temporary file
                if (null != exif_) {
                    // exif_ is set only when loadImage found a real file path, so images loaded
                    // from a stream or descriptor get no copied tags.
                    saveExif(exif_, dstPath_);
                }

                if (moa.isLoaded()) {
                    try {
                        moa.unload();
                    } catch (final AviaryExecutionException e) {
                        // ignored
                    }
                }

                if (!moa.isDisposed()) {
                    moa.dispose();
                }
            }
            // Null means success to onPostExecute; any non-null string is an error message.
            return null;
        }

        /**
         * Copy the original exif to the new saved file
         *
         * @param originalExif
         * @param filename
         */
        private void saveExif(ExifInterfaceExtended originalExif,
                              String filename) {
            // Copies the source EXIF into the saved HD file. If either side is missing, nothing is
            // written, and IO errors are only printed.
            ExifInterfaceExtended newExif = null;
            try {
                newExif = new ExifInterfaceExtended(filename);
            } catch (final IOException e) {
                e.printStackTrace();
            }

            if (newExif != null && originalExif != null) {

                Bundle out = new Bundle();

                // copy the old exif tags to this bundle to force exif save
                originalExif.copyTo(out);

                // force to write the bundle
                newExif.copyFrom(out, true);

                // reset orientation
                newExif.setAttribute("Orientation", "0");

                // set some custom fields
                newExif.setAttribute("Software", "Aviary 3.2.0");
                newExif.setAttribute("DateTime",
                        ExifInterfaceExtended.formatDate(new Date()));

                try {
                    newExif.saveAttributes();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden on both the success and the error path.
            mProgressBar.setVisibility(View.GONE);

            // The low-res output is deleted only once the HD copy is written, then the gallery and
            // the "your photo" thumbnail are refreshed so they stop pointing at it.
            if (null == result && filePathOldImage != null) {
                // A failed delete is only logged, and the gallery and thumbnail are then left as
                // they are.
                if (new File(filePathOldImage).delete()) {
                    Logger.e(getClass(), "Delete old file SUCCESSFUL");

                    Utils.refreshGallery(MainActivity.this, filePathOldImage);
                    initGetFirstImageTask();
                } else {
                    Logger.e(getClass(), "Delete old file FAILED");
                }
            }

            // On error the reserved HD file is removed and the message is shown in a toast.
            if (null != result) {
                // The HD file reserved in processHD holds no image, so it is removed.
                deleteFileNoThrow(dstPath_);
                Toast.makeText(MainActivity.this,
                        "There was an error: " + result, Toast.LENGTH_SHORT)
                        .show();

            } else {
                // On success the HD file is scanned and its session record removed, so it is not
                // processed again.
                updateMedia(dstPath_);
                Log.d(LOG_TAG, "delete session: " + session_);
                deleteSession(session_);
            }
        }

        /**
         * Tries a real file path first, which also captures EXIF; then, on Honeycomb or newer, an
         * input stream; otherwise a read-only file descriptor. Load errors from moa propagate to
         * doInBackground.
         */
        private boolean loadImage(MoaHD moa) throws AviaryExecutionException {
            // try load exif when loading local files
            String realPath = IOUtils.getRealFilePath(MainActivity.this, uri_);

            // try to get a real path from the media content provider
            if (null != realPath) {
                // save the original exif data
                try {
                    // An EXIF read failure is only printed; the image still loads, but no tags are
                    // copied later.
                    exif_ = new ExifInterfaceExtended(realPath);
                } catch (final IOException e) {
                    e.printStackTrace();
                }
                moa.load(realPath);
            }

            // try to load it directly from a stream
            else if (SystemUtils.isHoneyComb()) {
                InputStream stream;
                try {
                    // Returns false if the stream cannot be opened; once it is opened, it is
                    // always closed after loading.
                    stream = getContentResolver().openInputStream(uri_);
                } catch (final IOException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    moa.load(stream);
                } finally {
                    try {
                        stream.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // try to load using the file descriptor
            else {
                ParcelFileDescriptor fd;
                try {
                    // Returns false if the descriptor cannot be opened; once it is opened, it is
                    // closed after loading.
                    fd = getContentResolver().openFileDescriptor(uri_, "r");
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    moa.load(fd.getFileDescriptor());
                } finally {
                    try {
                        fd.close();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // True here means a source was opened and handed to moa.
            return true;
        }
    }
}
