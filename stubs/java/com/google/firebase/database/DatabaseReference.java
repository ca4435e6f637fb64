// Stand-in for Firebase Realtime Database's DatabaseReference: one path of the in-memory
// FirebaseDatabase, which can be read as a Query and written.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, false, null);
    }

    /** The reference at the slash-separated path below this one. */
    public DatabaseReference child(String path) {
        List<String> full = new ArrayList<>(this.path);
        full.addAll(FirebaseDatabase.split(path));
        return new DatabaseReference(db, full);
    }

    /** Replaces the data here: a map stores its non-null entries, null deletes. */
    public void setValue(Object value) {
        db.write(path, value, null, this);
    }

    /** As setValue(value), then calls listener with a null error on the main looper. */
    public void setValue(Object value, CompletionListener listener) {
        db.write(path, value, listener, this);
    }

    /** Deletes the data here, then calls listener with a null error on the main looper. */
    public void removeValue(CompletionListener listener) {
        db.write(path, null, listener, this);
    }
}
