// Stand-in for the Firebase Realtime Database (com.google.firebase.database), which the registry does not serve and
// whose server can't be had here: one in-memory tree for the whole process. Written from this project's calls only.
package com.google.firebase.database;

/**
 * Only holds a value; Firebase's MutableData has getValue and setValue.
 */
public class MutableData {
    final Object value;

    MutableData(Object value) {
        this.value = value;
    }
}
