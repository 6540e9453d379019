package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.measurement.InterstitialHelper;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        InterstitialHelper.loadedAd = null;
        InterstitialHelper.loading = false;
    }

    @Override
    public final void onAdLoaded(InterstitialAd obj) {
        InterstitialAd interstitialAd_ = (InterstitialAd) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interstitialAd_, "interstitialAd");
        InterstitialHelper.loadedAd = (InterstitialAd) interstitialAd_;
        InterstitialHelper.loading = false;
    }
}
