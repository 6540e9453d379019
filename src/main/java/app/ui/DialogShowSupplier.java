package app.ui;

import androidx.appcompat.widget.c0_2;

import com.qualedex.spotify.timer.MainActivity;
import rating.ReviewDialog;

/**
 * Both kinds build and show the same review dialog.
 */
public final class DialogShowSupplier implements ga.a_2 {
    public final int kind;
    public final MainActivity activity;

    public DialogShowSupplier(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final Object a() {
        switch (kind) {
            case 1: {
                int i = MainActivity.DEFAULT_INT;
                c0_2 builder = new c0_2(activity);
                builder.a = 3;
                // ReviewFlowCallback kind 0 receives this MainActivity as its payload, as that
                // branch requires.
                builder.c = new ReviewFlowCallback(0, activity);
                ReviewDialog dialog = new ReviewDialog(activity, builder);
                try {
                    // Any exception from show() is ignored, and the call still returns u9.h_2.a.
                    dialog.show();
                } catch (Exception e) {
                }
                return u9.h_2.a;
            }
            default: {
                int i = MainActivity.DEFAULT_INT;
                c0_2 builder = new c0_2(activity);
                builder.a = 3;
                builder.c = new ReviewFlowCallback(0, activity);
                ReviewDialog dialog = new ReviewDialog(activity, builder);
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                return u9.h_2.a;
            }
        }
    }
}
