/*
 * Window-insets listener that pads a view so its content clears the system bars, on top of padding
 * fixed when the listener was made. Because the base values never change, each insets dispatch
 * recomputes the padding from them instead of adding to the current padding.
 */
package app.ads;

import android.view.View;

import androidx.core.graphics.Insets;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

    /**
     * Base padding for each side, added to the matching system bar inset.
     */
    public final int basePaddingLeft;
    public final int basePaddingTop;
    public final int basePaddingRight;
    public final int basePaddingBottom;

    public InsetsPaddingListener(int basePaddingLeft, int basePaddingTop, int basePaddingRight, int basePaddingBottom) {
            this.basePaddingLeft = basePaddingLeft;
            this.basePaddingTop = basePaddingTop;
            this.basePaddingRight = basePaddingRight;
            this.basePaddingBottom = basePaddingBottom;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(v, "v");

        // Example: a base top of 16 and a status bar of 63 give a top padding of 79. A second
        // dispatch with the same insets gives 79 again, not 142.
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(systemBars, "getInsets(...)");

        // Keeps the base padding and adds the insets on each side
        v.setPadding(
                basePaddingLeft + systemBars.left,
                basePaddingTop + systemBars.top,
                basePaddingRight + systemBars.right,
                basePaddingBottom + systemBars.bottom
        );

        // Returns the insets unconsumed, so child views also receive them.
        return insets;
    }
}
