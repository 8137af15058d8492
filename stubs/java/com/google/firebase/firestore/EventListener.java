package com.google.firebase.firestore;

/** Document store replacement: receives snapshots, or the error that stopped them. */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
