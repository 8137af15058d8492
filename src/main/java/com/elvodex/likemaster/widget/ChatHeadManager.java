/*
 * Shows a draggable floating head over other apps, with a removal strip along the bottom edge, and
 * fills the head with a swipe-limit readout. The constructor adds both overlay windows and routes
 * touches on the head to a private listener. That listener moves the head, snaps it to a side edge
 * on release, and detaches both windows when the head is dropped into the bottom zone, clearing
 * two static flags on AutoSwipeListener. updateChatHead is the outside entry point: it shows or
 * hides the head, re-attaches windows that were removed, and renders the remaining count from
 * SwipePrefs as HTML. Drag, snap and reset all write into the same layout params objects before
 * calling updateViewLayout.
 */
package com.elvodex.likemaster.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvodex.likemaster.R;
import com.elvodex.likemaster.cloud.AutoSwipeListener;
import com.elvodex.likemaster.prefs.SwipePrefs;

import java.text.DecimalFormatSymbols;

public class ChatHeadManager {
    /**
     * Root overlay view holding the head image, the hint text and the swipe-limit text; its window
     * token being non-null is what the add and remove paths check to tell whether it is attached.
     */
    private final RelativeLayout chatHeadLayout;
    private final ImageView chatHeadImage;
    /**
     * Position of the head window; x and y are offsets from the top-left corner because of the
     * gravity set in the constructor.
     */
    private final WindowManager.LayoutParams chatHeadParams;
    private final WindowManager.LayoutParams removeParams;
    private final WindowManager windowManager;
    private final GestureDetector gestureDetector;
    private TextView hintText;
    private TextView swipeLimitView;
    /**
     * Display size is read once in the constructor, so snapping and the removal zone keep using
     * the original width and height after any later rotation or resize.
     */
    private final Point screenSize;
    /**
     * Key passed to SwipePrefs.markFlag each time the head is shown.
     */
    private final String sessionName;
    private Context context;
    private View removeIcon;

    /**
     * Premium flags are copied from SwipePrefs on every visible update; a true flag lets that
     * app's count turn red once it is at 100 or below.
     */
    private boolean tinderWarning;
    private boolean tantanWarning;
    private boolean bumbleWarning;
    private boolean okcupidWarning;
    private boolean hingeWarning;
    private boolean badooWarning;
    private boolean betterhalfWarning;


    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(final Animation animation) {
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }

