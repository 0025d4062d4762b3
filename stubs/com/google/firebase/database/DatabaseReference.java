// Stand-in for Firebase Realtime Database's DatabaseReference (firebase-database, not served here):
// a path in FirebaseDatabase's in-memory JSON tree.
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /** Replaces the node (a Map tree, String, Boolean, Long or Double; null removes it). */
    public void setValue(Object value) {
        database.setValueAt(path, value);
    }
}
