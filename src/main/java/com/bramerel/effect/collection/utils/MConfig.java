/*
 * Static helpers shared across the app: cached screen size, URLs assembled from arrays of string
 * resource ids, a connectivity check, listing of saved images, and small SharedPreferences stores.
 * Screen size lives in the static width and height fields, which setDimension fills and the two
 * getters fill lazily on first use. getImageGallery and getFirstImage both get their folder from
 * createFolders, so they read from the same place images are saved. The static appMode decides
 * which store voteApp opens and which default ad unit getAdMobID returns. Each preference helper
 * opens a private preferences file and writes with commit, so the value is saved before the call
 * returns.
 */
package com.bramerel.effect.collection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramerel.effect.collection.models.ImageInfo;
import com.bramerel.effect.lib.NativeConfig;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import allavel.photo.editor.beauty.camera.R;

import org.json.JSONObject;

public class MConfig {
	/**
	 * Store the build targets; the shown code only branches on PLAYSTORE and SAMSUNGSTORE, and
	 * APPSTOREVN takes the default paths.
	 */
	public static enum AppMode {
		PLAYSTORE,
		APPSTOREVN,
		SAMSUNGSTORE
	}
	
	public static int dimenImage = 0;
	public static int dimenImageLoader = 0;
	
	public static final String LOG_TAG = "photo-launcher";
	
	// URL parts stored as string resource ids, joined by convertArrayIntToString
	private static int urlRoot[] = new int[]{R.string.h,R.string.t,R.string.t,R.string.p,R.string.colon,R.string.slash,R.string.slash,R.string.c,R.string.p,R.string.r,R.string.c,R.string.o,R.string.r,R.string.p,R.string.dot,R.string.c,R.string.o,R.string.m,R.string.slash,R.string.a,R.string.n,R.string.i,R.string.m,R.string.e,R.string.slash};
	private static int urlPhotoEffect[] = new int[]{R.string.h,R.string.t,R.string.t,R.string.p,R.string.colon,R.string.slash,R.string.slash,R.string.c,R.string.p,R.string.r,R.string.c,R.string.o,R.string.r,R.string.p,R.string.dot,R.string.c,R.string.o,R.string.m,R.string.slash,R.string.p,R.string.h,R.string.o,R.string.t,R.string.o,R.string.dash,R.string.e,R.string.f,R.string.f,R.string.e,R.string.c,R.string.t,R.string.slash};
	/**
	 * Like the arrays above, each entry is a string resource id, and the array has the shape that
	 * getCommonApiUrl and getPhotoEffectApiUrl take as their api argument.
	 */
	public static int urlCheckActiveCameraFunction[] = new int[]{R.string.c,R.string.h,R.string.e,R.string.c,R.string.k,R.string.dash,R.string.a,R.string.c,R.string.t,R.string.i,R.string.v,R.string.e,R.string.dash,R.string.c,R.string.a,R.string.m,R.string.e,R.string.r,R.string.a,R.string.dash,R.string.f,R.string.u,R.string.n,R.string.c,R.string.t,R.string.i,R.string.o,R.string.n};
	private static int urlExtension[] = new int[]{R.string.dot,R.string.p,R.string.h,R.string.p,R.string.question};
	public static int urlAds[] = new int[]{R.string.a,R.string.p,R.string.i,R.string.A,R.string.p,R.string.p,R.string.B,R.string.r,R.string.o,R.string.a,R.string.d,R.string.c,R.string.a,R.string.s,R.string.t};
	public static int urlAdsSamsungStore[] = new int[]{R.string.a,R.string.p,R.string.i,R.string.A,R.string.p,R.string.p,R.string.B,R.string.r,R.string.o,R.string.a,R.string.d,R.string.c,R.string.a,R.string.s,R.string.t,R.string.S,R.string.a,R.string.m,R.string.s,R.string.u,R.string.n,R.string.g};
	public static int urlAdsAdmobID[] = new int[]{R.string.a,R.string.p,R.string.i,R.string.A,R.string.d,R.string.m,R.string.o,R.string.b,R.string.I,R.string.D}; 
	
