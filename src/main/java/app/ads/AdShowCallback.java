package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.preference.v_2;
import app.prideria.TimerUtils;
import com.qualedex.spotify.timer.R;
import com.qualedex.spotify.timer.adutils.OpenAdsManager;
import kotlin.jvm.internal.Intrinsics;
import q3.q_2;

/**
 * Show callbacks for the app open ad. Dismissal and show failure both drop the ad, clear
 * isShowing, destroy the banner view and preload the next ad.
 */
public final class AdShowCallback extends q_2 {

    public final AppOpenAdManager appOpenAdManager;
    public final ConsentManager dismissHandler;
    public final Activity activity;
    public final OpenAdsManager adsManager;

    public AdShowCallback(AppOpenAdManager appOpenAdManager, ConsentManager dismissHandler, Activity activity, OpenAdsManager adsManager) {
        this.appOpenAdManager = appOpenAdManager;
        this.dismissHandler = dismissHandler;
        this.activity = activity;
        this.adsManager = adsManager;
    }

    @Override // q3.q_2
    public final void b() {
        // appOpenAd must be cleared before loadAd. Otherwise isAdAvailable still reports the spent
        // ad and loadAd returns without loading.
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.isShowing = false;

        dismissHandler.destroyAdView();
        appOpenAdManager.loadAd(activity);
    }

    @Override // q3.q_2
    public final void d(a4.z_2 adError) {
        appOpenAdManager.appOpenAd = null;
        appOpenAdManager.isShowing = false;

        dismissHandler.destroyAdView();
        appOpenAdManager.loadAd(activity);
    }

    @Override // q3.q_2
    public final void f() {
        // When the ad shows, this stores the time and resets the start counter to 0, so the next
        // ad again needs the full number of starts.
        final long currentTime = System.currentTimeMillis();
        Context context = adsManager;
        SharedPreferences defaultPrefs = context.getSharedPreferences(v_2.b(context), 0);
        Intrinsics.checkNotNullExpressionValue(defaultPrefs, "getDefaultSharedPreferences(...)");
        defaultPrefs.edit()
                .putLong("LAST_OPEN_ADS_TIME", currentTime)
                .apply();

        Context context1 = adsManager;
        SharedPreferences defaultPrefs1 = context1.getSharedPreferences(v_2.b(context1), 0);
        Intrinsics.checkNotNullExpressionValue(defaultPrefs1, "getDefaultSharedPreferences(...)");
        defaultPrefs1.edit()
                .putInt("OPEN_ADS_COUNTER", 0)
                .apply();

        // Hides and destroys the banner while the open ad is shown
        RelativeLayout adContainer = ((Activity) dismissHandler.payload).findViewById(R.id.ad_view);
        // Acts only when the container exists and has a child. c() is called only when that first
        // child is a q3.g.
        if (adContainer != null && ((ViewGroup) adContainer).getChildCount() >= 1) {
            TimerUtils.invisible((View) adContainer);
            View firstChild = ((ViewGroup) adContainer).getChildAt(0);
            Intrinsics.checkNotNullExpressionValue(firstChild, "getChildAt(...)");
            if (firstChild instanceof q3.g) {
                ((q3.g) firstChild).c();
            }
        }
    }
}
