/*
 * Handles a click while the timer runs: it adds the extension to the time left and reschedules the
 * alarm. It then saves the end time that scheduleAlarm returns, refreshes both timer texts and
 * asks TService to redraw its notification.
 */
package purchase

import android.content.Intent
import android.text.format.DateFormat
import android.view.View
import app.prideria.formatDuration
import app.prideria.getDurationExtend
import app.prideria.getEndTime
import app.prideria.isRunning
import app.prideria.scheduleAlarm
import app.prideria.setEndTime
import com.qualedex.spotify.timer.MainActivity
import com.qualedex.spotify.timer.service.TService
import databinding.LayoutBinding
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Extend button of the main screen: adds DURATION_EXTEND minutes to the running timer. */
class ExtendClickListener(val activity: MainActivity, val kind: Int, val content: LayoutBinding) : View.OnClickListener {

    override fun onClick(view: View) {
        if (!activity.isRunning()) return
        // Example: 5 minutes left plus an extension of 10 gives 300000 + 600000 = 900000 ms.
        val remaining = activity.getEndTime() - System.currentTimeMillis() +
            TimeUnit.MINUTES.toMillis(activity.getDurationExtend().toLong())
        // The stored end time is whatever scheduleAlarm returns; the text below reads it back
        // through getEndTime.
        activity.setEndTime(activity.scheduleAlarm(remaining))
        // Integer division floors the value: 899000 ms gives 14, which is shown as 15 on the next
        // line, and 900000 ms gives 15, shown as 16.
        activity.timerMinutes = remaining / 60000
        content.tvTimer.text = (activity.timerMinutes + 1).formatDuration()
        // The pattern follows the device's 24-hour setting, for example "21:30" or "9:30 PM".
        val timeFormat = if (DateFormat.is24HourFormat(activity)) {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("h:mm a", Locale.getDefault())
        }
        content.tvTimerDescription.text = "Music will stop at " + timeFormat.format(activity.getEndTime())
        // The service redraws its notification with the new end time.
        activity.startService(Intent(activity, TService::class.java).setAction("ACTION_EXTEND_STRING"))
    }
}
