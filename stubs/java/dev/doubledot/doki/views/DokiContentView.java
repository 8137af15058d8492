package dev.doubledot.doki.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Doki content view: it shows plain text on keeping the app alive on the
 * device's maker's software, and has no buttons of its own.
 */
public class DokiContentView extends TextView {
    public DokiContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(48, 48, 48, 48);
    }

    /** This stand-in has no buttons to show or hide. */
    public void setButtonsVisibility(boolean visible) {
    }

    /** Loads the advice for the given maker, or for this device's maker when it is empty. */
    public void loadContent(String manufacturer) {
        // Fixed text; the library fetches each maker's advice online.
        String maker = manufacturer == null || manufacturer.isEmpty() ? Build.MANUFACTURER : manufacturer;
        setText(maker + " may stop apps that run in the background. To keep the swipe service "
                + "running, allow this app to start automatically and exclude it from battery "
                + "optimization in the device's settings.");
    }
}
