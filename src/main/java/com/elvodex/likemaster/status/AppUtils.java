/*
 * Static helpers used across the app: a repeating reminder alarm, dialogs, toasts and
 * notifications, device and process queries, elapsed-time checks against a stored timestamp, and
 * swipe counters written to SwipePrefs. Every time helper here treats a stored time of 0 as never
 * recorded. setDefaultSettings and resetLimits write the same per-service counters and the
 * restriction flag. The first sets low limits and turns restriction on; the second sets large
 * limits and turns it off.
 */
package com.elvodex.likemaster.status;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.safedk.android.utils.Logger;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.activity.MainActivity;
import com.elvodex.likemaster.prefs.ReminderConfig;
import com.elvodex.likemaster.prefs.SwipePrefs;

import java.util.Calendar;
import java.util.List;

public class AppUtils {
    /**
     * Sets a repeating wall-clock alarm that wakes the device and opens MainActivity. It first
     * fires one ReminderConfig.interval from now and then repeats every interval. Calling again
     * with the same PendingIntent replaces the earlier alarm instead of adding a second one.
     */
    public static void scheduleReminder(Context context) {
        PendingIntent alarmIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long twelveHoursAhead=Calendar.getInstance().getTimeInMillis()+ReminderConfig.interval;
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, twelveHoursAhead,ReminderConfig.interval, alarmIntent);
    }

    /**
     * The title argument becomes the dialog's message and subtitle becomes its title. OK opens the
     * store page for pkgName through a market: URI. There is no cancel button, so closing the
     * dialog any other way does nothing.
     */
    public static void showUpdateDialog(final Context context, String title, String subtitle, final String pkgName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(title)
                .setTitle(subtitle);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent marketFound = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
                PackageManager packageManager = context.getPackageManager();

                // Checking resolveActivity first avoids ActivityNotFoundException when no
                // installed app handles market: links; the user gets the no-market toast instead.
                if (marketFound.resolveActivity(packageManager) != null) {
                    startActivityWithLog(context, marketFound);
                } else {
                    showToast(context.getString(R.string.no_market_app_found), context);
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Restricted defaults: four services get 100 remaining, one gets 1000 and one gets 10. Every
     * premium flag is cleared, then the restriction flag is set.
     */
    public static void setDefaultSettings() {
        SwipePrefs.getInstance().setTinderSwipesRemaining(100);
        SwipePrefs.getInstance().setTinderPremium(false);
        SwipePrefs.getInstance().setBumbleSwipesRemaining(100);
        SwipePrefs.getInstance().setBumblePremium(false);
        SwipePrefs.getInstance().setTantanSwipesRemaining(100);
        SwipePrefs.getInstance().setTantanPremium(false);
        SwipePrefs.getInstance().setOkCupidSwipesRemaining(100);
        SwipePrefs.getInstance().setOkCupidPremium(false);
        SwipePrefs.getInstance().setBadooSwipesRemaining(1000);
        SwipePrefs.getInstance().setBadooPremium(false);
        SwipePrefs.getInstance().setHingeSwipesRemaining(10);
        SwipePrefs.getInstance().setHingePremium(false);
        SwipePrefs.getInstance().setSwipeRestricted(true);
    }

    /**
     * Posts a notification titled with the app name and showing the given text. Tapping it opens
     * cls as a main launcher intent in a new task, with tracker passed as a boolean extra. Request
     * code 0 with FLAG_UPDATE_CURRENT and notification ID 1 are fixed, so each call updates the
     * same pending intent's extras and replaces the previous notification instead of adding
     * another.
     */
    public static <T> void showNotification(Context context, Class<T> cls, String title, boolean tracker) {
        Intent notificationIntent = new Intent(context, cls);
        notificationIntent.putExtra("CleanerServiceNotificationTracker", tracker);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap picture = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(picture)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(1, builder.build());
    }

    /**
     * Returns the Settings.Secure ANDROID_ID string; AnalyticsHelper uses it as the analytics
     * client ID.
     */
    public static String getAndroidId(Context mContext) {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A lastTime of 0 means never recorded and gives false.
     */
    public static boolean isTwelveHoursPassed(long lastTime) {
        boolean flag = false;
        // Example: a time recorded 13 hours ago gives true and 11 hours ago gives false. A future
        // lastTime makes the difference negative, which also gives false.
        if (lastTime != 0 && (System.currentTimeMillis() - lastTime) >= AlarmManager.INTERVAL_HALF_DAY) {
            flag = true;
        }
        return flag;
    }

    /**
     * Same rule as isTwelveHoursPassed, using one hour.
     */
    public static boolean isOneHourPassed(long lastTime) {
        boolean flag = false;
        // The check is >=, so a time recorded exactly one hour ago counts as passed.
        if (lastTime != 0 && (System.currentTimeMillis() - lastTime) >= DateUtils.HOUR_IN_MILLIS) {
            flag = true;
        }
        return flag;
    }

    /**
     * True below API level 24.
     */
    public static boolean isPreNougat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Compares name exactly with each running process; a null list gives false. On newer platform
     * versions the list may hold only the caller's own processes.
     */
    public static boolean isProcessRunning(Context context, String name) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets every service's remaining count to 1,000,000 and clears the restriction flag; the
     * premium flags are left as they were.
     */
    public static void resetLimits() {
        SwipePrefs.getInstance().setTinderSwipesRemaining(1000000);
        SwipePrefs.getInstance().setBumbleSwipesRemaining(1000000);
        SwipePrefs.getInstance().setTantanSwipesRemaining(1000000);
        SwipePrefs.getInstance().setOkCupidSwipesRemaining(1000000);
        SwipePrefs.getInstance().setHingeSwipesRemaining(1000000);
        SwipePrefs.getInstance().setBadooSwipesRemaining(1000000);
        SwipePrefs.getInstance().setSwipeRestricted(false);
    }

    /**
     * Does nothing when either argument is null. Setting the text and short duration again after
     * makeText leaves the toast the same.
     */
    public static void showToast(String message, Context context) {
        if (message != null && context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Long division truncates elapsed time to whole hours before subtracting. Example: 90 minutes
     * elapsed gives 1, and the result is 12 - 1 = 11. A lastTime of 0, or more than 12 whole hours
     * elapsed, gives 12.0.
     */
    public static double remainingHours(long lastTime) {
        if (lastTime == 0) return 12.0;
        double remaining = 12 - ((System.currentTimeMillis() - lastTime) / DateUtils.HOUR_IN_MILLIS);
        if (remaining < 0) {
            return 12.0;
        }
        return remaining;
    }

    /**
     * Minute version of remainingHours: elapsed time is cut to whole minutes, so 90 seconds gives
     * 60 - 1 = 59.0. A lastTime of 0, or more than 60 whole minutes elapsed, gives 60.0. A
     * lastTime in the future gives more than 60.
     */
    public static double remainingMinutes(long lastTime) {
        if (lastTime == 0) return 60.0;
        double remaining = 60 - ((System.currentTimeMillis() - lastTime) / DateUtils.MINUTE_IN_MILLIS);
        if (remaining < 0) {
            return 60.0;
        }
        return remaining;
    }

    /**
     * Same as SignInView.startActivityWithLog. Unless context is an Activity, the intent needs
     * FLAG_ACTIVITY_NEW_TASK for the platform to start it.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)return;
        context.startActivity(intent);
    }
}
