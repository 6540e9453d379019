/*
 * Exercises the main screen's purchase sheet, the billing flow and the rating dialog. openMain
 * builds MainActivity and then calls the Application's process lifecycle observer by hand, which
 * makes the billing connection and loads the plans before a test acts. The sheet is opened with
 * the Remove Ads button and checked through its views and through BillingManager's static plan
 * list and selected position. BillingManager, ConsentManager, InterstitialHelper and
 * BillingClient.storePurchases hold static state, so setUp and tearDown reset them around every
 * test. Any purchase is put in storePurchases before the action that should find it.
 */
package com.qualedex.spotify.timer

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.BillingManager
import app.ads.ConsentManager
import app.purchase.SubsIap
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.measurement.InterstitialHelper
import com.qualedex.spotify.timer.adutils.OpenAdsManager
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import rating.ReviewDialog

/** The purchase sheet, billing and the rating dialog on the main screen, with the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PurchaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Kept so tearDown can take the screen through pause, stop and destroy; stays null when a test
     * builds no screen.
     */
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        // Reports overlay permission as granted for every test.
        ShadowSettings.setCanDrawOverlays(true)
        // No automatic showing of the sheet during a test (it would come 1 s after onResume).
        prefs.edit().putLong("LAST_SHOW_PURCHASE", System.currentTimeMillis()).commit()
        // Static billing state outlives a test, so each test starts with no purchases, no client,
        // no plans and position 0, and has to connect again.
        BillingClient.storePurchases.clear()
        BillingManager.billingClient = null
        BillingManager.plans.clear()
        BillingManager.setPosition(0)
        // Cleared so the consent manager is created afresh for this test.
        ConsentManager.instance = null
        // No interstitial held from an earlier test (it would show before the rating dialog).
        InterstitialHelper.loadedAd = null
    }

    @After
    fun tearDown() {
        // When no screen was built, the ?. chain does nothing.
        main?.pause()?.stop()?.destroy()
        BillingClient.storePurchases.clear()
        BillingManager.billingClient = null
        InterstitialHelper.loadedAd = null
    }

    /**
     * With the default 0 only tasks already due run; a positive value moves the clock on and runs
     * delayed work as well.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The app in the foreground: the main screen, and the billing connection the app makes on process start. */
    private fun openMain(): MainActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        (app as OpenAdsManager).lifecycleObserver.onStart(ProcessLifecycleOwner.get())
        // One second lets the billing connection and plan query posted to the main looper finish
        // before the test goes on.
        idle(1)
        return main!!.get()
    }

    /**
     * The sheet counts as open when the dialog from getDalbeVio is showing.
     */
    private fun MainActivity.sheetShowing() = purchaseManager.getDalbeVio().isShowing
    /**
     * The caller's type argument decides the cast of the found view, so a wrong type fails at use.
     */
    private fun <T : View> MainActivity.v(id: Int): T = findViewById(id)
    private fun MainActivity.rows(): RecyclerView = v(R.id.rv_purchase_list)

    private fun MainActivity.openSheet() {
        v<View>(R.id.bt_remove_ads).performClick()
        // Two seconds of clock, so delayed work posted by the click runs before asserting.
        idle(2)
    }

    @Test
    fun removeAdsOpensTheSheetWithThePlansFromBillingAndClosesIt() {
        val main = openMain()
        main.openSheet()

        assertTrue(main.sheetShowing())
        assertEquals(View.VISIBLE, main.v<View>(R.id.ll_free).visibility)
        // Plans are listed in this order, so index 2 is the yearly plan and index 3 the lifetime
        // one.
        assertEquals(listOf("P1W", "P1M", "P1Y", "Lifetime"), BillingManager.plans.map { (it as SubsIap).period })
        assertEquals(4, main.rows().adapter!!.itemCount)
        // The yearly plan (with its free trial) is preselected and the Continue text is set for it.
        assertEquals(2, BillingManager.getPosition())
        assertEquals("Try 3 days free", main.v<Button>(R.id.bt_continue_purchase).text.toString())
        // Row 2 must already be bound by the sheet's RecyclerView, or !! fails.
        val yearly = main.rows().findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("FREE 3-day trial - Yearly", yearly.findViewById<TextView>(R.id.tv_purchase_period).text.toString())
        // Compared exactly, spacing and currency sign included.
        assertEquals("$ 0.58 / week", yearly.findViewById<TextView>(R.id.tv_purchase_per_week).text.toString())

        // A second tap on Remove Ads closes the sheet.
        main.v<View>(R.id.bt_remove_ads).performClick()
        idle(2)
        assertFalse(main.sheetShowing())
    }

    @Test
    fun tappingAPlanSelectsIt() {
        val main = openMain()
        main.openSheet()

        // Taps the lifetime row.
        main.rows().findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle()

        assertEquals(3, BillingManager.getPosition())
        // Picking lifetime, which has no trial, switches the Continue text and the line under it.
        assertEquals("Continue", main.v<Button>(R.id.bt_continue_purchase).text.toString())
        assertEquals("Purchase once, enjoy forever", main.v<TextView>(R.id.tv_cancel_purchase).text.toString())
        assertEquals("Best value", main.rows().findViewHolderForAdapterPosition(3)!!.itemView
            .findViewById<TextView>(R.id.tv_purchase_badge).text.toString())
    }

    @Test
    fun continueWithoutPayingKeepsTheFreePanel() {
        val main = openMain()
        main.openSheet()

        // The store list is empty here, so Continue completes no purchase.
        main.v<View>(R.id.bt_continue_purchase).performClick()
        idle(1)

        // No toast: with plans loaded, the no-connection message must not appear.
        assertNull(ShadowToast.getTextOfLatestToast())
        // Either flag would count as premium, so both must stay false.
        assertFalse(prefs.getBoolean("IS_SUBSCRIBED_SP", false) || prefs.getBoolean("PRO", false))
        assertEquals(View.VISIBLE, main.v<View>(R.id.ll_free).visibility)
        assertTrue(main.v<View>(R.id.ll_pro).visibility != View.VISIBLE)
    }

    @Test
    fun continueWithNoPlansFromBillingSaysItCannotConnect() {
        // The store never answered: no plan is listed.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // openMain is not used, so the process start that connects billing never runs and no plan
        // is loaded.
        val main = main!!.get()
        main.openSheet()

        // Checked without idling, so the toast must be shown during the click itself.
        main.v<View>(R.id.bt_continue_purchase).performClick()

        assertEquals("Can’t connect right now. Please check your internet and try again.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSheetShowsByItself36HoursAfterTheLastShowingPlus12HoursPerEarlierShowing() {
        val hour = 60 * 60 * 1000L
        // The counter is 1, so the wait is 36 + 12 × 1 = 48 h; a last showing 37 h ago is too
        // soon.
        prefs.edit().putLong("PURCHASE_VIEW_COUNTER", 1).putLong("LAST_SHOW_PURCHASE", System.currentTimeMillis() - 37 * hour).commit()
        val main = openMain()
        idle(2)
        // 37 h is below 48 h, so the sheet stays closed.
        assertFalse(main.sheetShowing())

        // 49 h exceeds the 48 h wait.
        prefs.edit().putLong("LAST_SHOW_PURCHASE", System.currentTimeMillis() - 49 * hour).commit()
        // Pause and resume make the screen repeat the check it runs on resume.
        this.main!!.pause().resume()
        // Three seconds is enough for the show that comes 1 s after onResume.
        idle(3)
        assertTrue(main.sheetShowing())
        // Each showing raises the counter, here from 1 to 2, which sets the next wait to 36 + 12 ×
        // 2 = 60 h.
        assertEquals(2L, prefs.getLong("PURCHASE_VIEW_COUNTER", 0))
    }

    @Test
    fun aCompletedPurchaseTurnsThePremiumPanelOnAndRemovesTheBanner() {
        // A Play Store install: the Application's start-up sees that installer, and the banner loads.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        (app as OpenAdsManager).unregisterActivityLifecycleCallbacks(app)
        // onCreate runs again so start-up reads the installer just set; the lifecycle callbacks
        // are removed first so they are not registered twice.
        app.onCreate()
        val main = openMain()
        val adContainer = main.v<android.view.ViewGroup>(R.id.ad_view)
        // One child in the container means the banner view was added.
        assertEquals(1, adContainer.childCount)
        main.openSheet()

        // The user pays in the store's dialog for the preselected yearly plan.
        BillingClient.storePurchases.add(Purchase("subs", "sleep_timer_subscription", Purchase.PurchaseState.PURCHASED))
        // Continue is pressed with the yearly plan still selected, and the subscription placed in
        // the store list above is found.
        main.v<View>(R.id.bt_continue_purchase).performClick()
        idle(1)

        // The subscription sets IS_SUBSCRIBED_SP, swaps the free panel for the pro one and empties
        // the ad container.
        assertTrue(prefs.getBoolean("IS_SUBSCRIBED_SP", false))
        assertEquals(View.VISIBLE, main.v<View>(R.id.ll_pro).visibility)
        assertTrue(main.v<View>(R.id.ll_free).visibility != View.VISIBLE)
        assertEquals(0, adContainer.childCount)
    }

    @Test
    fun aPendingPurchaseGivesNoPremium() {
        // The purchase exists but is PENDING, not PURCHASED.
        BillingClient.storePurchases.add(Purchase("inapp", "sleep_timer", Purchase.PurchaseState.PENDING))
        // The billing connection made on process start reads the purchases already in the store
        // list.
        openMain()

        // A pending purchase must leave PRO unset.
        assertFalse(prefs.getBoolean("PRO", false))
    }

    private fun startTimerAndGetRatingDialog(main: MainActivity): ReviewDialog {
        // Five minutes; Start only has to accept the value.
        main.v<EditText>(R.id.et_timer).setText("5")
        main.v<View>(R.id.bt_start).performClick()
        idle()
        // Null when no dialog was shown; the is-check then fails the assertion instead of
        // throwing.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ReviewDialog && dialog.isShowing)
        return dialog as ReviewDialog
    }

    @Test
    fun afterStartAHighRatingOpensTheStorePage() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Grants what Start may need, so the timer starts and the rating dialog follows.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val main = openMain()
        val dialog = startTimerAndGetRatingDialog(main)

        // Five stars, the top of the bar, counts as a high rating.
        dialog.ratingBar.rating = 5f
        dialog.submitButton.performClick()
        idle()

        // The store page is started from the Application, so the intent is read from the app's
        // shadow.
        val store = shadowOf(app).nextStartedActivity
        assertNotNull(store)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        // The default is true, so this passes whether the key is true or simply unwritten.
        assertTrue(prefs.getBoolean("SHOW_REVIEW_BUTTON", true))
    }

    @Test
    fun dismissingTheRatingDialogStopsAskingForAReview() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val main = openMain()
        val dialog = startTimerAndGetRatingDialog(main)

        // Later closes the dialog and stops further review requests.
        dialog.laterButton.performClick()
        idle()

        assertFalse(dialog.isShowing)
        // The default is true, so the app must have written false.
        assertFalse(prefs.getBoolean("SHOW_REVIEW_BUTTON", true))
    }
}
