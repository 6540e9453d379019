package app.ads;

import app.ads.util.AdsUtils;
import com.google.android.gms.internal.measurement.InterstitialHelper;
import com.qualedex.spotify.timer.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import kotlin.jvm.functions.Function0;

/**
 * Full-screen ad callbacks for MainActivity. Dismissal and show failure both clear InterstitialHelper.loadedAd and then
 * run the callback, so both paths end in the same state.
 */
public final class MainActivityAdCallback extends FullScreenContentCallback {

    public final MainActivity activity;
    public final Function0 callback;

    public MainActivityAdCallback(MainActivity activity, Function0 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    // Records the click only once per shown ad
    @Override
    public final void onAdClicked() {
        // The flag is set before the recording call, so an exception still blocks a second
        // recording.
        if (!InterstitialHelper.clickRecorded) {
            InterstitialHelper.clickRecorded = true;
            try {
                AdsUtils.setLastInterstitialClick(activity,
                    AdsUtils.recordAdClick(activity));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        InterstitialHelper.loadedAd = null;
        callback.invoke();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialHelper.loadedAd = null;
        callback.invoke();
    }
}
