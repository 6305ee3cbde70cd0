// Stand-in for Firebase Auth: anonymous sign-in only, with one current user per process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser user;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null until signInAnonymously has been called. */
    public FirebaseUser getCurrentUser() {
        return user;
    }

    /** Signs in at once as a new user with a fresh random uid. */
    public Task<AuthResult> signInAnonymously() {
        FirebaseUser u = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        user = u;
        return Tasks.forResult(() -> u);
    }
}
