package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.v_2;

import app.ads.CallbackDispatcher;
import com.qualedex.spotify.timer.MainActivity;
import rating.ReviewDialog;

/**
 * The kind fixes the payload type: 0 takes MainActivity, 1 takes CallbackDispatcher, 2 takes
 * xa.c_2, and any other kind takes xa.g. A mismatched payload fails the cast.
 */
public final class ReviewFlowCallback implements ga.q_2 {
    public final int kind;
    public final Object payload;

    public ReviewFlowCallback(int kind, Object payload) { this.kind = kind; this.payload = payload; }

    @Override public final Object c(Object first, Object second, Object third) {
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
                    SharedPreferences prefs = context.getSharedPreferences(v_2.b(context), Context.MODE_PRIVATE);
                    ha.g.d(prefs, "getDefaultSharedPreferences(...)");
                    prefs.edit().putBoolean("SHOW_REVIEW_BUTTON", false).apply();
                }
                return u9.h_2.a;
            }
            case 1: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) payload;
                Throwable throwable = (Throwable) first;
                x9.h_2 context = (x9.h_2) third;
                dispatcher.onError(throwable);
                return u9.h_2.a;
            }
            case 2: {
                Throwable cause = (Throwable) first;
                u9.h_2 value = (u9.h_2) second;
                x9.h_2 context = (x9.h_2) third;
                releaseOwner();
                return u9.h_2.a;
            }
            default: {
                xa.g semaphore = (xa.g) payload;
                Throwable cause = (Throwable) first;
                u9.h_2 value = (u9.h_2) second;
                x9.h_2 context = (x9.h_2) third;
                // Called on completion whatever the cause or value.
                semaphore.b();
                return u9.h_2.a;
            }
        }
    }

    private void releaseOwner() {
        xa.c_2 mutex = (xa.c_2) payload;
        // The owner field is cleared first, and then mutex.f(null) is called.
        xa.c_2.g_2.set(mutex, null);
        mutex.f(null);
    }

    /**
     * Always kind 2. The owner argument is not kept.
     */
    public ReviewFlowCallback(xa.c_2 mutex, xa.b_2 owner) {
        this.kind = 2;
        this.payload = mutex;
    }
}
