package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Sign-in stand-in: the signed-in user of FirebaseAuth. */
public class FirebaseUser {
    private String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** Succeeds only with a link credential that was issued for this user's email. */
    public Task<AuthResult> reauthenticateAndRetrieveData(AuthCredential credential) {
        if (!email.equals(credential.email) || !FirebaseAuth.getInstance().isIssuedFor(email, credential.link)) {
            return Tasks.forException(new Exception("The link does not confirm " + email));
        }
        return Tasks.forResult(new AuthResult(this));
    }

    /** Fails for a badly formatted address, as FirebaseAuth.sendSignInLinkToEmail does. */
    public Task<Void> updateEmail(String email) {
        // No recent-login check, which the service makes before changing the email.
        if (!FirebaseAuth.isWellFormed(email)) {
            return Tasks.forException(new Exception("The email address is badly formatted: " + email));
        }
        this.email = email;
        return Tasks.forResult(null);
    }
}
