/*
 * Receives the result of an app open ad load and writes it into the owning AppOpenAdManager. Both
 * outcomes clear isLoading, so loadAd can start another request after either one.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class AdLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    public final AppOpenAdManager owner;

    public AdLoadCallback(AppOpenAdManager owner) {
        this.owner = owner;
    }

    @Override // AppOpenAd.AppOpenAdLoadCallback
    public final void onAdFailedToLoad(LoadAdError error) {
        owner.isLoading = false;
    }

    @Override // AppOpenAd.AppOpenAdLoadCallback
    public final void onAdLoaded(AppOpenAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");

        owner.appOpenAd = ad;
        owner.isLoading = false;
        // The load time lets isAdAvailable treat the ad as expired four hours later.
        owner.loadTimeMillis = new Date().getTime();
    }
}
