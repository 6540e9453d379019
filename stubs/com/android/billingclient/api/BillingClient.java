// Stand-in for Play Billing's com.android.billingclient.api.BillingClient (only the members the app calls).
// No store: it connects at once, lists a small catalogue for the asked product ids and answers unpaid.
// The store holds no purchase unless a test's own call adds one to `storePurchases`.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** Test hook (not in the real library): the purchases the store holds; empty means unpaid. */
    public static final List<Purchase> storePurchases = new ArrayList<>();

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            found.add(ProductDetails.catalogue(product.productId, product.productType));
        }
        main.post(() -> responseListener.onProductDetailsResponse(
                BillingResult.of(ready ? BillingResponseCode.OK : BillingResponseCode.ERROR, ""),
                new QueryProductDetailsResult(ready ? found : new ArrayList<>())));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : storePurchases) {
            if (purchase.productType.equals(params.productType)) owned.add(purchase);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(
                BillingResult.of(ready ? BillingResponseCode.OK : BillingResponseCode.ERROR, ""), owned));
    }

    /** Shows no store UI: reports the store's purchase of the product if a test added one, else a cancel. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return BillingResult.of(BillingResponseCode.ERROR, "Not connected");
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : storePurchases) {
            if (purchase.getProducts().contains(productId)) bought.add(purchase);
        }
        BillingResult result = BillingResult.of(bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK, "");
        main.post(() -> listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
        return BillingResult.of(BillingResponseCode.OK, "");
    }
}
