/*
 * Launches MainActivity under Robolectric and prints what the screen shows. It prints the action
 * bar title, then every visible TextView with text in the window, indented by depth. It then
 * prints the same for the window of each dialog fragment that has a dialog. It makes no
 * assertions.
 */
package com.elvodex.likemaster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elvodex.likemaster.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README: launches MainActivity under Robolectric and prints what the
 * screen shows. Left out of the test run (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {
    @Test
    public void show() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs posted work, such as fragment commits, so dialogs opened at
        // start are present before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getSupportActionBar().getTitle());
        print(activity.getWindow().getDecorView(), "");
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only dialog fragments that have built a dialog have a window to walk.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                System.out.println("== dialog " + fragment.getClass().getSimpleName());
                print(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "");
            }
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE ends the walk there, so children of hidden parents are not
        // printed either.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextView subclasses, so they are printed too, under their own
        // class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so the indent shows nesting depth.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
