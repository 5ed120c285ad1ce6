// Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in service that the registry does not serve: accounts
// live in memory, added by the app's start and by tests. Written from this project's calls only.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final Map<String, String[]> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    // Adds (or replaces) the account that signs in with this e-mail and password as the user uid.
    public static void addAccount(String email, String password, String uid) {
        accounts.put(email.toLowerCase(), new String[]{password, uid});
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String[] account = accounts.get(email.toLowerCase());
        if (account == null || !account[0].equals(password)) {
            source.setException(new Exception("The e-mail or the password is wrong."));
        } else {
            currentUser = new FirebaseUser(email, account[1]);
            source.setResult(new AuthResult() {
            });
        }
        return source.getTask();
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
