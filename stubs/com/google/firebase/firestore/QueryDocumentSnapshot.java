// Part of the in-memory Cloud Firestore stand-in (see FirebaseFirestore): a document of a query's
// result.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Map<String, Object> fields) {
        super(id, fields);
    }
}
