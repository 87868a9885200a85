// Part of the in-memory Cloud Firestore stand-in (see FirebaseFirestore): a copy of one document
// as it was when read.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields == null ? null : new HashMap<>(fields);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return fields != null;
    }

    public String getString(String field) {
        return fields == null ? null : (String) fields.get(field);
    }
}
