/*
 * Adapts full-screen ad callbacks so that each behaviour is picked by an integer kind given at
 * construction. On a click, kind 0 or 1 stores a click through AdsUtils, but only while the shared
 * InterstitialHelper.clickRecorded flag is still false. Kind 1 also clears
 * InterstitialHelper.loadedAd when the ad is dismissed or fails to show.
 */
package app.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.internal.measurement.InterstitialHelper;

public final class AdListenerAdapter extends FullScreenContentCallback {

    /**
     * Picks the branch in every callback. Only 0 and 1 have effects, and any other value makes
     * every callback a no-op.
     */
    public final int kind;
    /**
     * Holds the Context from the constructor. The click branches cast it back to Context.
     */
    public final Object target;

    public AdListenerAdapter(Context context, int kind) {
        this.kind = kind;
        this.target = context;
    }

    @Override
    public void onAdClicked() {
        switch (this.kind) {
            case 0:
                // Setting the shared flag before storing the click means a later click does
                // nothing until other code resets the flag.
                if (!InterstitialHelper.clickRecorded) {
                    InterstitialHelper.clickRecorded = true;
                    Context context = (Context) this.target;
                    app.ads.util.AdsUtils.setLastInterstitialClick(context, app.ads.util.AdsUtils.recordAdClick(context));
                }
                break;
            case 1:
                // Same one-time guard as kind 0. Here any exception from the storage calls is
                // swallowed, and the flag stays set even when the store fails.
                if (!InterstitialHelper.clickRecorded) {
                    InterstitialHelper.clickRecorded = true;
                    try {
                        Context context = (Context) this.target;
                        app.ads.util.AdsUtils.setLastInterstitialClick(context, app.ads.util.AdsUtils.recordAdClick(context));
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            case 1:
                // Releases the shown ad, so InterstitialHelper no longer holds a finished ad.
                InterstitialHelper.loadedAd = null;
                break;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        switch (this.kind) {
            case 1:
                // A failed show clears the ad the same way a dismissal does.
                InterstitialHelper.loadedAd = null;
                break;
        }
    }
}
