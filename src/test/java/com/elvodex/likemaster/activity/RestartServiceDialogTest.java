/*
 * Robolectric tests of the restart-service dialog opened from MainActivity. closeDialog opens it,
 * checks its text and confirms it, and the overlay permission decides what is launched next.
 * Without the permission, the overlay screen is requested, then the battery optimisation
 * exemption, and the auto-start flag is set. With the permission, accessibility settings open with
 * the service highlighted, and a follow-up dialog opens the auto-start manager.
 */
package com.elvodex.likemaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.elvodex.likemaster.R;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.elvodex.likemaster.service.SuggestionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestartServiceDialogTest {

    private MainActivity closeDialog() {
        // Turning off the tutorial keeps its dialog from being the latest alert, so the lookup
        // below finds the service dialog.
        SwipePrefs.getInstance().setTutDialog(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The content mentions battery, which confirms the right dialog was found.
        assertTrue(((TextView) dialog.findViewById(R.id.doki_content)).getText().toString().contains("battery"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void asksForTheOverlayPermissionFirst() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = closeDialog();
        // Started activities come back newest first
        Intent battery = shadowOf(activity).getNextStartedActivity();
        // The battery exemption request names this app through a package: URI.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:com.elvodex.likemaster", battery.getDataString());
        // The overlay request was started before the battery request.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(SwipePrefs.getInstance().getAutoStart());
        // A follow-up alert is shown with the information_restart title.
        assertEquals(activity.getString(R.string.information_restart),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void thenOpensAccessibilityWithTheServiceHighlighted() {
        ShadowSettings.setCanDrawOverlays(true);
        ComponentName autoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // The auto-start manager component is registered so the follow-up dialog's button has an
        // activity to open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(autoStart);
        MainActivity activity = closeDialog();
        // The newest launch is skipped; the one started before it is accessibility settings.
        shadowOf(activity).getNextStartedActivity();
        Intent accessibility = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, accessibility.getAction());
        // The fragment_args_key extra holds SuggestionService's flattened "package/class"
        // component, which identifies the entry to highlight in settings.
        assertEquals("com.elvodex.likemaster/" + SuggestionService.class.getName(),
                accessibility.getStringExtra(":settings:fragment_args_key"));
        assertEquals(activity.getString(R.string.restart_service_message), ShadowToast.getTextOfLatestToast());

        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The follow-up dialog's positive button starts the registered auto-start component.
        assertEquals(autoStart, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
