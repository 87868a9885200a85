// Part of the in-memory Cloud Firestore stand-in (see FirebaseFirestore): ends a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
