package com.smartlook.sdk.smartlook.util.annotations;

/**
 * Stand-in for the session-recording SDK's log aspect: which audience a log line is meant for.
 */
public enum LogAspect {
    PUBLIC
}
