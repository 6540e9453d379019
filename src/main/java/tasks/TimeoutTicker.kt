package tasks

import android.os.Handler
import app.prideria.cancelAlarm
import app.prideria.getEndTime
import app.prideria.isRunning
import com.qualedex.spotify.timer.service.TService

/**
 * Counts the timer down once a second on the handler's looper. The end time is read afresh on every
 * tick, so an extension is followed. The notification is redrawn when the whole minutes left change.
 * At the end the alarm is dropped and the timeout runs; once the timer no longer runs or the service
 * timed out, the ticker stops.
 */
class TimeoutTicker(private val service: TService, private val handler: Handler) : Runnable {
    private var shownMinutes = Long.MIN_VALUE

    override fun run() {
        if (!service.isRunning() || service.paused) return
        val remaining = service.getEndTime() - System.currentTimeMillis()
        if (remaining <= 0) {
            service.cancelAlarm()
            TService.pauseAllActivePlayers(service)
            return
        }
        val minutes = remaining / 60000
        if (minutes != shownMinutes) {
            shownMinutes = minutes
            service.updateNotification(minutes)
        }
        handler.postDelayed(this, 1000)
    }
}
