package com.bramerel.effect.collection.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bramerel.effect.collection.utils.MConfig;

/**
 * Asks the user to rate the app. Rate opens the store page and stops the prompt for good; Later
 * closes it.
 */
public class VoteAppDialog extends AlertDialog {

    /**
     * context must be an Activity, because the Rate button casts it.
     */
    public VoteAppDialog(final Context context) {
        super(context);
        setTitle("Rate this app");
        setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!");
        setButton(BUTTON_POSITIVE, "Rate", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MConfig.voteApp((Activity) context, context.getPackageName());
                MConfig.setVoteAppDone(context);
            }
        });
        // A null listener still dismisses the dialog, and nothing is recorded.
        setButton(BUTTON_NEGATIVE, "Later", (OnClickListener) null);
    }
}
