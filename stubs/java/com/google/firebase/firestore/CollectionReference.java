package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/** Document store replacement: one collection of documents. */
public class CollectionReference {
    private final Map<String, DocumentReference> documents = new HashMap<>();

    /** The document with the given name. */
    public synchronized DocumentReference document(String name) {
        DocumentReference document = documents.get(name);
        if (document == null) {
            document = new DocumentReference();
            documents.put(name, document);
        }
        return document;
    }
}
