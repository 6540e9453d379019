package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.measurement.y3;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        y3.c = null;
        y3.f = false;
    }

    @Override
    public final void onAdLoaded(InterstitialAd obj) {
        InterstitialAd interstitialAd_ = (InterstitialAd) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interstitialAd_, "interstitialAd");
        y3.c = (InterstitialAd) interstitialAd_;
        y3.f = false;
    }
}
