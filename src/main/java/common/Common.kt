package common

import android.content.Context
import display.DisplayUtils

fun canShowAds(context: Context): Boolean = DisplayUtils.isNetworkConnected(context)

fun Int.toDp(): Int = DisplayUtils.dpToPx(this)
