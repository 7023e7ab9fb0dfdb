package com.norvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's text view, used by its layouts in place of the platform's.
 */
public class TextView extends android.widget.TextView {

    /**
     * This is the only constructor, the one layout inflation calls.
     */
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
