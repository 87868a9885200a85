// Part of the in-memory Cloud Firestore stand-in (see FirebaseFirestore): the error a listener may
// be given; the in-memory database never fails.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
}
