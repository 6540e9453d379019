package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.qualedex.spotify.timer.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import rating.ReviewDialog;

/**
 * Closing callback of the rating dialog; kind 0 takes MainActivity as its payload.
 */
public final class ReviewFlowCallback implements Function3<Object, Object, Object, Unit> {
    public final int kind;
    public final Object payload;

    public ReviewFlowCallback(int kind, Object payload) { this.kind = kind; this.payload = payload; }

    @Override public final Unit invoke(Object first, Object second, Object third) {
        switch (kind) {
            case 0: {
                ReviewDialog dialog = (ReviewDialog) first;
                Float rating = (Float) second;
                Boolean isClicked = (Boolean) third;
                int i = MainActivity.DEFAULT_INT;
                // Closing the dialog without a click sets SHOW_REVIEW_BUTTON to false. The rating
                // is not used, and a null isClicked throws on unboxing.
                if (!isClicked) {
                    Context context = (MainActivity) payload;
                    SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("SHOW_REVIEW_BUTTON", false).apply();
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
