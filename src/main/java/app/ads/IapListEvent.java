package app.ads;

/**
 * Posted on the main thread when BillingManager.plans holds a new plan list.
 */
public final class IapListEvent {
}
