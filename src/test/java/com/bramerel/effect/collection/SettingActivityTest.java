/*
 * Robolectric tests of the settings screen. They check the version label, the rate cell's store
 * link, the toast shown when the ll_facebook cell's target cannot be resolved, and that the
 * high-resolution checkbox is saved through MConfig and restored after the activity is destroyed.
 * A second test switches the static MConfig mode to APPSTOREVN, so tearDown puts it back to
 * PLAYSTORE.
 */
package com.bramerel.effect.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bramerel.effect.collection.utils.MConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import allavel.photo.editor.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @After
    public void tearDown() {
        MConfig.appMode = MConfig.AppMode.PLAYSTORE;
    }

    @Test
    public void settingsScreen() {
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        // The label must read exactly "Version 1.0".
        assertEquals("Version 1.0",
                ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());

        settings.findViewById(R.id.ll_vote_app).performClick();
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()),
                shadowOf(settings).getNextStartedActivity().getData());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // that nothing resolves, which the ll_facebook cell must turn into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.ll_facebook).performClick();
        assertEquals("Facebook application not found", ShadowToast.getTextOfLatestToast());

        ((CheckBox) settings.findViewById(R.id.cb_high_resolution)).setChecked(true);
        // Running the activity through pause, stop and destroy before reading checks that the
        // box's state was saved during the lifecycle.
        controller.pause().stop().destroy();
        assertTrue(MConfig.isHighResolutionMode(settings));
        // A fresh activity must show the saved state, so the checkbox is filled from the stored
        // value and not only from its own view.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.cb_high_resolution)).isChecked());
    }

    @Test
    public void appStoreVnHidesRateAndUpdate() {
        // In APPSTOREVN mode the rate and version rows are hidden, while the ll_facebook cell
        // stays visible.
        MConfig.appMode = MConfig.AppMode.APPSTOREVN;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.ll_vote_app).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_version_app).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_facebook).getVisibility());
    }
}
