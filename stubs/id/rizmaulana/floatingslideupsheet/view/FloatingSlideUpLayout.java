// Stand-in for id.rizmaulana.floatingslideupsheet.view.FloatingSlideUpLayout: the frame that holds the
// sheet's CoordinatorLayout and panel.
package id.rizmaulana.floatingslideupsheet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingSlideUpLayout extends FrameLayout {
    public FloatingSlideUpLayout(Context context) {
        super(context);
    }

    public FloatingSlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
