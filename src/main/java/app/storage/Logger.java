package app.storage;

import android.util.Log;

import com.smartlook.sdk.smartlook.util.annotations.LogAspect;

/** The library's log: each line goes to the Android log under its tag, marked with its aspect. */
public final class Logger {
    public static void log(LogAspect aspect, String tag, String message) {
        Log.i(tag, "[" + aspect + "] " + message);
    }
}
