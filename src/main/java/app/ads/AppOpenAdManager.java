package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.af;
import com.google.android.gms.internal.ads.bg;
import com.google.android.gms.internal.ads.jc;
import com.google.android.gms.internal.ads.zb;
import com.qualedex.spotify.timer.adutils.OpenAdsManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * Holds at most one loaded app open ad, plus the loading and showing flags.
 */
public final class AppOpenAdManager {

    public zb appOpenAd;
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

            w2.f_2 builder = new w2.f_2(22);

            q3.e_2 request = new q3.e_2(builder);

            AdLoadCallback callback = new AdLoadCallback(this);
            u4.q_2.d("#008 Must be called on the main UI thread.");

            af.a(context);

            // When both flags are on, the request goes to b4.b_2.b.execute and this returns.
            // Otherwise the ad is loaded directly below.
            if ((Boolean) bg.d.p()) {
                if ((Boolean) x3.r_2.d.c.a(af.La)) {
                    b4.b_2.b.execute(new com.android.billingclient.api.p_2(context, request, callback, 23));
                    return;
                }
            }

            new jc(context, "YOUR_AD_UNIT_ID", request.a, 3, callback).c();
        }
    }
}
