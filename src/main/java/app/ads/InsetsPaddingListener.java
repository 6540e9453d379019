package app.ads;

import android.view.View;

import com.qualedex.spotify.timer.adutils.OpenAdsManager;
import g0.c_2;
import kotlin.jvm.internal.Intrinsics;
import app.viewtree.p_2;
import app.viewtree.u1_2;

/**
 * Pads a view by its base padding plus the system-bar insets.
 */
public final class InsetsPaddingListener implements p_2 {

    public final int basePaddingLeft;
    public final int basePaddingTop;
    public final int basePaddingRight;
    public final int basePaddingBottom;

    /**
     * The base values never change, so every inset pass recomputes from them instead of
     * accumulating. For example, base top 16 with a 24 px bar gives 40 on every pass.
     */
    public InsetsPaddingListener(int basePaddingLeft, int basePaddingTop, int basePaddingRight, int basePaddingBottom) {
            this.basePaddingLeft = basePaddingLeft;
            this.basePaddingTop = basePaddingTop;
            this.basePaddingRight = basePaddingRight;
            this.basePaddingBottom = basePaddingBottom;
    }

    @Override // p0.p_2
    public final u1_2 b(View v, u1_2 insets) {
        int shouldRemove = OpenAdsManager.defaultValue;

        Intrinsics.checkNotNullParameter(v, "v");

        c_2 systemBars = insets.a.f(519);
        Intrinsics.checkNotNullExpressionValue(systemBars, "getInsets(...)");

        // Keeps the base padding and adds the insets on each side
        v.setPadding(
                basePaddingLeft + systemBars.a,
                basePaddingTop + systemBars.b,
                basePaddingRight + systemBars.c,
                basePaddingBottom + systemBars.d
        );

        // The insets are returned as received, not consumed.
        return insets;
    }
}
