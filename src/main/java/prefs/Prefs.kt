package prefs

import android.content.Context
import app.ads.util.AdsUtils

// The names the settings screen calls for the ads preferences kept in AdsUtils.

/** True once 10 minutes have passed since this banner click time. */
fun Long.getAdaptiveTime(): Boolean = AdsUtils.isTimestampStale(this)

/** "false" once the user refused ads in the consent form. */
fun getAskedConsent(context: Context): String = AdsUtils.getUmpLoadStatus(context)

fun getIsAdaptiveBannerAdEnabled(context: Context): Boolean = AdsUtils.isInstalledFromKnownStore(context)

fun hasPurchaseHistory(context: Context): Boolean = AdsUtils.shouldShowReviewButton(context)
