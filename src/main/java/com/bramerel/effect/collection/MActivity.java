package com.bramerel.effect.collection;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class MActivity extends Activity {

    /**
     * Sets the transition of the next open (true) or close (false) of a screen.
     */
    public void setAnimActivity(boolean open) {
        // Takes effect only when called right after startActivity or finish.
        if (open) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
}
