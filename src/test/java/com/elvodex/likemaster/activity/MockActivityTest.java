/*
 * Robolectric tests of MockActivity's location form. Typed latitude and longitude set a test
 * location, which is confirmed by a toast. An empty or non-numeric field gets an "Enter a number"
 * error, and no toast is shown.
 */
package com.elvodex.likemaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.elvodex.likemaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MockActivityTest {
    private MockActivity enter(String latitude, String longitude) {
        // The helper fills both fields and presses the button before returning, so each test only
        // checks the result.
        MockActivity activity = Robolectric.buildActivity(MockActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.latitude)).setText(latitude);
        ((EditText) activity.findViewById(R.id.longitude)).setText(longitude);
        activity.findViewById(R.id.set_location).performClick();
        return activity;
    }

    @Test
    public void setsTheTestLocation() {
        // Robolectric's location service takes the test provider's location without keeping it
        enter("48.8566", "2.3522");
        // The toast repeats the numbers exactly as typed.
        assertEquals("Location set to 48.8566, 2.3522", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusesAnEmptyOrUnreadableField() {
        // Both fields are checked, not just the first: the empty latitude and the non-numeric
        // longitude are flagged in the same press.
        MockActivity activity = enter("", "east");
        assertEquals("Enter a number", ((EditText) activity.findViewById(R.id.latitude)).getError().toString());
        assertEquals("Enter a number", ((EditText) activity.findViewById(R.id.longitude)).getError().toString());
        // No toast at all means no location was set.
        assertNull(ShadowToast.getLatestToast());
    }
}
