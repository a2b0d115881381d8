/*
 * Starts the app under Robolectric as a device would and prints a plain-text summary of the main
 * screen. It finds the launcher activity through the package manager instead of naming a class, so
 * it follows whatever the manifest declares. The cell labels, the thumbnail's tag and any open
 * alert dialog are read only after TestSupport has drained background work. Nothing is asserted,
 * so the run fails only when a lookup or cast throws.
 */
package com.bramerel.effect.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import allavel.photo.editor.beauty.camera.R;

/**
 * The host's part in starting the app: storage mounted, the manifest's LAUNCHER activity taken
 * through its whole start, background work finished, and the main screen printed.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        TestSupport.mountStorage();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest has no LAUNCHER activity, and the
        // next statement would then throw a NullPointerException.
        Intent launcher = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity; setup() runs
        // create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                launcher).setup().get();
        // Runs after setup so that work queued while resuming has already updated the views before
        // they are read.
        TestSupport.finishTasks();

        System.out.println("Main screen of " + activity.getClass().getSimpleName());
        int[] cells = {R.id.ll_capture_cell, R.id.ll_photo_cell, R.id.ll_settings_cell,
                R.id.ll_gallery_cell};
        for (int id : cells) {
            View cell = activity.findViewById(id);
            // Each cell must be a ViewGroup whose first child is a TextView, or a
            // ClassCastException ends the run.
            String word = ((TextView) ((ViewGroup) cell).getChildAt(0)).getText().toString();
            System.out.println("  " + word + ": "
                    + (cell.getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }
        // A null tag means no photo was found, and it prints as "none yet".
        Object photo = activity.findViewById(R.id.iv_yourphoto).getTag();
        System.out.println("  Your photo: " + (photo == null ? "none yet" : photo));
        // Only the latest alert dialog is checked, and only if it is still showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog: " + shadowOf(dialog).getTitle());
            System.out.println("    " + shadowOf(dialog).getMessage());
        }
    }
}