	/**
	 * Read by voteApp and getAdMobID, so changing it at run time changes both the store that opens
	 * and the default ad unit.
	 */
	public static AppMode appMode = AppMode.PLAYSTORE;

    public static FrameLayout.LayoutParams lpFrameLayout = null;
    public static AbsListView.LayoutParams lpAbsListView = null;
    
    public static FrameLayout.LayoutParams lpTitleLeft = null;
    public static FrameLayout.LayoutParams lpTitleRight = null;
    public static FrameLayout.LayoutParams lpTitle = null;
    
    public static LinearLayout.LayoutParams lpCoverFlow = null;
    public static LinearLayout.LayoutParams lpButton = null;
    public static LinearLayout.LayoutParams lpTitleRead = null;
    public static FrameLayout.LayoutParams lpTop = null;
    public static FrameLayout.LayoutParams lpBottom = null;
    
    /**
     * Zero means not yet measured, which is what getWidthScreen and getHeightScreen check before
     * measuring; once set, width holds the shorter screen side.
     */
    public static int width = 0;
    public static int height = 0;
    
    /**
     * Measures the default display and stores both sides in the static fields, always as portrait
     * values.
     */
    public static void setDimension(WindowManager wm){
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	wm.getDefaultDisplay().getMetrics(displaymetrics);
		
    	width = displaymetrics.widthPixels; 
		height = displaymetrics.heightPixels;
		
		// Swapping here keeps width as the short side even in landscape, e.g. 1920x1080 is stored
		// as width 1080 and height 1920.
		if (width > height) {
			int temp = width;
			width = height;
			height = temp;
		}
		
    }
    
    /**
     * Measures only on the first call, so later calls return the cached portrait width even after
     * a rotation or on a different Activity.
     */
    public static int getWidthScreen(Activity cContext){
    	if (width == 0) {
			setDimension(cContext.getWindowManager());
		}
    	
    	return width;
    }
    
    public static int getHeightScreen(Activity cContext){
    	if (height == 0) {
    		setDimension(cContext.getWindowManager());
		}
    	
    	return height;
    }
    
    /**
     * Unlike setDimension, this neither swaps nor caches, so it returns the width in the display's
     * current orientation.
     */
    public static int getDimensionWidth(WindowManager wm){
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	wm.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
    }
    
    /**
     * The URL is urlRoot, then the api parts, then urlExtension, each converted by
     * convertArrayIntToString; getPhotoEffectApiUrl differs only in using urlPhotoEffect as the
     * prefix.
     */
    public static String getCommonApiUrl(Context mActivity,int[] api){
    	return new StringBuilder().
    			append(convertArrayIntToString(mActivity,urlRoot)).
    			append(convertArrayIntToString(mActivity,api)).
    			append(convertArrayIntToString(mActivity,urlExtension)).
    			toString();
    }
    
    public static String getPhotoEffectApiUrl(Context mActivity,int[] api){
    	return new StringBuilder().
    			append(convertArrayIntToString(mActivity,urlPhotoEffect)).
    			append(convertArrayIntToString(mActivity,api)).
    			append(convertArrayIntToString(mActivity,urlExtension)).
    			toString();
    }
    
    /**
     * Looks up each id in order and appends its text, so ids whose strings are "a" and "b" give
     * "ab"; an empty array gives "".
     */
    public static String convertArrayIntToString(Context mActivity,int[] arrResouces){
    	String result = "";
    	for (int i = 0; i < arrResouces.length; i++) {
    		result = new StringBuilder().
    				append(result).
    				append(mActivity.getResources().getString(arrResouces[i])).
    				toString();
		}
    	return result;
    }
    
