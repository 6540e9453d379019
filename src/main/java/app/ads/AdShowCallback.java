/*
 * Handles the on-screen life of an app open ad that AppLifecycleObserver.onStart or
 * AppOpenAdManager.showAd has set up. When the ad appears, it records the show time and resets the
 * start counter in the default preferences. It then hides the banner container and pauses its
 * AdView, which the close and failure paths undo. It shares appOpenAd and isShowing with
 * AppOpenAdManager. Both gates return early while isShowing is true, so clearing it here is what
 * lets a later start show another ad.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ads.util.AdsUtils;
import app.prideria.TimerUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.qualedex.spotify.timer.R;
import com.qualedex.spotify.timer.adutils.OpenAdsManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * Show callbacks for the app open ad. Dismissal and show failure both drop the ad, clear
 * isShowing, show the banner again and preload the next ad.
 */
public final class AdShowCallback extends FullScreenContentCallback {

    /**
     * Manager whose ad and isShowing flag this callback clears; its loadAd preloads the next ad.
     */
    public final AppOpenAdManager appOpenAdManager;
    /**
     * Holds the activity whose banner is hidden when the ad shows and restored when it closes.
     */
    public final ConsentManager bannerRestorer;
    public final Activity activity;
    public final OpenAdsManager adsManager;

    public AdShowCallback(AppOpenAdManager appOpenAdManager, ConsentManager bannerRestorer, Activity activity, OpenAdsManager adsManager) {
        this.appOpenAdManager = appOpenAdManager;
        this.bannerRestorer = bannerRestorer;
        this.activity = activity;
        this.adsManager = adsManager;
    }

    @Override // FullScreenContentCallback
    public final void onAdDismissedFullScreenContent() {
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.isShowing = false;

        bannerRestorer.restoreAdView();
        // loadAd returns at once if a load is already running or a fresh ad is held.
        appOpenAdManager.loadAd(activity);
    }

    @Override // FullScreenContentCallback
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.isShowing = false;

        bannerRestorer.restoreAdView();
        appOpenAdManager.loadAd(activity);
    }

    @Override // FullScreenContentCallback
    public final void onAdShowedFullScreenContent() {
        // Stored as LAST_OPEN_ADS_TIME; the interval gate in onStart measures from lastAdTime set
        // in onStop, not from this value.
        final long currentTime = System.currentTimeMillis();
        Context context = adsManager;
        SharedPreferences defaultPrefs = context.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context), 0);
        Intrinsics.checkNotNullExpressionValue(defaultPrefs, "getDefaultSharedPreferences(...)");
        defaultPrefs.edit()
                .putLong("LAST_OPEN_ADS_TIME", currentTime)
                .apply();

        Context context1 = adsManager;
        SharedPreferences defaultPrefs1 = context1.getSharedPreferences(AdsUtils.getDefaultSharedPreferencesName(context1), 0);
        Intrinsics.checkNotNullExpressionValue(defaultPrefs1, "getDefaultSharedPreferences(...)");
        // Resetting to 0 restarts the count toward the next ad. With the default open_ads_count of
        // 3, the gate passes at 3 - 1 = 2, so after one start with no ad the second start can show
        // one.
        defaultPrefs1.edit()
                .putInt("OPEN_ADS_COUNTER", 0)
                .apply();

        // Hides and pauses the banner while the open ad is shown
        RelativeLayout adContainer = ((Activity) bannerRestorer.payload).findViewById(R.id.ad_view);
        // Acts only when the container exists and has a child. pause() is called only when that
        // first child is an AdView.
        if (adContainer != null && ((ViewGroup) adContainer).getChildCount() >= 1) {
            TimerUtils.invisible((View) adContainer);
            // Only the first child is checked, so an AdView placed at any other index is hidden
            // but not paused.
            View firstChild = ((ViewGroup) adContainer).getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(firstChild, "getChildAt(...)");
            if (firstChild instanceof AdView) {
                ((AdView) firstChild).pause();
            }
        }
    }
}
