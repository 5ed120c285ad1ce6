// Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in service that the registry does not serve: accounts
// live in memory, added by the app's start and by tests. Written from this project's calls only.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;
    private final String uid;

    FirebaseUser(String email, String uid) {
        this.email = email;
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return uid;
    }
}
