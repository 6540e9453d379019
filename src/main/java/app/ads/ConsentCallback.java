/*
 * Routes consent results for a BannerManager, and mode picks the step. Modes 0 and 5 take the
 * status string that ConsentInfoListener produces and store it through AdsUtils. They then either
 * start a purchase refresh or hand a ConsentCallback of a follow-up mode to owner.whenReady. Those
 * follow-up modes receive a Boolean and call owner.initialize with the owner's activity only when
 * it is true. Mode 0 chains to modes 1, 2 and 3 and uses ConsentResultCallback mode 0. Mode 5
 * chains to 6, 7 and 8, handled by default, and uses ConsentResultCallback mode 1.
 */
package app.ads;

import android.app.Application;

import app.ads.util.AdsUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds only the mode and owner; each invoke reads owner.activity at call time rather than keeping
 * its own activity.
 */
public final class ConsentCallback implements Function1<Object, Unit> {
    /**
     * Modes 0 and 5 expect a String value; every other mode, including 8 through the default
     * branch, casts value to Boolean and throws ClassCastException on anything else.
     */
    public final int mode;
    public final BannerManager owner;

    public ConsentCallback(BannerManager owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(Object value) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.appcompat.app.AppCompatActivity activity;
        BannerManager owner;
        String lastStatus;
        switch (this.mode) {
            case 0:
                lastStatus = (String) value;
                owner = this.owner;
                activity = owner.activity;
                // Throws if the status is null, before any preference is written.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastStatus, "status");

                // The hash only narrows the choice; equals decides. Any status that is not an
                // exact match falls back to mode 3, including "Error: ..." from
                // ConsentInfoListener.
                switch (lastStatus.hashCode()) {
                    case 670224186:
                        // A refusal records the load status as "false" and does not call
                        // whenReady; what happens next depends only on the purchase refresh
                        // result.
                        if (lastStatus.equals("User does not allow ads")) {
                            AdsUtils.setUmpLoadStatus(activity, "false");
                            // Exceptions from getApplication or refreshPurchases are caught and
                            // dropped, so a refusal still returns Unit normally.
                            try {
                                Application application = activity.getApplication();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
                                // ConsentResultCallback mode 0 posts an ActivityOpenEvent only
                                // when the refresh reports neither subscribed nor pro.
                                ConsentResultCallback onResult = new ConsentResultCallback(owner, 0);
                                BillingManager.refreshPurchases(application, onResult);
                                return unit;
                            } catch (Exception unused) {
                                return unit;
                            }
                        }
                        owner.whenReady(new ConsentCallback(owner, 3));
                        return unit;
                    case 1142406178:
                        if (lastStatus.equals("NON_PERSONALIZED")) {
                            AdsUtils.setPersonalizationStatus(activity, lastStatus);
                            AdsUtils.setUmpLoadStatus(activity, "true");
                            owner.whenReady(new ConsentCallback(owner, 2));
                            return unit;
                        }
                        owner.whenReady(new ConsentCallback(owner, 3));
                        return unit;
                    case 2059239376:
                        if (lastStatus.equals("PERSONALIZED")) {
                            AdsUtils.setPersonalizationStatus(activity, lastStatus);
                            AdsUtils.setUmpLoadStatus(activity, "true");
                            owner.whenReady(new ConsentCallback(owner, 1));
                            return unit;
                        }
                        owner.whenReady(new ConsentCallback(owner, 3));
                        return unit;
                    default:
                        owner.whenReady(new ConsentCallback(owner, 3));
                        return unit;
                }

            case 1:
                // A false result returns without calling initialize; a null value throws on
                // unboxing.
                if (!((Boolean) value).booleanValue()) {
                    return unit;
                }
                owner = this.owner;
                owner.initialize(owner.activity);
                return unit;

            // Mode 2 takes the same steps as mode 1; only the status that chained here differs
            // (NON_PERSONALIZED instead of PERSONALIZED).
            case 2:
                if (!((Boolean) value).booleanValue()) {
                    return unit;
                }
                owner = this.owner;
                owner.initialize(owner.activity);
                return unit;

            case 3:
                if (!((Boolean) value).booleanValue()) {
                    return unit;
                }
                owner = this.owner;
                activity = owner.activity;
                // Objects.equals tolerates a null stored status; initialize is called with the
                // same activity on both branches.
                if (java.util.Objects.equals(AdsUtils.getPersonalizationStatus(activity), "PERSONALIZED")) {
                    owner.initialize(activity);
                } else {
                    owner.initialize(activity);
                }
                return unit;

            // Mode 4 takes the same steps as mode 3.
            case 4:
                if (!((Boolean) value).booleanValue()) {
                    return unit;
                }
                owner = this.owner;
                activity = owner.activity;
                if (java.util.Objects.equals(AdsUtils.getPersonalizationStatus(activity), "PERSONALIZED")) {
                    owner.initialize(activity);
                } else {
                    owner.initialize(activity);
                }
                return unit;

            // Mode 5 handles the same three statuses as mode 0, but chains to its own follow-up
            // modes 6, 7 and 8 and uses ConsentResultCallback mode 1 on refusal.
            case 5:
                lastStatus = (String) value;
                owner = this.owner;
                activity = owner.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lastStatus, "status");

                switch (lastStatus.hashCode()) {
                    case 670224186:
                        if (lastStatus.equals("User does not allow ads")) {
                            AdsUtils.setUmpLoadStatus(activity, "false");
                            try {
                                Application application = activity.getApplication();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(application, "getApplication(...)");
                                ConsentResultCallback onResult = new ConsentResultCallback(owner, 1);
                                BillingManager.refreshPurchases(application, onResult);
                                return unit;
                            } catch (Exception unused) {
                                return unit;
                            }
                        }
                        owner.whenReady(new ConsentCallback(owner, 8));
                        return unit;
                    case 1142406178:
                        if (lastStatus.equals("NON_PERSONALIZED")) {
                            // Unlike mode 0, the load status is written before the personalization
                            // status; both writes finish before whenReady is called.
                            AdsUtils.setUmpLoadStatus(activity, "true");
                            AdsUtils.setPersonalizationStatus(activity, lastStatus);
                            owner.whenReady(new ConsentCallback(owner, 7));
                            return unit;
                        }
                        owner.whenReady(new ConsentCallback(owner, 8));
                        return unit;
                    case 2059239376:
                        if (lastStatus.equals("PERSONALIZED")) {
                            AdsUtils.setUmpLoadStatus(activity, "true");
                            AdsUtils.setPersonalizationStatus(activity, lastStatus);
                            owner.whenReady(new ConsentCallback(owner, 6));
                            return unit;
                        }
                        owner.whenReady(new ConsentCallback(owner, 8));
                        return unit;
                    default:
                        owner.whenReady(new ConsentCallback(owner, 8));
                        return unit;
                }

            case 6:
                if (!((Boolean) value).booleanValue()) {
                    return unit;
                }
                owner = this.owner;
                owner.initialize(owner.activity);
                return unit;

            case 7:
                if (!((Boolean) value).booleanValue()) {
                    return unit;
                }
                owner = this.owner;
                owner.initialize(owner.activity);
                return unit;

            // The default branch serves mode 8, the fallback that mode 5 chains to for unknown or
            // "Error: ..." statuses; it takes the same steps as mode 3.
            default:
                if (!((Boolean) value).booleanValue()) {
                    return unit;
                }
                owner = this.owner;
                activity = owner.activity;
                if (java.util.Objects.equals(AdsUtils.getPersonalizationStatus(activity), "PERSONALIZED")) {
                    owner.initialize(activity);
                } else {
                    owner.initialize(activity);
                }
                return unit;
        }
    }
}
