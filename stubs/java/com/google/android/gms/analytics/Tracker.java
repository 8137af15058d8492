package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Analytics stand-in: keeps and logs every hit it is sent, with its tracking and client ids. */
public class Tracker {
    private final String trackingId;
    private String clientId;
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Unlike the real Tracker, this stub keeps and logs hits and never sends them to the service.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("&tid", trackingId);
        kept.put("&cid", clientId);
        hits.add(kept);
        Log.i("Tracker", "Hit " + kept);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
