package app.ads;

import com.google.android.gms.internal.ads.zb;
import c4.b_2;
import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * Load result for AppOpenAdManager. Both outcomes clear isLoading so a later loadAd can start
 * again.
 */
public final class AdLoadCallback extends b_2 {

    public final AppOpenAdManager owner;

    public AdLoadCallback(AppOpenAdManager owner) {
        this.owner = owner;
    }

    @Override // c4.b_2
    public final void c(q3.j error) {
        owner.isLoading = false;
    }

    @Override // c4.b_2
    public final void e(Object object) {
        zb ad = (zb) object;

        Intrinsics.checkNotNullParameter(ad, "ad");

        owner.appOpenAd = ad;
        owner.isLoading = false;
        // Starts the four-hour availability window checked by isAdAvailable.
        owner.loadTimeMillis = new Date().getTime();
    }
}