        @Override
        public void onAnimationStart(final Animation animation) {
        }
    };
    private boolean animating = false;

    @SuppressWarnings("deprecation")
    public ChatHeadManager(final Context context, final GestureDetector.OnGestureListener onGestureListener, String session) {


        sessionName = session;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        this.context = context;

        // getDefaultDisplay and getSize are deprecated on newer API levels, hence the suppression
        // on the constructor; getSize fills the point with the usable area in pixels.
        final Display display = windowManager.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        final LayoutInflater li = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the window manager becomes its parent when addView runs
        // below.
        chatHeadLayout = (RelativeLayout) li.inflate(R.layout.chat_head_layout, null);

        // Starts hidden; it only shows after updateChatHead is called with visible true.
        chatHeadLayout.setVisibility(View.GONE);
        chatHeadImage = chatHeadLayout.findViewById(R.id.chat_head);

        removeIcon = li.inflate(R.layout.remove_icon, null);

        final int alertWindowType;
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps,
        // while older versions use TYPE_PHONE; addView fails unless the app may draw over other
        // apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alertWindowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            alertWindowType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath while the head still
        // receives touches.
        chatHeadParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                alertWindowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        chatHeadParams.gravity = Gravity.TOP | Gravity.LEFT;
        chatHeadParams.x = 0;
        // Example: on a screen 2400 pixels tall the head starts at x 0, y 600, a quarter of the
        // way down.
        chatHeadParams.y = screenSize.y / 4;

        // for dragging:
        chatHeadLayout.setOnTouchListener(createTouchListener());
        // The token check keeps the view from being added while already attached, which the window
        // manager rejects.
        if (chatHeadLayout.getWindowToken() == null) {
            windowManager.addView(chatHeadLayout, chatHeadParams);
        }

        // Full-width strip anchored to the bottom; it stays attached but INVISIBLE until a drag
        // starts, so it keeps a measured height for checkRemoveZone.
        removeParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                alertWindowType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        removeParams.gravity = Gravity.BOTTOM;
        removeParams.x = 0;
        removeParams.y = 0;

        removeIcon.setVisibility(View.INVISIBLE);
        if (removeIcon.getWindowToken() == null) {
            windowManager.addView(removeIcon, removeParams);
        }

        // The detector is fed every touch on the head before the drag logic runs, so taps and
        // flings reach the supplied listener while dragging still works.
        gestureDetector = new GestureDetector(context, onGestureListener);
        hintText = chatHeadLayout.findViewById(R.id.hint_text);
        hintText.setText(context.getResources().getString(R.string.icon_hint));
        hintText.setVisibility(View.GONE);
        // Touching the hint hides it; returning false leaves the event unconsumed.
        hintText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                hideHint();

                return false;
            }
        });
    }

    /**
     * Compares the head's top edge with the top of the removal strip. Example: a screen height of
     * 2000 and a strip height of 200 give a threshold of 1800, so a head dragged to y 1800 or
     * further down is removed. Both windows are detached and the two auto-swipe flags cleared;
     * updateChatHead can attach the windows again.
     */
    private void checkRemoveZone(final int chatHeadY) {
        if (chatHeadY >= screenSize.y - removeIcon.getHeight()) {
            AutoSwipeListener.autoSwipeActive=false;
            AutoSwipeListener.swipeDone=false;

            windowManager.removeView(chatHeadLayout);
            windowManager.removeView(removeIcon);
        }
    }

    /**
     * Each listener keeps the window position and raw touch point from the last ACTION_DOWN, and
     * every move is computed as an offset from that start rather than from the previous event.
     */
    private View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            private int originX;
            private int originY;
            private float touchStartX;
            private float touchStartY;

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                hideHint();
                gestureDetector.onTouchEvent(event);
                // getAction is compared without masking, so pointer actions such as a second
                // finger going down fall through and return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are screen-based, unlike getX and getY, which are
                        // relative to the view that is itself moving.
                        originX = chatHeadParams.x;
                        originY = chatHeadParams.y;
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        hintText.setVisibility(View.VISIBLE);
                        // Returning true on down is what makes the following move and up events
                        // arrive here.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        Log.e("MOVED", "Name: " + AutoSwipeListener.currentPackage);
                            // Example: with the head at x 0, y 500, a finger that went down at raw
                            // 40,560 and is now at 140,760 moves the head to 100,700.
                            chatHeadParams.x = originX + (int) (event.getRawX() - touchStartX);
                            chatHeadParams.y = originY + (int) (event.getRawY() - touchStartY);
                            windowManager.updateViewLayout(chatHeadLayout, chatHeadParams);
                            // The zone check runs after the layout update, so the head is drawn at
                            // the drop point first.
                            checkRemoveZone(chatHeadParams.y);
                            setRemoveIconVisible(true);
                            hintText.setVisibility(View.VISIBLE);

                        return true;
                    case MotionEvent.ACTION_UP:
                        // Snaps to whichever side edge is nearer, judged by the head's left edge.
                        // Example: on a screen 1080 wide, x 400 snaps to 0, while x 600 snaps to
                        // 1080 minus the head width, flush with the right edge.
                        if (screenSize.x / 2 > chatHeadParams.x) {
                            chatHeadParams.x = 0;
                        } else {
                            chatHeadParams.x = screenSize.x - chatHeadLayout.getWidth();
                        }
                        windowManager.updateViewLayout(chatHeadLayout, chatHeadParams);
                        // The removal strip is shown only while dragging and hidden again on
                        // release.
                        setRemoveIconVisible(false);
                        hintText.setVisibility(View.VISIBLE);
                        return true;
                }

                return false;
            }
        };
    }

    /**
     * INVISIBLE rather than GONE keeps the strip laid out, so its height stays usable for the
     * removal check.
     */
    private void setRemoveIconVisible(final boolean visible) {
        if (visible) {
            removeIcon.setVisibility(View.VISIBLE);
        } else {
            removeIcon.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Walks inward from both ends past characters that Character.isWhitespace accepts and returns
     * the middle slice. Example: "  12 \n" gives "12", and text made only of whitespace gives an
     * empty sequence because the two indices meet. The non-breaking space that &nbsp; produces is
     * not accepted by isWhitespace, so in the readout it survives while the trailing line breaks
     * are cut.
     */
    public static CharSequence trimWhitespace(CharSequence text) {
        int start = 0, end = text.length();

        while ((start < end) && Character.isWhitespace(text.charAt(start))) start++;
        while ((end > start) && Character.isWhitespace(text.charAt(end - 1))) end--;

        return text.subSequence(start, end);
    }

    /**
     * Reflects only the view's visibility flag; a head detached in the removal zone can still
     * report true.
     */
    public boolean isVisible() {
        return chatHeadLayout.getVisibility() == View.VISIBLE;
    }

    public void removeFromWindow() {
        // Skipped when the head was already detached, for example in the removal zone.
        if (chatHeadLayout != null && chatHeadLayout.getWindowToken() != null) {
            windowManager.removeView(chatHeadLayout);
            windowManager.removeView(removeIcon);
        }
    }


    public void hideHint() {
        if (hintText != null) {
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the text set in the constructor. The next touch on the hint or the head hides it,
     * and a touch on the head shows it again with this text still in place.
     */
    public void showHint(final String message) {
        if (hintText != null) {
            hintText.setText(message);
            hintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With visible false, only the visibility changes and the windows stay attached. With visible
     * true, the position is reset, detached windows are added back, and the swipe-limit text is
     * rebuilt from SwipePrefs, with name choosing which app's count is shown.
     */
    public void updateChatHead(final boolean visible, String name) {
        chatHeadLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (hintText != null) {
            if (visible) {
                    chatHeadParams.x = 0;
                    chatHeadParams.y = screenSize.y / 4;
                    // A missing token means the head was detached, as after a removal-zone drop,
                    // and the strip is re-added in the same step on the basis that it went at the
                    // same time. If either addView throws, the exception is only printed and the
                    // method carries on.
                    if (chatHeadLayout.getWindowToken() == null) {
                        try {
                            windowManager.addView(chatHeadLayout, chatHeadParams);
                            removeParams.gravity = Gravity.BOTTOM;
                            removeParams.x = 0;
                            removeParams.y = 0;

                            removeIcon.setVisibility(View.INVISIBLE);
                            windowManager.addView(removeIcon, removeParams);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    hintText.setVisibility(View.VISIBLE);
                // Runs on every visible update, not only the first.
                SwipePrefs.getInstance().markFlag(this.sessionName);


                swipeLimitView = chatHeadLayout.findViewById(R.id.swipe_limit);


                tinderWarning = SwipePrefs.getInstance().isTinderPremium();
                tantanWarning = SwipePrefs.getInstance().isTantanPremium();

                bumbleWarning = SwipePrefs.getInstance().isBumblePremium();

                okcupidWarning = SwipePrefs.getInstance().isOkCupidPremium();

                hingeWarning = SwipePrefs.getInstance().isHingePremium();

                badooWarning = SwipePrefs.getInstance().isBadooPremium();

                betterhalfWarning = SwipePrefs.getInstance().isBetterhalfPremium();


                // Stays "Error" when restrictions are on and name matches none of the labels
                // below; the comparisons are case-sensitive, so "OkCupid" would not match
                // "Okcupid".
                String toParse = "Error";
                if (SwipePrefs.getInstance().getSwipeRestricted()) {
                    if (name.equals("Tinder")) {
                        toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                "<big><center><p><span style=\"color: #339966;\"><strong>"+SwipePrefs.getInstance().getTinderSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        // Colour rule shared by every app branch: green by default, and red only
                        // when that app's premium flag is true and at most 100 swipes remain.
                        // Example: 100 remaining with the flag set is red, 101 is green, and 5
                        // with the flag false stays green.
                        if(SwipePrefs.getInstance().getTinderSwipesRemaining()<=100 && tinderWarning) {
                            toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                    "<big><center><p><span style=\"color: #ff0000;\"><strong>"+SwipePrefs.getInstance().getTinderSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        }

                    }
                    if (name.equals("Tantan")) {
                        toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                "<big><center><p><span style=\"color: #339966;\"><strong>"+SwipePrefs.getInstance().getTantanSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        if(SwipePrefs.getInstance().getTantanSwipesRemaining()<=100 && tantanWarning) {
                            toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                    "<big><center><p><span style=\"color: #ff0000;\"><strong>"+SwipePrefs.getInstance().getTantanSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        }
                    }
                    if (name.equals("Bumble")) {
                        toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                "<big><center><p><span style=\"color: #339966;\"><strong>"+SwipePrefs.getInstance().getBumbleSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        if(SwipePrefs.getInstance().getBumbleSwipesRemaining()<=100 && bumbleWarning) {
                            toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                    "<big><center><p><span style=\"color: #ff0000;\"><strong>"+SwipePrefs.getInstance().getBumbleSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        }
                    }
                    if (name.equals("Okcupid")) {
                        toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                "<big><center><p><span style=\"color: #339966;\"><strong>"+SwipePrefs.getInstance().getOkCupidSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        if(SwipePrefs.getInstance().getOkCupidSwipesRemaining()<=100 && okcupidWarning) {
                            toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                    "<big><center><p><span style=\"color: #ff0000;\"><strong>"+SwipePrefs.getInstance().getOkCupidSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        }
                    }
                    if (name.equals("Hinge")) {
                        toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                "<big><center><p><span style=\"color: #339966;\"><strong>"+SwipePrefs.getInstance().getHingeSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        if(SwipePrefs.getInstance().getHingeSwipesRemaining()<=100 && hingeWarning) {
                            toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                    "<big><center><p><span style=\"color: #ff0000;\"><strong>"+SwipePrefs.getInstance().getHingeSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        }
                    }
                    if (name.equals("Badoo")) {
                        toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                "<big><center><p><span style=\"color: #339966;\"><strong>"+SwipePrefs.getInstance().getBadooSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        if(SwipePrefs.getInstance().getBadooSwipesRemaining()<=100 && badooWarning) {
                            toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                    "<big><center><p><span style=\"color: #ff0000;\"><strong>"+SwipePrefs.getInstance().getBadooSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        }
                    }
                    if (name.equals("Betterhalf")) {
                        toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                "<big><center><p><span style=\"color: #339966;\"><strong>"+SwipePrefs.getInstance().getBetterhalfSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        if(SwipePrefs.getInstance().getBetterhalfSwipesRemaining()<=100 && betterhalfWarning) {
                            toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                    "<big><center><p><span style=\"color: #ff0000;\"><strong>"+SwipePrefs.getInstance().getBetterhalfSwipesRemaining() +"&nbsp;</strong></span></p></center></big>";

                        }
                    }
                    // The "--" label shows a dash in place of a count.
                    if(name.equals("--")) {
                        toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                                "<big><center><p><span style=\"color: #339966;\"><strong>-&nbsp;</strong></span></p></center></big>";

                    }


                } else {
                    // Without restrictions, the count is the default locale's infinity symbol from
                    // DecimalFormatSymbols.
                    toParse = "<p><small><span style=\"color: #ffffff;\">Swipe Limit:</span></small></p>\n" +
                            "<big><center><p><span style=\"color: #339966;\"><strong>"+ DecimalFormatSymbols.getInstance().getInfinity() +"&nbsp;</strong></span></p></center></big>";

                }

                Spanned modifiedString;
                // On Android N and later these flags end each listed block element with a single
                // line break instead of the legacy double break; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    modifiedString = Html.fromHtml(toParse, Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |  Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE );
                } else {
                    modifiedString = Html.fromHtml(toParse);
                }

                // The cast is only taken when the trimmed slice is still Spanned; otherwise the
                // untrimmed value is kept. setText then trims a second time, which leaves already
                // trimmed text unchanged.
                modifiedString = trimWhitespace(modifiedString) instanceof Spanned ? (Spanned) trimWhitespace(modifiedString) : modifiedString;
                swipeLimitView.setText(trimWhitespace(modifiedString));

            }
        }
        // Whenever the head ends up visible, its position is reset to the starting spot,
        // discarding any earlier drag. updateViewLayout needs the head to be in the window
        // manager, which it is not when re-adding it failed.
        if (isVisible() && chatHeadLayout.getParent() != null) {
            chatHeadParams.x = 0;
            chatHeadParams.y = screenSize.y / 4;
            windowManager.updateViewLayout(chatHeadLayout, chatHeadParams);
        }
    }

}
