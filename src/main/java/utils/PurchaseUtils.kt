package utils

import android.content.Context
import android.view.View
import app.prideria.hasPremiumAccess
import app.prideria.invisible
import app.prideria.show

// The names the purchase sheet (dalbevio.PurchaseManager) calls for the timer utilities in app.prideria.

fun useRemoveAds(context: Context): Boolean = context.hasPremiumAccess()

fun View.revealSilent() = show()

fun View.hideSilent() = invisible()
