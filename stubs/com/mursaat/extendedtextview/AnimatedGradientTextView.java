// Stand-in for com.mursaat.extendedtextview.AnimatedGradientTextView: a plain TextView (no gradient animation).
package com.mursaat.extendedtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Gradient attributes in attrs go unread, unlike in the library's view.
 */
public class AnimatedGradientTextView extends TextView {
    public AnimatedGradientTextView(Context context) {
        super(context);
    }

    public AnimatedGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