    /**
     * With no argument the method returns true without checking anything; otherwise only the first
     * context is used.
     */
    public static boolean getConnectionStatus(Context... mContext){
		boolean connected = true;
		
		if (mContext.length != 0) {
			ConnectivityManager cm =(ConnectivityManager)mContext[0].getSystemService(Context.CONNECTIVITY_SERVICE); 
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// A null active network means no network; any non-null NetworkInfo counts as
			// connected, because its connected state is not checked.
			if (ni == null) { 
				Logger.d(mContext[0].getClass(), "Network NOT available");
				connected = false;
			} else {
				Logger.d(mContext[0].getClass(), "Network available"); //else there is a network connection available
				
			}
		}
		
		return connected;
	}
    
    /**
	 * Load list images in local storage
	 * @return
	 */
	public static List<ImageInfo> getImageGallery() {
		List<ImageInfo> listImages = new ArrayList<ImageInfo>();
		
		// The images are read from the same folder that createFolders prepares, which may be the
		// external storage root if the app folder could not be made.
		File galleryPath = MConfig.createFolders();
		
		if (galleryPath != null) {
			// Only files that pass FileExtensionFilter are listed; listFiles can return null,
			// which is handled like an empty folder.
			File[] files = galleryPath.listFiles(new FileExtensionFilter());
			boolean addLast = true;
			if (files != null && files.length > 1) {
				// The order in which listFiles returns files is not fixed, so the names are sorted
				// first. The list is reversed when the names are ascending, so the result reads
				// newest-name-first. With fewer than two files, addLast stays true.
				Arrays.sort(files);
				addLast = files[0].getName().compareTo(files[1].getName()) < 0; 
			} 
			if (files != null && files.length > 0){
				for (int i = 0; i < files.length; i++) {
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.caption = files[i].getName();
					imageInfo.filePath = "file://" + files[i].getAbsolutePath();
					
					if (addLast) {
						listImages.add(0,imageInfo);//Orderby descending import image 
					} else {
						listImages.add(imageInfo);//Orderby ascending import image 
					}
				}
			} 
		}
		
		return listImages;
	}
	
	/**
	 * Get first image in local storage
	 * @return
	 */
	public static ImageInfo getFirstImage(){
		// Stays null when no folder is returned or when it holds no matching files.
		ImageInfo imageInfo = null;
		
		File galleryPath = MConfig.createFolders();
		
		if (galleryPath != null) {
			File[] files = galleryPath.listFiles(new FileExtensionFilter()); 
			if (files != null && files.length > 0){
				// The names are sorted, so the last entry is the newest name, the gallery's first.
				Arrays.sort(files);
				// After sorting, the last index holds the highest name, e.g. three files give
				// index 2.
				int fIndex = files.length - 1;
				imageInfo = new ImageInfo();
				imageInfo.caption = files[fIndex].getName();
				imageInfo.filePath = "file://" + files[fIndex].getAbsolutePath();
			} 
		}
		
		return imageInfo; 
	}
	
	/**
	 * Create folder save image captured in local storage
	 * @return
	 */
	public static File createFolders() {
		File baseDir;
		
		// Below API level 8 the app folder is made in the external storage root, because the
		// public Pictures directory call is not available there.
		if (Build.VERSION.SDK_INT < 8) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		}

		if (baseDir == null) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			Log.d(LOG_TAG, "Pictures folder: " + baseDir.getAbsolutePath());
			File appFolder = new File(baseDir, NativeConfig.FOLDER_NAME);

			// An existing folder is returned without calling mkdirs, and mkdirs is tried only when
			// it is missing.
			if (appFolder.exists()) {
				return appFolder;
			}
			if (appFolder.mkdirs()) {
				return appFolder;
			}

