// Stand-in for the Firebase Realtime Database (com.google.firebase.database), which the registry does not serve and
// whose server can't be had here: one in-memory tree for the whole process. Written from this project's calls only.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(List<String> path) {
        super(path, null, null);
    }

    /**
     * No key check here, unlike Firebase, which throws on '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(p);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return key();
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    public void setValue(Object value, CompletionListener listener) {
        updateChildren(Collections.singletonMap("", value), listener);
    }

    public void updateChildren(Map<String, Object> values) {
        updateChildren(values, null);
    }

    public void updateChildren(Map<String, Object> values, final CompletionListener listener) {
        FirebaseDatabase.write(path, values);
        if (listener != null)
            FirebaseDatabase.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, DatabaseReference.this);
                }
            });
    }

    public void removeValue() {
        setValue(null);
    }

    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Runs the handler once on the calling thread; Firebase may call doTransaction several times
     * on its own thread.
     */
    public void runTransaction(Transaction.Handler handler) {
        FirebaseDatabase.transaction(this, handler);
    }
}
