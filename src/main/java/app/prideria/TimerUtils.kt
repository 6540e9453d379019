/*
 * Extension functions that hold the timer's shared state and its platform glue. Most read or write
 * a single key in the default SharedPreferences: running flag, end time, durations, default
 * player, language and purchase flags. scheduleAlarm and cancelAlarm set the running flag and also
 * arm or clear the AlarmManager alarm-clock entry that later starts TService. The two build the
 * same PendingIntents, so a cancel matches what a schedule set. showNotification puts TService in
 * the foreground. The other functions handle locale wrapping, toasts, view visibility and fades,
 * audio checks and crash reporting.
 */
@file:JvmName("TimerUtils")

package app.prideria

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Action
import androidx.core.app.NotificationCompat.Builder
import androidx.core.content.ContextCompat
import com.qualedex.spotify.timer.MainActivity
import com.qualedex.spotify.timer.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.qualedex.spotify.timer.service.TService
import java.util.Objects
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds nine codes, which wrapLocale and getLanguage read by index 0..8. If the array changes
 * size, those loop bounds must change with it.
 */
val SUPPORTED_LANGUAGES: Array<String> = arrayOf<String>(
    "en",
    "de",
    "es",
    "fr",
    "in",
    "it",
    "ja",
    "nl",
    "pt"
)

// Logging is a no-op.
fun log(msg: String) {}

/**
 * Treats the receiver as minutes. Hours are the whole-hour quotient and minutes the remainder of
 * 60, both zero-padded. For example, 95 gives "01 : 35" and 1500 gives "25 : 00", since hours do
 * not wrap at 24.
 */
fun Long.formatDuration(): String = String.format(
    Locale.US, "%02d : %02d",
    TimeUnit.MINUTES.toHours(this),
    this % TimeUnit.HOURS.toMinutes(1)
)

/**
 * Returns the wall-clock time at which the alarm fires, which is duration milliseconds from now.
 * The running flag is written before the alarm is set. The alarm-clock entry shows
 * createAlarmPendingIntent, and when it fires it starts TService as a foreground service with the
 * ALARM_TRIGGERED action.
 */
fun Context.scheduleAlarm(duration: Long): Long {
    val triggerTime: Long = System.currentTimeMillis() + duration
    this.setRunning(true)
    log("Duration: (" + duration / 1000 + "s)")
    val serviceIntent: Intent = Intent(this, TService::class.java)
    serviceIntent.action = "com.qualedex.spotify.timer.ALARM_TRIGGERED"
    // Request code 10, this action and this target must stay the same as in cancelAlarm, or the
    // cancel there will not match this PendingIntent.
    val pendingService: PendingIntent = PendingIntent.getForegroundService(this, 10, serviceIntent, 67108864 or 134217728)
    val info: AlarmManager.AlarmClockInfo = AlarmManager.AlarmClockInfo(triggerTime, this.createAlarmPendingIntent())
    val alarmManager: AlarmManager = this.getSystemService("alarm") as AlarmManager
    alarmManager.setAlarmClock(info, pendingService)
    return triggerTime
}

fun Context.resetBluetooth() {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    preferences.edit().putBoolean("BLUETOOTH", false).apply()
}

fun Context.setDefaultPackagePlayer(playerName: String) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    preferences.edit().putString("DEFAULT_PACKAGE_PLAYER", playerName).apply()
}

fun Context.setDefaultMusicPlayer(playerName: String) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    preferences.edit().putString("DEFAULT_MUSIC_PLAYER", playerName).apply()
}

fun MainActivity.setDuration(value: Long) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    preferences.edit().putLong("DURATION_IN_MILLIS", value).apply()
}

/**
 * Creates the "notification" channel with vibration, lights and sound turned off. It then builds
 * an ongoing, silent notification with Cancel and Extend actions, makes the service foreground
 * under id 13456 and returns the builder so the caller can update it later.
 */
