// Part of the in-memory Cloud Firestore stand-in (see FirebaseFirestore): a whole collection.
package com.google.firebase.firestore;

import java.util.Map;
import java.util.TreeMap;

public class CollectionReference extends Query {
    CollectionReference(TreeMap<String, Map<String, Object>> documents) {
        super(documents);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(documents, id);
    }
}
