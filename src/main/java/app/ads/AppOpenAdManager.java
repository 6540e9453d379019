package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.ads.util.AdsUtils;
import app.prideria.TimerUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.qualedex.spotify.timer.adutils.OpenAdsManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * Holds at most one loaded app open ad, plus the loading and showing flags.
 */
public final class AppOpenAdManager {

    public AppOpenAd appOpenAd;
    public boolean isLoading;
    public boolean isShowing;
    public long loadTimeMillis;
    public final OpenAdsManager adsManager;

    public AppOpenAdManager(OpenAdsManager adsManager) {
        this.adsManager = adsManager;
    }

    // A loaded ad counts as available for four hours
    public final boolean isAdAvailable() {
        // 14400000 ms = 4 × 60 × 60 × 1000.
        return appOpenAd != null && (new Date().getTime() - loadTimeMillis) < 14400000L;
    }

    public final void loadAd(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Returns early while a load is in flight or a fresh ad is held, so at most one request
        // runs at a time.
        if (isLoading || isAdAvailable()) {
            return;
        } else {
            isLoading = true;

            AdRequest.Builder builder = new AdRequest.Builder();

            AdRequest request = builder.build();

            AdLoadCallback callback = new AdLoadCallback(this);

            AppOpenAd.load(context, "YOUR_AD_UNIT_ID", request, callback);
        }
    }

    /**
     * Shows the held ad on the activity when the same gates as a return to the app allow it, or
     * starts loading one when none is held. The banner is hidden while the ad shows and comes back
     * when it closes (AdShowCallback).
     */
    public final void showAd(Activity activity) {
        if (isShowing || TimerUtils.hasPremiumAccess(activity) || !AdsUtils.isNotBanned(activity)) {
            return;
        }
        if (!isAdAvailable()) {
            loadAd(activity);
            return;
        }
        // Enough starts since the last shown ad, the interval since the app left the foreground,
        // open ads on, and an activity that is not exempt.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(adsManager);
        if (!prefs.getBoolean("open_ads", true)
                || prefs.getInt("OPEN_ADS_COUNTER", 0) < prefs.getLong("open_ads_count", 3L) - 1L
                || System.currentTimeMillis() - adsManager.lastAdTime < prefs.getLong("open_ads_interval", 15L) * 1000
                || AppConstants.exemptActivities.contains(activity.getLocalClassName())) {
            return;
        }
        appOpenAd.setFullScreenContentCallback(new AdShowCallback(this, new ConsentManager(3, activity), activity, adsManager));
        isShowing = true;
        appOpenAd.show(activity);
    }
}
