package app.ads;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;
import java.util.List;

import functions.Function2;
import functions.Function3;

public final class PurchaseStateHandler implements Function3 {

    public final int kind;
    public final Object callback;
    public final Object extra;

    public PurchaseStateHandler(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.callback = obj;
        this.extra = obj2;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        switch (this.kind) {
            case 0:
                Function2 callback_ = (Function2) this.callback;
                Application application = (Application) this.extra;
                List subscriptionPurchases = (List) first;
                List inAppPurchases = (List) second;
                boolean successFlag = ((Boolean) third).booleanValue();
                boolean isPro = false;
                if (successFlag) {
                    // Billing is unavailable: report the stored state
                    SharedPreferences sharedPreferences = androidx.preference.v_2.a(application);
                    runtime.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                    boolean subscribed_ = sharedPreferences.getBoolean("IS_SUBSCRIBED_SP", false);
                    boolean isPro_ = app.prideria.TimerUtils.isPro(application);
                    callback_.invoke(subscribed_, isPro_);
                } else {
                    boolean subscribed_ = false;
                    if (subscriptionPurchases != null) {
                        Iterator iterator2 = subscriptionPurchases.iterator();
                        while (true) {
                            if (!iterator2.hasNext()) {
                                app.prideria.TimerUtils.setSubscribed(application, false);
                                break;
                            }
                            Purchase it = (Purchase) iterator2.next();
                            if (it.c.optInt("purchaseState", 1) == 4) {
                                continue;
                            }
                            app.prideria.TimerUtils.setSubscribed(application, true);
                            subscribed_ = true;
                            break;
                        }
                    } else {
                        app.prideria.TimerUtils.setSubscribed(application, false);
                    }
                    if (inAppPurchases != null) {
                        Iterator iterator2 = inAppPurchases.iterator();
                        while (true) {
                            if (!iterator2.hasNext()) {
                                app.prideria.TimerUtils.setPro(application, false);
                                break;
                            }
                            Purchase it = (Purchase) iterator2.next();
                            if (it.c.optInt("purchaseState", 1) == 4) {
                                continue;
                            }
                            app.prideria.TimerUtils.setPro(application, true);
                            isPro = true;
                            break;
                        }
                    } else {
                        app.prideria.TimerUtils.setPro(application, false);
                    }
                    callback_.invoke(subscribed_, isPro);
                }
                return core.Unit.INSTANCE;
            default:
                androidx.appcompat.app.l_2 activity = (androidx.appcompat.app.l_2) this.callback;
                View dialogContainer = (View) this.extra;
                review.ReviewDialog facebookAdsActivity = (review.ReviewDialog) first;
                ((Float) second).floatValue();
                boolean wasSentByUser = ((Boolean) third).booleanValue();
                if (!wasSentByUser) {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(androidx.preference.v_2.b(activity), 0);
                    runtime.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getDefaultSharedPreferences(...)");
                    sharedPreferences.edit().putBoolean("SHOW_REVIEW_BUTTON", false).apply();
                }
                runtime.Intrinsics.checkNotNull(dialogContainer);
                app.prideria.TimerUtils.hide(dialogContainer);
                return core.Unit.INSTANCE;
        }
    }
}
