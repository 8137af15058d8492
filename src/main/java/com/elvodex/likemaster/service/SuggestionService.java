package com.elvodex.likemaster.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityEvent;

import com.elvodex.likemaster.cloud.AutoSwipeListener;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.elvodex.likemaster.status.AppUtils;
import com.elvodex.likemaster.widget.ChatHeadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

/**
 * Shows the chat head over a supported dating app and, while auto-swipe is on, swipes at that
 * app's speed, counting down its allowance when swipes are restricted.
 */
public class SuggestionService extends AccessibilityService {

    /**
     * One supported app: its name for the chat head, its SwipePrefs values and its caps.
     */
    private static class SwipeApp {
        final String name;
        final IntSupplier remaining;
        final IntConsumer setRemaining;
        final LongSupplier firstSwipeTime;
        final LongConsumer setFirstSwipeTime;
        final BooleanSupplier infinity;
        final BooleanSupplier premium;
        final IntSupplier speed;
        final int freeCap;
        final int premiumCap;

        SwipeApp(String name, IntSupplier remaining, IntConsumer setRemaining, LongSupplier firstSwipeTime,
                 LongConsumer setFirstSwipeTime, BooleanSupplier infinity, BooleanSupplier premium,
                 IntSupplier speed, int freeCap, int premiumCap) {
            this.name = name;
            this.remaining = remaining;
            this.setRemaining = setRemaining;
            this.firstSwipeTime = firstSwipeTime;
            this.setFirstSwipeTime = setFirstSwipeTime;
            this.infinity = infinity;
            this.premium = premium;
            this.speed = speed;
            this.freeCap = freeCap;
            this.premiumCap = premiumCap;
        }
    }

    private static final Map<String, SwipeApp> APPS = new HashMap<>();

    static {
        SwipePrefs p = SwipePrefs.getInstance();
        APPS.put("com.tinder", new SwipeApp("Tinder", p::getTinderSwipesRemaining, p::setTinderSwipesRemaining,
                p::getTinderFirstSwipeTime, p::setTinderFirstSwipeTime, p::isTinderInfinity, p::isTinderPremium,
                p::getTinderSwipeSpeed, 100, 1500));
        APPS.put("com.bumble.app", new SwipeApp("Bumble", p::getBumbleSwipesRemaining, p::setBumbleSwipesRemaining,
                p::getBbumbleFirstSwipeTime, p::setBbumbleFirstSwipeTime, p::isBumbleInfinity, p::isBumblePremium,
                p::getBumbleSwipeSpeed, 100, 1500));
        APPS.put("com.p1.mobile.putong", new SwipeApp("Tantan", p::getTantanSwipesRemaining, p::setTantanSwipesRemaining,
                p::getTtantanFirstSwipeTime, p::setTantanFirstSwipeTime, p::isTantanInfinity, p::isTantanPremium,
                p::getTantanSwipeSpeed, 100, 1500));
        APPS.put("com.okcupid.okcupid", new SwipeApp("Okcupid", p::getOkCupidSwipesRemaining, p::setOkCupidSwipesRemaining,
                p::getOkayCupidFirstSwipeTime, p::setOkayCupidFirstSwipeTime, p::isOkCupidInfinity, p::isOkCupidPremium,
                p::getOkCupidSwipeSpeed, 100, 1500));
        APPS.put("co.hinge.app", new SwipeApp("Hinge", p::getHingeSwipesRemaining, p::setHingeSwipesRemaining,
                p::getHingeFirstSwipeTime, p::setHingeFirstSwipeTime, p::isHingeInfinity, p::isHingePremium,
                p::getHingeSwipeSpeed, 10, 1500));
        APPS.put("com.badoo.mobile", new SwipeApp("Badoo", p::getBadooSwipesRemaining, p::setBadooSwipesRemaining,
                p::getBadooFirstSwipeTime, p::setBadooFirstSwipeTime, p::isBadooInfinity, p::isBadooPremium,
                p::getBadooSwipeSpeed, 1000, 10000));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChatHeadManager chatHead;

    private final Runnable swipe = new Runnable() {
        @Override
        public void run() {
            SwipeApp app = APPS.get(AutoSwipeListener.currentPackage);
            if (!AutoSwipeListener.autoSwipeActive || app == null) return;
            if (!countSwipe(app)) {
                AutoSwipeListener.autoSwipeActive = false;
                AutoSwipeListener.swipeDone = true;
            } else {
                dispatchSwipe();
                handler.postDelayed(this, app.speed.getAsInt());
            }
            chatHead.updateChatHead(true, app.name);
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        chatHead = new ChatHeadManager(this, new AutoSwipeListener(this::restartSwipes), "ChatHeadShown");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || event.getPackageName() == null) return;
        SwipeApp app = APPS.get(event.getPackageName().toString());
        if (app != null) {
            AutoSwipeListener.currentPackage = event.getPackageName().toString();
            chatHead.updateChatHead(true, app.name);
        } else {
            AutoSwipeListener.autoSwipeActive = false;
            chatHead.updateChatHead(false, "--");
        }
    }

    @Override
    public void onInterrupt() {
        AutoSwipeListener.autoSwipeActive = false;
    }

    @Override
    public void onDestroy() {
        AutoSwipeListener.autoSwipeActive = false;
        handler.removeCallbacks(swipe);
        if (chatHead != null) chatHead.removeFromWindow();
        super.onDestroy();
    }

    private void restartSwipes() {
        handler.removeCallbacks(swipe);
        handler.post(swipe);
    }

    // Counts one swipe against the allowance; false when none is left
    private boolean countSwipe(SwipeApp app) {
        if (!SwipePrefs.getInstance().getSwipeRestricted() || app.infinity.getAsBoolean()
                || SwipePrefs.getInstance().isAutoSwipesInfinity()) return true;
        boolean premium = app.premium.getAsBoolean();
        long firstSwipeTime = app.firstSwipeTime.getAsLong();
        boolean windowPassed = premium ? AppUtils.isOneHourPassed(firstSwipeTime) : AppUtils.isTwelveHoursPassed(firstSwipeTime);
        if (windowPassed) app.setRemaining.accept(premium ? app.premiumCap : app.freeCap);
        if (windowPassed || firstSwipeTime == 0) app.setFirstSwipeTime.accept(System.currentTimeMillis());
        int left = app.remaining.getAsInt();
        if (left <= 0) return false;
        app.setRemaining.accept(left - 1);
        return true;
    }

    private void dispatchSwipe() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Path path = new Path();
        path.moveTo(metrics.widthPixels / 2f, metrics.heightPixels / 2f);
        path.lineTo(SwipePrefs.getInstance().isSwipeDirection() ? metrics.widthPixels - 1 : 1, metrics.heightPixels / 2f);
        dispatchGesture(new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, 200)).build(), null, null);
    }
}
