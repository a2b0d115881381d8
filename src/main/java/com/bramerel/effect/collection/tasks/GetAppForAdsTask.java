package com.bramerel.effect.collection.tasks;

import android.content.Context;

import com.bramerel.effect.collection.models.ComicBook;
import com.bramerel.effect.collection.utils.Logger;
import com.bramerel.effect.collection.utils.MConfig;
import com.bramerel.effect.collection.utils.MParser;

import org.json.JSONObject;

import java.util.Vector;

/**
 * Fetches the partner apps of the exit dialog. A reply replaces the vector's contents and is
 * cached for offline use; on failure the vector is left as it was.
 */
public class GetAppForAdsTask extends MAsyncTask {
    private Context mContext;
    private Vector<ComicBook> vtAppAds;

    public GetAppForAdsTask(Context context, Vector<ComicBook> vtAppAds) {
        this.mContext = context;
        this.vtAppAds = vtAppAds;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The Samsung store build asks for a different list url.
            return requestJson(MConfig.getCommonApiUrl(mContext,
                    MConfig.appMode == MConfig.AppMode.SAMSUNGSTORE
                            ? MConfig.urlAdsSamsungStore : MConfig.urlAds));
        } catch (Exception e) {
            Logger.e(getClass(), "Partner list not fetched: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the UI thread. Clearing first stops repeated runs from piling up entries. On
        // failure the old entries and the cache stay as they were.
        if (result != null) {
            vtAppAds.clear();
            MParser.parseListAdsModel(mContext, (JSONObject) result, vtAppAds);
            MConfig.setAdsRespondeOffline(mContext, (JSONObject) result);
        }
        // Called last so the post delegate sees the updated vector.
        super.onPostExecute(result);
    }
}
