package utils

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import app.prideria.formatDuration
import app.prideria.getEndTime
import app.prideria.setRunning
import app.prideria.showNotification
import com.qualedex.spotify.timer.service.TService

// The timer utilities of app.prideria that the timer service uses.

fun log(msg: String) = app.prideria.log(msg)

/** The saved end time of the running timer (wall clock, ms). */
fun getEndTime(context: Context): Long = context.getEndTime()

fun formatMinutes(minutes: Long): String = minutes.formatDuration()

fun notificationBuilder(service: TService, notificationManager: NotificationManager): NotificationCompat.Builder =
    service.showNotification(notificationManager)

fun Context.setTimerRunning(running: Boolean) = setRunning(running)
