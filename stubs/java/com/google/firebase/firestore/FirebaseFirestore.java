package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the cloud document store: an in-memory store of collections of documents. A
 * test's own call writes documents with DocumentReference.set.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /** The collection with the given path. */
    public synchronized CollectionReference collection(String path) {
        CollectionReference collection = collections.get(path);
        if (collection == null) {
            collection = new CollectionReference();
            collections.put(path, collection);
        }
        return collection;
    }
}
