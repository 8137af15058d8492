/*
 * Holds small helpers for flavor checks and UTC timestamps. Two methods look for the exact entry
 * "nativeapp" in a flavor list: one only reports whether it is present, the other runs a supplied
 * function and returns its result only when it is. The third method renders a Date as an ISO-8601
 * string with milliseconds in UTC.
 */
package app.storage;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FlavorDateUtils {

    public static final FlavorDateUtils instance = new FlavorDateUtils();

    private FlavorDateUtils() {
    }

    public final <T> T runIfNativeApp(Function0<? extends T> functionValue, List<String> appFlavors) {
        if (appFlavors.contains("nativeapp")) {
            return functionValue.invoke();
        } else {
            // Callers get null whenever the flavor is absent, so the result must be null-checked.
            return null;
        }
    }

    public final String formatUtcDate(@NonNull Date date) {

        // A new formatter is built on each call because SimpleDateFormat is not thread-safe; with
        // the UTC zone, XXX prints the offset as Z.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        return sdf.format(date);
    }

    public final boolean containsNativeApp(List<String> appFlavors) {

        for (String it : appFlavors) {
            if (Intrinsics.areEqual("nativeapp", it)) {
                return true;
            }
        }

        return false;
    }
}
