// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database, not served here).
// The file-backed stand-in database never cancels a listener, so nothing makes one.
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
