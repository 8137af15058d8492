/*
 * Keeps the app's settings in the default SharedPreferences through one shared instance created
 * when the class loads, and copies the auto swipe count to a text file under the public Documents
 * directory. initPreferences(Context) has to run before any other method, because every getter and
 * setter reads the prefs field, which stays null until then. Each accessor holds one lock around a
 * single read, or around a single edit and apply, and the class keeps no cached copies of values.
 * setAutoSwipes posts a delayed main-thread task that writes the count to
 * Documents/.autoliker/swipes.txt unless the AutoSwipes_Infinity flag is set.
 * loadSwipesFromStorage reads that file back into the preferences, which schedules one more write
 * of the same value.
 */
package com.elvodex.likemaster.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * Every public accessor is built the same way: take the lock, then either read one key with a
 * fixed default or open an editor, put one key and call apply(). Adding a setting means picking a
 * key string and a default; the default has to match in every getter that reads that key.
 */
public class SwipePrefs {

    /**
     * Created during class initialization, so documentsDir is resolved the first time the class is
     * touched. prefs stays null until initPreferences runs.
     */
    private static SwipePrefs instance = new SwipePrefs();

    private SwipePrefs() {
        // Resolved only once, here. Every file path in createSwipesFile and loadSwipesFromStorage
        // is built from this directory, so later changes to the storage location are not picked up
        // while this instance lives.
        documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
    }

    /**
     * Serializes the preference calls made through this instance. It does not cover the disk write
     * that apply() schedules in the background.
     */
    private final Object lock = new Object();
    private SharedPreferences prefs;
    private File documentsDir;

    /**
     * This is not synchronized and has no null check. It must finish before any getter or setter
     * runs, or those calls dereference a null prefs and throw NullPointerException.
     */
    public static void initPreferences(Context context) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Runs on the main thread one second after setAutoSwipes posts it. The infinity flag is
     * checked when the task runs, not when it is posted, so changing AutoSwipes_Infinity within
     * that second decides whether the file is written.
     */
    private void ensureSwipesFile() {
        if (!isAutoSwipesInfinity()) {
            createSwipesFile();
        }
    }

    /**
     * Static and bound to the main looper, so the delayed file write always runs on the main
     * thread, whichever thread called setAutoSwipes.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    public static SwipePrefs getInstance() {
        return instance;
    }


    /**
     * Like the other per-service speed getters and getSwipeSpeed, this returns 1000 until the
     * matching setter has stored a value.
     */
    public int getTantanSwipeSpeed() {
        synchronized (lock) {
            return prefs.getInt("TantanSwipeSpeed", 1000);
        }
    }

    public boolean isBumblePremium() {
        synchronized (lock) {
            return prefs.getBoolean("isBumbleServicePremium", false);
        }
    }

    public int getBadooSwipeSpeed() {
        synchronized (lock) {
            return prefs.getInt("BadooSwipeSpeed", 1000);
        }
    }

    public int getBumbleSwipeSpeed() {
        synchronized (lock) {
            return prefs.getInt("BumbleSwipeSpeed", 1000);
        }
    }

    public int getHingeSwipeSpeed() {
        synchronized (lock) {
            return prefs.getInt("HingeSwipeSpeed", 1000);
        }
    }

    public int getTinderSwipeSpeed() {
        synchronized (lock) {
            return prefs.getInt("TinderSwipeSpeed", 1000);
        }
    }

    public int getOkCupidSwipeSpeed() {
        synchronized (lock) {
            return prefs.getInt("OkCupidSwipeSpeed", 1000);
        }
    }
    //  return swipe count
    public int getAutoSwipes(){
        // Defaults to 0. This stored value is what createSwipesFile writes into the swipes file.
        synchronized (lock) {
            return prefs.getInt("AutoSwipes", 0);
        }
    }


