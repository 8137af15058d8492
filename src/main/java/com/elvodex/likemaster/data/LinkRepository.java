/*
 * Loads two Firestore documents, "keys" and "links", from a collection named by the user id. Each
 * document change delivers its field map to the matching callback method. The two listeners are
 * independent, so the callbacks can arrive in either order and more than once. Errors and missing
 * documents are dropped without a call.
 */
package com.elvodex.likemaster.data;

import android.app.Activity;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

public class LinkRepository {
    /**
     * Eager singleton: it is built when the class loads, so the Firestore instance below is
     * fetched at that point too.
     */
    private static LinkRepository instance = new LinkRepository();
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    public static LinkRepository getInstance() {
        return instance;
    }

    public void fetchUserData(Activity context, String uid, LinkRepository.FirestoreCallback callback) {
        // Passing the Activity scopes the listener to it, so Firestore removes it when that
        // activity stops.
        db.collection(uid).document("keys").addSnapshotListener(context, (value, error) -> {
            if (error != null) {
                return;
            }
            if (value.exists()) {
                callback.onKeysLoaded(value.getData());
            }
        });

        db.collection(uid).document("links").addSnapshotListener(context, (value, error) -> {
            if (error != null) {
                return;
            }
            if (value.exists()) {
                callback.onLinksLoaded(value.getData());
            }
        });
    }

    public interface FirestoreCallback {
        void onKeysLoaded(Map<String, Object> data);
        void onLinksLoaded(Map<String, Object> data);
    }
}
