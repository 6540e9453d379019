package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

import app.purchase.SubsIap;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class BillingManager {

    public static Function2 subscriptionCallback;
    public static com.android.billingclient.api.BillingClient billingClient;
    public static final BillingManager instance = new BillingManager();
    public static final ArrayList lock = new ArrayList();
    public static final ArrayList pendingList = new ArrayList();
    public static final ConsentManager positionHolder;

    static {
        ConsentManager holder = new ConsentManager();
        holder.payload = Integer.valueOf(0);
        positionHolder = holder;
    }

    public static void refreshPurchases(Application app, Function2 callback) {
        PurchaseStateHandler handler = new PurchaseStateHandler(callback, 0, app);
        whenConnected(new CallbackDispatcher(1, handler));
    }

    public static int getPosition() {
        ConsentManager holder = positionHolder;
        return ((Integer) holder.payload).intValue();
    }

    public static void queryProductDetails() {
        ArrayList productDetails = new ArrayList();
        Ref.BooleanRef subscriptionQueryCompleted = new Ref.BooleanRef();
        Ref.BooleanRef allQueriesCompleted = new Ref.BooleanRef();
        ArrayList queryProductDetailsParams2 = new ArrayList();
        QueryProductDetailsParams.Product.Builder subsProduct = QueryProductDetailsParams.Product.newBuilder();
        subsProduct.setProductId("sleep_timer_subscription");
        subsProduct.setProductType(BillingClient.ProductType.SUBS);
        queryProductDetailsParams2.add(subsProduct.build());
        QueryProductDetailsParams.Builder params2 = QueryProductDetailsParams.newBuilder();
        params2.setProductList(queryProductDetailsParams2);
        if (queryProductDetailsParams2.isEmpty()) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryProductDetailsParams queryProductDetailsParams = params2.build();
        com.android.billingclient.api.BillingClient billingClient2 = billingClient;
        if (billingClient2 != null) {
            billingClient2.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsCollector(productDetails, subscriptionQueryCompleted, allQueriesCompleted, 1));
        }
        ArrayList queryProductDetailsParams3 = new ArrayList();
        QueryProductDetailsParams.Product.Builder oneTimeProduct = QueryProductDetailsParams.Product.newBuilder();
        oneTimeProduct.setProductId("sleep_timer");
        oneTimeProduct.setProductType(BillingClient.ProductType.INAPP);
        queryProductDetailsParams3.add(oneTimeProduct.build());
        QueryProductDetailsParams.Builder params22 = QueryProductDetailsParams.newBuilder();
        params22.setProductList(queryProductDetailsParams3);
        if (queryProductDetailsParams3.isEmpty()) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryProductDetailsParams queryProductDetailsParams4 = params22.build();
        com.android.billingclient.api.BillingClient billingClient3 = billingClient;
        if (billingClient3 != null) {
            billingClient3.queryProductDetailsAsync(queryProductDetailsParams4,
                    new ProductDetailsCollector(productDetails, allQueriesCompleted, subscriptionQueryCompleted, 0));
        }
    }

    public static void setPosition(int position) {
        Integer integer = position;
        ConsentManager holder = positionHolder;
        holder.payload = integer;
    }

    public static final void publishFilteredProducts(Ref.BooleanRef subscriptionQueryCompleted, Ref.BooleanRef allQueriesCompleted, ArrayList productDetailsList) {
        if (subscriptionQueryCompleted.element && allQueriesCompleted.element) {
            Object obj = lock;
            synchronized (obj) {
                try {
                    ArrayList justIds = new ArrayList();
                    for (Object s_ : productDetailsList) {
                        SubsIap detail_ = (SubsIap) s_;
                        if (AppConstants.periodCodes.contains(detail_.period) || detail_.period.equals("Lifetime")) {
                            justIds.add(s_);
                        }
                    }
                    // Cheapest plan first.
                    List sortedList = kotlin.collections.CollectionsKt.sortedWith(justIds, (a, b) -> Long.compare(((SubsIap) a).rawPrice, ((SubsIap) b).rawPrice));
                    new Handler(Looper.getMainLooper()).post(new common.PlanListUpdateTask(14, sortedList));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void launchPurchaseFlow(Activity activity, SubsIap subsIap) {
        com.android.billingclient.api.ProductDetails product = subsIap.productDetails;
        if (subsIap.period.equals("Lifetime")) {
            ArrayList paramsList = new ArrayList();
            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
            builder.setProductDetails(product);
            if (product.getOneTimePurchaseOfferDetails() != null) {
                product.getOneTimePurchaseOfferDetails().getClass();
                String offerToken = product.getOneTimePurchaseOfferDetails().getOfferToken();
                if (offerToken != null) {
                    builder.setOfferToken(offerToken);
                }
            }
            if (product == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            paramsList.add(builder.build());
            BillingFlowParams.Builder baseBuilder = BillingFlowParams.newBuilder();
            baseBuilder.setProductDetailsParamsList(new ArrayList(paramsList));
            BillingFlowParams billingFlowParams_ = baseBuilder.build();
            com.android.billingclient.api.BillingClient billingClient2 = billingClient;
            if (billingClient2 != null) {
                billingClient2.launchBillingFlow(activity, billingFlowParams_);
            }
        } else {
            ArrayList paramsList2 = new ArrayList();
            BillingFlowParams.ProductDetailsParams.Builder builder2 = BillingFlowParams.ProductDetailsParams.newBuilder();
            builder2.setProductDetails(product);
            if (product.getOneTimePurchaseOfferDetails() != null) {
                product.getOneTimePurchaseOfferDetails().getClass();
                String offerToken2 = product.getOneTimePurchaseOfferDetails().getOfferToken();
                if (offerToken2 != null) {
                    builder2.setOfferToken(offerToken2);
                }
            }
            String providedOfferToken = subsIap.offerToken;
            if (TextUtils.isEmpty(providedOfferToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            builder2.setOfferToken(providedOfferToken);
            if (product == null) {
                throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
            }
            paramsList2.add(builder2.build());
            BillingFlowParams.Builder baseBuilder2 = BillingFlowParams.newBuilder();
            baseBuilder2.setProductDetailsParamsList(new ArrayList(paramsList2));
            BillingFlowParams billingFlowParams_2 = baseBuilder2.build();
            com.android.billingclient.api.BillingClient billingClient3 = billingClient;
            if (billingClient3 != null) {
                billingClient3.launchBillingFlow(activity, billingFlowParams_2);
            }
            if (subsIap.trialDuration.length() > 0) {
                activity.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(activity), 0).edit()
                        .putBoolean("has_trial_subscription", true).apply();
            }
        }
    }

    public static void whenConnected(Function1 callback) {
        com.android.billingclient.api.BillingClient aHeartDance = billingClient;
        if (aHeartDance != null) {
            if (aHeartDance.isReady()) {
                callback.invoke(Boolean.TRUE);
            } else {
                com.android.billingclient.api.BillingClient whenConnected = billingClient;
                whenConnected.startConnection(new ConsentManager(2, callback));
            }
        }
    }
}
