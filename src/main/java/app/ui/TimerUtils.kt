/*
 * Each member forwards to an extension function from app.prideria, turning that extension's
 * receiver into the first parameter, so callers write TimerUtils.isRunning(context). The object
 * keeps no state, and every stored value, alarm or toast comes from the extension it calls.
 */
package app.ui

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.EditText
import app.prideria.cancelAlarm
import app.prideria.formatDuration
import app.prideria.getBluetoothCount
import app.prideria.getDefaultPackagePlayer
import app.prideria.getDuration
import app.prideria.getLanguage
import app.prideria.getStoredLanguage
import app.prideria.getEndTime
import app.prideria.getTimerStyle
import app.prideria.hasBluetoothConnectPermission
import app.prideria.hasPremiumAccess
import app.prideria.hide
import app.prideria.isRunning
import app.prideria.readDurationInput
import app.prideria.reportError
import app.prideria.resetBluetooth
import app.prideria.scheduleAlarm
import app.prideria.setDefaultMusicPlayer
import app.prideria.setDefaultPackagePlayer
import app.prideria.setDuration
import app.prideria.setRunning
import app.prideria.setEndTime
import app.prideria.showToast
import app.prideria.wrapLocale
import com.qualedex.spotify.timer.MainActivity

/**
 * The helpers of app/prideria/TimerUtils.kt for the main screen's Kotlin code (Kotlin cannot name
 * that file's facade class).
 */
object TimerUtils {
    fun isRunning(context: Context) = context.isRunning()
    fun cancelAlarm(context: Context) = context.cancelAlarm()
    /** The end time of the running timer (stored under TIME_START). */
    fun getEndTime(context: Context) = context.getEndTime()
    fun setEndTime(context: Context, time: Long) = context.setEndTime(time)
    /** Arms the alarm clock [duration] ms from now (RUNNING becomes true) and returns that time. */
    fun scheduleAlarm(context: Context, duration: Long) = context.scheduleAlarm(duration)
    /**
     * This member calls setRunning, an extension with a different name. Likewise isPremium calls
     * hasPremiumAccess, parseMinutes calls readDurationInput and applyLocale calls wrapLocale, so
     * trace behaviour by the extension's name.
     */
    fun setTimerRunning(context: Context, running: Boolean) = context.setRunning(running)
    /**
     * This member and setTimerDuration take a MainActivity rather than a Context, so they can only
     * be called with the main screen's activity.
     */
    fun getTimerDuration(activity: MainActivity) = activity.getDuration()
    fun setTimerDuration(activity: MainActivity, duration: Long) = activity.setDuration(duration)
    fun formatMinutes(minutes: Long) = minutes.formatDuration()
    fun parseMinutes(editText: EditText) = editText.readDurationInput()
    fun getTimerStyle(context: Context) = context.getTimerStyle()
    fun isPremium(context: Context) = context.hasPremiumAccess()
    fun hide(view: View) = view.hide()
    fun showToast(duration: Int, context: Context, message: String) = context.showToast(duration, message)
    /**
     * Calls app.prideria.log by its full name because an unqualified log(message) inside this
     * object would resolve to this member and call itself without end.
     */
    fun log(message: String) = app.prideria.log(message)
    fun logException(context: ContextWrapper, e: Exception) = context.reportError(e)
    fun getStoredLanguage(context: Context) = context.getStoredLanguage()
    fun getLanguage(context: Context) = context.getLanguage()
    fun applyLocale(context: Context, language: String) = context.wrapLocale(language)
    fun getBluetoothCount(context: Context) = context.getBluetoothCount()
    /**
     * Calls hasBluetoothConnectPermission, the same extension that the settings Bluetooth switch
     * calls before it requests the permission.
     */
    fun hasBluetoothPermission(context: Context) = context.hasBluetoothConnectPermission()
    fun resetBluetooth(context: Context) = context.resetBluetooth()
    fun getDefaultPackagePlayer(context: Context) = context.getDefaultPackagePlayer()
    fun setDefaultPackagePlayer(context: Context, player: String) = context.setDefaultPackagePlayer(player)
    fun setDefaultMusicPlayer(context: Context, player: String) = context.setDefaultMusicPlayer(player)
}
