package runnables

import app.prideria.isAnyAudioPlaying
import com.qualedex.spotify.timer.service.TService
import players.PlayerController

/**
 * Follow-up of the timeout: pauses again whatever resumed playing, then ends the service. kind 21 is
 * the only kind.
 */
class RepauseAndStopRunnable(private val service: TService, val kind: Int, private val controller: PlayerController) : Runnable {
    override fun run() {
        if (service.isAnyAudioPlaying()) controller.pauseActive()
        service.stopSelf()
    }
}