fun TService.showNotification(notificationManager: NotificationManager): Builder {
    val iCancel: Intent = Intent("com.qualedex.spotify.timer.NOTIFICATION").setPackage(this.packageName)
    iCancel.putExtra("com.qualedex.spotify.timer.NOTIFICATION", 0)
    val iExtend: Intent = Intent("com.qualedex.spotify.timer.NOTIFICATION")
    iExtend.putExtra("com.qualedex.spotify.timer.NOTIFICATION", 1)
    // Both actions use the package-bound intent; each PendingIntent keeps the extra set just before it.
    val pExtend: PendingIntent = PendingIntent.getBroadcast(
        this, 1,
        iCancel.putExtra("com.qualedex.spotify.timer.NOTIFICATION", 1), 67108864 or 134217728
    )
    // Request codes 1 and 0 keep the two broadcasts as separate PendingIntents. Intents that
    // differ only in their extras would otherwise match each other.
    val pCancel: PendingIntent = PendingIntent.getBroadcast(
        this, 0,
        iCancel.putExtra("com.qualedex.spotify.timer.NOTIFICATION", 0), 67108864 or 134217728
    )
    val sdkVersion: Int = Build.VERSION.SDK_INT
    val channel: NotificationChannel = NotificationChannel("notification", "Notification", 2)
    channel.enableVibration(false)
    channel.enableLights(false)
    channel.setSound(null, null)
    channel.setShowBadge(true)
    notificationManager.createNotificationChannel(channel)
    val builder: Builder = Builder(this, "notification")
    builder.setSmallIcon(R.drawable.ic_notification)
    builder.setOnlyAlertOnce(true)
    builder.setContentTitle(this.getLocalizedString(R.string.app_name))
    builder.setSound(null)
    builder.setVibrate(longArrayOf(0L))
    builder.setShowWhen(false)
    builder.setSilent(true)
    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
    // Tapping the body of the notification opens MainActivity.
    builder.setContentIntent(PendingIntent.getActivity(
        this,
        2345,
        Intent(
            this,
            MainActivity::class.java
        ),
        67108864 or 134217728
    ))
    builder.setOngoing(true)
    builder.mActions.add(Action(0, this.getLocalizedString(R.string.cancel), pCancel))
    // The Extend label is the extend string, a space and the stored DURATION_EXTEND value, which
    // is "10" when nothing is stored.
    builder.mActions.add(
        Action(
            0,
            this.getLocalizedString(R.string.extend) + " " + this.getDurationExtend(),
            pExtend
        )
    )
    val notif: Notification = builder.build()
    try {
        // From API 34 this passes the special-use foreground service type. API 29–33 passes 0 as
        // the type. API 26 delays the call by 20 ms on the main looper, and all other versions use
        // the two-argument form.
        if (sdkVersion >= 34) {
            if (Build.VERSION.SDK_INT >= 34)
                this.startForeground(13456, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            else if (Build.VERSION.SDK_INT >= 29)
                this.startForeground(13456, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
            else this.startForeground(13456, notif)
        } else if (sdkVersion >= 29) {
            if (Build.VERSION.SDK_INT >= 34)
                this.startForeground(13456, notif, 0)
            else if (Build.VERSION.SDK_INT >= 29)
                this.startForeground(13456, notif, 0)
            else this.startForeground(13456, notif)
        } else if (sdkVersion == 26) {
            Handler(Looper.getMainLooper())
                .postDelayed({ this.startForeground(13456, notif) }, 20)
        } else this.startForeground(13456, notif)
    } catch (e: Exception) {
        // A failure to enter the foreground is reported and not rethrown, so the notify call below
        // still posts the notification.
        this.reportError(e)
    }
    // Uses the same id as startForeground, so this updates that notification instead of adding a
    // second one.
    notificationManager.notify(13456, notif)
    return builder
}

fun Context.setPro(value: Boolean) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    preferences.edit().putBoolean("PRO", value).apply()
}

fun Context.setRunning(value: Boolean) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    preferences.edit().putBoolean("RUNNING", value).apply()
}

fun Context.setSubscribed(value: Boolean) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    // Unlike the other setters this uses commit, which writes synchronously and returns only after
    // the write is done.
    preferences.edit().putBoolean("IS_SUBSCRIBED_SP", value).commit()
}

/**
 * Saved under TIME_START. getEndTime reads the same key and returns 0 when it has never been set.
 */
fun Context.setEndTime(value: Long) {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    preferences.edit().putLong("TIME_START", value).apply()
}

