// Part of the in-memory Cloud Firestore stand-in (see FirebaseFirestore): one document, read and
// written at once, with the results handed on through completed gms Tasks.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class DocumentReference {
    private final TreeMap<String, Map<String, Object>> documents;
    private final String id;

    DocumentReference(TreeMap<String, Map<String, Object>> documents, String id) {
        this.documents = documents;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, documents.get(id)));
    }

    public Task<Void> set(Map<String, ?> data) {
        documents.put(id, new HashMap<>(data));
        Query.changed(documents);
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge() the given fields replace their own and the others stay. */
    public Task<Void> set(Map<String, ?> data, SetOptions options) {
        documents.computeIfAbsent(id, key -> new HashMap<>()).putAll(data);
        Query.changed(documents);
        return Tasks.forResult(null);
    }
}
