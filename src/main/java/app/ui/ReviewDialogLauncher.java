/*
 * Builds and shows the rating dialog for a MainActivity when invoked. Kind 1 and every other kind
 * run the same steps: a config with threshold 3, a ReviewFlowCallback of kind 0 as the listener,
 * then show(). That listener clears the stored SHOW_REVIEW_BUTTON flag when it is called with a
 * false click flag.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.qualedex.spotify.timer.MainActivity;
import rating.ReviewDialog;
import rating.ReviewDialog.Config;

public final class ReviewDialogLauncher implements Function0<Unit> {
    public final int kind;
    public final MainActivity activity;

    public ReviewDialogLauncher(MainActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final Unit invoke() {
        switch (kind) {
            case 1: {
                Config builder = new Config(activity);
                builder.threshold = 3;
                // Kind 0 makes the callback read its payload as the MainActivity passed here.
                builder.listener = new ReviewFlowCallback(0, activity);
                ReviewDialog dialog = new ReviewDialog(activity, builder);
                try {
                    // Any exception from show() is ignored, and the call still returns kotlin.Unit.INSTANCE.
                    dialog.show();
                } catch (Exception e) {
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Config builder = new Config(activity);
                builder.threshold = 3;
                builder.listener = new ReviewFlowCallback(0, activity);
                ReviewDialog dialog = new ReviewDialog(activity, builder);
                try {
                    // As in kind 1, an exception from show() is swallowed and the call still
                    // returns normally.
                    dialog.show();
                } catch (Exception e) {
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
