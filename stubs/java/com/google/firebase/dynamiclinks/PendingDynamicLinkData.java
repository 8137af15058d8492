package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Sign-in stand-in: the link that opened the app. */
public class PendingDynamicLinkData {
    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    /** The link. */
    public Uri getLink() {
        return link;
    }
}
