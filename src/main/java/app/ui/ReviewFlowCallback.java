/*
 * A three-argument callback whose behaviour and payload are chosen by kind. Kind 0 is the rating
 * listener: when its third argument is false, it stores SHOW_REVIEW_BUTTON as false in the default
 * preferences. Kind 1 forwards the throwable to a CallbackDispatcher, kind 2 unlocks a Mutex, and
 * other kinds release a Semaphore; the remaining arguments are ignored.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

import app.ads.CallbackDispatcher;
import com.qualedex.spotify.timer.MainActivity;
import kotlin.coroutines.CoroutineContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.Semaphore;
import rating.ReviewDialog;

/**
 * The kind fixes the payload type: 0 takes MainActivity, 1 takes CallbackDispatcher, 2 takes
 * sync.Mutex, and any other kind takes sync.Semaphore. A mismatched payload fails the cast.
 */
public final class ReviewFlowCallback implements Function3<Object, Object, Object, Unit> {
    public final int kind;
    public final Object payload;

    public ReviewFlowCallback(int kind, Object payload) { this.kind = kind; this.payload = payload; }

    @Override public final Unit invoke(Object first, Object second, Object third) {
        switch (kind) {
            case 0: {
                ReviewDialog dialog = (ReviewDialog) first;
                // The dialog and the rating are unused; only the click flag decides what happens.
                Float rating = (Float) second;
                Boolean isClicked = (Boolean) third;
                // isClicked is unboxed here, so a null third argument throws.
                if (!isClicked) {
                    Context context = (MainActivity) payload;
                    SharedPreferences prefs = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
                    prefs.edit().putBoolean("SHOW_REVIEW_BUTTON", false).apply();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                CallbackDispatcher dispatcher = (CallbackDispatcher) payload;
                Throwable throwable = (Throwable) first;
                CoroutineContext context = (CoroutineContext) third;
                // Only the throwable reaches the dispatcher; the coroutine context argument is
                // dropped.
                dispatcher.invoke(throwable);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Throwable cause = (Throwable) first;
                kotlin.Unit value = (kotlin.Unit) second;
                CoroutineContext context = (CoroutineContext) third;
                // The Mutex constructor always builds kind 2, so its payload reaches releaseOwner
                // as a Mutex.
                releaseOwner();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Semaphore semaphore = (Semaphore) payload;
                Throwable cause = (Throwable) first;
                kotlin.Unit value = (kotlin.Unit) second;
                CoroutineContext context = (CoroutineContext) third;
                // One permit is returned on each invocation, whatever cause or value was passed.
                semaphore.release();
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    private void releaseOwner() {
        Mutex mutex = (Mutex) payload;
        // The owner field is unused here, and then mutex.unlock(null) is called.
        mutex.unlock(null);
    }

    /**
     * Sets kind to 2 and stores the mutex as the payload; the owner argument is not kept, so
     * unlock is later called with null.
     */
    public ReviewFlowCallback(Mutex mutex, Object owner) {
        this.kind = 2;
        this.payload = mutex;
    }
}
