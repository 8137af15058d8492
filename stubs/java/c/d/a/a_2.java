package c.d.a;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the auto-start helper: it looks up the known makers' auto-start settings screens
 * with the PackageManager, offers one in a dialog and opens it.
 */
public class a_2 {
    private static final String[][] AUTO_START_SCREENS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
    };

    public static class a_5 {
        private static final a_2 instance = new a_2();

        public static a_2 a() {
            return instance;
        }
    }

    /** The first auto-start screen this device resolves, or null. */
    private Intent findScreen(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String[] screen : AUTO_START_SCREENS) {
            Intent intent = new Intent().setComponent(new ComponentName(screen[0], screen[1]));
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) return intent;
        }
        return null;
    }

    /**
     * True when an auto-start settings screen exists on this device. onlyIfAvailable is kept for
     * the callers' form: only a screen that resolves ever counts.
     */
    public boolean w(Context context, boolean onlyIfAvailable) {
        return findScreen(context) != null;
    }

    /** Shows a dialog that asks for auto-start; its button runs onClick. */
    public AlertDialog A(Context context, DialogInterface.OnClickListener onClick) {
        return new AlertDialog.Builder(context)
                .setMessage("Allow this app to start automatically so that its service keeps running.")
                .setPositiveButton("OPEN SETTINGS", onClick)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Opens the auto-start screen when open is true; false when there is none to open. */
    public boolean r(Context context, boolean open, boolean newTask) {
        Intent intent = findScreen(context);
        if (intent == null) return false;
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (open) context.startActivity(intent);
        return true;
    }
}
