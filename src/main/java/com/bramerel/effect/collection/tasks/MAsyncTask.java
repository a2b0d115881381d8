/*
 * Base of background tasks that take and return untyped Objects. Before the work runs, the pre
 * delegate may return a progress bar, which is kept and shown. After the work, the same bar is
 * hidden and the post delegate receives the result. Delegate exceptions are logged and swallowed,
 * so a failing callback does not stop the task. Subclasses that override onPostExecute must call
 * super, or the bar stays visible and the post delegate is not called.
 */
package com.bramerel.effect.collection.tasks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.bramerel.effect.collection.utils.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the app's background tasks. The pre delegate hands over the progress bar, shown while
 * the task runs when showProgressBar is on; the post delegate gets the result.
 */
public abstract class MAsyncTask extends AsyncTask<Object, Void, Object> {

    public interface OnPreExecuteDelegate {
        ProgressBar actionPre(MAsyncTask mTask) throws Exception;
    }

    public interface OnPostExecuteDelegate {
        void actionPost(MAsyncTask mTask, Object result) throws Exception;
    }

    private OnPreExecuteDelegate onPreExecuteDelegate;
    private OnPostExecuteDelegate onPostExecuteDelegate;
    /**
     * Read in both onPreExecute and onPostExecute. Turning it off while the task runs leaves a
     * shown bar visible.
     */
    private boolean showProgressBar = true;
    private ProgressBar progressBar;

    public void setOnPreExecuteDelegate(OnPreExecuteDelegate onPreExecuteDelegate) {
        this.onPreExecuteDelegate = onPreExecuteDelegate;
    }

    public void setOnPostExecuteDelegate(OnPostExecuteDelegate onPostExecuteDelegate) {
        this.onPostExecuteDelegate = onPostExecuteDelegate;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onPreExecuteDelegate != null) {
            try {
                // If actionPre throws, progressBar stays null and nothing is shown or hidden.
                progressBar = onPreExecuteDelegate.actionPre(this);
            } catch (Exception e) {
                Logger.e(getClass(), "actionPre: " + e);
            }
        }
        if (showProgressBar && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (showProgressBar && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (onPostExecuteDelegate != null) {
            try {
                onPostExecuteDelegate.actionPost(this, result);
            } catch (Exception e) {
                Logger.e(getClass(), "actionPost: " + e);
            }
        }
    }

    /**
     * Reads the JSON reply of a GET request to the url.
     */
    protected static JSONObject requestJson(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for reading; a timeout throws to the caller.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // For error status codes HttpURLConnection throws here, so requestJson throws instead
            // of returning an error body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
            in.close();
            // A reply that is not a JSON object, such as a top-level array, throws JSONException.
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
