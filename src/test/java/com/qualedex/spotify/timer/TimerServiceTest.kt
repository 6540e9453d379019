/*
 * Runs the timer service TService as the main screen starts it: startTimer schedules the alarm,
 * stores the end time, lets one second pass, then creates and starts the service. The service
 * keeps a foreground notification and posts remaining minutes and completion on EventBus, which
 * Listener collects in arrival order. Tests then move the main-looper clock on, send the
 * notification's actions or the alarm's saved intent into the same controller, and read the
 * notification, scheduled alarms, dispatched media keys and system state from Robolectric shadows.
 * The listener is registered before and unregistered after each test, so no test sees another's
 * events.
 */
package com.qualedex.spotify.timer

import android.Manifest
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Build
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.KeyEvent
import androidx.preference.PreferenceManager
import app.prideria.getEndTime
import app.prideria.isRunning
import app.prideria.scheduleAlarm
import app.prideria.setEndTime
import com.qualedex.spotify.timer.service.TService
import event.DurationEvent
import event.TimerCompletedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * The timer service: started as the main screen starts it, driven by its alarm and notification actions.
 * The app's timer classes are instrumented so that their System.currentTimeMillis() follows the test clock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.prideria", "tasks", "receivers", "com.qualedex.spotify.timer.service"])
class TimerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notificationManager = app.getSystemService(NotificationManager::class.java)
    private val alarmManager = app.getSystemService(AlarmManager::class.java)
    private val audioManager = app.getSystemService(AudioManager::class.java)
    /**
     * Minutes from each DurationEvent as a Long, and each TimerCompletedEvent itself, in the order
     * posted.
     */
    private val events = mutableListOf<Any>()

    inner class Listener {
        @Subscribe fun on(event: DurationEvent) { events += event.minutes }
        @Subscribe fun on(event: TimerCompletedEvent) { events += event }
    }

    private val listener = Listener()

    @Before fun register() = EventBus.getDefault().register(listener)

    @After fun unregister() = EventBus.getDefault().unregister(listener)

    /** What the main screen's Start does for [minutes], then the service start; one second passes meanwhile. */
    private fun startTimer(minutes: Long): ServiceController<TService> {
        // scheduleAlarm takes milliseconds, so 5 minutes is 300000 ms; its result becomes the
        // stored end time.
        app.setEndTime(app.scheduleAlarm(minutes * 60000))
        // The second that passes before the service starts leaves just under the whole minutes:
        // for 5, the text reads 00 : 05 while the first event carries 4.
        idleFor(Duration.ofSeconds(1))
        // startCommand(0, 1) means no flags and start id 1; later deliveries use id 2.
        return Robolectric.buildService(TService::class.java, Intent(app, TService::class.java)).create().startCommand(0, 1)
            .also { idleFor(Duration.ZERO) }
    }

    private fun idleFor(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * The service's notification id; null once the notification is cancelled.
     */
    private fun notification(): Notification? = shadowOf(notificationManager).getNotification(13456)

    private fun text() = notification()!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * Key codes of media key events dispatched through AudioManager, in order.
     */
    private fun mediaKeys() = shadowOf(audioManager).dispatchedMediaKeyEvents.map { it.keyCode }

    @Test
    fun countdownShowsAndFollowsTheRemainingMinutes() {
        val service = startTimer(5).get()
        // The service went foreground with that notification.
        assertEquals(13456, shadowOf(service).lastForegroundNotificationId)
        assertEquals("Music Sleep Timer", notification()!!.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(listOf("Cancel", "Extend 10"), notification()!!.actions.map { it.title.toString() })
        assertEquals("00 : 05", text())
        // One DurationEvent so far, carrying 4.
        assertEquals(listOf<Any>(4L), events)

        // A minute on, the text and a new event each drop by one.
        idleFor(Duration.ofMinutes(1))
        assertEquals("00 : 04", text())
        assertEquals(listOf<Any>(4L, 3L), events)
    }

    @Test
    fun notificationCancelStopsEverything() {
        val controller = startTimer(5)
        // Action 0 is Cancel; its PendingIntent is sent as a tap would send it.
        notification()!!.actions[0].actionIntent.send()
        idleFor(Duration.ZERO)

        // Cancel clears the running state and the alarm, posts completion and has the service stop
        // itself.
        assertFalse(app.isRunning())
        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
        assertTrue(events.last() is TimerCompletedEvent)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        controller.destroy()
        // The notification disappears only after destroy.
        assertNull(notification())
    }

    @Test
    fun notificationExtendAddsMinutesAndRearmsTheAlarm() {
        // DURATION_EXTEND is stored as a string; 15 sets both the extend amount and the action's
        // title.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DURATION_EXTEND", "15").commit()
        val controller = startTimer(5)
        val end = app.getEndTime()
        assertEquals("Extend 15", notification()!!.actions[1].title.toString())
        // The broadcast of the Extend action. (Robolectric's PendingIntent keeps the one Intent object
        // showNotification fills for both actions, where the system keeps a copy per PendingIntent.)
        app.sendBroadcast(Intent("com.qualedex.spotify.timer.NOTIFICATION").setPackage(app.packageName)
            .putExtra("com.qualedex.spotify.timer.NOTIFICATION", 1))
        // Runs the receiver for the broadcast.
        idleFor(Duration.ZERO)

        // The end time moves on by 15 minutes, 900000 ms.
        assertEquals(end + 15 * 60000, app.getEndTime())
        val alarms = shadowOf(alarmManager).scheduledAlarms
        // Exactly one alarm remains, at the new end time.
        assertEquals(listOf(app.getEndTime()), alarms.map { it.triggerAtTime })
        // The system delivers the refresh the receiver asked for.
        val refresh = shadowOf(app).nextStartedService
        // The receiver asks the service to refresh with this action.
        assertEquals("ACTION_EXTEND_STRING", refresh.action)
        // Delivered to the same service as start id 2.
        controller.withIntent(refresh).startCommand(0, 2)
        // 5 + 15 = 20 minutes shown, while the event says 19 because the second before start has
        // passed.
        assertEquals("00 : 20", text())
        assertEquals(19L, events.last())
    }

    @Test
    fun alarmTimeoutPausesAppliesTheSwitchedOnEffectsAndEnds() {
        // All three effects are switched on, and DND access, the Bluetooth permission and an
        // enabled adapter are arranged so each can act.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("SILENT", true).putBoolean("BLUETOOTH", true).putBoolean("SCREEN_OFF", true).commit()
        shadowOf(notificationManager).setNotificationPolicyAccessGranted(true)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        shadowOf(bluetooth).setEnabled(true)
        val controller = startTimer(30)

        val alarm = shadowOf(alarmManager).nextScheduledAlarm!!
        // The scheduled alarm's saved intent is delivered to the running service as the alarm
        // would deliver it.
        controller.withIntent(shadowOf(alarm.operation).savedIntent).startCommand(0, 2)

        // Without notification access the service pauses by dispatching the media pause key, here
        // twice; compare the last test.
        assertEquals(listOf(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PAUSE), mediaKeys())
        // The service requested audio focus with AUDIOFOCUS_GAIN.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audioManager).lastAudioFocusRequest.durationHint)
        assertTrue(events.last() is TimerCompletedEvent)
        assertFalse(app.isRunning())
        // Each switched-on effect ran: ringer silent, Bluetooth off, keyguard locked.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.ringerMode)
        assertFalse(bluetooth.isEnabled)
        assertTrue(app.getSystemService(KeyguardManager::class.java).isKeyguardLocked)

        // The service stops itself only after a delay: not yet at once, but after 1.5 s.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)
        idleFor(Duration.ofMillis(1500))
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun effectsThatAreSwitchedOffStayUntouched() {
        shadowOf(notificationManager).setNotificationPolicyAccessGranted(true)
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        shadowOf(bluetooth).setEnabled(true)
        val controller = startTimer(30)
        // No effect switch is set, so with access granted and Bluetooth on the timeout leaves
        // ringer, Bluetooth and lock alone.
        controller.withIntent(shadowOf(shadowOf(alarmManager).nextScheduledAlarm!!.operation).savedIntent).startCommand(0, 2)

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.ringerMode)
        assertTrue(bluetooth.isEnabled)
        assertFalse(app.getSystemService(KeyguardManager::class.java).isKeyguardLocked)
    }

    @Test
    fun beforeAndroid12BluetoothIsTurnedOffWithoutTheRuntimePermission() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("BLUETOOTH", true).commit()
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        shadowOf(bluetooth).setEnabled(true)
        val controller = startTimer(30)
        // SDK_INT is lowered to R for this one delivery and restored in finally, so later code
        // sees the real value.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            controller.withIntent(shadowOf(shadowOf(alarmManager).nextScheduledAlarm!!.operation).savedIntent).startCommand(0, 2)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        // On R, without BLUETOOTH_CONNECT granted, the adapter is still turned off.
        assertFalse(bluetooth.isEnabled)
    }

    @Test
    fun tickerReachingTheEndTimesOutOnceWithoutTheAlarm() {
        val controller = startTimer(1)
        // The 1-minute timer, started a second late, reaches its end time within this minute
        // through the service's ticker.
        idleFor(Duration.ofMinutes(1))

        assertTrue(events.last() is TimerCompletedEvent)
        // The two pause keys of a single timeout.
        assertEquals(2, mediaKeys().size)
        // The alarm is dropped, so it cannot run the timeout a second time.
        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
        // An alarm delivery arriving anyway must neither pause again nor post a second completion.
        controller.withIntent(Intent(app, TService::class.java).setAction("com.qualedex.spotify.timer.ALARM_TRIGGERED"))
            .startCommand(0, 2)
        assertEquals(2, mediaKeys().size)
        assertEquals(1, events.count { it is TimerCompletedEvent })
    }

    @Test
    fun withNotificationAccessPlayingSessionsArePausedInsteadOfTheMediaKey() {
        val listenerComponent = ComponentName(app, MyNotificationListenerService::class.java)
        // Listing the app's notification listener as enabled grants notification access.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", listenerComponent.flattenToString())
        // A playing session whose controller records the commands sent to it.
        val paused = mutableListOf<String>()
        // A dynamic proxy answers every ISessionController call: pause is recorded, primitive
        // returns get false or zero, others null.
        val binder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { _, method, _ ->
            if (method.name == "pause") paused += "player"
            // Primitive return types need a real value, since a null from the handler cannot be
            // unboxed and would throw.
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        } as ISessionController
        // A session token around the proxy binder with this process's uid, so the controller talks
        // to the proxy.
        val controller = MediaController(app, MediaSession.Token(Process.myUid(), binder))
        // The shadow reports the session as playing and adds it to the session manager's active
        // controllers.
        shadowOf(controller).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)

        val service = startTimer(30)
        service.withIntent(shadowOf(shadowOf(alarmManager).nextScheduledAlarm!!.operation).savedIntent).startCommand(0, 2)
        idleFor(Duration.ZERO)

        // The playing session received one pause, and no media key was dispatched.
        assertEquals(listOf("player"), paused)
        assertTrue(mediaKeys().isEmpty())
    }
}