			// If the folder can't be made, the external storage root is returned instead, so
			// callers may list or save in the root.
			baseDir = Environment.getExternalStorageDirectory();
		}

		return baseDir;
	}
	
	public static final boolean STARTAPP = true;
	public static final boolean MOBILECORE = true;
	public static final boolean ADMOB = true;
    
    public static boolean hasExternalStorage = false;

    
    /**
     * A query-string fragment with a fixed image size value, kept as a shared static.
     */
    public static String imgMax = "?imgmax=1590";
    
    /**
     * Get status for camera active
     */
    public static boolean isCameraActived(Context mContext) {
    	// The file name and the key are both "CAMERA_ACTIVE"; before any save the result is false.
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("CAMERA_ACTIVE", Context.MODE_PRIVATE);
    	
    	return sharedPreferences.getBoolean("CAMERA_ACTIVE", false);
    }
    
    /**
     * Save status for camera active
     */
    public static void setCameraActived(Context mContext,boolean isActive) {
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("CAMERA_ACTIVE", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putBoolean("CAMERA_ACTIVE", isActive);
        editor.commit();
    }
	
    /**
     * Save init settings for high resolution mode
     * @param contex
     * @param enable
     */
    public static void setHighResolutionMode(Context contex, boolean enable) {
    	// Uses the file and key "RESOLUTION", which isHighResolutionMode reads with a default of
    	// false.
    	SharedPreferences sharedPreferences = contex.getSharedPreferences("RESOLUTION", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putBoolean("RESOLUTION", enable);
        editor.commit();
    }
    
    /**
     * Get init settings of high resolution mode
     * @param contex
     * @return
     */
    public static boolean isHighResolutionMode(Context contex) {
    	SharedPreferences sharedPreferences = contex.getSharedPreferences("RESOLUTION", Context.MODE_PRIVATE);
    	
    	return sharedPreferences.getBoolean("RESOLUTION", false);
    }
    
    /**
     * Get ads cached in shared preferences
     * @param contex
     * @return
     */
    public static JSONObject getAdsRespondeOffline(Context contex) {
    	// Returns null when nothing is cached or when the stored text fails to parse, because the
    	// exception is caught and printed.
    	JSONObject jsonObject = null;
		try {
			SharedPreferences pref = contex.getSharedPreferences("RESPONDE", Context.MODE_PRIVATE);
			String responde = pref.getString("RESPONDE", null);
			
			if (responde != null) {//Cached (data)
				Logger.d(MConfig.class, "getAdsRespondeOffline : " + responde);	
				jsonObject = new JSONObject(responde);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return jsonObject;
    }
    
    /**
     * Set ads to shared preferences
     * @param contex
     * @param jsonObject
     */
    public static void setAdsRespondeOffline(Context contex, JSONObject jsonObject) {
    	// The object is logged before use, and a null jsonObject throws at toString, so nothing is
    	// stored in that case.
    	Logger.d(MConfig.class, "setAdsRespondeOffline : " + jsonObject);	
    	SharedPreferences sharedPreferences = contex.getSharedPreferences("RESPONDE", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString("RESPONDE", jsonObject.toString());
        editor.commit();
    }
    
    /**
     * A counter in the "VOTEAPP" file starts at 1, rises by one on each call, and the result is
     * true when the value read is a multiple of 3. Calls one to three read 1, 2 and 3, giving
     * false, false, true, then true again on the sixth call.
     */
    public static boolean checkDisplayVoteAppMode(Context mContext){
    	SharedPreferences sharedPreferences = mContext.getSharedPreferences("VOTEAPP", Context.MODE_PRIVATE);
	    int nPlusCount = sharedPreferences.getInt("VOTEAPP", 1);
	    
	    // The value -1 is written by setVoteAppDone; from then on the method returns false and no
	    // longer changes the counter.
	    if(nPlusCount != -1){
	    	boolean state;
	    	
	    	if(nPlusCount % 3 == 0) {
	    		state = true;
	    	}else state = false;
	    	
	    	++nPlusCount;
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putInt("VOTEAPP", nPlusCount);
		    editor.commit();
		    
	    	return state;
	    }else return false;
	    
	}
    
    /**
     * Mark vote app as done so the vote prompt is no longer shown.
     * 
     */
	public static void setVoteAppDone(Context mContext){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("VOTEAPP", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putInt("VOTEAPP", -1);
        editor.commit();
	}
	
    public static void logHeap() {
	    // Native heap figures are turned into megabytes by dividing by 1048576, i.e. 1024*1024,
	    // and the DecimalFormat prints each with exactly two decimals.
	    Double allocated = Double.valueOf(Debug.getNativeHeapAllocatedSize())/Double.valueOf((1024*1024));
	    Double available = Double.valueOf(Debug.getNativeHeapSize()) / 1048576.0;
	    Double free = Double.valueOf(Debug.getNativeHeapFreeSize()) / 1048576.0;
	    DecimalFormat df = new DecimalFormat();
	    df.setMaximumFractionDigits(2);
	    df.setMinimumFractionDigits(2);
	    
	    Log.d("tag", "debug. =================================");
	    Log.d("tag", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
	    Log.d("tag", "debug.memory: allocated: " + df.format(Double.valueOf(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(Double.valueOf(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(Double.valueOf(Runtime.getRuntime().freeMemory()/1048576)) + "MB free)");
	}
    
    /**
     * Opens the store page for pName according to appMode; for APPSTOREVN the default branch does
     * nothing.
     */
    public static void voteApp(Activity mActivity,String pName){
    	switch (MConfig.appMode) {
    	case PLAYSTORE:{
    			// The URI is the market_url_root string followed directly by the package name,
    			// opened with ACTION_VIEW.
    			Uri marketUri = Uri.parse(new StringBuilder().
    											append(mActivity.getString(R.string.market_url_root)).
    											append(pName).
    											toString()); 
    			
    			Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
    			mActivity.startActivity(marketIntent);
    			break;
    		}
    	case SAMSUNGSTORE:{
    			Uri marketUri = Uri.parse(new StringBuilder().
										append(mActivity.getString(R.string.market_url_root_samsung)).
										append(pName).
										toString()); 
    			
    			
    			// This intent has data but no action set, and it is started with the new-task and
    			// clear-top flags.
    			Intent intent = new Intent();
    	        intent.setData(marketUri);
    	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
    	                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        mActivity.startActivity(intent);
    			
    			break;
    	}
    	default:break;
    	}
    }
    
    /**
     * The "firstime" flag is written false before the scan, so the launcher scan runs at most once
     * per install, even if it fails later.
     */
    public static void getOlalaPackageFirstTime(Context context){
    	SharedPreferences sharedPreferences 	= context.getSharedPreferences("LISTAPP", Context.MODE_PRIVATE);
    	boolean firstTime 						= sharedPreferences.getBoolean("firstime", true);
    	SharedPreferences.Editor editor 		= sharedPreferences.edit();
    	
    	if (firstTime) {
    		editor.putBoolean("firstime", false);
	        editor.commit();
			
	        final Intent mainIntent 				= new Intent(Intent.ACTION_MAIN, null); 
	        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	         
	        PackageManager pm 						= context.getPackageManager();
	        // Lists every activity that answers a MAIN plus LAUNCHER intent and keeps only the
	        // package names that start with the fixed prefix; these are then appended to the
	        // stored list.
	        List<ResolveInfo> pkgAppsList 			= pm.queryIntentActivities(mainIntent, 0);
	        List<String> listOlalaApps 				= new ArrayList<String>();
	        	        
	        for (int i = 0; i < pkgAppsList.size(); i++) {
	        	ResolveInfo app = pkgAppsList.get(i);  
	        	String packageName = app.activityInfo.packageName;
	        	Log.d("PACKAGE", "Package " + i + " = " + packageName);
	        	if(packageName.startsWith("Free Apps For All Users")){
	        		listOlalaApps.add(packageName);
	        	}
	        }
	        
	        addOlalaPackageStorage(context,listOlalaApps);
    	}
    	
    }
    
    /**
     * Appends each name to the ":" separated string under "package". There is no duplicate check,
     * so a name added twice is stored twice; an empty list still writes back the stored value.
     */
    public static void addOlalaPackageStorage(Context mActivity,List<String> listOlalaApps){
    	if (listOlalaApps != null) {
    		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("LISTAPP", Context.MODE_PRIVATE);
    		String listStoredApp = sharedPreferences.getString("package", null);
    		for (int i = 0; i < listOlalaApps.size(); i++) {
    			// The first name goes in with no separator when nothing or an empty string is
    			// stored, e.g. adding "a" then "b" gives "a:b".
    			if(TextUtils.isEmpty(listStoredApp)){
    				listStoredApp = listOlalaApps.get(i);
    			}else{
    				listStoredApp = new StringBuilder().
    			    				append(listStoredApp).
    			    				append(":").
    			    				append(listOlalaApps.get(i)).
    			    				toString();
    			}
			}
    		
    		SharedPreferences.Editor editor = sharedPreferences.edit();
    		editor.putString("package", listStoredApp);
 	        editor.commit();
 	        
 	       Logger.e("ALLAVEL", "ADD | listStoredApp = "+listStoredApp);
		}

    }
    
    /**
     * A null name skips everything; when nothing is stored, the log still runs and shows null.
     */
    public static void removeOlalaPackageStorage(Context mActivity,String packageAppRemoved){
    	if (packageAppRemoved != null) {
    		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("LISTAPP", Context.MODE_PRIVATE);
    		String listStoredApp = sharedPreferences.getString("package", null);
	        if(listStoredApp != null){
	        	// Every entry equal to the name is removed, not just the first. A longer stored name
	        	// that begins with it stays whole, and the list keeps the "a:b:c" form.
	        	List<String> listKeptApp = new ArrayList<String>(Arrays.asList(listStoredApp.split(":")));
	        	listKeptApp.removeAll(Collections.singletonList(packageAppRemoved));
	        	listStoredApp = TextUtils.join(":", listKeptApp);
	        	SharedPreferences.Editor editor = sharedPreferences.edit();
	    		editor.putString("package", listStoredApp);
	 	        editor.commit();
			}
	        Logger.e("ALLAVEL", "REMOVE | listStoredApp = "+listStoredApp);
		}
    }
    
    public static String[] getOlalaPackageStorage(Context mActivity){
    	String[] listOlalaApps = new String[]{};
    	
    	SharedPreferences sharedPreferences = mActivity.getSharedPreferences("LISTAPP", Context.MODE_PRIVATE);
    	String listStoredApp = sharedPreferences.getString("package", null);
    	if (!TextUtils.isEmpty(listStoredApp)){
    		// This must use the same ":" separator as the add and remove methods. An empty stored
    		// string, left when the last entry is removed, reads back as an empty array.
    		listOlalaApps 	= listStoredApp.split(":");
    	}
    	
    	return listOlalaApps;
    }
    
    /**
     * Get stored AdMob ID, or the default one for the current store
     * @param context
     * @return admobID
     */
    public static String getAdMobID(Context context) {
    	// A stored id takes priority; otherwise the default ad unit comes from a string resource
    	// chosen by appMode, Play Store or other store.
    	String admobIDResult = "";
    	try {
	    	SharedPreferences pref = context.getSharedPreferences("ADMOB_ID", Context.MODE_PRIVATE);
			String admobID = pref.getString("ADMOB_ID", null);
			if (admobID == null) {
				admobIDResult = context.getString((MConfig.appMode == MConfig.AppMode.PLAYSTORE) ? R.string.admob_fullscreen_google_play: R.string.admob_fullscreen_other_store);
			} else {
				Logger.d(MConfig.class, "admobID : "+admobID);	
				admobIDResult = admobID;
			} 
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		admobIDResult = context.getString((MConfig.appMode == MConfig.AppMode.PLAYSTORE) ? R.string.admob_fullscreen_google_play: R.string.admob_fullscreen_other_store);
    	}
    	
    	return admobIDResult;
    }
    
    /**
     * Store AdMob ID in shared preferences
     * @param admobID
     */
    public static void setAdMobID(Context context, String admobID) {
    	Logger.d(MConfig.class, "admobID : " + admobID);	
    	SharedPreferences sharedPreferences = context.getSharedPreferences("ADMOB_ID", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putString("ADMOB_ID", admobID);
        editor.commit();
    } 
	
}
