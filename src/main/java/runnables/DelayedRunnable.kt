package runnables

import app.prideria.isAnyAudioPlaying
import com.qualedex.spotify.timer.service.TService
import players.PlayerController

/** Follow-up of the timeout: pauses again whatever resumed playing, then ends the service. */
class DelayedRunnable(private val service: TService, private val controller: PlayerController) : Runnable {
    override fun run() {
        if (service.isAnyAudioPlaying()) controller.pauseActive()
        service.stopSelf()
    }
}
