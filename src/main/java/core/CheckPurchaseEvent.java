package core;

/** Event type of MainActivity.checkPurchaseThenShowConsent; nothing in the app posts it. */
public final class CheckPurchaseEvent {
}
