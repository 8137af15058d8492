/*
 * Stores the SDK's settings and session state in one private SharedPreferences file, with a typed
 * getter and setter per key. All reads and writes go through getPreferences, which looks the file
 * up from the application context on every call. Writes use apply, so each one updates memory at
 * once and reaches disk asynchronously. Structured values such as server responses are kept as
 * JSON text via JsonCodec; hasAllSettings checks those strings against each type's validation
 * rules. The int and long getters treat -1 as absent.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.model.CheckResponse;
import app.api.model.InitResponse;
import app.json.JsonCodec;
import app.recording.video.model.VideoSize;
import app.validation.ListMatcher;
import app.validation.ValidationRule;

import sdk.storage.model.VidHashTable;

import com.smartlook.sdk.smartlook.analytics.event.annotations.EventTrackingMode;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class SdkPreferences {

    /**
     * Single shared instance; the static accessors below also route through it.
     */
    public static final SdkPreferences instance = new SdkPreferences();

    private SdkPreferences() {
    }

    /**
     * Wrapper Frameworks
     */

    public final String getSdkFrameworkVersion() {
        return getString("SDK_FRAMEWORK_VERSION");
    }

    public final void setSdkFrameworkVersion(String sdkFrameworkVersion) {
        saveString(sdkFrameworkVersion, "SDK_FRAMEWORK_VERSION");
    }

    public final String getSdkFramework() {
        return getString("SDK_FRAMEWORK");
    }

    public final void setSdkFramework(String sdkFramework) {
        saveString(sdkFramework, "SDK_FRAMEWORK");
    }

    public final String getSdkFrameworkPluginVersion() {
        return getString("SDK_FRAMEWORK_PLUGIN_VERSION");
    }

    public final void setSdkFrameworkPluginVersion(String sdkFrameworkPluginVersion) {
        saveString(sdkFrameworkPluginVersion, "SDK_FRAMEWORK_PLUGIN_VERSION");
    }

    /**
     * Marks the referrer update as forced and stores the value and source, each through its own
     * separate apply().
     */
    public static final void setReferrer(@NonNull String referrer, @NonNull String source) {
        instance.setReferrerUpdateForced(true);
        instance.setReferrerValue(referrer);
        instance.setReferrerSource(source);
    }

    public final String getReferrerSource() {
        return getString("REFERRER_SOURCE");
    }

    public final void setReferrerSource(String referrerSource) {
        saveString(referrerSource, "REFERRER_SOURCE");
    }

    public final String getReferrerValue() {
        return getString("REFERRER_VALUE");
    }

    public final void setReferrerValue(String referrerValue) {
        saveString(referrerValue, "REFERRER_VALUE");
    }

    public final boolean isReferrerUpdateForced() {
        return getBoolean("REFERRER_UPDATE_FORCE", false);
    }

    public final void setReferrerUpdateForced(boolean referrerUpdateForced) {
        saveBoolean(referrerUpdateForced, "REFERRER_UPDATE_FORCE");
    }

    public final void setSessionUserIdentifier(@NonNull String sessionUserIdentifier) {
        saveString(sessionUserIdentifier, "SESSION_USER_IDENTIFIER");
    }

    public final String getSessionUserIdentifier() {
        return getString("SESSION_USER_IDENTIFIER");
    }

    /**
     * Returns null both when no props are stored and when the stored text is not valid JSON,
     * because the parse exception is swallowed.
     */
    public final JSONObject getSessionUserProps() {
        try {
            final String userProps = getString("SESSION_USER_PROPS");
            if (userProps != null) {
                return new JSONObject(userProps);
            }
        } catch (Exception ignored) {
            // No-op
        }

        return null;
    }

    public final void setSessionUserProps(@Nullable JSONObject sessionUserProps) {
        // A null argument passes a null string, which SharedPreferences treats as removing the
        // key, so the getter then returns null.
        saveString(sessionUserProps != null ? sessionUserProps.toString() : null, "SESSION_USER_PROPS");
    }

    /**
     * Same parse-or-null behavior as getSessionUserProps, but reads the key written by
     * setSessionUserImmutableProps.
     */
    public final JSONObject getUserImmutableProps() {
        try {
            final String userProps = getString("SESSION_USER_IMMUTABLE_PROPS");
            if (userProps != null) {
                return new JSONObject(userProps);
            }
        } catch (Exception ignored) {
            // No-op
        }

        return null;
    }

    public final void setSessionUserImmutableProps(@Nullable JSONObject sessionUserImmutableProps) {
        saveString(sessionUserImmutableProps != null ? sessionUserImmutableProps.toString() : null, "SESSION_USER_IMMUTABLE_PROPS");
    }

    public final boolean isIdentifyAlreadyDone() {
        return getBoolean("IDENTIFY_ALREADY_DONE", false);
    }

    public final void setIdentifyAlreadyDone(boolean identifyAlreadyDone) {
        saveBoolean(identifyAlreadyDone, "IDENTIFY_ALREADY_DONE");
    }

    public final String getAnalyticsGlobalProps() {
        return getString("ANALYTICS_GLOBAL_PROPS");
    }

    public final void setAnalyticsGlobalProps(@NonNull String globalProps) {
        saveString(globalProps, "ANALYTICS_GLOBAL_PROPS");
    }

    public final String getAnalyticsGlobalImmutableProps() {
        return getString("ANALYTICS_GLOBAL_IMMUTABLE_PROPS");
    }

    public final void setAnalyticsGlobalImmutableProps(@NonNull String globalImmutableProps) {
        saveString(globalImmutableProps, "ANALYTICS_GLOBAL_IMMUTABLE_PROPS");
    }

    public final void clearGlobalProps() {
        // Removes both global prop keys in a single edit, so they are cleared together.
        removeKeys("ANALYTICS_GLOBAL_PROPS", "ANALYTICS_GLOBAL_IMMUTABLE_PROPS");
    }

    public final void setApplicationStartTimestamp(long applicationStartTimestamp) {
        saveLong(applicationStartTimestamp, "APPLICATION_START_TIMESTAMP");
    }

    /**
     * Null when never written, because getLong maps its -1 default to null.
     */
    public final Long getApplicationStartTimestamp() {
        return getLong("APPLICATION_START_TIMESTAMP");
    }

    public final void setLastApplicationSettleTimestamp(long lastApplicationSettleTimestamp) {
        saveLong(lastApplicationSettleTimestamp, "LAST_APPLICATION_SETTLE_TIMESTAMP");
    }

    public final Long getApplicationSettleTimestamp() {
        return getLong("LAST_APPLICATION_SETTLE_TIMESTAMP");
    }

    public final void clearLastApplicationSettleTimestamp() {
        // Writing -1 makes both settle-timestamp getters read back null;
        // resetLastApplicationSettleTimestamp does exactly the same.
        saveLong(-1L, "LAST_APPLICATION_SETTLE_TIMESTAMP");
    }

    /**
     * Reads the same key as getApplicationSettleTimestamp, so the two getters always agree.
     */
    public final Long getLastApplicationSettleTimestamp() {
        return getLong("LAST_APPLICATION_SETTLE_TIMESTAMP");
    }

    public final void resetLastApplicationSettleTimestamp() {
        saveLong(-1L, "LAST_APPLICATION_SETTLE_TIMESTAMP");
    }

    public final void setApplicationDurationInBackground(long applicationDurationOnBackground) {
        saveLong(applicationDurationOnBackground, "APPLICATION_DURATION_IN_BACKGROUND");
    }

    public final void clearAll() {
        // Wipes every key in the file, including cached server responses, identifiers and the vid
        // hash table.
        getPreferences().edit().clear().apply();
    }

    public final String getLastKnownSdkVersion() {
        return getString("LAST_KNOWN_SDK_VERSION");
    }

    public final void setLastKnownSdkVersion(@NonNull String sdkVersion) {
        saveString(sdkVersion, "LAST_KNOWN_SDK_VERSION");
    }

    public final boolean isConsistencyChecked() {
        return getBoolean("CONSISTENCY_CHECKED", false);
    }

    public final void markConsistencyChecked() {
        saveBoolean(true, "CONSISTENCY_CHECKED");
    }

    public final boolean isSdkUpdateRequired() {
        // An update is required when the registered SDK version differs from the last stored one,
        // or when the consistency flag has not been set. For example, a stored null against any
        // non-null registered version counts as different.
        return !Intrinsics.areEqual(Versions.instance.registered(), getLastKnownSdkVersion()) || !isConsistencyChecked();
    }

    public final boolean hasAllSettings() {
        // Each key's stored JSON must pass its type's validation rules, and a missing key is
        // checked as the empty string. The first failing key short-circuits the whole check to
        // false.
        if (!matchesRules("FOLDER_SIZE", FolderStorage.FolderSize.Companion.getValidationRules()) ||
                !matchesRules("SDK_VIDEO_SIZE", VideoSize.Companion.getValidationRules()) ||
                !matchesRules("SDK_INIT_RESPONSE", InitResponse.Companion.getValidationRules()) ||
                !matchesRules("SDK_ANALYTICS_SETTINGS", CheckResponse.AnalyticsSettings.Companion.getValidationRules()) ||
                !matchesRules("SDK_RECORDING_SETTINGS", CheckResponse.RecordingSettings.Companion.getValidationRules()) ||
                !matchesRules("SDK_OPTIONS", CheckResponse.Options.Companion.getValidationRules()) ||
                !matchesRules("SDK_CONSENT", CheckResponse.Consent.Companion.getValidationRules())) {
            return false;
        }

        return true;
    }

    /**
     * Folder size
     */

    public final void saveFolderSize(@NonNull FolderStorage.FolderSize folderSize) {
        saveSerialized(folderSize, "FOLDER_SIZE");
    }

    public final FolderStorage.FolderSize getFolderSize() {
        return deserialize("FOLDER_SIZE", FolderStorage.FolderSize.class);
    }

    /**
     * Vid hash table
     */

    public final void saveVidHashTable(@NonNull VidHashTable vidHashTable) {
        saveSerialized(vidHashTable, "SDK_SETTING_VID_HASH_TABLE");
    }

    public final VidHashTable getVidHashTable() {
        return deserialize("SDK_SETTING_VID_HASH_TABLE", VidHashTable.class);
    }

    /**
     * Setting key
     */

    public final void setSettingKey(@NonNull String settingKey) {
        saveString(settingKey, "SDK_SETTING_KEY");
    }

    public final String getSettingKey() {
        // Returns "NOT_DEFINED" rather than null when no setting key has been stored.
        return getStringOrDefault("SDK_SETTING_KEY");
    }

    /**
     * Latest vid hash
     */

    public final void setLatestVidHash(@NonNull String vid) {
        saveString(vid, "SDK_SETTING_LATEST_VID_HASH");
    }

    public final String getLatestVidHash() {
        return getString("SDK_SETTING_LATEST_VID_HASH");
    }

    /**
     * Internal rendering mode
     */

    public final void setServerInternalRenderingMode(String renderingMode) {
        saveString(renderingMode, "SERVER_INTERNAL_RENDERING_MODE");
    }

    public final void setInternalRenderingMode(String renderingMode) {
        saveString(renderingMode, "INTERNAL_RENDERING_MODE");
    }

    /**
     * Adaptive frame rate
     */

    public static final boolean isAdaptiveFramerateEnabled() {
        // Defaults to enabled when the flag has never been written.
        return instance.getBoolean("ADAPTIVE_FRAMERATE_ENABLED", true);
    }

    public static final void setAdaptiveFramerateEnabled(boolean adaptiveFramerateEnabled) {
        instance.saveBoolean(adaptiveFramerateEnabled, "ADAPTIVE_FRAMERATE_ENABLED");
    }

    public static final void setLastCheckBitrate(int lastCheckBitrate) {
        instance.saveInt(lastCheckBitrate, "LAST_CHECK_BITRATE");
    }

    /**
     * Null until setLastCheckBitrate has stored a value; the framerate getter below behaves the
     * same way.
     */
    public static final Integer getLastCheckBitrate() {
        return instance.getInt("LAST_CHECK_BITRATE");
    }

    public static final void setLastCheckFramerate(int lastCheckFramerate) {
        instance.saveInt(lastCheckFramerate, "LAST_CHECK_FRAMERATE");
    }

    public static final Integer getLastCheckFramerate() {
        return instance.getInt("LAST_CHECK_FRAMERATE");
    }

    public static final void setFrameRate(int framerate) {
        instance.saveInt(framerate, "SDK_FRAME_RATE");
    }

    public static final int getFrameRate() {
        // Defaults to 2 frames when unset; unlike the last-check getters, this one has no null
        // case.
        return instance.getInt("SDK_FRAME_RATE", 2);
    }

    /**
     * InitResponse
     */

    public static final String getDashboardSessionUrl() {
        return instance.getString("SDK_DASHBOARD_SESSION_URL");
    }

    public final void saveCheckResponse(@NonNull CheckResponse checkResponse) {
        // The enabled flag is always written, but the visitor URL is only written when present, so
        // a response without one keeps the previously stored URL.
        instance.saveBoolean(checkResponse.isEnabled(), "SDK_SETTING_ENABLED");

        final String dashboardVisitorUrl = checkResponse.getDashboardVisitorUrl();
        if (dashboardVisitorUrl != null) {
            instance.saveString(dashboardVisitorUrl, "SDK_DASHBOARD_VISITOR_URL");
        }

        // The analytics, recording and options helpers skip null parts, which leaves earlier
        // stored values in place.
        instance.saveAnalyticsSettings(checkResponse.getAnalyticsSettings());
        instance.saveRecordingSettings(checkResponse.getRecordingSettings());
        instance.saveOptions(checkResponse.getOptionsSettings());
        instance.saveConsent(checkResponse.getConsentSettings());
    }

    public static final void storeInitResponse(@NonNull InitResponse initResponse) {
        final String dashboardSessionUrl = initResponse.getDashboardSessionUrl();
        // The session URL follows the same keep-previous rule, while the full response is
        // serialized regardless.
        if (dashboardSessionUrl != null) {
            instance.saveString(dashboardSessionUrl, "SDK_DASHBOARD_SESSION_URL");
        }

        instance.saveSerialized(initResponse, "SDK_INIT_RESPONSE");
    }

    public static final void clearInitResponse() {
        instance.removeKeys("SDK_INIT_RESPONSE");
    }

    public static final InitResponse getInitResponse() {
        return instance.deserialize("SDK_INIT_RESPONSE", InitResponse.class);
    }

    /**
     * Dashboard visitor URL
     */

    public static final String getDashboardVisitorUrl() {
        return instance.getString("SDK_DASHBOARD_VISITOR_URL");
    }

    /**
     * Analytics settings
     */

    public final void saveAnalyticsSettings(@Nullable CheckResponse.AnalyticsSettings analyticsSettings) {
        if (analyticsSettings != null) {
            saveSerialized(analyticsSettings, "SDK_ANALYTICS_SETTINGS");
        }
    }

    /**
     * Event tracking mode
     */

    public final void setEventTrackingMode(byte eventTrackingMode) {
        // The byte is widened to int for storage; getEventTrackingMode narrows it back with
        // byteValue.
        saveInt(eventTrackingMode, "EVENT_TRACKING_MODE");
    }

    public static final byte getEventTrackingMode() {
        byte eventTrackingMode;

        final Integer savedEventTrackingMode = instance.getInt("EVENT_TRACKING_MODE");
        if (savedEventTrackingMode != null) {
            eventTrackingMode = savedEventTrackingMode.byteValue();
        } else {
            // With nothing stored, FULL_TRACKING's code is the default.
            eventTrackingMode = EventTrackingMode.FULL_TRACKING.getCode();
        }

        return eventTrackingMode;
    }

    /**
     * Recording settings
     */

    private void saveRecordingSettings(@Nullable CheckResponse.RecordingSettings recordingSettings) {
        if (recordingSettings != null) {
            saveSerialized(recordingSettings, "SDK_RECORDING_SETTINGS");
        }
    }

    public final CheckResponse.RecordingSettings getRecordingSettings() {
        return deserialize("SDK_RECORDING_SETTINGS", CheckResponse.RecordingSettings.class);
    }

    /**
     * Experimental
     */

    public static final boolean isExperimental() {
        return instance.getBoolean("SDK_EXPERIMENTAL", false);
    }

    public final void setExperimental(boolean isExperimental) {
        saveBoolean(isExperimental, "SDK_EXPERIMENTAL");
    }

    /**
     * GlSurface capture
     */

    public static final boolean isGlSurfaceCapture() {
        return instance.getBoolean("GL_SURFACE_CAPTURE", false);
    }

    public final void setGlSurfaceCapture(boolean isGlSurfaceCapture) {
        saveBoolean(isGlSurfaceCapture, "GL_SURFACE_CAPTURE");
    }

    /**
     * Options
     */

    public final void saveOptions(@Nullable CheckResponse.Options options) {
        if (options != null) {
            saveSerialized(options, "SDK_OPTIONS");

            // Also copies the server's rendering mode into its own key, which getRenderingMode
            // consults only when no local mode is set.
            setServerInternalRenderingMode(options.getServerInternalRenderingMode());
        }
    }

    public final CheckResponse.Options getOptions() {
        return deserialize("SDK_OPTIONS", CheckResponse.Options.class);
    }

    public static final String getRenderingMode() {
        // Resolution order is local mode, then server mode, then "native". For example, a local
        // null and a server "wireframe" yield "wireframe".
        String renderingMode = instance.getString("INTERNAL_RENDERING_MODE");

        if (renderingMode == null) {
            renderingMode = instance.getString("SERVER_INTERNAL_RENDERING_MODE");
        }

        return renderingMode != null ? renderingMode : "native";
    }

    /**
     * Video size
     */

    public final void saveVideoSize(@NonNull VideoSize videoSize) {
        saveSerialized(videoSize, "SDK_VIDEO_SIZE");
    }

    public static final VideoSize getVideoSize() {
        return instance.deserialize("SDK_VIDEO_SIZE", VideoSize.class);
    }

    /**
     * Consent
     */

    public final void saveConsent(@NonNull CheckResponse.Consent consent) {
        saveSerialized(consent, "SDK_CONSENT");
    }

    public final CheckResponse.Consent getConsent() {
        return deserialize("SDK_CONSENT", CheckResponse.Consent.class);
    }

    /**
     * Serialization
     */

    public final void saveSerialized(@NonNull Object data, @NonNull String key) {
        // Serializes with the shared codec and stores the resulting JSON text under the key.
        getPreferences().edit().putString(key, JsonCodec.instance.getCodec().serialize(data)).apply();
    }

    public final <T> T deserialize(@NonNull String key, @NonNull Class<T> clazz) {
        // A missing key reaches the codec as an empty string, so the result for an unset key
        // depends on JsonCodec.
        return JsonCodec.instance.getCodec().deserialize(getPreferences().getString(key, ""), clazz);
    }

    /**
     * Internal functions
     */

    /* Saving */

    private void saveBoolean(boolean value, String key) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private void saveInt(int value, String key) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private void saveLong(long value, String key) {
        getPreferences().edit().putLong(key, value).apply();
    }

    private void saveString(String value, String key) {
        getPreferences().edit().putString(key, value).apply();
    }

    /* Getting */

    private boolean matchesRules(String key, List<ValidationRule> validationRules) {
        return ListMatcher.instance.matches(getPreferences().getString(key, ""), validationRules);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    private Integer getInt(String key) {
        // -1 is the absent sentinel: after setLastCheckBitrate(500) this returns 500, and before
        // any write it returns null.
        final int value = getPreferences().getInt(key, -1);
        return value != -1 ? value : null;
    }

    private int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    private Long getLong(String key) {
        // Same -1 sentinel as getInt, applied to longs; the clear and reset settle-timestamp
        // methods rely on it.
        final long value = getPreferences().getLong(key, -1);
        return value != -1L ? value : null;
    }

    private String getStringOrDefault(String key) {
        return getPreferences().getString(key, "NOT_DEFINED");
    }

    private String getString(String key) {
        return getPreferences().getString(key, null);
    }

    /* Utils */

    public final void removeKeys(@NonNull String... keys) {
        // Collects every removal in one editor so that they are applied together by a single
        // apply().
        final SharedPreferences.Editor preferences = getPreferences().edit();

        for (String key : keys) {
            preferences.remove(key);
        }

        preferences.apply();
    }

    private SharedPreferences getPreferences() {
        // The fixed file name and MODE_PRIVATE mean every key here shares one app-private file;
        // the context is fetched from ContextExtractor on each call.
        return ContextExtractor.appContext().getSharedPreferences("SMART_LOOK_SDK", Context.MODE_PRIVATE);
    }
}
