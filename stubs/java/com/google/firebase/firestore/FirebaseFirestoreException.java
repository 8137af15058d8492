package com.google.firebase.firestore;

/** Document store replacement: an error of the store. */
public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
