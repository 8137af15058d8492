/*
 * Sends Google Analytics events through one tracker held in a static field and shared by every
 * caller. initTracker must run before either send method, because both use the tracker directly.
 * It builds the tracker once from the application context and the global tracker XML config, then
 * sets the device's Android ID as its client ID.
 */
package com.elvodex.likemaster.cloud;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.status.AppUtils;

public class AnalyticsHelper {
    private static Tracker tracker;

    public static void sendAccessibilityEvent(String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Accessibility")
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void sendButtonClickEvent(String action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Button Click")
                .setAction(action)
                .build());
    }

    public static void initTracker(Context context) {
        // The null check keeps the first tracker and client ID, so later calls change nothing.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(R.xml.global_tracker);
            tracker.setClientId(AppUtils.getAndroidId(context));
        }
    }
}
