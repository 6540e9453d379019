package app.ads;

import android.os.Handler;
import android.os.Looper;

import functions.Function2;

public final class SubscriptionStateCallback implements Function2 {

    public final int kind;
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
                    events.EventBus.getDefault().post(new BooleanCallback(isActive, wasActive && !isActive));
                    if (!isActive) {
                        BillingManager.queryProductDetails();
                    }
                }
                return core.Unit.INSTANCE;
            default:
                boolean isActive2 = ((Boolean) first).booleanValue();
                if (((Boolean) second).booleanValue()) {
                    new Handler(Looper.getMainLooper()).post(new CallbackRunnable(1));
                } else {
                    events.EventBus.getDefault().post(new BooleanCallback(isActive2, wasActive && !isActive2));
                    if (!isActive2) {
                        BillingManager.queryProductDetails();
                    }
                }
                return core.Unit.INSTANCE;
        }
    }
}
