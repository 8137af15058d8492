package com.google.firebase.auth;

/** Sign-in stand-in: an email and the sign-in link that proves it. */
public class AuthCredential {
    final String email;
    final String link;

    AuthCredential(String email, String link) {
        this.email = email;
        this.link = link;
    }
}
