package utils

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.prideria.formatDuration
import app.prideria.getTimeStart
import app.prideria.isScreenOff
import app.prideria.log
import app.prideria.setRunning
import app.prideria.showNotification
import com.qualedex.spotify.timer.service.TService

// The names the timer service calls for the timer utilities in app.prideria.

fun dialog(msg: String) = log(msg)

/** The saved end time of the running timer (wall clock, ms). */
fun extractTimeRemaining(context: Context): Long = context.getTimeStart()

fun formatMinutes(minutes: Long): String = minutes.formatDuration()

fun isUseAutoLock(context: Context): Boolean = context.isScreenOff()

fun notificationBuilder(service: TService, notificationManager: NotificationManager): NotificationCompat.Builder =
    service.showNotification(notificationManager)

fun Context.togglePersistentEffect(running: Boolean) = setRunning(running)
