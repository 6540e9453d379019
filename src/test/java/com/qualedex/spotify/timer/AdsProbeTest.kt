package com.qualedex.spotify.timer

import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.qualedex.spotify.timer.adutils.OpenAdsManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsProbeTest {
    @Test
    fun probe() {
        val app = RuntimeEnvironment.getApplication() as OpenAdsManager
        println("PROBE state0 " + ProcessLifecycleOwner.get().lifecycle.currentState)
        val t0 = System.currentTimeMillis()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        println("PROBE state1 " + ProcessLifecycleOwner.get().lifecycle.currentState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        println("PROBE dt " + (System.currentTimeMillis() - t0) + " lastAdTime " + app.lastAdTime)
        c.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        println("PROBE state2 " + ProcessLifecycleOwner.get().lifecycle.currentState + " lastAdTime " + app.lastAdTime)
    }
}
