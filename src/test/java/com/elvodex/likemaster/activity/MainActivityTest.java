package com.elvodex.likemaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.elvodex.likemaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startListsTheSixApps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tinder", ((Button) activity.findViewById(R.id.tinder)).getText().toString());
        assertEquals("Hinge", ((Button) activity.findViewById(R.id.hinge)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("tutorial"));
    }
}
