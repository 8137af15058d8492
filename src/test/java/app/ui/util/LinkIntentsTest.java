/*
 * Robolectric tests of LinkIntents against Robolectric's fake package manager, plus the small
 * drawable, view and bitmap helpers. The app and store intents switch from https URLs to
 * app-specific URIs once the target package is installed. The resolved intent switches only when
 * some activity actually handles the vnd.youtube scheme. Null intents are ignored, and click
 * listeners start the intent they were given.
 */
package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.View;

import com.elvodex.likemaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkIntentsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final LinkIntents links = new LinkIntents(context);

    @Test
    public void installedPackagePicksTheAppUri() {
        // No packages are installed yet, so both builders fall back to https web URLs.
        assertEquals("https://www.youtube.com/watch?v=abc", links.createAppIntent("abc").getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=x.y", links.createStoreIntent("x.y").getDataString());

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Installing the packages with no activities in them is enough for the switch, so these
        // two builders check the installed package, unlike createResolvedIntent below.
        shadowOf(context.getPackageManager()).installPackage(youtube);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(context.getPackageManager()).installPackage(store);
        assertEquals("vnd.youtube:abc", links.createAppIntent("abc").getDataString());
        assertEquals("market://details?id=x.y", links.createStoreIntent("x.y").getDataString());
    }

    @Test
    public void resolvedIntentFallsBackToTheWebPage() {
        // With no activity for vnd.youtube, the resolved intent falls back to the web page.
        assertEquals("https://www.youtube.com/watch?v=abc", links.createResolvedIntent("abc").getDataString());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("vnd.youtube");
        // Implicit activity resolution requires CATEGORY_DEFAULT, so without it the filter would
        // not match and the fallback would remain.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.google.android.youtube", "Player"));
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.google.android.youtube", "Player"), filter);
        assertEquals("vnd.youtube:abc", links.createResolvedIntent("abc").getDataString());
    }

    @Test
    public void clickStartsTheIntentAndIgnoresNull() {
        // A null intent starts nothing and does not throw.
        links.startActivitySafely(null);
        assertNull(shadowOf(context).getNextStartedActivity());
        Intent share = links.createShareIntent("subject", "text");
        // The intent is started from the application context rather than an activity, so it needs
        // NEW_TASK.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        links.createClickListener(share).onClick(new View(context));
        assertEquals("text", shadowOf(context).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawableAndViewRules() {
        // Each channel is scaled to 90%: 200→180, 100→90, 50→45.
        assertEquals(Color.rgb(180, 90, 45), DrawableUtils.darkenColor(Color.rgb(200, 100, 50)));
        assertTrue(DrawableUtils.isLightColor(Color.WHITE));
        assertFalse(DrawableUtils.isLightColor(Color.BLACK));
        // 0 is fully transparent black and is not counted as light.
        assertFalse(DrawableUtils.isLightColor(0));
        View view = new View(context);
        DrawableUtils.setRippleBackground(view, Color.RED);
        assertTrue(view.getBackground() instanceof android.graphics.drawable.RippleDrawable);
        // Empty text hides the view with GONE, not INVISIBLE; any non-empty text makes it visible
        // again.
        ViewUtils.setVisibleIfNotEmpty(view, "");
        assertEquals(View.GONE, view.getVisibility());
        ViewUtils.setVisibleIfNotEmpty(view, "x");
        assertEquals(View.VISIBLE, view.getVisibility());
        // A positive width shows that the launcher mipmap decoded into a real bitmap.
        assertTrue(ResourceBitmaps.loadBitmap(context, R.mipmap.ic_launcher).getWidth() > 0);
    }
}
