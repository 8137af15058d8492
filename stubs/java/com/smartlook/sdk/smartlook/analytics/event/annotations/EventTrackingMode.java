package com.smartlook.sdk.smartlook.analytics.event.annotations;

/**
 * Stand-in for the session-recording SDK's event tracking mode, each with the byte code that the
 * settings store keeps.
 */
public enum EventTrackingMode {
    FULL_TRACKING((byte) 0);

    private final byte code;

    EventTrackingMode(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
