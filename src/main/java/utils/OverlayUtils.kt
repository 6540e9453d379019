package utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

fun isCanDrawOverlaysPermissionGranted(context: Context): Boolean = Settings.canDrawOverlays(context)

// Opens the system screen where the user lets this app draw over other apps.
fun drawOverlay(context: Context) {
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
