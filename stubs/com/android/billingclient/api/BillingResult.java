// Stand-in for Play Billing's com.android.billingclient.api.BillingResult.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    /**
     * Discards debugMessage; the library's getDebugMessage returns it.
     */
    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
    }

    static BillingResult of(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    public int getResponseCode() {
        return responseCode;
    }
}
