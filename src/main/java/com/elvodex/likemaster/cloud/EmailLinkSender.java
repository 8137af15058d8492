/*
 * Starts Firebase passwordless sign-in by emailing the user a sign-in link, and reports the
 * outcome to the caller as a Boolean through a callback. The address is saved in SwipePrefs before
 * the request goes out, so it is saved even when sending fails.
 */
package com.elvodex.likemaster.cloud;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.elvodex.likemaster.callback.Callback;
import com.elvodex.likemaster.prefs.SwipePrefs;

import widget.progress.dialog.LoadingIndicator;

public class EmailLinkSender {
    private String tag = "FirebaseDB";
    LoadingIndicator progress = new LoadingIndicator();

    public FirebaseAuth getAuth() {
        return FirebaseAuth.getInstance();
    }

    public void sendSignInLink(String email, Callback<Boolean> callback) {
        // The link is set to be handled inside the app for the named Android package, with install
        // allowed and minimum version "21".
        ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder()
                .setUrl("https://applinks.example/signin").setHandleCodeInApp(true)
                .setAndroidPackageName("com.elvodex.autoliker", true, "21").build();
        SwipePrefs.getInstance().setUserEmail(email);
        getAuth().sendSignInLinkToEmail(email,actionCodeSettings).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // This runs when the task completes: true only if Firebase accepted the request,
                // false otherwise, with the cause only logged.
                if (task.isSuccessful()) {
                    Log.d(tag, "signInWithEmail:success");
                    callback.onResult(true);
                } else {
                    Log.w(tag, "signInWithEmail:failure", task.getException());
                    callback.onResult(false);

                }
            }
        });
    }

}
