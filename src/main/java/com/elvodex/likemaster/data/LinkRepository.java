package com.elvodex.likemaster.data;

import android.app.Activity;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

public class LinkRepository {
    private static LinkRepository instance = new LinkRepository();
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    public static LinkRepository getInstance() {
        return instance;
    }

    public void fetchUserData(Activity context, String uid, LinkRepository.FirestoreCallback callback) {
        db.a(uid).k("keys").a(context, (value, error) -> {
            if (error != null) {
                return;
            }
            if (value.b()) {
                callback.onKeysLoaded(value.h());
            }
        });

        db.a(uid).k("links").a(context, (value, error) -> {
            if (error != null) {
                return;
            }
            if (value.b()) {
                callback.onLinksLoaded(value.h());
            }
        });
    }

    public interface FirestoreCallback {
        void onKeysLoaded(Map<String, Object> data);
        void onLinksLoaded(Map<String, Object> data);
    }
}
