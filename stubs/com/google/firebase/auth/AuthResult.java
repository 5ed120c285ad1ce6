// Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in service that the registry does not serve: accounts
// live in memory, added by the app's start and by tests. Written from this project's calls only.
package com.google.firebase.auth;

/**
 * Empty, while Firebase's AuthResult has getUser().
 */
public interface AuthResult {
}
