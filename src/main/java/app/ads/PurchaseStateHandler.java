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
                    SharedPreferences sharedPreferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(application);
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
                            if (it.getPurchaseState() == Purchase.PurchaseState.PENDING) {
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
                    callback_.invoke(subscribed_, isPro);
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.callback;
                View dialogContainer = (View) this.extra;
                rating.ReviewDialog facebookAdsActivity = (rating.ReviewDialog) first;
                ((Float) second).floatValue();
                boolean wasSentByUser = ((Boolean) third).booleanValue();
                if (!wasSentByUser) {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(activity), 0);
                    sharedPreferences.edit().putBoolean("SHOW_REVIEW_BUTTON", false).apply();
                }
                app.prideria.TimerUtils.hide(dialogContainer);
                return kotlin.Unit.INSTANCE;
        }
    }
}
