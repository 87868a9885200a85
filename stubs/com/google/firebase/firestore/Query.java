// Part of the in-memory Cloud Firestore stand-in (see FirebaseFirestore): filters and sorts the
// documents of a collection and hands the result to a listener on the main thread, again after
// each write that changes the result, until the listener is removed.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final TreeMap<String, Map<String, Object>> documents;
    private Predicate<Map<String, Object>> filter = fields -> true;
    private Comparator<Map<String, Object>> order = (a, b) -> 0;

    Query(TreeMap<String, Map<String, Object>> documents) {
        this.documents = documents;
    }

    private Query(Query query, Predicate<Map<String, Object>> filter, Comparator<Map<String, Object>> order) {
        this(query.documents);
        this.filter = query.filter.and(filter);
        this.order = query.order.thenComparing(order);
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(this, fields -> Objects.equals(fields.get(field), value), (a, b) -> 0);
    }

    /** As in Firestore, documents without the field are left out. */
    @SuppressWarnings("unchecked")
    public Query orderBy(String field, Direction direction) {
        // Values are compared with their Java compareTo, so a field holding a String in one
        // document and a Long in another throws ClassCastException, unlike Firestore, which orders
        // values of different types by type.
        Comparator<Map<String, Object>> order =
                (a, b) -> ((Comparable<Object>) a.get(field)).compareTo(b.get(field));
        return new Query(this, fields -> fields.get(field) != null,
                direction == Direction.ASCENDING ? order : order.reversed());
    }

    /** The listeners of each collection, told by DocumentReference of every write to it. */
    static final Map<TreeMap<String, Map<String, Object>>, List<Runnable>> listeners = new IdentityHashMap<>();

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        List<Runnable> registered = listeners.computeIfAbsent(documents, key -> new ArrayList<>());
        Runnable update = new Runnable() {
            private List<Map.Entry<String, Map<String, Object>>> last;

            @Override
            public void run() {
                List<Map.Entry<String, Map<String, Object>>> results = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                    if (filter.test(document.getValue())) {
                        results.add(new AbstractMap.SimpleEntry<>(document.getKey(), new HashMap<>(document.getValue())));
                    }
                }
                results.sort((a, b) -> order.compare(a.getValue(), b.getValue()));
                if (results.equals(last)) {
                    return;
                }
                last = results;
                List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> result : results) {
                    snapshots.add(new QueryDocumentSnapshot(result.getKey(), result.getValue()));
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (registered.contains(this)) {
                        listener.onEvent(new QuerySnapshot(snapshots), null);
                    }
                });
            }
        };
        registered.add(update);
        update.run();
        return () -> registered.remove(update);
    }

    static void changed(TreeMap<String, Map<String, Object>> documents) {
        for (Runnable update : new ArrayList<>(listeners.getOrDefault(documents, new ArrayList<>()))) {
            update.run();
        }
    }
}
