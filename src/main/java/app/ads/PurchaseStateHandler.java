/*
 * Dispatches on kind to one of two callbacks. Kind 0 combines the SUBS and INAPP purchase query
 * results into (subscribed, pro) flags, saves them through TimerUtils and passes them to a
 * Function2. Any other kind handles a review dialog closing.
 */
package app.ads;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PurchaseStateHandler implements Function3 {

    public final int kind;
    public final Object callback;
    public final Object extra;

    public PurchaseStateHandler(Object callback, int kind, Object extra) {
        this.kind = kind;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0:
                Function2 onResult = (Function2) this.callback;
                Application application = (Application) this.extra;
                List subscriptionPurchases = (List) first;
                List inAppPurchases = (List) second;
                boolean queryFailed = ((Boolean) third).booleanValue();
                boolean isPro = false;
                if (queryFailed) {
                    // Billing is unavailable: report the stored state
                    SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(application);
                    // Both values come from earlier saved state, and nothing is written back on
                    // this path.
                    boolean subscribed = sharedPreferences.getBoolean("IS_SUBSCRIBED_SP", false);
                    boolean storedPro = app.prideria.TimerUtils.isPro(application);
                    onResult.invoke(subscribed, storedPro);
                } else {
                    boolean subscribed = false;
                    if (subscriptionPurchases != null) {
                        Iterator iterator2 = subscriptionPurchases.iterator();
                        // The first purchase that is not PENDING marks the user subscribed and
                        // stops the loop. For example, [PENDING, PURCHASED] gives true. An empty
                        // list, an all-pending list or null saves false.
                        while (true) {
                            if (!iterator2.hasNext()) {
                                app.prideria.TimerUtils.setSubscribed(application, false);
                                break;
                            }
                            Purchase it = (Purchase) iterator2.next();
                            if (it.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                continue;
                            }
                            app.prideria.TimerUtils.setSubscribed(application, true);
                            subscribed = true;
                            break;
                        }
                    } else {
                        app.prideria.TimerUtils.setSubscribed(application, false);
                    }
                    if (inAppPurchases != null) {
                        // Same rule for one-time purchases, which set the pro flag instead.
                        Iterator iterator2 = inAppPurchases.iterator();
                        while (true) {
                            if (!iterator2.hasNext()) {
                                app.prideria.TimerUtils.setPro(application, false);
                                break;
                            }
                            Purchase it = (Purchase) iterator2.next();
                            if (it.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                continue;
                            }
                            app.prideria.TimerUtils.setPro(application, true);
                            isPro = true;
                            break;
                        }
                    } else {
                        app.prideria.TimerUtils.setPro(application, false);
                    }
                    // Subscribed goes first and pro second, which is the order
                    // SubscriptionStateCallback reads.
                    onResult.invoke(subscribed, isPro);
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.callback;
                View reviewButton = (View) this.extra;
                rating.ReviewDialog reviewDialog = (rating.ReviewDialog) first;
                ((Float) second).floatValue();
                boolean wasSentByUser = ((Boolean) third).booleanValue();
                // If the dialog closed without the user sending a review, the review button is
                // turned off for good. In both cases it is hidden now.
                if (!wasSentByUser) {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(activity), 0);
                    sharedPreferences.edit().putBoolean("SHOW_REVIEW_BUTTON", false).apply();
                }
                app.prideria.TimerUtils.hide(reviewButton);
                return kotlin.Unit.INSTANCE;
        }
    }
}
