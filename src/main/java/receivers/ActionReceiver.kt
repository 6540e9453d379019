package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.prideria.cancelAlarm
import app.prideria.getDurationExtend
import app.prideria.getEndTime
import app.prideria.scheduleAlarm
import app.prideria.setEndTime
import com.qualedex.spotify.timer.service.TService
import event.TimerCompletedEvent
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * The notification's actions: extra 0 cancels the timer, extra 1 extends it by DURATION_EXTEND
 * minutes. kind 7 is the only kind.
 */
class ActionReceiver(val kind: Int, private val service: TService) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getIntExtra("com.qualedex.spotify.timer.NOTIFICATION", -1)) {
            0 -> {
                service.cancelAlarm()
                EventBus.getDefault().post(TimerCompletedEvent())
                service.stopSelf()
            }
            1 -> {
                // scheduleAlarm re-arms the same alarm (request code 10), so the old end no longer fires.
                val remaining = service.getEndTime() - System.currentTimeMillis() +
                    TimeUnit.MINUTES.toMillis(service.getDurationExtend().toLong())
                service.setEndTime(service.scheduleAlarm(remaining))
                service.startService(Intent(service, TService::class.java).setAction("ACTION_EXTEND_STRING"))
            }
        }
    }
}
