/*
 * Badger used for manufacturers that have no mapped class; keeps the base launcher lookup.
 */
package app.badge;

import android.content.ComponentName;

public class DefaultBadger extends Badger {
    @Override
    protected ComponentName getLauncherComponent() {
        return super.getLauncherComponent();
    }
}
