/*
 * Connects Google Play Billing to the app's subscription screens. refreshPurchases waits for a
 * ready BillingClient through whenConnected, then hands the purchase check to CallbackDispatcher
 * and PurchaseStateHandler. queryProductDetails sends separate subscription and one-time queries
 * that share one result list and two completion flags. Once both flags are set,
 * publishFilteredProducts posts the filtered, price-sorted plans to the main thread. Everything is
 * static: billingClient must be assigned elsewhere before these calls do anything, and a null
 * client makes every call return quietly.
 */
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

    /**
     * Invoked with (TRUE, TRUE) by CallbackRunnable on the main thread, and only when it is
     * non-null.
     */
    public static Function2 subscriptionCallback;
    public static com.android.billingclient.api.BillingClient billingClient;
    public static final BillingManager instance = new BillingManager();
    /**
     * Serves as the lock object for publishFilteredProducts, so two publishes cannot build their
     * sorted lists at once.
     */
    public static final ArrayList plans = new ArrayList();
    public static final ArrayList offerProducts = new ArrayList();
    /**
     * A ConsentManager used only as a mutable box for the selected plan index. It starts at 0 and
     * is read and written through getPosition and setPosition.
     */
    public static final ConsentManager positionHolder;

    static {
        ConsentManager holder = new ConsentManager();
        holder.payload = Integer.valueOf(0);
        positionHolder = holder;
    }

    public static void refreshPurchases(Application app, Function2 callback) {
        // Kind 0 makes the handler turn the query results into (subscribed, pro) values for the
        // callback. CallbackDispatcher kind 1 runs the SUBS and INAPP purchase queries once the
        // client reports a connection.
        PurchaseStateHandler handler = new PurchaseStateHandler(callback, 0, app);
        whenConnected(new CallbackDispatcher(1, handler));
    }

    public static int getPosition() {
        return ((Integer) positionHolder.payload).intValue();
    }

    /**
     * Both async queries add to the same productDetails list. Neither flag is set here, so
     * publishing waits until each collector has reported.
     */
    public static void queryProductDetails() {
        ArrayList productDetails = new ArrayList();
        Ref.BooleanRef subscriptionQueryCompleted = new Ref.BooleanRef();
        Ref.BooleanRef inAppQueryCompleted = new Ref.BooleanRef();
        ArrayList subsProducts = new ArrayList();
        QueryProductDetailsParams.Product.Builder subsProduct = QueryProductDetailsParams.Product.newBuilder();
        subsProduct.setProductId("sleep_timer_subscription");
        subsProduct.setProductType(BillingClient.ProductType.SUBS);
        subsProducts.add(subsProduct.build());
        QueryProductDetailsParams.Builder subsParamsBuilder = QueryProductDetailsParams.newBuilder();
        subsParamsBuilder.setProductList(subsProducts);
        if (subsProducts.isEmpty()) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryProductDetailsParams subsParams = subsParamsBuilder.build();
        com.android.billingclient.api.BillingClient billingClient2 = billingClient;
        if (billingClient2 != null) {
            // Each collector gets its own flag first and the other query's flag second. This lets
            // whichever query finishes last see both flags set.
            billingClient2.queryProductDetailsAsync(subsParams, new ProductDetailsCollector(productDetails, subscriptionQueryCompleted, inAppQueryCompleted, 1));
        }
        ArrayList inAppProducts = new ArrayList();
        QueryProductDetailsParams.Product.Builder oneTimeProduct = QueryProductDetailsParams.Product.newBuilder();
        oneTimeProduct.setProductId("sleep_timer");
        oneTimeProduct.setProductType(BillingClient.ProductType.INAPP);
        inAppProducts.add(oneTimeProduct.build());
        QueryProductDetailsParams.Builder inAppParamsBuilder = QueryProductDetailsParams.newBuilder();
        inAppParamsBuilder.setProductList(inAppProducts);
        if (inAppProducts.isEmpty()) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryProductDetailsParams inAppParams = inAppParamsBuilder.build();
        com.android.billingclient.api.BillingClient billingClient3 = billingClient;
        if (billingClient3 != null) {
            billingClient3.queryProductDetailsAsync(inAppParams,
                    new ProductDetailsCollector(productDetails, inAppQueryCompleted, subscriptionQueryCompleted, 0));
        }
    }

    public static void setPosition(int position) {
        // Autoboxes to Integer, which getPosition relies on when it casts the payload.
        positionHolder.payload = position;
    }

    public static final void publishFilteredProducts(Ref.BooleanRef subscriptionQueryCompleted, Ref.BooleanRef inAppQueryCompleted, ArrayList productDetailsList) {
        // Returns without doing anything until both queries are done. The collector that completes
        // first therefore publishes nothing.
        if (subscriptionQueryCompleted.element && inAppQueryCompleted.element) {
            synchronized (plans) {
                try {
                    ArrayList knownPlans = new ArrayList();
                    for (Object item : productDetailsList) {
                        SubsIap plan = (SubsIap) item;
                        // Keeps only plans whose period is a known code or "Lifetime". For
                        // example, a plan with an unrecognised period string is dropped before
                        // sorting.
                        if (AppConstants.periodCodes.contains(plan.period) || plan.period.equals("Lifetime")) {
                            knownPlans.add(item);
                        }
                    }
                    // Cheapest plan first.
                    List sortedList = kotlin.collections.CollectionsKt.sortedWith(knownPlans, (a, b) -> Long.compare(((SubsIap) a).rawPrice, ((SubsIap) b).rawPrice));
                    // Posting to the main looper lets the list update touch UI. Any exception in
                    // filtering or sorting, such as a non-SubsIap item, is swallowed and nothing
                    // is published.
                    new Handler(Looper.getMainLooper()).post(new common.PlanListUpdateTask(14, sortedList));
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void launchPurchaseFlow(Activity activity, SubsIap subsIap) {
        com.android.billingclient.api.ProductDetails product = subsIap.productDetails;
        // Lifetime plans are one-time products, so they only use the one-time offer token. Every
        // other plan is treated as a subscription.
        if (subsIap.period.equals("Lifetime")) {
            ArrayList paramsList = new ArrayList();
            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
            builder.setProductDetails(product);
            if (product.getOneTimePurchaseOfferDetails() != null) {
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
            BillingFlowParams flowParams = baseBuilder.build();
            com.android.billingclient.api.BillingClient billingClient2 = billingClient;
            if (billingClient2 != null) {
                billingClient2.launchBillingFlow(activity, flowParams);
            }
        } else {
            ArrayList paramsList2 = new ArrayList();
            BillingFlowParams.ProductDetailsParams.Builder builder2 = BillingFlowParams.ProductDetailsParams.newBuilder();
            builder2.setProductDetails(product);
            if (product.getOneTimePurchaseOfferDetails() != null) {
                String offerToken2 = product.getOneTimePurchaseOfferDetails().getOfferToken();
                if (offerToken2 != null) {
                    builder2.setOfferToken(offerToken2);
                }
            }
            // For subscriptions, the plan's own offer token replaces any one-time token set above.
            // An empty or null token throws before the billing flow starts.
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
            BillingFlowParams flowParams2 = baseBuilder2.build();
            com.android.billingclient.api.BillingClient billingClient3 = billingClient;
            if (billingClient3 != null) {
                billingClient3.launchBillingFlow(activity, flowParams2);
            }
            // The trial flag is written right after the flow is launched. It is set whenever a
            // trial duration exists, whatever the purchase result turns out to be.
            if (subsIap.trialDuration.length() > 0) {
                activity.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(activity), 0).edit()
                        .putBoolean("has_trial_subscription", true).apply();
            }
        }
    }

    /**
     * Calls the callback with TRUE at once if the client is ready. Otherwise it starts a
     * connection and leaves the callback to the ConsentManager listener. With no client, the
     * callback is never called.
     */
    public static void whenConnected(Function1 callback) {
        com.android.billingclient.api.BillingClient client = billingClient;
        if (client != null) {
            if (client.isReady()) {
                callback.invoke(Boolean.TRUE);
            } else {
                client.startConnection(new ConsentManager(2, callback));
            }
        }
    }
}
