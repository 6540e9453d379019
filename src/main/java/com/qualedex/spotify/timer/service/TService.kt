/*
 * Runs as a started Android service that keeps the sleep-timer notification current and carries
 * out the end-of-timer actions. onCreate registers an ActionReceiver for the app's notification
 * broadcast, creates the notification builder and posts a TimeoutTicker on the main looper.
 * updateNotification refreshes the countdown text under notification id 13456 and posts a
 * DurationEvent. onStartCommand rebuilds the builder for two intent actions: the extend action
 * recomputes the remaining minutes from the stored end time, and the alarm action launches a
 * TimeoutCoroutine. The companion's pauseAllActivePlayers is the completion sequence, and the
 * shared paused flag lets it run only once per service instance.
 */
package com.qualedex.spotify.timer.service

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.app.admin.DevicePolicyManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.preference.PreferenceManager

import androidx.core.app.NotificationCompat.Builder
import androidx.core.content.ContextCompat

import event.DurationEvent
import event.TimerCompletedEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import players.PlayerController

import receivers.ActionReceiver

import runnables.RepauseAndStopRunnable

import tasks.TimeoutCoroutine
import tasks.TimeoutTicker

import utils.log
import utils.getEndTime
import utils.formatMinutes
import utils.isScreenOffEnabled
import utils.notificationBuilder
import utils.setTimerRunning

class TService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        // This is a started service, not a bound service
        return null
    }

    /**
     * Guard for pauseAllActivePlayers: it is set to true on the first call, and nothing in this
     * class sets it back to false.
     */
    var paused = false
    /**
     * These are assigned in onCreate before anything reads them, and onStartCommand assigns the
     * manager and builder again for each of its two actions.
     */
    lateinit var notificationManager: NotificationManager
    lateinit var notifyBuilder: Builder
    lateinit var actionReceiver: ActionReceiver

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(13455)
        val mainHandler = Handler(Looper.getMainLooper())
        actionReceiver = ActionReceiver(7, this@TService)
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this filter's action to the
        // receiver; onDestroy unregisters it.
        ContextCompat.registerReceiver(
            this@TService, actionReceiver,
            IntentFilter("com.qualedex.spotify.timer.NOTIFICATION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        notifyBuilder = notificationBuilder(this@TService, notificationManager)

        // The runnable is given the same main-looper handler and first runs after onCreate
        // returns.
        mainHandler.post(TimeoutTicker(this@TService, mainHandler))
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The exception is swallowed so that teardown still reaches stopForeground and the
            // cancel of id 13456 if unregistering fails.
            unregisterReceiver(actionReceiver)
        } catch (e: Exception) { }
        stopForeground(STOP_FOREGROUND_REMOVE)
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(13456)
    }
    /**
     * minutes is truncated to whole minutes, so one is added for display: 4.5 minutes left gives 4
     * and shows 5. DurationEvent carries the raw 4.
     */
    fun updateNotification(minutes: Long) {
        val text = formatMinutes(1L + minutes)
        notifyBuilder.setContentText(text)
        // Notifying under the same id each time replaces the previous countdown notification
        // instead of adding another.
        notificationManager.notify(13456, notifyBuilder.build())
        EventBus.getDefault().post(DurationEvent(minutes))
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as passed when the system restarts a sticky service, matches neither
        // action and only reaches the return value.
        if (intent?.action == "ACTION_EXTEND_STRING") {
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notifyBuilder = notificationBuilder(this@TService, notificationManager)
            // Integer division truncates toward zero: 630000 ms left gives 10, which displays as
            // 11, and an end time 30 s in the past gives -30000 / 60000 = 0, which displays as 1.
            updateNotification((getEndTime(this@TService) - System.currentTimeMillis()) / 60000)
        }
        if (intent?.action == "com.qualedex.spotify.timer.ALARM_TRIGGERED") {
            notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notifyBuilder = notificationBuilder(this@TService, notificationManager)
            // A new scope is made for each alarm intent and is not kept in a field; Main.immediate
            // starts the coroutine inline, because onStartCommand already runs on the main thread.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            scope.launch(block = TimeoutCoroutine(this@TService))
        }
        // START_STICKY asks the system to recreate the service after it is killed and to call
        // onStartCommand again with a null intent; on API 34 and later, a call that already has a
        // null intent returns START_NOT_STICKY.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && intent == null) Service.START_NOT_STICKY else Service.START_STICKY
    }

    companion object {
        const val ZERO_FLAGS = 0
        fun pauseAllActivePlayers(service: TService) {
            if (service.paused) return
            service.paused = true
            val playerController = PlayerController(service)
            // hasActed is only logged; the rest of the sequence runs whether or not a player was
            // paused.
            val hasActed = playerController.pauseActive()
            log("pauseAllActivePlayers acted=$hasActed")
            val audioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val playbackAttrs = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                // Permanent AUDIOFOCUS_GAIN makes players that honour audio focus receive a focus
                // loss; without delayed gain, the result is either granted or failed.
                val audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttrs)
                    .setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener {
                        // NO Impl.
                    })
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .build()

                val focusResult = audioManager.requestAudioFocus(audioFocusRequest)
                val granted = focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                log("permanent focus granted=$granted")
            // TimerCompletedEvent is posted before the timer-running flag is cleared.
            EventBus.getDefault().post(TimerCompletedEvent())
            service.setTimerRunning(false)
            if (isScreenOffEnabled(service)) {
                val dpm = service.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                try {
                    // lockNow throws a SecurityException when the app is not an active device
                    // admin, and that exception is swallowed here.
                    dpm.lockNow()
                } catch (e: Exception) { }
            }
            if (PreferenceManager.getDefaultSharedPreferences(service).getBoolean("SILENT", false)) {
                try {
                    val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // On recent Android versions, switching the ringer to silent requires Do Not
                    // Disturb access, so the mode is changed only when that access is granted.
                    if (notificationManager.isNotificationPolicyAccessGranted) {
                        val myAudioManager = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        myAudioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
                    }
                } catch (e: Exception) { }
            }
            if (PreferenceManager.getDefaultSharedPreferences(service).getBoolean("BLUETOOTH", false)) {
                try {
                    // BLUETOOTH_CONNECT is a runtime permission only from API 31, so older
                    // versions skip the check.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(service, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                        // getDefaultAdapter can return null on devices without Bluetooth; the
                        // resulting exception from disable() lands in the catch, which retries
                        // through BluetoothManager.
                        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                        bluetoothAdapter.disable()
                    }
                } catch (e: Exception) {
                    // Fall back to the adapter from the system BluetoothManager
                    try {
                        val bluetoothManager = service.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                        val bluetoothAdapter = bluetoothManager.adapter
                        bluetoothAdapter.disable()
                    } catch (e2: Exception) { }
                }
            }
            // The Wi-Fi step runs only on Android 9 and lower, and only when the WIFI preference
            // is on.
            if (PreferenceManager.getDefaultSharedPreferences(service).getBoolean("WIFI", false) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                val wifiManager: WifiManager = service.applicationContext.getSystemService(
                    Context.WIFI_SERVICE) as WifiManager
                wifiManager.setWifiEnabled(false)
            }
            val handler = Handler(Looper.getMainLooper())
            val task = RepauseAndStopRunnable(service, 21, playerController)
            // The runnable is posted 1.5 s later on the main looper and reuses the same
            // playerController.
            handler.postDelayed(task, 1500)
        }
    }
}
