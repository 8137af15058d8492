package app.ui;

/**
 * String resource ids of the links that LinkIntents makes: URI templates with one %s each, and the
 * packages whose presence picks the app URI over the web one.
 */
public final class StringIds {
    public static final int appPackage = R.string.link_app_package;
    public static final int appUri = R.string.link_app_uri;
    public static final int appWebUri = R.string.link_app_web_uri;
    public static final int plainUri = R.string.link_plain_uri;
    public static final int storePackage = R.string.link_store_package;
    public static final int storeUri = R.string.link_store_uri;
    public static final int storeWebUri = R.string.link_store_web_uri;
    public static final int resolvedUri = R.string.link_resolved_uri;
    public static final int resolvedFallbackUri = R.string.link_resolved_fallback_uri;
}
