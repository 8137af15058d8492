package com.elvodex.likemaster;

import android.app.Application;

import com.elvodex.likemaster.prefs.SwipePrefs;

/**
 * Prepares what every entry point (activities and the accessibility service) needs.
 */
public class LikeMasterApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SwipePrefs.initPreferences(this);
    }
}
