/*
 * Is passed to BillingManager.refreshPurchases after a consent refusal and receives two Booleans,
 * subscribed and pro. In either mode it posts an ActivityOpenEvent carrying the owner activity's
 * local class name to the default EventBus, but only when both values are false. Nothing is posted
 * for a subscriber or a pro user.
 */
package app.ads;

public final class ConsentResultCallback implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final BannerManager owner;

    public ConsentResultCallback(BannerManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object subscribedValue, Object proValue) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean isSubscribed = ((Boolean) subscribedValue).booleanValue();
        boolean isPro = ((Boolean) proValue).booleanValue();
        switch (this.mode) {
            case 0:
                if (isSubscribed || isPro) {
                    return unit;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityOpenEvent(this.owner.activity.getLocalClassName()));
                return unit;
            default:
                if (isSubscribed || isPro) {
                    return unit;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityOpenEvent(this.owner.activity.getLocalClassName()));
                return unit;
        }
    }
}
