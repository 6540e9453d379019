/*
 * Runs the stored subscription callback on the thread the runnable is posted to.
 * SubscriptionStateCallback posts it to the main looper once a pro purchase is found.
 */
package app.ads;

import kotlin.jvm.functions.Function2;

public final class CallbackRunnable implements Runnable {

    public final int kind;

    public CallbackRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 0 and 1 do the same thing: they invoke BillingManager.subscriptionCallback
            // with (TRUE, TRUE) when it is set. Any other kind does nothing.
            case 0:
                Function2 callback = BillingManager.subscriptionCallback;
                if (callback != null) {
                    Boolean bool = Boolean.TRUE;
                    callback.invoke(bool, bool);
                }
                break;
            case 1:
                Function2 callback2 = BillingManager.subscriptionCallback;
                if (callback2 != null) {
                    Boolean bool2 = Boolean.TRUE;
                    callback2.invoke(bool2, bool2);
                }
                break;
        }
    }
}
