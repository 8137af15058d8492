/*
 * Hides a view with GONE when its text is null or empty, otherwise shows it.
 */
package app.ui.util;

import android.view.View;

public final class ViewUtils {
    
    public static void setVisibleIfNotEmpty(View view, String value) {
        view.setVisibility((value == null || value.isEmpty()) ? View.GONE : View.VISIBLE);
    }
    
}
