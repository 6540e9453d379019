package app.ads;

import com.google.android.gms.internal.ads.tj;
import com.google.android.gms.internal.measurement.y3;

public final class InterstitialLoadCallback extends interstitial.LoadCallback {
    @Override
    public final void onLoadFailed(adevents.LoadError error) {
        y3.c = null;
        y3.f = false;
    }

    @Override
    public final void onLoaded(Object obj) {
        interstitial.Interstitial interstitialAd_ = (interstitial.Interstitial) obj;
        runtime.Intrinsics.checkNotNullParameter(interstitialAd_, "interstitialAd");
        y3.c = (tj) interstitialAd_;
        y3.f = false;
    }
}
