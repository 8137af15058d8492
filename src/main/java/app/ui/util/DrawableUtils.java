/*
 * Builds view backgrounds that darken while touched. On Lollipop and later this is a ripple in a
 * darkened tint over a rounded rectangle of the base color; earlier versions get a state list that
 * swaps to the darkened color. It also offers a perceived-brightness test for colors.
 */
package app.ui.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.StateSet;
import android.view.View;

import java.util.Arrays;

public final class DrawableUtils {
    
    @SuppressWarnings({"deprecation"})
    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground does not exist below API 16, so older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT < 16) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static void setRippleBackground(View view, int backgroundColor) {
        setBackgroundCompat(view, createPressDrawable(backgroundColor));
    }

    public static int darkenColor(int color) {
        final int r = Color.red(color);
        final int b = Color.blue(color);
        final int g = Color.green(color);
        // Each channel is scaled by 0.9 and truncated, for example 200 gives 180 and 255 gives
        // 229. Color.rgb returns an opaque color, so any alpha in the input is dropped.
        return Color.rgb((int) (r * 0.9), (int) (g * 0.9), (int) (b * 0.9));
    }

    public static Drawable createPressDrawable(int backgroundColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(ColorStateList.valueOf(darkenColor(backgroundColor)), createRoundRectDrawable(backgroundColor), null);
        } else {
            return createStateDrawable(backgroundColor, darkenColor(backgroundColor));
        }
    }

    private static Drawable createRoundRectDrawable(final int backgroundColor) {
        final float[] radii = new float[8];
        // Eight values give an x and a y radius for each of the four corners, all 3 px.
        Arrays.fill(radii, 3.0f);
        final RoundRectShape shape = new RoundRectShape(radii, null, null);
        final ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(backgroundColor);
        return drawable;
    }

    private static StateListDrawable createStateDrawable(int backgroundColor, int pressColor) {
        final StateListDrawable result = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches, so the pressed, focused and
        // activated entries must come before the catch-all.
        result.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressColor));
        result.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(pressColor));
        result.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(pressColor));
        result.addState(new int[]{}, new ColorDrawable(backgroundColor));
        result.addState(StateSet.WILD_CARD, new ColorDrawable(backgroundColor));
        return result;
    }

    public static boolean isLightColor(int color) {
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        // Weighted sum of the channels, ranging from 0 to 255.
        final double y = red * 0.299 + green * 0.587 + blue * 0.114;
        // Mid-grey shows the cutoff: 128 gives 1 - 0.502 = 0.498, so it counts as light, while 127
        // gives 0.502 and counts as dark. A color value of 0 is never treated as light.
        boolean tooDark = (1.0 - y / 255.0) >= 0.5d;
        return !tooDark && color != 0;
    }
}
