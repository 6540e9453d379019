/*
 * Runs on each start and stop of the observed lifecycle owner and decides whether an app open ad
 * is shown. onStart first makes sure the shared billing client exists and queues a billing
 * callback. It then passes a chain of gates in order: store install, consent, no premium access,
 * the open_ads preference, the skip flag, no ad on screen, an ad loaded, a start count, the time
 * since onStop and a non-exempt activity. A missing ad starts a load instead of a show.
 * OPEN_ADS_COUNTER and lastAdTime are shared with AppOpenAdManager.showAd, which applies the same
 * count and interval gates.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import app.ads.util.AdsUtils;
import app.prideria.TimerUtils;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.gms.internal.measurement.SkipNextOpenAd;
import com.qualedex.spotify.timer.adutils.OpenAdsManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lifecycle observer. onStart builds the billing client and decides whether to show an app open ad.
 * onStop stores the time the show interval is measured from.
 */
public final class AppLifecycleObserver implements DefaultLifecycleObserver {

    /**
     * Used as the Context for preferences and billing, and as the holder of currentActivity,
     * appOpenAdManager and lastAdTime.
     */
    public final OpenAdsManager openAdsManager;

    public AppLifecycleObserver(OpenAdsManager openAdsManager) {
        this.openAdsManager = openAdsManager;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner owner) {
        OpenAdsManager openAds = this.openAdsManager;

        // Builds the billing client once
        if (BillingManager.billingClient == null) {
            // The client goes into a static field, so later starts reuse it; the listener receives
            // purchase results for this object.
            BillingManager.billingClient = BillingClient.newBuilder(openAds)
                    .setListener(new PurchaseResultListener(openAds))
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }

        // Queued on every start, before any of the ad gates below can return.
        BillingManager.whenConnected(new CallbackDispatcher(0, openAds));

        if (AdsUtils.isInstalledFromKnownStore(this.openAdsManager)) {
            Context applicationContext = this.openAdsManager.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            // Ads are allowed when consent permits requests or the stored UMP load status is the
            // string "true". Premium access blocks them in either case.
            if ((((ConsentInformation) ConsentManager.getInstance(applicationContext).consentInformation).canRequestAds()
                    || Intrinsics.areEqual(AdsUtils.getUmpLoadStatus(this.openAdsManager), "true"))
                    && !TimerUtils.hasPremiumAccess(this.openAdsManager)) {
                Context prefsContext = this.openAdsManager;
                SharedPreferences defaultPrefs = prefsContext.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(prefsContext), 0);

                Intrinsics.checkNotNullExpressionValue(defaultPrefs, "getDefaultSharedPreferences(...)");
                // The default of true leaves open ads on when the key was never written.
                if (defaultPrefs.getBoolean("open_ads", true)) {
                    // If SkipNextOpenAd.isSet is true, the flag is cleared and this start shows nothing.
                    if (SkipNextOpenAd.isSet(this.openAdsManager)) {
                        SkipNextOpenAd.set(this.openAdsManager, false);
                        return;
                    }

                    OpenAdsManager ads = this.openAdsManager;
                    Activity currentActivity = ads.currentActivity;
                    // With no recorded activity this start does nothing, and the counter is not
                    // advanced.
                    if (currentActivity != null) {
                        AppOpenAdManager manager = ads.appOpenAdManager;
                        if (manager == null) {
                            // throwUninitializedPropertyAccessException always throws, so the
                            // throw null after it only ends the branch.
                            Intrinsics.throwUninitializedPropertyAccessException("appOpenAdManagerAdmob");
                            throw null;
                        }

                        // Built with the current activity, so the callback hides and restores the
                        // banner on that screen.
                        ConsentManager bannerRestorer = new ConsentManager(3, currentActivity);
                        OpenAdsManager adsManager = manager.adsManager;
                        // While an ad is on screen, starts are neither counted nor used to show
                        // another ad.
                        if (!manager.isShowing) {
                            Context counterContext = adsManager;
                            SharedPreferences defaultPrefs5 = counterContext.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(counterContext), 0);

                            Intrinsics.checkNotNullExpressionValue(defaultPrefs5, "getDefaultSharedPreferences(...)");
                            // Counted before the availability check, so starts made while the ad
                            // is still loading also move toward the threshold.
                            int openAdsCounter = defaultPrefs5.getInt("OPEN_ADS_COUNTER", 0) + 1;

                            SharedPreferences defaultPrefs6 = counterContext.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(counterContext), 0);

                            Intrinsics.checkNotNullExpressionValue(defaultPrefs6, "getDefaultSharedPreferences(...)");
                            defaultPrefs6.edit()
                                    .putInt("OPEN_ADS_COUNTER", openAdsCounter)
                                    .apply();

                            // With no ad loaded in the last four hours, the banner is restored and
                            // a load starts. The ad can then show on a later start.
                            if (!manager.isAdAvailable()) {
                                bannerRestorer.restoreAdView();
                                manager.loadAd(currentActivity);
                                return;
                            }

                            SharedPreferences defaultPrefs2 = counterContext.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(counterContext), 0);

                            Intrinsics.checkNotNullExpressionValue(defaultPrefs2, "getDefaultSharedPreferences(...)");
                            // Defaults to 3; the comparison below uses threshold - 1. Tracing from
                            // a reset counter: first start gives 1 >= 2, false; second start gives
                            // 2 >= 2, true.
                            long threshold = defaultPrefs2.getLong("open_ads_count", 3L);
                            SharedPreferences defaultPrefs3 = counterContext.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(counterContext), 0);

                            Intrinsics.checkNotNullExpressionValue(defaultPrefs3, "getDefaultSharedPreferences(...)");
                            // Shows the ad only after enough app starts and once the interval has passed
                            if (defaultPrefs3.getInt("OPEN_ADS_COUNTER", 0) >= threshold - 1L) {
                                SharedPreferences defaultPrefs4 = counterContext.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(counterContext), 0);

                                Intrinsics.checkNotNullExpressionValue(defaultPrefs4, "getDefaultSharedPreferences(...)");
                                // Defaults to 15 seconds. Example: returning 10 s after onStop
                                // gives 10000 < 15000, so no ad, though the counter still rose.
                                long intervalSeconds = defaultPrefs4.getLong("open_ads_interval", 15L);
                                long interval = System.currentTimeMillis() - adsManager.lastAdTime;
                                if (interval >= intervalSeconds * 1000
                                        && !AppConstants.exemptActivities.contains(currentActivity.getLocalClassName())) {
                                    AppOpenAd loadedAd = manager.appOpenAd;
                                    // isAdAvailable returned true above, so appOpenAd is non-null
                                    // here.
                                    Intrinsics.checkNotNull(loadedAd);

                                    AdShowCallback callback = new AdShowCallback(manager, bannerRestorer, currentActivity, adsManager);
                                    // The callback is set before show, so dismissal or failure
                                    // reaches AdShowCallback.
                                    loadedAd.setFullScreenContentCallback(callback);
                                    // Set before show, so a start during the ad skips the whole
                                    // block.
                                    manager.isShowing = true;
                                    AppOpenAd adToShow = manager.appOpenAd;
                                    Intrinsics.checkNotNull(adToShow);
                                    adToShow.show(currentActivity);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // On other installs, this stops on UNKNOWN personalization status, premium access, or
            // open_ads off. Otherwise it only clears the SkipNextOpenAd flag and never shows an ad.
            boolean unknownStatus = "UNKNOWN".equals(AdsUtils.getPersonalizationStatus(this.openAdsManager));
            // The literal comes first, so a null status is simply not equal.
            if (unknownStatus) {
                return;
            }

            if (TimerUtils.hasPremiumAccess(this.openAdsManager)) {
                return;
            }

            Context context = this.openAdsManager;
            SharedPreferences prefs = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
            Intrinsics.checkNotNullExpressionValue(prefs, "getDefaultSharedPreferences(...)");
            if (!prefs.getBoolean("open_ads", true)) {
                return;
            }

            if (SkipNextOpenAd.isSet(this.openAdsManager)) {
                SkipNextOpenAd.set(this.openAdsManager, false);
            } else {
                return;
            }
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner owner) {
        // Becomes the start of the interval that onStart compares against open_ads_interval.
        this.openAdsManager.lastAdTime = System.currentTimeMillis();
    }
}
