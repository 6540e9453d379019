package com.qualedex.spotify.timer

import android.Manifest
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.internal.measurement.y3
import com.google.android.gms.internal.measurement.f4_2
import com.qualedex.spotify.timer.adutils.OpenAdsManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsProbeTest {
    @Test
    fun probe() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val app = RuntimeEnvironment.getApplication() as OpenAdsManager
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        app.unregisterActivityLifecycleCallbacks(app)
        app.onCreate()
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        app.lifecycleObserver.onStart(ProcessLifecycleOwner.get())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app)
        println("PROBE cur=" + app.currentActivity + " counter=" + prefs.all)
        c.pause().stop()
        app.lifecycleObserver.onStop(ProcessLifecycleOwner.get())
        val t1 = System.currentTimeMillis(); val l1 = app.lastAdTime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        println("PROBE t1-l1=" + (t1 - l1) + " dt=" + (System.currentTimeMillis() - t1) + " l2-l1=" + (app.lastAdTime - l1))
        c.restart().resume()
        println("PROBE now-last=" + (System.currentTimeMillis() - app.lastAdTime) + " cur=" + app.currentActivity + " avail=" + app.appOpenAdManager.isAdAvailable() + " skip=" + f4_2.n(app))
        app.lifecycleObserver.onStart(ProcessLifecycleOwner.get())
        println("PROBE showing=" + app.appOpenAdManager.isShowing + " prefs=" + prefs.all)
        y3.c = null
        prefs.edit().putBoolean("IS_SUBSCRIBED_SP", true).commit()
        val main = c.get()
        main.binding.contentMain.etTimer.setText("10")
        main.binding.contentMain.btStart.performClick()
        println("PROBE dialogs=" + ShadowDialog.getShownDialogs() + " latest=" + ShadowDialog.getLatestDialog() + " text=" + main.binding.contentMain.btStart.text)
    }
}
