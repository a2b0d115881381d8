/*
 * Appends one ComicBook per object in the "apps" array to the given vector. It does not clear the
 * vector first, so callers that want a fresh list clear it themselves.
 */
package com.bramerel.effect.collection.utils;

import android.content.Context;

import com.bramerel.effect.collection.models.ComicBook;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Reads the partner list, {"apps":[{"name":..,"icon":..,"package":..,"priority":..}, ...]}, the
 * same from the server and from the cache.
 */
public class MParser {

    public static void parseListAdsModel(Context context, JSONObject jsonObject,
                                         Vector<ComicBook> vtAppAds) {
        // A null object or a missing "apps" array adds nothing.
        if (jsonObject == null) {
            return;
        }
        JSONArray apps = jsonObject.optJSONArray("apps");
        if (apps == null) {
            return;
        }
        for (int i = 0; i < apps.length(); i++) {
            // Entries that are not objects are skipped. Missing keys give empty strings and false
            // for priority.
            JSONObject app = apps.optJSONObject(i);
            if (app != null) {
                vtAppAds.add(new ComicBook(app.optString("name"), app.optString("icon"),
                        app.optString("package"), app.optBoolean("priority")));
            }
        }
    }
}
