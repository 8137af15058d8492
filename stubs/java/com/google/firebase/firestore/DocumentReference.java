package com.google.firebase.firestore;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Document store replacement: one document. Snapshot listeners get the current state when they
 * are added and again after every write.
 */
public class DocumentReference {
    private final List<EventListener<DocumentSnapshot>> listeners = new ArrayList<>();
    private Map<String, Object> data;

    /** Adds a snapshot listener; this store keeps it for the whole process, not only the activity. */
    public void addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        listeners.add(listener);
        // The first snapshot arrives before this returns, not asynchronously.
        listener.onEvent(new DocumentSnapshot(data), null);
    }

    public void set(Map<String, Object> data) {
        this.data = new HashMap<>(data);
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(listeners)) {
            listener.onEvent(new DocumentSnapshot(this.data), null);
        }
    }
}
