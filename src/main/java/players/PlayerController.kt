package players

import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.view.KeyEvent
import androidx.core.app.NotificationManagerCompat
import com.qualedex.spotify.timer.MyNotificationListenerService

/**
 * Pauses the media that plays now: with notification access, every playing media session; without
 * it, a media pause key sent through the audio manager.
 */
class PlayerController(private val context: Context) {

    /** True when a pause was sent to something. */
    fun pauseActive(): Boolean {
        if (NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)) {
            try {
                val sessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
                var acted = false
                for (controller in sessionManager.getActiveSessions(ComponentName(context, MyNotificationListenerService::class.java))) {
                    if (controller.playbackState?.state == PlaybackState.STATE_PLAYING) {
                        controller.transportControls.pause()
                        acted = true
                    }
                }
                return acted
            } catch (e: SecurityException) {
                // Access was withdrawn meanwhile: fall back to the media key.
            }
        }
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE))
        return true
    }
}
