/*
 * Handles the (subscribed, pro) result of a purchase refresh. When the pro flag is set, it posts
 * CallbackRunnable to the main thread. Otherwise it publishes a PurchaseEvent on the EventBus and,
 * if there is no subscription, loads product details so plans can be offered. Kinds 0 and 1 behave
 * the same, except for which CallbackRunnable kind they post.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function2;
import org.greenrobot.eventbus.EventBus;

public final class SubscriptionStateCallback implements Function2 {

    public final int kind;
    /**
     * The access state captured before the refresh, compared with the new state to detect a lapse.
     */
    public final boolean wasActive;

    public SubscriptionStateCallback(int kind, boolean wasActive) {
        this.kind = kind;
        this.wasActive = wasActive;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                boolean isActive = ((Boolean) first).booleanValue();
                if (((Boolean) second).booleanValue()) {
                    new Handler(Looper.getMainLooper()).post(new CallbackRunnable(0));
                } else {
                    // The second flag is true only when access has just been lost. For example,
                    // wasActive true with isActive false posts (false, true).
                    EventBus.getDefault().post(new core.PurchaseEvent(isActive, wasActive && !isActive));
                    if (!isActive) {
                        // Only users without an active subscription need the plan list, so product
                        // details are fetched just then.
                        BillingManager.queryProductDetails();
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                boolean isActive2 = ((Boolean) first).booleanValue();
                if (((Boolean) second).booleanValue()) {
                    new Handler(Looper.getMainLooper()).post(new CallbackRunnable(1));
                } else {
                    EventBus.getDefault().post(new core.PurchaseEvent(isActive2, wasActive && !isActive2));
                    if (!isActive2) {
                        BillingManager.queryProductDetails();
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
