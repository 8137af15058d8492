/*
 * Picks a Badger for the running device by upper-casing Build.MANUFACTURER and looking it up in a
 * manufacturer-to-class map, then hands isSupported and clearBadge to that instance. Instances are
 * built lazily by reflection and kept in a static cache keyed by class, so each class is created
 * once and later calls reuse it.
 */
package app.badge;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class BadgeManager {

    private static final Map<String, Class<? extends Badger>> badgerByManufacturer = new HashMap<>();
    private static final Map<Class, Badger> instanceCache = new HashMap<>();

    static {
        badgerByManufacturer.put("MEIZU", MeizuBadger.class);
        // Manufacturers without a dedicated badger map to null, which resolves to the default badger.
        instanceCache.put(null, new DefaultBadger());
    }

    @NonNull
    private static Badger getBadger() {
        return getInstance(badgerByManufacturer.get(Build.MANUFACTURER.toUpperCase()));
    }

    @NonNull
    private static <T extends Badger> T getInstance(Class<? extends T> badgerClass) {
        final Badger cached = instanceCache.get(badgerClass);
        if (cached != null) return (T) cached;
        try {
            // newInstance needs an accessible no-argument constructor on the mapped class.
            final Badger instance = badgerClass.newInstance();
            instanceCache.put(badgerClass, instance);
            return (T) instance;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // When reflection fails, a DefaultBadger is cached under the failing class, so later
        // lookups skip the retry.
        final DefaultBadger defaultBadger = new DefaultBadger();
        instanceCache.put(badgerClass, defaultBadger);
        return (T) defaultBadger;
    }

    public static boolean isSupported(Context context) {
        return getBadger().isSupported(context);
    }

    public static void clearBadge(@NonNull Context mContext) {
        getInstance(badgerByManufacturer.get(Build.MANUFACTURER.toUpperCase())).clearBadge(mContext);
    }
}
