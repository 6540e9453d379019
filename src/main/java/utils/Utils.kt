package utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.prideria.getStoredLanguage
import app.prideria.hasPremiumAccess
import app.prideria.hide as hideView
import app.prideria.invisible
import app.prideria.isScreenOff
import app.prideria.show as showView
import app.prideria.showToast as showToastOn
import app.prideria.wrapLocale

// The timer utilities of app.prideria that the settings screen and the purchase sheet use.

fun hasPremiumAccess(context: Context): Boolean = context.hasPremiumAccess()

/** The language chosen in settings ("zz" = follow the device). */
fun getSavedLanguage(context: Context): String = context.getStoredLanguage()

fun isScreenOffEnabled(context: Context): Boolean = context.isScreenOff()

fun setLocale(context: Context, language: String): Context = context.wrapLocale(language)

fun showToast(duration: Int, context: Context, message: String) = context.showToastOn(duration, message)

fun View.show() = showView()

fun View.hide() = hideView()

fun View.makeInvisible() = invisible()

fun isCanDrawOverlaysPermissionGranted(context: Context): Boolean = Settings.canDrawOverlays(context)

// Opens the system screen where the user lets this app draw over other apps.
fun openOverlayPermissionSettings(context: Context) {
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
