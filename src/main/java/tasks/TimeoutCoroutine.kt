package tasks

import com.qualedex.spotify.timer.service.TService
import kotlinx.coroutines.CoroutineScope

/** The alarm's timeout, run on the service's scope. */
class TimeoutCoroutine(private val service: TService) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TService.pauseAllActivePlayers(service)
    }
}
