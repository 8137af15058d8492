/*
 * Robolectric tests of MainActivity's entry points. Each app entry opens an InfoBottomSheet whose
 * tag is also its AppName argument. The purchase and service entries open their dialogs, and the
 * account and settings entries start their activities. The tutorial dialog appears at start until
 * it is dismissed with its positive button. The share menu items put the app's Play Store link
 * into a chooser, and the referral variant appends the stored email as the referrer.
 */
package com.elvodex.likemaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.elvodex.likemaster.R;
import com.elvodex.likemaster.dialog.InfoBottomSheet;
import com.elvodex.likemaster.dialog.PurchaseDialogFragment;
import com.elvodex.likemaster.dialog.ReferralDialogFragment;
import com.elvodex.likemaster.prefs.SwipePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment transactions are committed on the main looper, so it is idled before fragments
        // are looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity activity = start();
        // The tags pair with the entry IDs by index, and each tag also equals the sheet's AppName
        // argument.
        String[] sheets = {"Ttinder", "Bbumble", "Ttantan", "OokCupid", "BBadoo", "HHinge"};
        int[] entries = {R.id.tinder, R.id.bumble, R.id.tantan, R.id.okcupid, R.id.badoo, R.id.hinge};
        for (int i = 0; i < entries.length; i++) {
            click(activity, entries[i]);
            InfoBottomSheet sheet = (InfoBottomSheet) activity.getSupportFragmentManager().findFragmentByTag(sheets[i]);
            assertEquals(sheets[i], sheet.requireArguments().getString("AppName"));
            sheet.dismiss();
        }
        click(activity, R.id.purchase);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("purchase") instanceof PurchaseDialogFragment);
        click(activity, R.id.service);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("service") instanceof RestartServiceDialog);

        click(activity, R.id.account);
        // The account entry sets the static awaitingSignIn flag before starting SignInActivity;
        // SignInActivity later reads and clears it.
        assertTrue(MainActivity.awaitingSignIn);
        // getNextStartedActivity removes what it returns, so the settings check below sees only
        // the settings launch.
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialShowsUntilDontShowAgain() {
        MainActivity activity = start();
        // With the tutorial flag in SwipePrefs still at its default, a fresh start shows the
        // tutorial dialog.
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tutorial");
        tutorial.getDialog().findViewById(R.id.play_button).performClick();
        // The play button opens the channel URL.
        assertEquals("https://youtube.com/channel/example-channel", shadowOf(activity).getNextStartedActivity().getDataString());

        ((AlertDialog) tutorial.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal handling run before the stored flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SwipePrefs.getInstance().getTutDialog());
        // A second start reads the cleared flag and adds no tutorial.
        assertNull(start().getSupportFragmentManager().findFragmentByTag("tutorial"));
    }

    @Test
    public void shareAndReferralCarryTheStoreLink() {
        MainActivity activity = start();
        // The email is set after start but before sharing, so it is read when the referral link is
        // built.
        SwipePrefs.getInstance().setUserEmail("me@example.com");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Sharing starts a chooser; the actual share intent is carried in EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.elvodex.likemaster"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.sharewithreferral));
        shadowOf(Looper.getMainLooper()).idle();
        ReferralDialogFragment referral = (ReferralDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("referral");
        referral.requireView().findViewById(R.id.refer).performClick();
        shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The email is URL-encoded, so @ becomes %40, and it is added as the referrer parameter
        // after the package id.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.elvodex.likemaster&referrer=me%40example.com"));
    }
}