    //
   // SwipeDirection
   // @return stored swipe direction flag, true by default
    public boolean isSwipeDirection() {
        // Defaults to true, so a fresh install reports true until setSwipeDirection stores false.
        synchronized (lock) {
            return prefs.getBoolean("SwipeDirection", true);
        }
    }

    /**
     * Both are assigned only inside createSwipesFile. loadSwipesFromStorage builds its own path
     * and does not need them to be set.
     */
    private File autoLikerDir;
    private File swipesFile;

    //
     // check is first time usage.
    // @return true - First time else false
    public boolean checkAndMarkFirstTime() {
        boolean isFirstTime = true;
        synchronized (lock) {
            // Only whether the key is present matters, not its stored value. The first call after
            // install, or after the preferences are cleared, returns true, and every later call
            // returns false.
            isFirstTime = !prefs.contains("isFirstTime");
        }
        synchronized (lock) {
            // Written on every call, not just the first. apply() updates the in-memory map at
            // once, so a call made right after this one sees the key even before the disk write
            // finishes.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isFirstTime", true);
            editor.apply();
        }

        return isFirstTime;
    }
    //
     // GET SINGLE STRING VALUES FROM SHARED PREFERENCES
   //  @param key for sharedPref key
   // @return String Value from Shared Preferences
    public String getOptionalString(String key) {
        synchronized (lock) {
            // Returns null for a missing key. If the key holds a non-string value, getString
            // throws ClassCastException.
            return prefs.getString(key, null);
        }
    }
    //
    //
    //  GET SINGLE STRING VALUES FROM SHARED PREFERENCES
  //   @param key for sharedPref key
    // @return String Value from Shared Preferences
    public String getStringPref(String key) {
        synchronized (lock) {
            // Unlike getOptionalString, a missing key returns this fixed placeholder, so a caller
            // cannot tell an absent key from one that stores the same text.
            return prefs.getString(key, "www.example.com");
        }
    }

    //  Set SINGLE STRING VALUES FROM SHARED PREFERENCES
    //
      //@param String value for shared pref value.
      //@param key for sharedPref key
    //
    public void setStringForKey(String value, String key) {
        // The argument order is value first, then key, which is the reverse of setString further
        // down. Passing them swapped still compiles and stores the key text under a key named by
        // the value.
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }





    // TANTAN PREFERENCES

    public int getTantanSwipesRemaining() {
        synchronized (lock) {
            // Defaults to 100. The remaining-swipe defaults differ by service: Betterhalf 20,
            // Hinge 10, Badoo 1000, and Tantan, OkCupid, Tinder and Bumble 100. Each getter's
            // literal is the only place its default is defined.
            return prefs.getInt("TantanSwipesRemaining", 100);
        }
    }

