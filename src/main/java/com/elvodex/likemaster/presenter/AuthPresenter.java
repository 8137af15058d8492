/*
 * Mediates email-link sign-in between a sender and a view. Login sends a link and shows a sent
 * dialog or an error message. Logout signs out and opens the main screen, and checkSession offers
 * an account update when someone is already signed in.
 */
package com.elvodex.likemaster.presenter;

import com.elvodex.likemaster.cloud.EmailLinkSender;
import com.elvodex.likemaster.signin.SignInView;

public class AuthPresenter {

    EmailLinkSender repository;
    SignInView view;

    public AuthPresenter(EmailLinkSender repository, SignInView view) {
        this.repository = repository;
        this.view = view;
    }

    /**
     * The sender reports a Boolean; true means the sign-in link was sent.
     */
    private void handleLoginResult(Boolean loginSuccess) {
        if (loginSuccess) {
            view.showEmailSentDialog();
        } else {
            view.showMessage("Something Went Wrong, Please try again");
        }
    }

    public void login(String email) {
        repository.sendSignInLink(email, this::handleLoginResult);
    }

    public void logout() {
        repository.getAuth().signOut();
        view.openMainActivity();
    }

    public void checkSession() {
        if (repository.getAuth().getCurrentUser() != null) {
            view.showAccountUpdateDialog();
        }
    }
}
