package app.ads;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.prideria.TimerUtils;

/**
 * Result of a purchase flow. A completed (not pending) purchase makes the purchases be read again from the
 * store, which stores the premium flags and switches the screens.
 */
public final class PurchaseResultListener implements PurchasesUpdatedListener {
    public final Application application;

    public PurchaseResultListener(Application application) {
        this.application = application;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                BillingManager.refreshPurchases(application, new SubscriptionStateCallback(1, TimerUtils.hasPremiumAccess(application)));
                return;
            }
        }
    }
}
