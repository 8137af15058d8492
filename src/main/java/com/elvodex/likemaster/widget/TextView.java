package com.elvodex.likemaster.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's own text view, as layouts name it.
 */
public class TextView extends AppCompatTextView {
    /**
     * Two-argument constructor: this is the one layout inflation calls for a view named in XML.
     */
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
