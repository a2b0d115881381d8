/*
 * Checks the package list that MConfig stores for partner apps. Installs and removals go to the
 * receiver the manifest declares, and only packages starting with the partner prefix are added or
 * dropped. Removal matches whole names only. A list emptied by removal reads back as empty and can
 * be filled again.
 */
package allavel.photo.frame.pro.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bramerel.effect.collection.utils.MConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTrackingBroadcastTest {
    /**
     * Prefix that marks a package as a partner; the tests append "one" and "two" to it.
     */
    private static final String PARTNER = "Free Apps For All Users.";

    private final Context context = RuntimeEnvironment.getApplication();

    /** Delivers the broadcast to the receivers that the manifest declares for it. */
    private void send(String action, String packageName) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must be declared for each action. The test creates it through its
        // no-argument constructor and calls onReceive directly.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance()).onReceive(context, intent);
    }

    @Test
    public void partnerPackagesAreTracked() throws Exception {
        send(Intent.ACTION_PACKAGE_ADDED, PARTNER + "one");
        // A package without the prefix is ignored on install and again on removal.
        send(Intent.ACTION_PACKAGE_ADDED, "com.other.app");
        send(Intent.ACTION_PACKAGE_ADDED, PARTNER + "two");
        assertArrayEquals(new String[]{PARTNER + "one", PARTNER + "two"},
                MConfig.getOlalaPackageStorage(context));

        send(Intent.ACTION_PACKAGE_REMOVED, PARTNER + "one");
        send(Intent.ACTION_PACKAGE_REMOVED, "com.other.app");
        assertArrayEquals(new String[]{PARTNER + "two"}, MConfig.getOlalaPackageStorage(context));
    }

    @Test
    public void removalLeavesLongerNamesWhole() {
        MConfig.addOlalaPackageStorage(context, Arrays.asList("x.y", "a.bc", "a.b", "q.a.b"));
        // Removing "a.b" leaves "a.bc" and "q.a.b", which contain it at their start or end, and
        // keeps the order of the rest.
        MConfig.removeOlalaPackageStorage(context, "a.b");
        assertArrayEquals(new String[]{"x.y", "a.bc", "q.a.b"},
                MConfig.getOlalaPackageStorage(context));
        MConfig.removeOlalaPackageStorage(context, "a.bc");
        assertArrayEquals(new String[]{"x.y", "q.a.b"}, MConfig.getOlalaPackageStorage(context));
    }

    @Test
    public void emptiedListReadsBackEmptyAndRefills() {
        MConfig.addOlalaPackageStorage(context, Arrays.asList("a.b"));
        MConfig.removeOlalaPackageStorage(context, "a.b");
        // An emptied list must read back with length zero. The later add must leave "c.d" as the
        // only entry.
        assertEquals(0, MConfig.getOlalaPackageStorage(context).length);
        MConfig.addOlalaPackageStorage(context, Arrays.asList("c.d"));
        assertArrayEquals(new String[]{"c.d"}, MConfig.getOlalaPackageStorage(context));
    }
}
