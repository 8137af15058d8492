package app.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the launcher's badge count through the badge-count broadcast. Supported where some
 * launcher receives that broadcast.
 */
public class Badger {
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private Context context;

    public boolean isSupported(Context context) {
        this.context = context;
        return !context.getPackageManager().queryBroadcastReceivers(new Intent(ACTION_BADGE_COUNT_UPDATE), 0).isEmpty();
    }

    /** Sets the badge count of the app's launcher activity to 0. */
    public void clearBadge(Context context) {
        this.context = context;
        final ComponentName component = getLauncherComponent();
        final Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }

    /** The app's launcher activity, as the context of the last call knows it. */
    protected ComponentName getLauncherComponent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
    }
}
