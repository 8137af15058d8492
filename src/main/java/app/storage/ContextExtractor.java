package app.storage;

import android.content.Context;

/**
 * Finds the running application's context: the library has no setup call that hands one in.
 */
public final class ContextExtractor {
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
