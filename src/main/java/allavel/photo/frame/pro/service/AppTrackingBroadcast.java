/*
 * Receives package install and removal broadcasts, takes the package name from the intent's data
 * URI and logs it. Names starting with a fixed prefix are forwarded to MConfig: added ones as a
 * one-element list for storing, removed ones for removal.
 */
package allavel.photo.frame.pro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bramerel.effect.collection.utils.MConfig;

import java.util.ArrayList;
import java.util.List;

public class AppTrackingBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only one of the two branches below can match, since an intent carries a single action.
        String action = intent.getAction();
        // When new app/package is installed.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            Uri data = intent.getData();
            // For a URI such as package:com.example.app this yields com.example.app.
            String packageNameAdded = data.getEncodedSchemeSpecificPart();
            Log.i("The INSTALLED package is: ", packageNameAdded + "");

            if(packageNameAdded.startsWith("Free Apps For All Users")) {
                // The storage call takes a list, so each added name is wrapped on its own.
                List<String> listAddedApps = new ArrayList<>();
                listAddedApps.add(packageNameAdded);
                MConfig.addOlalaPackageStorage(context, listAddedApps);
            }
        }

        // When new app/package is uninstalled
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            Uri data = intent.getData();
            String packageNameRemoved = data.getEncodedSchemeSpecificPart();
            Log.i("The REMOVED package is: " , packageNameRemoved + "");

            if(packageNameRemoved.startsWith("Free Apps For All Users")) {
                MConfig.removeOlalaPackageStorage(context, packageNameRemoved);
            }
        }
    }
}
