package core;

/**
 * Posted after the store's answer on purchases: purchased = a subscription is active; restoreAds = premium was
 * held before this answer and is gone now.
 */
public final class PurchaseEvent {
    public final boolean purchased;
    public final boolean restoreAds;

    public PurchaseEvent(boolean purchased, boolean restoreAds) {
        this.purchased = purchased;
        this.restoreAds = restoreAds;
    }
}
