package com.bramerel.effect.collection.tasks;

import android.content.Context;

import com.bramerel.effect.collection.utils.Logger;
import com.bramerel.effect.collection.utils.MConfig;

import java.net.URLEncoder;

/**
 * Asks the server whether the camera function is active for the package: Boolean.TRUE or FALSE
 * from the reply's "active", or null on any failure.
 */
public class CheckActiveCameraFunctionTask extends MAsyncTask {
    private Context mContext;
    private String packageName;

    public CheckActiveCameraFunctionTask(Context context, String packageName) {
        this.mContext = context;
        this.packageName = packageName;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            String url = MConfig.getCommonApiUrl(mContext, MConfig.urlCheckActiveCameraFunction)
                    + "package=" + URLEncoder.encode(packageName, "UTF-8");
            // getBoolean throws when "active" is missing or not a boolean, and that lands in the
            // catch.
            return requestJson(url).getBoolean("active");
        } catch (Exception e) {
            Logger.e(getClass(), "Camera check failed: " + e);
            // null means unknown, not inactive. Callers must tell it apart from FALSE.
            return null;
        }
    }
}
