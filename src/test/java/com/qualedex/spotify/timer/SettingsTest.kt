/*
 * Checks the settings screen and the screens it opens. settings() builds SettingsActivity with a
 * LANG_KEY extra and lets the caller act on the activity after create and before start, which is
 * how an active device admin is in place before the screen first shows. Preferences are found by
 * key in SettingsFragment and clicked the way a user would. Results, started intents, dialogs and
 * toasts are read back from Robolectric shadows, and each step idles the main looper so posted
 * work is done first. The last test starts from the main screen's player button, and the first
 * from its settings button.
 */
package com.qualedex.spotify.timer

import android.app.Activity
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import app.prideria.AppChooserDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualedex.spotify.timer.receiver.AdminReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** Settings, language, the player chooser, About and FAQ, and the launcher's routing. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The admin component that tests mark active in, or expect removed from, the
     * DevicePolicyManager.
     */
    private val admin = ComponentName(app, AdminReceiver::class.java)

    /** The screen's own DevicePolicyManager (Robolectric keeps admins per instance). */
    private fun dpm(a: Activity) = a.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    @Before
    fun setUp() {
        // Without this the screen asks for the overlay right on every resume (API 31+).
        ShadowSettings.setCanDrawOverlays(true)
    }

    /**
     * Runs tasks already due on the main looper without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * beforeStart runs between create and start, so whatever it sets is in place before start and
     * resume.
     */
    private fun settings(lang: String = "zz", beforeStart: (SettingsActivity) -> Unit = {}): ActivityController<SettingsActivity> {
        val intent = Intent(app, SettingsActivity::class.java).putExtra("LANG_KEY", lang)
        // Only create() here, instead of setup(), so beforeStart can act in between.
        val controller = Robolectric.buildActivity(SettingsActivity::class.java, intent).create()
        beforeStart(controller.get())
        // The remaining steps of setup(), in the same order.
        controller.start().postCreate(null).resume().visible()
        idle()
        return controller
    }

    private fun fragment(a: SettingsActivity) =
        a.supportFragmentManager.findFragmentById(R.id.settings) as SettingsActivity.SettingsFragment

    /**
     * !! fails the test if no preference has that key.
     */
    private fun <T : Preference> pref(a: SettingsActivity, key: String): T = fragment(a).findPreference<T>(key)!!

    /** Clicks the preference's row as the user does. */
    private fun click(a: SettingsActivity, key: String) {
        // performClick runs the row's click handling and, for a switch, its toggle and change
        // listener.
        pref<Preference>(a, key).performClick()
        idle()
    }

    private fun upPressed(a: Activity) {
        // A menu item with the home id is what the action bar's Up button delivers.
        val home = org.robolectric.fakes.RoboMenuItem(android.R.id.home)
        a.onOptionsItemSelected(home as MenuItem)
        idle()
    }

    @Test
    fun settingsOpenFromTheMainScreenAndUpReturnsCanceled() {
        prefs.edit().putBoolean("ONBOARDING_COMPLETED", true).apply()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.iv_settings).performClick()
        // Started for a result, so the main screen gets back the code the settings screen sets.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SettingsActivity::class.java.name, started.intent.component!!.className)
        assertEquals(27, started.requestCode)

        val a = Robolectric.buildActivity(SettingsActivity::class.java, started.intent).setup().get()
        idle()
        // Each key is also the assertion message, so a failure names the row that is hidden.
        for (key in listOf("SCREEN_OFF", "SILENT", "MUSIC_OFF", "DURATION_EXTEND", "PLAYER", "LANG_KEY", "ABOUT", "FAQ", "MORE_APPS")) {
            assertTrue(key, pref<Preference>(a, key).isVisible)
        }
        // UNINSTALL stays hidden while no admin is active.
        assertFalse(pref<Preference>(a, "UNINSTALL").isVisible)
        upPressed(a)
        assertTrue(a.isFinishing)
        // Up with nothing changed gives RESULT_CANCELED; after a language change it gives
        // RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
    }

    @Test
    fun screenOffAsksForDeviceAdminAndTurningItOffRemovesTheAdmin() {
        val a = settings().get()
        // With no active admin, turning the switch on opens the system's add-admin screen.
        click(a, "SCREEN_OFF")
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(a).nextStartedActivity.action)

        // Marks the admin active as if the user had agreed, so the next click turns the switch off
        // and removes it.
        shadowOf(dpm(a)).setActiveAdmin(admin)
        click(a, "SCREEN_OFF")
        assertFalse(dpm(a).isAdminActive(admin))
        assertFalse(pref<Preference>(a, "UNINSTALL").isVisible)
    }

    @Test
    fun uninstallRemovesTheAdminAndStartsTheUninstall() {
        prefs.edit().putBoolean("SCREEN_OFF", true).apply()
        // The admin is active before start, so the screen shows UNINSTALL on first display.
        val a = settings { shadowOf(dpm(it)).setActiveAdmin(admin) }.get()
        assertTrue(pref<Preference>(a, "UNINSTALL").isVisible)
        click(a, "UNINSTALL")
        // The cast shows UNINSTALL uses the framework AlertDialog, not the appcompat one.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Confirming removes the admin and then starts the uninstall.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dpm(a).isAdminActive(admin))
        assertEquals(a.getString(R.string.remove_admin), ShadowToast.getTextOfLatestToast())
        // The uninstall intent is started from the Application, so it is read from the app's
        // shadow.
        val uninstall = shadowOf(app).nextStartedActivity
        assertEquals("android.intent.action.UNINSTALL_PACKAGE", uninstall.action)
        assertEquals("package:" + app.packageName, uninstall.dataString)
    }

    @Test
    fun silentWithoutDndAccessOpensItsSettingsAndIsTurnedOffOnReturn() {
        val nm = app.getSystemService(NotificationManager::class.java)
        // DND access denied, so turning SILENT on sends the user to the access settings.
        shadowOf(nm).setNotificationPolicyAccessGranted(false)
        val controller = settings()
        val a = controller.get()
        click(a, "SILENT")
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(a).nextStartedActivity.action)

        // Coming back still without access, the resume check turns SILENT off and shows the dnd
        // toast.
        controller.pause().resume()
        idle()
        assertFalse(pref<SwitchPreferenceCompat>(a, "SILENT").isChecked)
        assertEquals(a.getString(R.string.dnd), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bluetoothDenialTurnsTheSwitchOffAndOffersAllow() {
        val a = settings().get()
        val bluetooth = pref<SwitchPreferenceCompat>(a, "BLUETOOTH")
        // The row is shown up to API 32; its change listener is the one the switch calls.
        assertTrue(bluetooth.onPreferenceChangeListener!!.onPreferenceChange(bluetooth, true))
        // The listener returned true, accepting the change, so the switch is set on as a tap would
        // leave it.
        bluetooth.isChecked = true
        // Turning it on requests BLUETOOTH_CONNECT at run time.
        val request = shadowOf(a).lastRequestedPermission
        assertEquals("android.permission.BLUETOOTH_CONNECT", request.requestedPermissions[0])

        // The denial is delivered with the request's own code, so the screen's handler recognises
        // it.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        // Both the switch and its stored value go off; the default of true means the key must have
        // been written false.
        assertFalse(bluetooth.isChecked)
        assertFalse(prefs.getBoolean("BLUETOOTH", true))
    }

    @Test
    fun turningMusicOffWarnsAndCancelTurnsItBackOn() {
        val a = settings().get()
        val musicOff = pref<SwitchPreferenceCompat>(a, "MUSIC_OFF")
        // MUSIC_OFF starts on, so the click turns it off and brings up the warning.
        assertTrue(musicOff.isChecked)
        click(a, "MUSIC_OFF")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.disable_music_description), shadowOf(dialog).message)
        // Cancel puts the switch back on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(musicOff.isChecked)
    }

    @Test
    fun choosingALanguageRecreatesTheScreenInItAndUpReturnsOk() {
        val controller = settings("zz")
        pref<ListPreference>(controller.get(), "LANG_KEY").let {
            // callChangeListener runs the listener first, as a pick from the list does, then value
            // stores the choice.
            it.callChangeListener("de")
            it.value = "de"
        }
        // The activity is read from the controller again after idling, to see the screen as it now
        // is.
        idle()
        val a = controller.get()
        assertEquals("de", prefs.getString("LANG_KEY", null))
        assertEquals("de", a.resources.configuration.locales[0].language)
        // A German title shows the resources now use the de locale.
        assertEquals("Über", pref<Preference>(a, "ABOUT").title)
        upPressed(a)
        // A changed language makes Up return RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }

    @Test
    fun removeAdsOpensThePurchaseSheet() {
        val a = settings().get()
        click(a, "REMOVE_ADS")
        // REMOVE_ADS expands the purchase bottom sheet, whose behavior is reached through
        // slideUpSheet.behavior.value.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, (a.purchaseManager.slideUpSheet.behavior.value as BottomSheetBehavior<*>).state)
        // With the sheet open, Back is taken by the sheet and the screen does not finish.
        a.onBackPressed()
        idle()
        assertFalse(a.isFinishing)
    }

    @Test
    fun aboutAndFaqOpenWithAToolbarAndUpClosesThem() {
        val a = settings().get()
        click(a, "ABOUT")
        val about = shadowOf(a).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, about.component!!.className)
        click(a, "FAQ")
        val faq = shadowOf(a).nextStartedActivity
        assertEquals(FaqActivity::class.java.name, faq.component!!.className)

        for (intent in listOf(about, faq)) {
            // Each screen is built from the class named in its intent; the unchecked cast
            // satisfies buildActivity's type parameter.
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // Up needs an action bar, so its presence is checked first.
            assertNotNull((screen as androidx.appcompat.app.AppCompatActivity).supportActionBar)
            upPressed(screen)
            assertTrue(screen.isFinishing)
        }
    }

    private fun installPlayer(pkg: String, label: String) {
        // The chooser lists launcher activities, so the package is registered to answer MAIN with
        // CATEGORY_LAUNCHER.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val info = android.content.pm.ResolveInfo().apply {
            // A fixed label without resources, which the chooser and the row summary then show.
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply {
                packageName = pkg
                name = "$pkg.Main"
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(launcher, info)
    }

    @Test
    fun playerChooserListsLaunchableAppsAndThePickBecomesThePlayer() {
        installPlayer("com.example.player", "Example Player")
        val a = settings().get()
        click(a, "PLAYER")
        // The chooser is a dialog fragment found by the tag choosepckg.
        val chooser = a.supportFragmentManager.findFragmentByTag("choosepckg") as AppChooserDialogFragment
        val list = chooser.contentView.findViewById<ListView>(R.id.listView_app)
        // Polls up to 50 times, idling the looper and sleeping 100 ms, about 5 s in all, until the
        // list becomes visible.
        for (i in 0 until 50) {
            idle()
            if (list.visibility == View.VISIBLE) break
            Thread.sleep(100)
        }
        assertEquals(View.VISIBLE, list.visibility)
        // first throws if the package is not listed, which fails the test.
        val position = (0 until list.adapter.count).first {
            (list.adapter.getItem(it) as android.content.pm.ResolveInfo).activityInfo.packageName == "com.example.player"
        }
        // performItemClick with a null view still fires the list's item click listener for that
        // position.
        list.performItemClick(null, position, 0)
        idle()
        assertEquals("com.example.player", prefs.getString("DEFAULT_PACKAGE_PLAYER", null))
        // The pick stores the package, shows its label as the row summary and closes the chooser.
        assertEquals("Example Player", pref<Preference>(a, "PLAYER").summary)
        assertFalse(chooser.chooserDialog.isShowing)
    }

    @Test
    fun aChosenPlayerThatIsGoneShowsAppNotFoundAndIsCleared() {
        // A chosen player whose package is not installed.
        prefs.edit().putBoolean("ONBOARDING_COMPLETED", true)
            .putString("DEFAULT_PACKAGE_PLAYER", "com.example.gone").putString("DEFAULT_MUSIC_PLAYER", "Gone").apply()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Opening the player looks the package up; missing, it shows app_not_found.
        main.findViewById<View>(R.id.bt_open_player).performClick()
        idle()
        assertEquals(main.getString(R.string.app_not_found), ShadowToast.getTextOfLatestToast())
        // The stored package is cleared to an empty string, not removed, so the default null would
        // fail this check.
        assertEquals("", prefs.getString("DEFAULT_PACKAGE_PLAYER", null))
    }
}