fun Context.showToast(duration: Int, message: String) {
    try {
        // The toast is built only on the main looper. Other threads post a ToastRunnable with the
        // same arguments to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val toast: Toast? = Toast.makeText(this, message, duration)
            // Below API 30, the toast's own message TextView is looked up and its gravity is
            // changed before the toast is shown.
            if (Build.VERSION.SDK_INT < 30) {
                val messageText: TextView = toast!!.view?.findViewById<TextView>(16908299) as TextView
                messageText.gravity = 17
            }
            toast!!.show()
        } else {
            Handler(Looper.getMainLooper()).post(ToastRunnable(duration, this, message))
        }
    } catch (e: Exception) {
        // Showing a toast is best effort.
    }
}

/**
 * Sets the process-wide default locale and returns a context configured for it. For exactly "zz",
 * the device's two-letter code is used when it is in SUPPORTED_LANGUAGES; otherwise "zz" goes to
 * Locale unchanged. For example, "zz" on an fr_FR device gives "fr".
 */
fun Context.wrapLocale(language: String): Context {
    var l: String = language
    if (Objects.equals(language, "zz"))
        for (i in 0..8) if (!Objects.equals(
                SUPPORTED_LANGUAGES[i],
                "zz"
            ) && Objects.equals(
                SUPPORTED_LANGUAGES[i],
                this.resources.getLanguageCode()
            )
        ) {
            l = this.resources.getLanguageCode()
            break
        }
    val locale: Locale = Locale(l)
    Locale.setDefault(locale)

    val configuration: Configuration = Configuration(this.resources.configuration)
    configuration.setLocale(locale)
    return this.createConfigurationContext(configuration)
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Opens MainActivity with from_alarm set to true. Request code 11 keeps it apart from the service
 * PendingIntent, which uses 10. cancelAlarm rebuilds it to remove the alarm-clock show intent too.
 */
fun Context.createAlarmPendingIntent(): PendingIntent {
    val intent: Intent = Intent(this, MainActivity::class.java)
    intent.addFlags(335544320)
    intent.putExtra("from_alarm", true)
    return PendingIntent.getActivity(this, 11, intent, 67108864 or 134217728)
}

/**
 * Clears the running flag first. It then cancels both PendingIntents by rebuilding them with the
 * same request codes, action and targets that scheduleAlarm used.
 */
fun Context.cancelAlarm() {
    this.setRunning(false)
    val alarmManager: AlarmManager = this.getSystemService("alarm") as AlarmManager
    val serviceIntent: Intent = Intent(this, TService::class.java)
    serviceIntent.action = "com.qualedex.spotify.timer.ALARM_TRIGGERED"
    val pendingService: PendingIntent = PendingIntent.getForegroundService(this, 10, serviceIntent, 67108864 or 134217728)
    alarmManager.cancel(pendingService)
    alarmManager.cancel(this.createAlarmPendingIntent())
}

fun View.fadeIn(animation: Int): Unit {
    // Shown and clickable at once: an animation never starts on a view that is not drawn.
    visibility = View.VISIBLE
    isEnabled = true
    val fadeAnim: Animation = AnimationUtils.loadAnimation(this.context, animation)
    // Keeps the view at the animation's final frame after the animation ends.
    fadeAnim.setFillAfter(true)
    this.startAnimation(fadeAnim)
    fadeAnim.setAnimationListener(FadeAnimationListener(this, 0))
}

/**
 * The view is disabled before the fade starts, so it ignores taps while fading.
 * FadeAnimationListener gets 1 here and 0 in fadeIn.
 */
fun View.fadeOutAndDisable(animation: Int): Unit {
    isEnabled = false
    val fadeAnim: Animation = AnimationUtils.loadAnimation(this.context, animation)
    fadeAnim.setFillAfter(true)
    this.startAnimation(fadeAnim)
    fadeAnim.setAnimationListener(FadeAnimationListener(this, 1))
}

fun Context.getBluetoothCount(): Int {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getInt("BLUETOOH_COUNT_SP", 0)
}

fun Context.getDefaultPackagePlayer(): String {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getString("DEFAULT_PACKAGE_PLAYER", "").toString()
}

/**
 * Takes the string form of the first configured locale and keeps at most its first two characters.
 * For example, "pt_BR" becomes "pt" and "en" stays "en".
 */
fun Resources.getLanguageCode(): String {
    val language: String = this.getConfiguration().getLocales().get(0).toString()
    if (language.length <= 2) return language
    else return language.substring(0, 2)
}

fun Context.getDurationExtend(): String {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getString("DURATION_EXTEND", "10").toString()
}

fun MainActivity.getDuration(): Long {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getLong("DURATION_IN_MILLIS", TimeUnit.MINUTES.toMillis(30))
}

/**
 * Returns the stored language unless it is "zz" in any letter case. In that case it returns the
 * device's two-letter code if supported, else "zz". This check ignores case, while wrapLocale
 * matches "zz" exactly.
 */
fun Context.getLanguage(): String {
    var l: String = this.getStoredLanguage()
    if (l.equals(
            "zz",
            ignoreCase = true
        )
    ) {
        for (i in 0..8) {
            if (!Objects.equals(SUPPORTED_LANGUAGES[i], "zz") &&
                Objects.equals(SUPPORTED_LANGUAGES[i], this.resources.getLanguageCode())
            ) return SUPPORTED_LANGUAGES[i]
        }
        return "zz"
    }
    return l
}

fun Context.getStoredLanguage(): String {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getString("LANG_KEY", "zz").toString()
}

/**
 * Parses the whole field as a Long and returns -1 when the field is empty. Text that is not a
 * whole number makes toLong throw.
 */
fun EditText.readDurationInput(): Long {
    return when {
        length() > 0 -> {
            val h: String = text.toString()
            h.toLong()
        }
        else -> {
            -1L
        }
    }
}

/**
 * Looks up the string in the language chosen by getLanguage through a separate configuration
 * context, so the service's own resources stay unchanged.
 */
fun TService.getLocalizedString(resId: Int): String {
    val localizedConfig: Configuration = Configuration(this.getResources().getConfiguration())
    localizedConfig.setLocale(Locale(this.getLanguage()))
    return this.createConfigurationContext(localizedConfig).getResources().getString(resId)
}

fun Context.getEndTime(): Long {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getLong("TIME_START", 0)
}

fun Context.getTimerStyle(): String? {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getString("TIMER_STYLE_SP", "Timer")
}

fun Context.getVolumeLevelStart(): Int {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getInt("VOLUME_LEVEL_START", 0)
}

fun View.hide() {
    visibility = View.GONE
}

fun Context.hasBluetoothConnectPermission(): Boolean {
    return ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * From API 31 this returns true when any active playback configuration has a usage other than 0.
 * If that query throws, it checks the volume of stream 3 and call modes 2 and 3 instead. Earlier
 * versions also require a ringer mode other than 0 for the volume check. Any other exception
 * returns false.
 */
fun Context.isAnyAudioPlaying(): Boolean {
    try {
        val audioManager: AudioManager = this.getSystemService("audio") as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val configs: List<AudioPlaybackConfiguration> = audioManager.getActivePlaybackConfigurations()
                if (configs.isEmpty()) return false
                for (pc: AudioPlaybackConfiguration in configs) if (pc.getAudioAttributes().getUsage() != 0) return true
                return false
            } catch (e: Exception) {
                return audioManager.getStreamVolume(3) > 0 || audioManager.getMode() == 2 || audioManager.getMode() == 3
            }
        } else {
            val ringerMode: Int = audioManager.getRingerMode()
            val musicVolume: Int = audioManager.getStreamVolume(3)
            val isInCall: Boolean = audioManager.getMode() == 2 || audioManager.getMode() == 3
            return (ringerMode != 0 && musicVolume > 0) || isInCall
        }
    } catch (e: Exception) {
        log("isAnyAudioPlaying error: " + e.message)
        return false
    }
}

/**
 * Returns true until setPro has written PRO once, whether the value written was true or false.
 */
fun Context.isFirstLaunch(): Boolean {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return !preferences.contains("PRO")
}

/**
 * Returns true when either the PRO flag or IS_SUBSCRIBED_SP is true.
 */
fun Context.hasPremiumAccess(): Boolean {
    return this.isPro() || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("IS_SUBSCRIBED_SP", false)
}

fun Context.isPro(): Boolean {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getBoolean("PRO", false)
}

fun Context.isRunning(): Boolean {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getBoolean("RUNNING", false)
}

fun Context.isScreenOff(): Boolean {
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    return preferences.getBoolean("SCREEN_OFF", false)
}

// Sends the exception to Crashlytics unless the app is debuggable.
fun ContextWrapper.reportError(e: Exception){
    if ((this.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
        val crashlytics = FirebaseCrashlytics.getInstance()
            ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
        crashlytics.recordException(e)
    }
}
