// Stand-in for the Firebase Realtime Database (com.google.firebase.database), which the registry does not serve and
// whose server can't be had here: one in-memory tree for the whole process. Written from this project's calls only.
package com.google.firebase.database;

public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);

    void onChildMoved(DataSnapshot snapshot, String previousChildName);

    void onCancelled(DatabaseError error);
}
