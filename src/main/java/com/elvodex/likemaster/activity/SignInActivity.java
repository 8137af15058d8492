/*
 * Handles email-link sign-in. On launch it resolves any incoming link and then either signs in
 * with the email stored in SwipePrefs or, when a pending address change is stored, reauthenticates
 * and switches the account's email. The resolved link is written into the launching intent's data,
 * and updateEmail and signInWithLink both read it back from there. After a successful sign-in
 * MainActivity is opened, and the static fromSignInFlow flag records when this happened while
 * MainActivity.awaitingSignIn was set. The activity closes itself whenever a signed-in user is
 * present at creation or on resume.
 */
package com.elvodex.likemaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.safedk.android.utils.Logger;
import com.elvodex.likemaster.R;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.elvodex.likemaster.signin.SignInView;

import io.branch.referral.Branch;
import widget.progress.dialog.LoadingIndicator;

public class SignInActivity extends AppCompatActivity {

    SignInView signInView;
    private View contentView;
    LoadingIndicator loadingIndicator = new LoadingIndicator();
    /**
     * Taken once when the activity object is built, while the static getCurrentUser asks
     * FirebaseAuth again on each call.
     */
    FirebaseAuth auth = FirebaseAuth.getInstance();

    /**
     * Static, so it outlives this activity. It is set to true only when a link sign-in completes
     * while MainActivity.awaitingSignIn is set, and this class never resets it.
     */
    public static boolean fromSignInFlow = false;

    boolean redirectHandled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide animations are applied to the transition into this activity, and onPause
        // applies them again on the way out.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        signInView = new SignInView(SignInActivity.this, null);
        setContentView(signInView.getView());
        signInView.initViews();
        contentView = signInView.getView();
        // The link lookup starts before the signed-in check, so an already signed-in user still
        // gets the verifying toast and the lookup even though the activity then finishes.
        verifyEmailLink();
        if (auth.getCurrentUser() != null)
            finish();
    }

    /**
     * Returns null when nobody is signed in.
     */
    public static FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view's signOut runs on every resume before the check, so the activity closes only if
        // a user is still present after that call.
        signInView.signOut();
        if (auth.getCurrentUser() != null)
            finish();
    }

    /**
     * With a signed-in user, this reauthenticates with the link sent to the current address. It
     * then switches the account to the given email and, once that succeeds, stores it, clears the
     * pending change and opens SettingsActivity with transfer=EmailChanged. Without a user, the
     * pending change is dropped and the link is handled as a plain sign-in. The launching intent
     * must carry data.
     */
    public void updateEmail(String email) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // Reads the link that verifyEmailLink stored in the intent data.
            String link = getIntent().getData().toString();
            // The credential pairs the current, old address with the link, because FirebaseAuth
            // needs a recent sign-in before it lets the account's email change.
            AuthCredential credential = EmailAuthProvider.getCredentialWithLink(FirebaseAuth.getInstance().getCurrentUser().getEmail(), link);
            FirebaseAuth.getInstance().getCurrentUser().reauthenticateAndRetrieveData(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Runs only after reauthentication succeeded. A failure here only
                                // shows a toast and leaves the pending change stored, since
                                // clearUpdateEmail runs only on success.
                                FirebaseAuth.getInstance().getCurrentUser().updateEmail(email).addOnSuccessListener(unused -> {
                                    Intent intent = new Intent(SignInActivity.this, SettingsActivity.class);
                                    Toast.makeText(SignInActivity.this, "Email updated to " + email, Toast.LENGTH_LONG).show();
                                    SwipePrefs.getInstance().setUserEmail(email);
                                    SwipePrefs.getInstance().clearUpdateEmail();
                                    intent.putExtra("transfer", "EmailChanged");
                                    startActivityFromActivity(SignInActivity.this, intent);
                                    // Removes this activity's task as well as finishing it.
                                    finishAndRemoveTask();
                                }).addOnFailureListener(e -> Toast.makeText(SignInActivity.this, "Error updating email " + e, Toast.LENGTH_LONG).show());
                            } else {
                                Toast.makeText(SignInActivity.this, "Error reauthenticating " + task.getException(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        } else {
            // Without a user the change cannot be applied, so it is discarded and the same link is
            // used for an ordinary sign-in.
            SwipePrefs.getInstance().clearUpdateEmail();
            signInWithLink();
        }


    }

    /**
     * Shows a toast on every call, then resolves a link from the launching intent, deferred links
     * included, and keeps it as the intent's data. A stored pending email change takes priority
     * over sign-in. A null result, meaning no link, does nothing.
     */
    public void verifyEmailLink() {
        Toast.makeText(SignInActivity.this, "Verifying Mail", Toast.LENGTH_LONG).show();
        // Both listeners are scoped to this activity, so the Tasks library removes them once it
        // stops, and after that they no longer fire.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData != null) {
                            // Overwrites the intent data with the resolved link so the handlers
                            // below read that link.
                            getIntent().setData(pendingDynamicLinkData.getLink());
                            // For example, if a change to a new address was stored earlier,
                            // getUpdateEmail is non-null and updateEmail runs with it; with null,
                            // the link is used to sign in.
                            if (SwipePrefs.getInstance().getUpdateEmail() != null)
                                updateEmail(SwipePrefs.getInstance().getUpdateEmail());
                            else {
                                signInWithLink();
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure only loadingIndicator.dismiss() runs. No message is shown.
                        loadingIndicator.dismiss();
                    }
                });
    }

    /**
     * Signs in with the stored user email and the link in the intent data. A link that
     * FirebaseAuth does not recognise as an email sign-in link is ignored with no message. On
     * success it opens MainActivity by one of two routes; on failure it dismisses the loading
     * indicator and shows the error message.
     */
    public void signInWithLink() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String link = getIntent().getData().toString();

        if (auth.isSignInWithEmailLink(link)) {
            // The address comes from SwipePrefs rather than from input here, and it has to be the
            // one the link was sent to for the sign-in to succeed.
            String email = SwipePrefs.getInstance().getUserEmail();

            auth.signInWithEmailLink(email, link)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {

                                // When MainActivity is waiting for the sign-in, the flag is
                                // consumed and fromSignInFlow is set before MainActivity starts.
                                // This route shows no toast, sets no Branch identity and does not
                                // dismiss the indicator.
                                if(MainActivity.awaitingSignIn) {
                                    Log.e("TRUE", "TRUE");
                                    MainActivity.awaitingSignIn = false;
                                    fromSignInFlow = true;
                                    Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                                    startActivityFromActivity(SignInActivity.this, intent);
                                }else{
                                    Log.e("FALSE", "FALSE");
                                    loadingIndicator.dismiss();
                                    AuthResult result = task.getResult();
                                    Toast.makeText(SignInActivity.this, "Signed In", Toast.LENGTH_SHORT).show();
                                    // Registers the email as the Branch user identity, and only on
                                    // this route.
                                    Branch.getInstance().setIdentity(email);
                                    Intent intent = new Intent(SignInActivity.this, MainActivity.class);
                                    startActivityFromActivity(SignInActivity.this, intent);
                                }
                            } else {
                                loadingIndicator.dismiss();

                                Toast.makeText(SignInActivity.this, task.getException().getMessage().toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityFromActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
