/*
 * Robolectric tests of BadgeManager's support check and badge clearing, with the device maker
 * forced through Build.MANUFACTURER. Support follows whether the package manager has a receiver
 * for the badge-count broadcast, not the maker alone. Once such a receiver exists, clearing sends
 * a broadcast with a zero count that names MainActivity as the launcher class.
 */
package app.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.elvodex.likemaster.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BadgeManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void setManufacturer(String manufacturer) {
        // Build.MANUFACTURER is a static final field, so it can only be changed by reflection, and
        // each test sets it before calling BadgeManager.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    @Test
    public void unsupportedWithoutALauncherReceiver() {
        // With no badge receiver registered, even a known maker name gives no support.
        setManufacturer("Google");
        assertFalse(BadgeManager.isSupported(context));
    }

    @Test
    public void clearBadgeSendsZeroForTheLauncherActivity() {
        // The two names differ in case, so the same setup runs for each spelling.
        for (String manufacturer : new String[]{"meizu", "Samsung"}) {
            setManufacturer(manufacturer);
            ComponentName receiver = new ComponentName("com.launcher", "com.launcher.BadgeReceiver");
            // addReceiverIfNotPresent keeps the second pass of the loop from adding the same
            // receiver twice.
            shadowOf(context.getPackageManager()).addReceiverIfNotPresent(receiver);
            shadowOf(context.getPackageManager()).addIntentFilterForReceiver(receiver,
                    new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
            assertTrue(BadgeManager.isSupported(context));

            BadgeManager.clearBadge(context);
            // Robolectric records every broadcast sent by the application, so the newest entry is
            // the one clearBadge just sent.
            List<Intent> sent = shadowOf((android.app.Application) context).getBroadcastIntents();
            Intent intent = sent.get(sent.size() - 1);
            // The default of -1 tells a missing extra apart from the zero that clearing must send.
            assertEquals(0, intent.getIntExtra("badge_count", -1));
            assertEquals(MainActivity.class.getName(), intent.getStringExtra("badge_count_class_name"));
        }
    }
}
