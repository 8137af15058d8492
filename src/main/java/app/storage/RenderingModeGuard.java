/*
 * Clears a locally set rendering mode when the caller may not save it and the effective mode is
 * wireframe, blueprint or icon_blueprint. A public message is logged first.
 */
package app.storage;

import com.smartlook.sdk.smartlook.util.annotations.LogAspect;

import kotlin.jvm.internal.Intrinsics;

public final class RenderingModeGuard {

    public static final RenderingModeGuard instance = new RenderingModeGuard();

    private RenderingModeGuard() {
    }

    public void resetRestrictedRenderingMode(boolean canSave) {
        final String renderingMode = SdkPreferences.getRenderingMode();

        if (!canSave && isRestrictedMode(renderingMode)) {
            Logger.log(LogAspect.PUBLIC, "RenderingMode", "Only POWER users can change rendering mode!");

            // With the internal mode nulled, getRenderingMode falls back to the server-provided
            // mode, or to "native" if that is absent as well.
            SdkPreferences.instance.setInternalRenderingMode(null);
        }
    }

    private boolean isRestrictedMode(String renderingMode) {
        if (Intrinsics.areEqual(renderingMode, "wireframe")) {
            return true;
        }

        if (Intrinsics.areEqual(renderingMode, "blueprint")) {
            return true;
        }

        if (Intrinsics.areEqual(renderingMode, "icon_blueprint")) {
            return true;
        }

        return false;
    }
}
