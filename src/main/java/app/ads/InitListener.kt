/*
 * Runs after MobileAds.initialize finishes and does the loading that kind 0 of AdInitTask does at
 * once: it passes the prepared request, which may be null, to the banner and the interstitial,
 * then shows the app-open ad.
 */
package app.ads

import android.app.Activity
import android.content.Context
import app.ads.util.AdsUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.internal.measurement.InterstitialHelper
import com.qualedex.spotify.timer.adutils.OpenAdsManager

class InitListener(
    private val manager: BannerManager,
    private val context: Context,
    private val request: AdRequest?,
    ) : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus) {
            manager.onAdRequest(context, request)
            InterstitialHelper.keepAndLoad(
                context,
                request,
                AdsUtils.isTimestampStale(AdsUtils.getLastInterstitialClick(context)),
                false)
            // Only an Activity context reaches the app-open ad, and its application must be an
            // OpenAdsManager or the cast throws.
            if (context is Activity) {
                val application = (context).application
                (application as OpenAdsManager).showAdIfAvailable()
            }
        }
    }
