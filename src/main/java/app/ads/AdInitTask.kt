/*
 * Receives the AdRequest built by BannerManager.prepareRequest and starts loading the banner, the
 * interstitial and the app-open ad. Kind 0 does this at once, for when BannerManager.initialize
 * finds the ads SDK already initialized. Kind 1 first calls MobileAds.initialize and leaves the
 * same work to InitListener.
 */
package app.ads

import android.app.Activity
import android.content.Context
import app.ads.util.AdsUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.measurement.InterstitialHelper
import com.qualedex.spotify.timer.adutils.OpenAdsManager

class AdInitTask private constructor(
    private val kind: Int,
    private val context: Context,
    private val bannerManager: BannerManager,
) : Function1<Any?, Unit> {

    /**
     * Passing the context first selects kind 1, which initializes the SDK before anything loads.
     */
    constructor(context: Context, bannerManager: BannerManager) : this(1, context, bannerManager)

    constructor(bannerManager: BannerManager, context: Context) : this(0, context, bannerManager)

    override fun invoke(request: Any?) {
        val request = request as AdRequest?
        when (kind) {
            0 -> {
                bannerManager.onAdRequest(context, request)
                InterstitialHelper.keepAndLoad(
                    context,
                    request,
                    AdsUtils.isTimestampStale(AdsUtils.getLastInterstitialClick(context)),
                    false
                )
                // Only an Activity context reaches the app-open ad, and its application must be an
                // OpenAdsManager or the cast throws.
                if (context is Activity) {
                    val application = (context).application
                    (application as OpenAdsManager).showAdIfAvailable()
                }
            }
            else -> MobileAds.initialize(
                context,
                InitListener(bannerManager, context, request)
            )
        }
    }
}
