// Stand-in for Cloud Firestore, a server that can't be had here and whose client is not served:
// a small in-memory database with only the members this app calls. Documents are kept per
// collection in document-id order; results come back on the main thread.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(collections.computeIfAbsent(path, key -> new TreeMap<>()));
    }
}