    public void setTantanInfinity(boolean tantanInfinity) {
        // Besides storing the flag, this logs a fixed marker under the tag Test on every call.
        // setTinderInfinity does the same with its own marker.
        Log.i("Test", "Run2");
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("Tantan_Infinity", tantanInfinity);
            editor.apply();
        }
    }

    public boolean isTantanInfinity() {
        synchronized (lock) {
            return prefs.getBoolean("Tantan_Infinity", false);
        }
    }

    public void setTantanPremium(boolean tantanPremium) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isTantanServicePremium", tantanPremium);
            editor.apply();
        }
    }

    public boolean isTantanPremium() {
        synchronized (lock) {
            return prefs.getBoolean("isTantanServicePremium", false);
        }
    }

    public void setTantanFirstSwipeTime(long currentTime){
        synchronized (lock){
            SharedPreferences.Editor editor = prefs.edit();
            // The key string must stay exactly as written. getTtantanFirstSwipeTime reads the same
            // literal, and values already stored on devices are found only under it.
            editor.putLong("TtantanFirstSwipeTime", currentTime);
            editor.apply();
        }
    }

    public long getTtantanFirstSwipeTime(){
        synchronized (lock){
            // 0 means no time has been stored for this key yet. The same holds for every
            // first-swipe-time getter below.
            return prefs.getLong("TtantanFirstSwipeTime", 0);
        }

    }
    //
     // Sets tantan  swipe speed
   //  @param speed updated speed
    public void setTantanSwipeSpeed(int speed) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("TantanSwipeSpeed", speed);
            editor.apply();
        }
    }

    public void setTantanSwipesRemaining(int selectedSwipes) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            // Stored exactly as given; nothing clamps the value, so a negative or very large count
            // is kept as it is.
            editor.putInt("TantanSwipesRemaining", selectedSwipes);
            editor.apply();
        }
    }


    // Betterhalf Current Remaining swipes From Shared Preferences
   // @return Current Remaining Swipes
   //
    public int getBetterhalfSwipesRemaining() {
        synchronized (lock) {
            // Default 20. This class has no setter for this key; the Betterhalf premium flag below
            // can be changed only through setBooleanForKey or markFlag with its key.
            return prefs.getInt("BetterhalfSwipesRemaining", 20);
        }
    }

    public boolean isBetterhalfPremium() {
        synchronized (lock) {
            return prefs.getBoolean("isBetterhalfServicePremium", false);
        }
    }

    //HINGE
    //   @return Current Remaining Swipes
    public int getHingeSwipesRemaining() {
        synchronized (lock) {
            // Default 10, the lowest of the remaining-swipe defaults.
            return prefs.getInt("HingeSwipesRemaining", 10);
        }
    }

    //
    // Set hinge Current Remaining Swipes
   //  @param swipes hinge current remaining swipes
   //
    public void setHingeSwipesRemaining(int swipes) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("HingeSwipesRemaining", swipes);
            editor.apply();
        }
    }

    public int getBadooSwipesRemaining() {
        synchronized (lock) {
            // Default 1000, the same number as the speed default rather than the 100 most other
            // services use.
            return prefs.getInt("BadooSwipesRemaining", 1000);
        }
    }

    //   @param swipes badoo current remaining swipes
    public void setBadooSwipesRemaining(int swipes) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("BadooSwipesRemaining", swipes);
            editor.apply();
        }
    }


   // okaycupid Current Remaining swipes From Shared Preferences
   //
   // @return Current Remaining Swipes
   //
    public int getOkCupidSwipesRemaining() {
        synchronized (lock) {
            // Default 100. The key uses the OkCupid prefix, which setOkCupidSwipesRemaining writes
            // with the same literal.
            return prefs.getInt("OkCupidSwipesRemaining", 100);
        }
    }

    public boolean isOkCupidInfinity() {
        synchronized (lock) {
            return prefs.getBoolean("OkCupid_Infinity", false);
        }
    }

    public void setOkCupidInfinity(boolean okCupidInfinity) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("OkCupid_Infinity", okCupidInfinity);
            editor.apply();
        }
    }


    public boolean isBadooPremium() {
        synchronized (lock) {
            return prefs.getBoolean("isBadooServicePremium", false);
        }
    }

    public void setBadooPremium(boolean badooPremium) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isBadooServicePremium", badooPremium);
            editor.apply();
        }
    }

    public void setBadooInfinity(boolean infinity) {

        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("Badoo_Infinity", infinity);
            editor.apply();
        }
    }

    public boolean isBadooInfinity() {
        synchronized (lock) {
            return prefs.getBoolean("Badoo_Infinity", false);
        }
    }


    public void setBadooFirstSwipeTime(long currentTime) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            // Read back by getBadooFirstSwipeTime under the same key; the value is a long and
            // defaults to 0 on read.
            editor.putLong("BadooFirstSwipeTime", currentTime);
            editor.apply();
        }
    }
    public long getBadooFirstSwipeTime() {
        synchronized (lock) {
            return prefs.getLong("BadooFirstSwipeTime", 0);
        }
    }
    //
     // Sets badoo  swipe speed
   // @param speed updated speed
    //
    public void setBadooSwipeSpeed(int speed) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("BadooSwipeSpeed", speed);
            editor.apply();
        }
    }

    // Sets hinge swipe speed
    // @param speed updated speed
    public void setHingeSwipeSpeed(int speed) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("HingeSwipeSpeed", speed);
            editor.apply();
        }
    }





    // @param speed updated speed
    //
    public void setOkCupidSwipeSpeed(int speed) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("OkCupidSwipeSpeed", speed);
            editor.apply();
        }
    }






    //
     //Set tinder current remaining swipes
    // @param swipes tinder current remaining swipes
    //
    public void setTinderSwipesRemaining(int swipes) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("TinderSwipesRemaining", swipes);
            editor.apply();
        }
    }

    public int getTinderSwipesRemaining() {
        synchronized (lock) {
            // Default 100, the same as Tantan, OkCupid and Bumble.
            return prefs.getInt("TinderSwipesRemaining", 100);
        }
    }
    public boolean isTinderInfinity() {
        synchronized (lock) {
            return prefs.getBoolean("Tinder_Infinity", false);
        }
    }

    public void setTinderInfinity(boolean infinity){
        // Logs a fixed marker under the tag Test on every call before storing the flag.
        Log.i("Test", "Run1");
        synchronized (lock){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("Tinder_Infinity", infinity);
            editor.apply();

        }
    }

    public boolean isTinderPremium() {
        synchronized (lock) {
            return prefs.getBoolean("isTinderServicePremium", false);
        }
    }

    public void setTinderPremium(boolean tinderPremium) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isTinderServicePremium", tinderPremium);
            editor.apply();
        }
    }

    public void setTinderFirstSwipeTime(long currentTime) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            // The key starts with a doubled T and must stay that way. getTinderFirstSwipeTime
            // reads the same literal.
            editor.putLong("TtinderFirstSwipeTime", currentTime);
            editor.apply();
        }
    }

    public long getTinderFirstSwipeTime() {
        synchronized (lock) {
            return prefs.getLong("TtinderFirstSwipeTime", 0);
        }
    }




    // sets tinder swipe speed
