package com.google.firebase.auth;

/** Sign-in stand-in: makes email-link credentials. */
public class EmailAuthProvider {
    public static AuthCredential getCredentialWithLink(String email, String link) {
        return new AuthCredential(email, link);
    }
}
