package com.elvodex.likemaster.cloud;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The chat head's gesture listener: a tap turns auto-swipe on or off. The static fields are the
 * auto-swipe state that the service and the chat head share.
 */
public class AutoSwipeListener extends GestureDetector.SimpleOnGestureListener {
    // Package of the supported dating app in front
    public static String currentPackage;
    public static boolean autoSwipeActive;
    // Set when auto-swipe stopped because the swipes ran out
    public static boolean swipeDone;

    private final Runnable onToggle;

    public AutoSwipeListener(Runnable onToggle) {
        this.onToggle = onToggle;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        autoSwipeActive = !autoSwipeActive;
        swipeDone = false;
        onToggle.run();
        return true;
    }
}
