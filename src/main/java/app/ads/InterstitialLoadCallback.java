/*
 * Stores the result of an interstitial load in InterstitialHelper's shared fields. Both outcomes
 * clear the loading flag, so another load can be started.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.measurement.InterstitialHelper;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        // A failure also drops any earlier ad, leaving nothing to show.
        InterstitialHelper.loadedAd = null;
        InterstitialHelper.loading = false;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
        InterstitialHelper.loadedAd = interstitialAd;
        InterstitialHelper.loading = false;
    }
}
