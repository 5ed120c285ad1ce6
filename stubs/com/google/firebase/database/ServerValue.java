// Stand-in for the Firebase Realtime Database (com.google.firebase.database), which the registry does not serve and
// whose server can't be had here: one in-memory tree for the whole process. Written from this project's calls only.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    // stored as the current time in milliseconds
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
