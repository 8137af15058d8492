/*
 * Robolectric tests of the email-link sign-in flow in SignInActivity and of the email change that
 * starts in SettingsActivity. The FirebaseAuth in use keeps the last link it issued, and the tests
 * open SignInActivity with that link as its data URI, as a mail app would. Without a link the
 * activity shows the request form, or the account view when a user is signed in. With a link it
 * signs in and starts MainActivity, or applies a pending email change and starts SettingsActivity.
 * The static flags MainActivity.awaitingSignIn and SignInActivity.fromSignInFlow carry state
 * between activities.
 */
package com.elvodex.likemaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elvodex.likemaster.R;
import com.elvodex.likemaster.prefs.SwipePrefs;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.branch.referral.Branch;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void signedOut() {
        // Signing out first means each test starts with no current user, which decides whether the
        // form or the account view is shown.
        auth.signOut();
        // Static fields keep their values between tests in the same JVM, so both flags are reset
        // here.
        MainActivity.awaitingSignIn = false;
        SignInActivity.fromSignInFlow = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SignInActivity open(String link) {
        // A null link gives an ACTION_VIEW intent with no data, which opens the request form.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        // Idling lets the auth callbacks, dialogs and toasts posted to the main looper finish
        // before the activity is inspected.
        idle();
        return activity;
    }

    private static String requestLink(String email) {
        SignInActivity activity = open(null);
        ((EditText) activity.findViewById(R.id.user_email)).setText(email);
        ((CheckBox) activity.findViewById(R.id.checkbox_accept)).setChecked(true);
        activity.findViewById(R.id.signIn).performClick();
        idle();
        // This is the link just issued for the email; later tests open it to finish sign-in.
        return FirebaseAuth.getInstance().getLastIssuedLink();
    }

    @Test
    public void requestFormRefusesUntickedTermsAndEmptyEmail() {
        SignInActivity activity = open(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_email).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.sign_out_button).getVisibility());
        activity.findViewById(R.id.signIn).performClick();
        // The terms checkbox is checked before the email: an empty email with the box unticked
        // gives only the terms toast.
        assertEquals("Please Accept Terms and Conditions to proceed", ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(R.id.checkbox_accept)).setChecked(true);
        activity.findViewById(R.id.signIn).performClick();
        // Once the terms are accepted, an empty email gets an error on the field instead of a
        // toast.
        assertEquals("Cannot be empty", ((EditText) activity.findViewById(R.id.user_email)).getError().toString());

        activity.findViewById(R.id.termsandconditions).performClick();
        // The terms link starts PrivacyPolicy.
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validEmailSendsTheLinkAndOffersTheMailApps() {
        SignInActivity activity = open(null);
        ((EditText) activity.findViewById(R.id.user_email)).setText("me@example.com");
        ((CheckBox) activity.findViewById(R.id.checkbox_accept)).setChecked(true);
        activity.findViewById(R.id.signIn).performClick();
        idle();
        assertNotNull(auth.getLastIssuedLink());
        // The email is stored when the link is sent; later it is compared with the link being
        // opened.
        assertEquals("me@example.com", SwipePrefs.getInstance().getUserEmail());
        AlertDialog sent = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check Email", shadowOf(sent).getTitle().toString());

        // A fake mail app is registered with an activity handling mailto and a launcher entry, so
        // the mail-app lookup and its launch intent both resolve.
        ComponentName mail = new ComponentName("com.mail", "com.mail.Inbox");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_VIEW);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mail");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.mail";
        info.activityInfo.name = "com.mail.Inbox";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, info);
        // The dialog's negative button starts a chooser that wraps the mail app's launch intent.
        sent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.mail", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent().getPackageName());
    }

    @Test
    public void failedSendClosesTheIndicator() {
        // The auth send rejects "me@", so the failure path runs.
        requestLink("me@");
        assertEquals("Something Went Wrong, Please try again", ShadowToast.getTextOfLatestToast());
        // The latest dialog, the progress shown while sending, is no longer showing after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void issuedLinkSignsInAndOpensMain() {
        String link = requestLink("me@example.com");
        SignInActivity activity = open(link);
        assertEquals("me@example.com", auth.getCurrentUser().getEmail());
        // Signing in also sets the Branch identity to the email.
        assertEquals("me@example.com", Branch.getInstance().getIdentity());
        assertEquals("Signed In", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void awaitedSignInTakesTheMainScreenBranch() {
        String link = requestLink("me@example.com");
        MainActivity.awaitingSignIn = true;
        SignInActivity activity = open(link);
        // The awaitingSignIn flag is consumed and replaced by fromSignInFlow, and MainActivity is
        // still started.
        assertFalse(MainActivity.awaitingSignIn);
        assertTrue(SignInActivity.fromSignInFlow);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkForAnotherEmailFails() {
        String link = requestLink("me@example.com");
        // The stored email no longer matches the one the link was issued for, so sign-in fails, no
        // user is set and nothing is started.
        SwipePrefs.getInstance().setUserEmail("other@example.com");
        SignInActivity activity = open(link);
        assertNull(auth.getCurrentUser());
        assertEquals("The sign-in link is invalid or was not sent to other@example.com", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pendingEmailChangeReauthenticatesAndOpensSettings() {
        open(requestLink("me@example.com"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings shows the signed-in email, and an empty new email is refused with a field
        // error.
        assertEquals("me@example.com", ((TextView) settings.findViewById(R.id.account_email)).getText().toString());
        settings.findViewById(R.id.change_email).performClick();
        assertEquals("Cannot be empty", ((EditText) settings.findViewById(R.id.new_email)).getError().toString());
        ((EditText) settings.findViewById(R.id.new_email)).setText("new@example.com");
        settings.findViewById(R.id.change_email).performClick();
        idle();
        // The new address is kept as a pending update, and the confirmation link goes to the
        // current address.
        assertEquals("new@example.com", SwipePrefs.getInstance().getUpdateEmail());
        assertEquals("A confirmation link was sent to me@example.com", ShadowToast.getTextOfLatestToast());

        // Opening the confirmation link applies the change: the auth and stored emails become the
        // new one and the pending value is cleared.
        SignInActivity activity = open(auth.getLastIssuedLink());
        assertEquals("new@example.com", auth.getCurrentUser().getEmail());
        assertEquals("new@example.com", SwipePrefs.getInstance().getUserEmail());
        assertNull(SwipePrefs.getInstance().getUpdateEmail());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The "transfer" extra set to "EmailChanged" makes the SettingsActivity started from this
        // intent show the change status.
        assertEquals("EmailChanged", next.getStringExtra("transfer"));
        SettingsActivity changed = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertEquals("Your email was changed to new@example.com",
                ((TextView) changed.findViewById(R.id.settings_status)).getText().toString());
    }

    @Test
    public void failedEmailUpdateKeepsThePendingChange() {
        open(requestLink("me@example.com"));
        // An invalid pending address is stored, so the next sign-in tries the update and it fails.
        SwipePrefs.getInstance().setUpdateEmail("new@");
        SignInActivity activity = open(requestLink("me@example.com"));
        assertEquals("me@example.com", auth.getCurrentUser().getEmail());
        assertEquals("me@example.com", SwipePrefs.getInstance().getUserEmail());
        // After the failure the user keeps the old email, and the pending change stays stored for
        // another try.
        assertEquals("new@", SwipePrefs.getInstance().getUpdateEmail());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error updating email"));
        // Whatever is started next, it is not SettingsActivity.
        assertNotEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInShowsTheAccountAndSignsOut() {
        open(requestLink("me@example.com"));
        SignInActivity activity = open(null);
        // A signed-in user sees the spaced account heading, and the email field is GONE.
        assertEquals("A C C O U N T", ((TextView) activity.findViewById(R.id.login_txt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.user_email).getVisibility());
        activity.findViewById(R.id.sign_out_button).performClick();
        // Signing out clears the current user and starts MainActivity.
        assertNull(auth.getCurrentUser());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
