package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import functions.Function1;
import functions.Function2;

public final class BillingManager {

    public static Function2 subscriptionCallback;
    public static com.android.billingclient.api.b_2 billingClient;
    public static final BillingManager instance = new BillingManager();
    public static final ArrayList lock = new ArrayList();
    public static final ArrayList pendingList = new ArrayList();
    public static final ConsentManager positionHolder;

    public static final reflect.KProperty[] $$delegatedProperties = {
            new runtime.MutablePropertyReference(runtime.CallableReference.NO_RECEIVER, BillingManager.class, "position", "getPosition()I", 0)
    };

    static {
        ConsentManager holder = new ConsentManager();
        holder.value = Integer.valueOf(0);
        positionHolder = holder;
    }

    public static void refreshPurchases(Application app, Function2 callback) {
        PurchaseStateHandler handler = new PurchaseStateHandler(callback, 0, app);
        whenConnected(new CallbackDispatcher(1, handler));
    }

    public static int getPosition() {
        reflect.KProperty property = $$delegatedProperties[0];
        ConsentManager holder = positionHolder;
        runtime.Intrinsics.checkNotNullParameter(property, "property");
        return ((Integer) holder.value).intValue();
    }

    public static void queryProductDetails() {
        ArrayList productDetails = new ArrayList();
        runtime.BooleanRef subscriptionQueryCompleted = new runtime.BooleanRef();
        runtime.BooleanRef allQueriesCompleted = new runtime.BooleanRef();
        ArrayList queryProductDetailsParams2 = new ArrayList();
        com.android.billingclient.api.j subsProduct = new com.android.billingclient.api.j();
        subsProduct.a = "sleep_timer_subscription";
        subsProduct.b = "subs";
        queryProductDetailsParams2.add(subsProduct.a());
        queries.ProductListBuilder params2 = new queries.ProductListBuilder(12, false);
        params2.setProductList(queryProductDetailsParams2);
        if ((com.google.android.gms.internal.play_billing.r_2) params2.productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        requests.ProductDetailsRequest queryProductDetailsParams = new requests.ProductDetailsRequest(params2);
        com.android.billingclient.api.b_2 billingClient2 = billingClient;
        if (billingClient2 != null) {
            billingClient2.c(queryProductDetailsParams, new ProductDetailsCollector(productDetails, subscriptionQueryCompleted, allQueriesCompleted, 1));
        }
        ArrayList queryProductDetailsParams3 = new ArrayList();
        com.android.billingclient.api.j oneTimeProduct = new com.android.billingclient.api.j();
        oneTimeProduct.a = "sleep_timer";
        oneTimeProduct.b = "inapp";
        queryProductDetailsParams3.add(oneTimeProduct.a());
        queries.ProductListBuilder params22 = new queries.ProductListBuilder(12, false);
        params22.setProductList(queryProductDetailsParams3);
        if ((com.google.android.gms.internal.play_billing.r_2) params22.productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        requests.ProductDetailsRequest queryProductDetailsParams4 = new requests.ProductDetailsRequest(params22);
        com.android.billingclient.api.b_2 billingClient3 = billingClient;
        if (billingClient3 != null) {
            billingClient3.c(queryProductDetailsParams4,
                    new ProductDetailsCollector(productDetails, allQueriesCompleted, subscriptionQueryCompleted, 0));
        }
    }

    public static void setPosition(int position) {
        reflect.KProperty property = $$delegatedProperties[0];
        Integer integer = position;
        ConsentManager holder = positionHolder;
        runtime.Intrinsics.checkNotNullParameter(property, "property");
        holder.value = integer;
    }

    public static final void publishFilteredProducts(runtime.BooleanRef subscriptionQueryCompleted, runtime.BooleanRef allQueriesCompleted, ArrayList productDetailsList) {
        if (subscriptionQueryCompleted.element && allQueriesCompleted.element) {
            Object obj = lock;
            synchronized (obj) {
                try {
                    ArrayList justIds = new ArrayList();
                    for (Object s_ : productDetailsList) {
                        models.SubscriptionItem detail_ = (models.SubscriptionItem) s_;
                        if (AppConstants.periodCodes.contains(detail_.period)) {
                            justIds.add(s_);
                        }
                    }
                    List sortedList = collections.CollectionsKt.sortedWith(justIds, new sorting.ItemComparator(5));
                    new Handler(Looper.getMainLooper()).post(new common.MainThreadTask(14, sortedList));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void launchPurchaseFlow(Activity activity, models.SubscriptionItem subsIap) {
        runtime.Intrinsics.checkNotNullParameter(activity, "activity");
        runtime.Intrinsics.checkNotNullParameter(subsIap, "subsIap");
        com.android.billingclient.api.i product = subsIap.productDetails;
        if (runtime.Intrinsics.areEqual(subsIap.period, "Lifetime")) {
            ArrayList paramsList = new ArrayList();
            common.ParamsBuilder builder = new common.ParamsBuilder(13, false);
            builder.first = product;
            if (product.a() != null) {
                product.a().getClass();
                String offerToken = product.a().c;
                if (offerToken != null) {
                    builder.second = offerToken;
                }
            }
            if ((com.android.billingclient.api.i) builder.first == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            paramsList.add(new com.android.billingclient.api.c_2(builder));
            common.ParamsBuilder baseBuilder = new common.ParamsBuilder(12, false);
            baseBuilder.second = new options.DefaultParams(13);
            baseBuilder.first = new ArrayList(paramsList);
            params.PurchaseFlowParams billingFlowParams_ = baseBuilder.build();
            com.android.billingclient.api.b_2 billingClient2 = billingClient;
            if (billingClient2 != null) {
                billingClient2.b(activity, billingFlowParams_);
            }
        } else {
            ArrayList offerDetails = product.h;
            ArrayList paramsList2 = new ArrayList();
            common.ParamsBuilder builder2 = new common.ParamsBuilder(13, false);
            builder2.first = product;
            if (product.a() != null) {
                product.a().getClass();
                String offerToken2 = product.a().c;
                if (offerToken2 != null) {
                    builder2.second = offerToken2;
                }
            }
            String providedOfferToken = subsIap.offerToken;
            if (TextUtils.isEmpty(providedOfferToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            builder2.second = providedOfferToken;
            if ((com.android.billingclient.api.i) builder2.first == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            paramsList2.add(new com.android.billingclient.api.c_2(builder2));
            common.ParamsBuilder baseBuilder2 = new common.ParamsBuilder(12, false);
            baseBuilder2.second = new options.DefaultParams(13);
            baseBuilder2.first = new ArrayList(paramsList2);
            params.PurchaseFlowParams billingFlowParams_2 = baseBuilder2.build();
            com.android.billingclient.api.b_2 billingClient3 = billingClient;
            if (billingClient3 != null) {
                billingClient3.b(activity, billingFlowParams_2);
            }
            if (subsIap.trialDuration.length() > 0) {
                activity.getSharedPreferences(androidx.preference.v_2.b(activity), 0).edit()
                        .putBoolean("has_trial_subscription", true).apply();
            }
        }
    }

    public static void whenConnected(Function1 callback) {
        com.android.billingclient.api.b_2 aHeartDance = billingClient;
        if (aHeartDance != null) {
            if (aHeartDance.o()) {
                callback.invoke(Boolean.TRUE);
            } else {
                com.android.billingclient.api.b_2 whenConnected = billingClient;
                runtime.Intrinsics.checkNotNull(whenConnected);
                whenConnected.d(new ConsentManager(2, callback));
            }
        }
    }
}
