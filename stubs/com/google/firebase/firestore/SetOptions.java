// Part of the in-memory Cloud Firestore stand-in (see FirebaseFirestore): merge is its only option.
package com.google.firebase.firestore;

public class SetOptions {
    public static SetOptions merge() {
        return new SetOptions();
    }
}
