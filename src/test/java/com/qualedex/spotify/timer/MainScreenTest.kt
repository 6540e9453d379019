/*
 * Tests the main screen of the timer: starting, cancelling and extending, the clock-time style,
 * service events, the Bluetooth permission and Back. setUp grants notifications and exact alarms,
 * and stores a fresh LAST_SHOW_PURCHASE time so the automatic purchase sheet stays away. Each test
 * launches MainActivity, acts through the binding's views and idles the looper 600 ms. It then
 * checks the stored preferences, the scheduled alarm, the started or stopped service and the
 * screen texts. Preferences, alarms and services are read back through Robolectric shadows.
 * tearDown clears the stored purchases and the shared billing client.
 */
package com.qualedex.spotify.timer

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import app.ads.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualedex.spotify.timer.adutils.OpenAdsManager
import com.qualedex.spotify.timer.service.TService
import event.DurationEvent
import event.TimerCompletedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Locale

/** The main screen: start, cancel and extend a timer, the clock-time style, events, Bluetooth, Back. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read returns the current preferences.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With the right granted, Start arms the alarm instead of sending the user to settings.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // No automatic purchase sheet during these tests.
        prefs.edit().putLong("LAST_SHOW_PURCHASE", System.currentTimeMillis()).apply()
    }

    @After
    fun tearDown() {
        BillingClient.storePurchases.clear()
        BillingManager.billingClient = null
    }

    private fun launch(): MainActivity {
        // setup() runs the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        return activity
    }

    /**
     * The shadow of the activity's AlarmManager, which lists the alarms that are set.
     */
    private fun MainActivity.alarms() = shadowOf(getSystemService(AlarmManager::class.java))

    /**
     * 600 ms is enough for the posted work after a click to run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun MainActivity.start(minutes: String) {
        binding.contentMain.etTimer.setText(minutes)
        binding.contentMain.btStart.performClick()
        idle()
    }

    /**
     * "h:mm a" in the default locale; an end at 14:05 gives "Music will stop at 2:05 PM".
     */
    private fun endTimeText(end: Long) = "Music will stop at " + SimpleDateFormat("h:mm a", Locale.getDefault()).format(end)

    @Test
    fun startArmsTheAlarmShowsTheCountdownAndStartsTheService() {
        val activity = launch()
        activity.start("25")
        val content = activity.binding.contentMain
        val end = prefs.getLong("TIME_START", 0)
        // 25 minutes = 25 × 60 000 = 1 500 000 ms.
        assertEquals(25 * 60_000L, prefs.getLong("DURATION_IN_MILLIS", 0))
        assertTrue(prefs.getBoolean("RUNNING", false))
        // TIME_START holds the end time, not the start; 5 s of slack covers the run time.
        assertNear(System.currentTimeMillis() + 25 * 60_000L, end, 5_000L)
        val alarm = activity.alarms().peekNextScheduledAlarm()!!
        // The alarm fires exactly at the stored end time.
        assertEquals(end, alarm.triggerAtTime)
        assertEquals("com.qualedex.spotify.timer.ALARM_TRIGGERED", shadowOf(alarm.operation).savedIntent.action)
        // 25 minutes shows as "00 : 25".
        assertEquals("00 : 25", content.tvTimer.text.toString())
        assertEquals(endTimeText(end), content.tvTimerDescription.text.toString())
        assertEquals("Cancel", content.btStart.text.toString())
        assertEquals(View.VISIBLE, content.btExtend.visibility)
        assertTrue(content.btExtend.isEnabled)
        // Start also starts TService.
        assertEquals(TService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun emptyMinutesShowTheToastAndStartNothing() {
        val activity = launch()
        activity.start("")
        // Empty minutes only show the toast: nothing is stored, armed or started.
        assertEquals(app.getString(R.string.please_set_the_timer), ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("RUNNING", false))
        assertNull(activity.alarms().peekNextScheduledAlarm())
        assertNull(shadowOf(app).nextStartedService)
        assertEquals("Start", activity.binding.contentMain.btStart.text.toString())
    }

    @Test
    fun withoutTheExactAlarmRightTheSettingsScreenIsAskedAndARefusalStartsNothing() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val activity = launch()
        activity.start("25")
        // Without the right, Start asks for the exact-alarm settings screen for a result.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, request.intent.action)
        // A cancelled result means a refusal.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idle()
        assertEquals("Please allow the app to set reminder", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("RUNNING", false))
    }

    @Test
    fun theSpinnerSwitchesToTheClockPickersAndStoresTheStyle() {
        val activity = launch()
        val content = activity.binding.contentMain
        // Position 1 is "Specific time".
        content.spinner.setSelection(1)
        idle()
        assertEquals("Specific time", prefs.getString("TIMER_STYLE_SP", null))
        assertEquals(View.VISIBLE, content.layoutTwo.visibility)
        assertEquals(View.VISIBLE, content.hourPicker.visibility)
    }

    @Test
    fun clockTimeWithoutPremiumShowsThePurchaseDialogAndNoReturnsToTimer() {
        prefs.edit().putString("TIMER_STYLE_SP", "Specific time").apply()
        val activity = launch()
        activity.binding.contentMain.btStart.performClick()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(app.getString(R.string.title_purchase), shadowOf(dialog).title.toString())
        assertFalse(prefs.getBoolean("RUNNING", false))
        // The negative button puts the style back to "Timer" and the spinner to position 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("Timer", prefs.getString("TIMER_STYLE_SP", null))
        assertEquals(0, activity.binding.contentMain.spinner.selectedItemPosition)
    }

    @Test
    fun upgradeInThePurchaseDialogExpandsThePurchaseSheet() {
        prefs.edit().putString("TIMER_STYLE_SP", "Specific time").apply()
        val activity = launch()
        activity.binding.contentMain.btStart.performClick()
        idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.purchaseManager.getDalbeVio().behavior.value.state)
    }

    @Test
    fun clockTimeForAPremiumUserRunsToThePickedTimeAndAPastTimeRollsToTomorrow() {
        // The 24-hour setting lets the hour picker take HOUR_OF_DAY (0–23) directly.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "24")
        BillingClient.storePurchases.add(Purchase(BillingClient.ProductType.SUBS, "sleep_timer_subscription", Purchase.PurchaseState.PURCHASED))
        prefs.edit().putString("TIMER_STYLE_SP", "Specific time").apply()
        val activity = launch()
        // The app comes to the foreground: billing connects and reads the store's purchases.
        (app as OpenAdsManager).lifecycleObserver.onStart(ProcessLifecycleOwner.get())
        idle()
        val content = activity.binding.contentMain
        val target = Calendar.getInstance().apply { add(Calendar.MINUTE, 30) }
        content.hourPicker.value = target[Calendar.HOUR_OF_DAY]
        content.minutePicker.value = target[Calendar.MINUTE]
        content.btStart.performClick()
        idle()
        assertTrue(prefs.getBoolean("RUNNING", false))
        // The pickers drop the seconds, so up to a minute is lost; at 10:15:40 a 10:45 target is
        // 29 min 20 s away, within the 61 s slack.
        assertNear(30 * 60_000L, prefs.getLong("TIME_START", 0) - System.currentTimeMillis(), 61_000L)
        // A second press cancels the running timer before the next start.
        content.btStart.performClick()
        idle()
        val past = Calendar.getInstance().apply { add(Calendar.MINUTE, -5) }
        content.hourPicker.value = past[Calendar.HOUR_OF_DAY]
        content.minutePicker.value = past[Calendar.MINUTE]
        content.btStart.performClick()
        idle()
        // A time 5 minutes in the past rolls to tomorrow: (24 × 60 − 5) = 1435 minutes ahead.
        assertNear((24 * 60 - 5) * 60_000L, prefs.getLong("TIME_START", 0) - System.currentTimeMillis(), 61_000L)
    }

    @Test
    fun cancelStopsTheAlarmTheServiceAndResetsTheScreen() {
        val activity = launch()
        activity.start("25")
        activity.binding.contentMain.btStart.performClick()
        idle()
        assertFalse(prefs.getBoolean("RUNNING", false))
        assertNull(activity.alarms().peekNextScheduledAlarm())
        // Cancel stops TService as well as clearing the alarm.
        assertEquals(TService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals("Start", activity.binding.contentMain.btStart.text.toString())
        assertFalse(activity.binding.contentMain.btExtend.isEnabled)
    }

    @Test
    fun extendAddsTheExtendMinutesReArmsTheAlarmAndAsksTheServiceToRedraw() {
        val activity = launch()
        activity.start("25")
        val end = prefs.getLong("TIME_START", 0)
        // Cleared so the next started service is the extend request.
        shadowOf(app).clearStartedServices()
        activity.binding.contentMain.btExtend.performClick()
        idle()
        val newEnd = prefs.getLong("TIME_START", 0)
        // Extend adds 10 minutes: 25 becomes 35, and the alarm is set again at the new end.
        assertNear(end + 10 * 60_000L, newEnd, 5_000L)
        assertEquals(newEnd, activity.alarms().peekNextScheduledAlarm()!!.triggerAtTime)
        assertEquals("00 : 35", activity.binding.contentMain.tvTimer.text.toString())
        assertEquals(endTimeText(newEnd), activity.binding.contentMain.tvTimerDescription.text.toString())
        assertEquals("ACTION_EXTEND_STRING", shadowOf(app).nextStartedService.action)
    }

    @Test
    fun serviceEventsUpdateTheCountdownAndResetTheScreen() {
        val activity = launch()
        activity.start("25")
        EventBus.getDefault().post(DurationEvent(7))
        // A DurationEvent of 7 shows "08", one more than the posted value.
        assertEquals("00 : 08", activity.binding.contentMain.tvTimer.text.toString())
        // The completion event resets the screen and clears RUNNING.
        EventBus.getDefault().post(TimerCompletedEvent())
        idle()
        assertEquals("Start", activity.binding.contentMain.btStart.text.toString())
        assertFalse(prefs.getBoolean("RUNNING", false))
    }

    @Test
    fun resumingWithUnderASecondLeftResetsTheScreenAndStopsTheService() {
        // RUNNING with only 500 ms left: on launch the screen resets and the service is stopped.
        prefs.edit().putBoolean("RUNNING", true).putLong("TIME_START", System.currentTimeMillis() + 500).apply()
        val activity = launch()
        assertEquals("Start", activity.binding.contentMain.btStart.text.toString())
        assertFalse(prefs.getBoolean("RUNNING", false))
        assertEquals(TService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun bluetoothPermissionIsAskedADenialShowsTheSnackbarAndRepeatedDenialsTurnBluetoothOff() {
        prefs.edit().putBoolean("BLUETOOTH", true).apply()
        val activity = launch()
        val request = shadowOf(activity).lastRequestedPermission
        // The Bluetooth permission is requested with code 12.
        assertEquals(12, request.requestCode)
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, request.requestedPermissions[0])
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        activity.onRequestPermissionsResult(12, request.requestedPermissions, denied)
        idle()
        // The first denial shows the snackbar text.
        assertNotNull(findText(activity.window.decorView, app.getString(R.string.nearby_permission_denied)))
        activity.onRequestPermissionsResult(12, request.requestedPermissions, denied)
        activity.onRequestPermissionsResult(12, request.requestedPermissions, denied)
        // After three denials the BLUETOOTH setting is turned off.
        assertFalse(prefs.getBoolean("BLUETOOTH", true))
    }

    @Test
    fun backCollapsesAnOpenPurchaseSheetAndOtherwiseLeaves() {
        val activity = launch()
        activity.binding.contentMain.btRemoveAds.performClick()
        idle()
        val sheet = activity.purchaseManager.getDalbeVio()
        // The remove-ads button opens the sheet returned by getDalbeVio().
        assertTrue(sheet.isShowing)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        // The first Back only closes the open sheet, and the activity stays.
        assertFalse(sheet.isShowing)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        // With no sheet open, Back finishes the activity.
        assertTrue(activity.isFinishing)
    }

    private fun assertNear(expected: Long, actual: Long, tolerance: Long) =
        assertTrue("expected $expected, got $actual", Math.abs(expected - actual) <= tolerance)

    /**
     * Depth-first, returning the first match; unlike a visibility filter, it also searches hidden
     * views.
     */
    private fun findText(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