//    @param speed updated speed
    //
    public void setTinderSwipeSpeed(int speed) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("TinderSwipeSpeed", speed);
            editor.apply();
        }
    }



    /**
     * Sets bumble swipes remaining
     *
     * @param swipes remaining bumble swipes
     */
    public void setBumbleSwipesRemaining(int swipes) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("BumbleSwipesRemaining", swipes);
            editor.apply();
        }
    }

    /**
     * Sets bumble infinity indicator
     *
     * @param infinity bumble infinity status
     */
    public void setBumbleInfinity(boolean infinity) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("Bumble_Infinity", infinity);
            editor.apply();
        }
    }


    /**
     * Gets bumble remaining swipe.
     *
     * @return remaining bumble swipes
     */
    public int getBumbleSwipesRemaining() {
        synchronized (lock) {
            return prefs.getInt("BumbleSwipesRemaining", 100);
        }
    }

    /**
     * Is bumble infinity boolean
     *
     * @return bumble infinity status
     */
    public boolean isBumbleInfinity() {
        synchronized (lock) {
            return prefs.getBoolean("Bumble_Infinity", false);
        }
    }

    /**
     * Gets bumble first swipe time.
     *
     * @return stored time value
     */
    public long getBbumbleFirstSwipeTime() {
        synchronized (lock) {
            // The key starts with a doubled B. setBbumbleFirstSwipeTime writes the same literal,
            // and both must change together or stored times are lost.
            return prefs.getLong("BbumbleFirstSwipeTime", 0);
        }
    }

    /**
     * Sets bumble premium indicator
     *
     * @param bumblePremium premium status
     */
    public void setBumblePremium(boolean bumblePremium) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isBumbleServicePremium", bumblePremium);
            editor.apply();
        }
    }

    /**
     * Sets bumble first swipe time.
     *
     * @param currentTime time value
     */
    public void setBbumbleFirstSwipeTime(long currentTime) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("BbumbleFirstSwipeTime", currentTime);
            editor.apply();
        }
    }

    /**
     * Sets bumble swipe speed
     *
     * @param speed updated speed
     */
    public void setBumbleSwipeSpeed(int speed) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("BumbleSwipeSpeed", speed);
            editor.apply();
        }
    }

    /**
     * Gets okay cupid first swipe time.
     *
     * @return stored time value.
     */
    public long getOkayCupidFirstSwipeTime() {
        synchronized (lock) {
            // The key uses the OkayCupid prefix, unlike the OkCupid keys for swipes, speed,
            // infinity and premium. The two prefixes are separate entries in the preferences.
            return prefs.getLong("OkayCupidFirstSwipeTime", 0);
        }
    }

    /**
     * Sets okay cupid remaining swipe.
     *
     * @param swipes value.
     */
    public void setOkCupidSwipesRemaining(int swipes){
        synchronized (lock){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("OkCupidSwipesRemaining", swipes);
            editor.apply();
        }
    }

    /**
     * Sets okay cupid premium.
     *
     * @param okCupidPremium value.
     */
    public void setOkCupidPremium(boolean okCupidPremium){
        synchronized (lock){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isOkCupidServicePremium", okCupidPremium);
            editor.apply();
        }
    }

    /**
     * Is okay cupid premium boolean
     *
     * @return okay cupid premium status.
     */
    public boolean isOkCupidPremium(){
        synchronized (lock){
            return prefs.getBoolean("isOkCupidServicePremium", false);
        }
    }

    /**
     * Sets okay cupid first swipe time.
     *
     * @param currentTime value.
     */
    public void setOkayCupidFirstSwipeTime(long currentTime){
        synchronized (lock){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("OkayCupidFirstSwipeTime", currentTime);
            editor.apply();
        }
    }

    /**
     * Is hinge infinity boolean
     *
     * @return hinge infinity status.
     */
    public boolean isHingeInfinity() {
        synchronized (lock) {
            return prefs.getBoolean("Hinge_Infinity", false);
        }
    }

    /**
     * Sets hinge infinity value.
     *
     * @param infinity hinge infinity status.
     */
    public void setHingeInfinity(boolean infinity) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("Hinge_Infinity", infinity);
            editor.apply();
        }
    }

    /**
     * Gets hinge premium boolean
     *
     * @return hinge premium status.
     */
    public boolean isHingePremium() {
        synchronized (lock) {
            return prefs.getBoolean("isHingeServicePremium", false);
        }
    }

    /**
     * Sets hinge premium.
     *
     * @param hingePremium premium status.
     */
    public void setHingePremium(boolean hingePremium) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isHingeServicePremium", hingePremium);
            editor.apply();
        }
    }

    /**
     * Sets hinge first swipe time.
     *
     * @param currentTime value.
     */
        public void setHingeFirstSwipeTime(long currentTime) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("HingeFirstSwipeTime", currentTime);
                editor.apply();
            }
        }

    /**
     * Gets hinge first swipe time.
     *
     * @return stored time value.
     */
    public long getHingeFirstSwipeTime() {
            synchronized (lock) {
                return prefs.getLong("HingeFirstSwipeTime", 0);
            }
        }

        public boolean isMiui() {
            synchronized (lock) {
                // This class has no dedicated setter for this key. It can be written through
                // setBooleanForKey, or set to true through markFlag.
                return prefs.getBoolean("miui", false);
            }
        }

        public void setBooleanForKey(String key, boolean value) {
            // A general boolean writer. It can overwrite any flag above, including the per-service
            // premium and infinity keys, if given their key strings.
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(key, value);
                editor.apply();
            }
        }

        // Resets the counter to 1 when sendMail is set, otherwise increments it
        public void updateCounter(boolean sendMail) {
            // Read under its own lock, and the write takes the lock again below. The returned
            // Integer is unboxed for the addition.
            Integer currentCounter = getCounter();

            currentCounter = currentCounter + 1;

            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                // Example: with 4 stored, sendMail false stores 5 and sendMail true stores 1. On a
                // fresh install the default is 0, so a call without mail also stores 1.
                if (sendMail){
                    currentCounter = 1;
                    editor.putInt("counter", currentCounter);
                } else {
                    editor.putInt("counter", currentCounter);
                }

                editor.apply();
            }
        }

        public Integer getCounter() {
            synchronized (lock) {
                // The return type is boxed, but the value is never null, because getInt falls back
                // to 0.
                return prefs.getInt("counter", 0);
            }
        }

        public void setUserEmail(String userEmail) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("userEmail", userEmail);
                editor.apply();
            }
        }

        public String getUserEmail() {
            synchronized (lock) {
                // A missing key returns this placeholder address rather than null, so callers
                // cannot use null to detect that no address was set.
                return prefs.getString("userEmail", "example@xyz.com");
            }
        }

        public void setUpdateEmail(String updateEmail) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("updateEmail", updateEmail);
                editor.apply();
            }
        }

        public String getUpdateEmail() {
            synchronized (lock) {
                // Returns null until setUpdateEmail stores a value, and again after
                // clearUpdateEmail removes the key.
                return prefs.getString("updateEmail", null);
            }
        }

        public void clearUpdateEmail() {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                // remove() deletes the key instead of storing an empty string, so getUpdateEmail
                // returns null again, not "".
                editor.remove("updateEmail");
                editor.apply();
            }
        }


        public void setAutoStart(boolean autostart) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("PrefKeyAutoStart", autostart);
                editor.apply();
            }
        }

        public Boolean getAutoStart() {
            synchronized (lock) {
                // Read as a primitive and boxed, so the Boolean is never null; it defaults to
                // false.
                return prefs.getBoolean("PrefKeyAutoStart", false);
            }
        }

        // Restriction

        public void setSwipeRestricted(boolean restricted) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("SWIPE_RESTRICTED", restricted);
                editor.apply();
            }
        }

        public Boolean getSwipeRestricted() {
            synchronized (lock) {
                // Defaults to true, so swiping is reported as restricted until something stores
                // false.
                return prefs.getBoolean("SWIPE_RESTRICTED", true);
            }
        }

        public Boolean getTutDialog() {
            synchronized (lock) {
                // Defaults to true, so this reads true until setTutDialog stores false.
                return prefs.getBoolean("tutDialog", true);
            }
        }

        public void setTutDialog(boolean tutDialog) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("tutDialog", tutDialog);
                editor.apply();
            }
        }

        public void setAutoSwipesInfinity(boolean autoSwipesInfinity) {
            synchronized (lock) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("AutoSwipes_Infinity", autoSwipesInfinity);
                editor.apply();
            }
        }


        public boolean isAutoSwipesInfinity() {
            synchronized (lock) {
                // Checked by ensureSwipesFile when the delayed task runs. While this is true,
                // setAutoSwipes updates only the preference and leaves the swipes file as it was.
                return prefs.getBoolean("AutoSwipes_Infinity", false);
            }
        }

        public void setSwipeSpeed(int swipeSpeed) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("SwipeSpeed", swipeSpeed);
                editor.apply();
            }
        }


        // Stores the count and, one second later, mirrors it to the swipes file
        public void setAutoSwipes(int selectedSwipe) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                // The preference is written first. The file task below reads it back through
                // getAutoSwipes, so the file receives whatever value is stored when the task runs.
                editor.putInt("AutoSwipes", selectedSwipe);
                editor.apply();
            }
            // Posted rather than run directly, so the write happens one second later on the main
            // thread. Several calls within that second each queue their own task, and each task
            // writes the count stored when it runs.
            mainHandler.postDelayed(this::ensureSwipesFile, 1000);

        }

        public int getSwipeSpeed() {
            synchronized (lock) {
                return prefs.getInt("SwipeSpeed", 1000);
            }
        }

        public void setSwipeDirection(boolean swipeDirection) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("SwipeDirection", swipeDirection);
                editor.apply();
            }
        }

        public void markFlag(String key) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                // Only ever stores true. A flag set here can be turned back to false only through
                // setBooleanForKey.
                editor.putBoolean(key, true);
                editor.apply();
            }
        }

        public void setString(String key, String value) {
            // Key first, then value, the reverse of setStringForKey.
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            }
        }

        public void setOrderId(String orderId) {
            synchronized (lock) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("orderId", orderId);
                editor.apply();
            }
        }

        public String getOrderId() {

            synchronized (lock) {
                // Returns null until setOrderId stores a value.
                return prefs.getString("orderId", null);
            }
        }

        // Writes the current auto swipe count to Documents/.autoliker/swipes.txt
        public void createSwipesFile() {
            // The hidden folder name gives the path Documents/.autoliker; loadSwipesFromStorage
            // spells out the same path by hand, so both must change together.
            autoLikerDir = new File(documentsDir.getAbsolutePath(), ".autoliker");
            // mkdirs returns false when the directory already exists, so its result is ignored
            // here and the exists check below decides whether to try again.
            autoLikerDir.mkdirs();
            swipesFile = new File(autoLikerDir, "swipes.txt");
            if (!autoLikerDir.exists()) {
                boolean wasSuccessful = autoLikerDir.mkdirs();
                if (!wasSuccessful) {
                    Log.d("App", "failed to create directory");
                }
            }

            FileOutputStream out;
            try {
                // Opening the stream empties any previous content. If the directory is still
                // missing, this throws FileNotFoundException, which the catch below handles like
                // any other IOException.
                out = new FileOutputStream(swipesFile);
                PrintWriter p = new PrintWriter(out);
                p.println(getAutoSwipes());
                p.flush();
                p.close();
                out.close();
                // Logged once the stream is closed. PrintWriter does not throw on write errors and
                // reports them only through checkError, which is not consulted here.
                Log.d("App", "success create directory");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reads the swipe count from the swipes file back into the preferences
        public boolean loadSwipesFromStorage() {
            Integer swipeCount = null;
            Boolean startAutoSwiping = false;
            try {
                // Builds the same path as createSwipesFile from documentsDir, so it works even if
                // createSwipesFile has not run in this process.
                FileInputStream inputStream = new FileInputStream(documentsDir.getAbsolutePath() + "/.autoliker/swipes.txt");
                InputStreamReader isr = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(isr);
                // Only the first line is parsed. If the file cannot be opened, swipeCount stays
                // null. Text that parseInt rejects, including an empty file where readLine returns
                // null, throws NumberFormatException, which the IOException handler here does not
                // catch.
                swipeCount = Integer.parseInt(reader.readLine());
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Example: a file holding 25 stores 25 and returns true. A missing file leaves
            // swipeCount null, so the method returns false and leaves the preferences untouched.
            if (swipeCount != null && swipeCount >= 0) {
                startAutoSwiping = true;
                // setAutoSwipes also schedules a rewrite of the same file with the same count one
                // second later, unless AutoSwipes_Infinity is set.
                setAutoSwipes(swipeCount);
                Log.e("PurchaseTest", "Swipes Set from setSwipe From Storage To Pref " + 1);
            } else if (swipeCount != null && swipeCount <= 0) {
                setAutoSwipes(0);
                Log.e("PurchaseTest", "Swipes Set from PrefSettings StorageToSharePref");
                startAutoSwiping = true;
            }

            return startAutoSwiping;
        }


    }
