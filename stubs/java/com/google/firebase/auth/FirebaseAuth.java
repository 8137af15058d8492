package com.google.firebase.auth;

import android.net.Uri;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in stand-in for the email-link authentication service (not rebuilt). Asked to send a
 * sign-in link to a well-formed address, it issues one with a random code for that email and logs
 * it; it signs in only with a link it issued for that email and fails otherwise with a message.
 * Results come as real Tasks.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String> issuedLinks = new HashMap<>();
    private String lastIssuedLink;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs the current user out. */
    public void signOut() {
        currentUser = null;
    }

    public boolean isSignInWithEmailLink(String link) {
        return link != null && Uri.parse(link).getQueryParameter("oobCode") != null;
    }

    /**
     * Sends a sign-in link to the email: issues it, logs it and keeps it for that email. A badly
     * formatted address fails.
     */
    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings settings) {
        if (!isWellFormed(email)) {
            return Tasks.forException(new Exception("The email address is badly formatted: " + email));
        }
        String code = Long.toHexString(new SecureRandom().nextLong());
        lastIssuedLink = Uri.parse(settings.getUrl()).buildUpon().appendQueryParameter("oobCode", code).build().toString();
        issuedLinks.put(email, lastIssuedLink);
        // The link is logged, not emailed as the service would.
        Log.i("FirebaseAuth", "Sign-in link for " + email + ": " + lastIssuedLink);
        // These Tasks are already complete; the service completes them after a network call.
        return Tasks.forResult(null);
    }

    public Task<AuthResult> signInWithEmailLink(String email, String link) {
        if (!isIssuedFor(email, link)) {
            return Tasks.forException(new Exception("The sign-in link is invalid or was not sent to " + email));
        }
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    static boolean isWellFormed(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    boolean isIssuedFor(String email, String link) {
        return link != null && link.equals(issuedLinks.get(email));
    }

    /** The last link issued; read by a test's own call. */
    public String getLastIssuedLink() {
        return lastIssuedLink;
    }
}
