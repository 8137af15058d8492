/*
 * Robolectric tests of SdkPreferences and of the stores built on it, VidHashStore and
 * RenderingModeGuard. Static and instance accessors are mixed, and a value written through one is
 * read back through the other. The tests cover settings that read back once all four are saved,
 * stored JSON that fails to parse and -1 sentinels both reading as absent, vid hashes that outlive
 * the store object, and a local rendering mode that is reset when saving is not allowed.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.model.CheckResponse;
import app.api.model.InitResponse;
import app.recording.video.model.VideoSize;

@RunWith(RobolectricTestRunner.class)
public class SdkPreferencesTest {
    private final SdkPreferences prefs = SdkPreferences.instance;

    @Test
    public void settingsRoundTripUntilAllAreStored() {
        // Nothing is stored yet; the four saves below (folder size, video size, init response,
        // check response) together make the settings complete.
        assertFalse(prefs.hasAllSettings());
        prefs.saveFolderSize(new FolderStorage.FolderSize(2048));
        prefs.saveVideoSize(new VideoSize(720, 1280));
        SdkPreferences.storeInitResponse(new InitResponse("https://dashboard.example/session"));
        prefs.saveCheckResponse(new CheckResponse(true, "https://dashboard.example/visitor",
                new CheckResponse.AnalyticsSettings(true), new CheckResponse.RecordingSettings(60000),
                new CheckResponse.Options("wireframe"), new CheckResponse.Consent(true)));

        assertTrue(prefs.hasAllSettings());
        assertEquals("https://dashboard.example/session", SdkPreferences.getInitResponse().getDashboardSessionUrl());
        assertEquals("https://dashboard.example/visitor", SdkPreferences.getDashboardVisitorUrl());
        // The server's mode from the check response is the rendering mode until a local mode is
        // set, which then takes precedence.
        assertEquals("wireframe", prefs.getOptions().getServerInternalRenderingMode());
        assertEquals("wireframe", SdkPreferences.getRenderingMode());
        prefs.setInternalRenderingMode("native");
        assertEquals("native", SdkPreferences.getRenderingMode());
    }

    @Test
    public void renderingModeFallsBackToNative() {
        // With no mode stored at all, the rendering mode falls back to "native".
        assertEquals("native", SdkPreferences.getRenderingMode());
    }

    @Test
    public void invalidStoredJsonReadsAsMissing() {
        // Malformed JSON is written straight into the SDK's preferences file under the real keys,
        // bypassing the setters, so that the readers hit their parse-failure path.
        ContextExtractor.appContext().getSharedPreferences("SMART_LOOK_SDK", Context.MODE_PRIVATE)
                .edit().putString("SDK_VIDEO_SIZE", "{not json").putString("SESSION_USER_PROPS", "[").apply();
        assertNull(SdkPreferences.getVideoSize());
        assertNull(prefs.getSessionUserProps());
        // A stored but unreadable video size does not count toward complete settings.
        assertFalse(prefs.hasAllSettings());
    }

    @Test
    public void minusOneSentinelsReadAsAbsent() {
        SdkPreferences.setLastCheckBitrate(-1);
        assertNull(SdkPreferences.getLastCheckBitrate());
        prefs.setLastApplicationSettleTimestamp(5L);
        prefs.clearLastApplicationSettleTimestamp();
        assertNull(prefs.getLastApplicationSettleTimestamp());
        // Defaults with nothing stored: tracking mode 0 and setting key "NOT_DEFINED".
        assertEquals(0, SdkPreferences.getEventTrackingMode());
        assertEquals("NOT_DEFINED", prefs.getSettingKey());
        // An update stays required until the registered version is stored and the consistency
        // check is marked.
        assertTrue(prefs.isSdkUpdateRequired());
        prefs.setLastKnownSdkVersion(Versions.instance.registered());
        prefs.markConsistencyChecked();
        assertFalse(prefs.isSdkUpdateRequired());
    }

    @Test
    public void vidHashStorePersistsAcrossInstances() {
        VidHashStore store = new VidHashStore();
        // ensureSessionKey creates a vid hash for the session, 10 characters long and also kept as
        // the latest hash. storeSessionKey records a given hash and takes the vid first, then the
        // session key.
        store.ensureSessionKey("session-1");
        store.storeSessionKey("VID2", "session-2");
        String vid = prefs.getLatestVidHash();
        assertEquals(10, vid.length());

        // A fresh store sees both mappings, so they are persisted and not held only in the object.
        VidHashStore reopened = new VidHashStore();
        assertEquals(vid, reopened.getSessionKey("session-1"));
        assertEquals("VID2", reopened.getSessionKey("session-2"));
        reopened.removeSessionKey("session-1");
        // Removal is persisted as well: a third store no longer finds session-1.
        assertNull(new VidHashStore().getSessionKey("session-1"));
    }

    @Test
    public void restrictedLocalModeIsClearedWithoutSavePermission() {
        prefs.setServerInternalRenderingMode("native");
        prefs.setInternalRenderingMode("blueprint");
        // When saving is allowed, the local "blueprint" mode survives; without that permission it
        // is cleared and the server's "native" applies again.
        RenderingModeGuard.instance.resetRestrictedRenderingMode(true);
        assertEquals("blueprint", SdkPreferences.getRenderingMode());
        RenderingModeGuard.instance.resetRestrictedRenderingMode(false);
        assertEquals("native", SdkPreferences.getRenderingMode());
    }
}
