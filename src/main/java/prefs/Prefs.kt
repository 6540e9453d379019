package prefs

import android.content.Context
import app.ads.util.AdsUtils

// The ads preferences kept in AdsUtils, as the settings screen reads them.

/** True once 10 minutes have passed since this banner click time. */
fun Long.isTimestampStale(): Boolean = AdsUtils.isTimestampStale(this)

/** "false" once the user refused ads in the consent form. */
fun getUmpLoadStatus(context: Context): String = AdsUtils.getUmpLoadStatus(context)

fun isInstalledFromKnownStore(context: Context): Boolean = AdsUtils.isInstalledFromKnownStore(context)

fun shouldShowReviewButton(context: Context): Boolean = AdsUtils.shouldShowReviewButton(context)
