/*
 * Tests how the answer to the consent form decides the stored consent status, the banner, and
 * whether the "allow ads or buy" dialog appears, and what each of that dialog's buttons does.
 * setUp clears ConsentManager.instance and the stored purchases and reports an online network.
 * main then sets the form's answer before it re-runs the app's start-up, so each test starts with
 * its answer in place. The dialog is read through consentDialogManager.third, and its buttons are
 * pressed by view id.
 */
package com.qualedex.spotify.timer

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.ConsentManager
import app.ads.util.AdsUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.ads.SharedHolder
import com.google.android.ump.UserMessagingPlatform
import com.qualedex.spotify.timer.adutils.OpenAdsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/**
 * Consent: the consent form's answer, the "allow ads or buy" dialog and its three buttons. As in AdsTest,
 * the app starts as a Play Store install and the process start is reported to the app's observer the
 * way ProcessLifecycleOwner does (its startup provider does not run under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    /**
     * Cast to OpenAdsManager for its lifecycleObserver and for re-running onCreate.
     */
    private val app = RuntimeEnvironment.getApplication() as OpenAdsManager

    // TCF strings: position n is purpose (or vendor) n. Vendor 755 is Google.
    private val allPurposes = "1111111111"
    private val limitedPurposes = "1100001011" // 1, 2, 7, 9, 10: no personalised ads (3, 4)
    /**
     * 755 characters, with only the last position set.
     */
    private val google = "0".repeat(754) + "1"

    @Before
    fun setUp() {
        // A manager left over from another test would keep that test's consent state.
        ConsentManager.instance = null
        BillingClient.storePurchases.clear()
        // The device is online.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // An active network with the INTERNET capability counts as online for the consent and ad
        // checks.
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
    }

    @After
    fun tearDown() {
        ConsentManager.instance = null
        BillingClient.storePurchases.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The user answers the consent form with these TCF strings; then the app starts on the main screen. */
    private fun main(purposes: String, vendors: String): MainActivity {
        // The answer must be set before onCreate re-runs, so the form already has it.
        UserMessagingPlatform.answerForm(app, purposes, vendors)
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // Unregistered first so the rerun of onCreate cannot leave a second registration.
        app.unregisterActivityLifecycleCallbacks(app)
        app.onCreate()
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        // The process start is reported between start and postCreate/resume, as on a device.
        app.lifecycleObserver.onStart(ProcessLifecycleOwner.get())
        controller.postCreate(null).resume().visible()
        idle()
        return controller.get()
    }

    /**
     * The manager's third field, read as a nullable AlertDialog; null means no consent dialog was
     * created.
     */
    private fun consentDialog(a: MainActivity) = a.consentDialogManager.third as AlertDialog?

    private fun bannerLoaded(a: MainActivity) = a.bannerManager.adView.childCount > 0

    /** Refuses ads in the form on launch: the dialog comes up on the main screen. */
    private fun refusedOnLaunch(): MainActivity {
        // Empty strings grant no purposes and no vendors, which counts as a refusal.
        val a = main("", "")
        assertTrue(consentDialog(a)!!.isShowing)
        return a
    }

    private fun click(dialog: AlertDialog, id: Int) {
        // !! fails the test if the dialog's layout has no view with this id.
        dialog.findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun refusingAdsWithoutPurchaseBringsBackTheConsentDialog() {
        val a = refusedOnLaunch()
        // The status is stored as the string "false", not as a boolean.
        assertEquals("false", AdsUtils.getUmpLoadStatus(a))
        assertFalse(bannerLoaded(a))
    }

    @Test
    fun allowingAdsStoresTheAnswerAndLoadsTheBanner() {
        val a = main(allPurposes, google)
        assertEquals("true", AdsUtils.getUmpLoadStatus(a))
        // Full purposes together with vendor 755 are stored as PERSONALIZED.
        assertEquals("PERSONALIZED", AdsUtils.getPersonalizationStatus(a))
        assertTrue(bannerLoaded(a))
        assertNull(consentDialog(a))
    }

    @Test
    fun limitedAdsConsentIsStoredAsNonPersonalized() {
        val a = main(limitedPurposes, google)
        assertEquals("true", AdsUtils.getUmpLoadStatus(a))
        // Consent without the personalised-ads purposes still lets the banner load.
        assertEquals("NON_PERSONALIZED", AdsUtils.getPersonalizationStatus(a))
        assertTrue(bannerLoaded(a))
        assertNull(consentDialog(a))
    }

    @Test
    fun aSubscriberWhoRefusesAdsIsNotAsked() {
        BillingClient.storePurchases.add(Purchase(BillingClient.ProductType.SUBS, "sleep_timer_subscription", Purchase.PurchaseState.PURCHASED))
        val a = main("", "")
        // A subscriber's refusal is still stored, but no dialog is created.
        assertEquals("false", AdsUtils.getUmpLoadStatus(a))
        assertNull(consentDialog(a))
    }

    @Test
    fun removeAdsOpensThePurchaseSheetWithTheFreePanel() {
        val a = refusedOnLaunch()
        val dialog = consentDialog(a)!!
        click(dialog, R.id.bt_consent_remove_ads)
        assertFalse(dialog.isShowing)
        // The dialog closes and the sheet from getDalbeVio() opens in its place.
        assertTrue(a.purchaseManager.getDalbeVio().isShowing)
        val sheet = a.binding.purchaseLayout as SharedHolder
        // second is the free panel, shown, and third is hidden.
        assertEquals(View.VISIBLE, (sheet.second as LinearLayout).visibility)
        assertEquals(View.GONE, (sheet.third as LinearLayout).visibility)
    }

    @Test
    fun changeConsentShowsTheFormAndAnAllowingAnswerLoadsTheBanner() {
        val a = refusedOnLaunch()
        val dialog = consentDialog(a)!!
        // Answered before the click, because the button shows the form and the form returns this
        // answer.
        UserMessagingPlatform.answerForm(app, allPurposes, google)
        click(dialog, R.id.bt_consent_change)
        assertFalse(dialog.isShowing)
        assertEquals("true", AdsUtils.getUmpLoadStatus(a))
        assertEquals("PERSONALIZED", AdsUtils.getPersonalizationStatus(a))
        assertTrue(bannerLoaded(a))
    }

    @Test
    fun helpShowsTheHelpDialogAndBackReturnsToTheConsentDialog() {
        val a = refusedOnLaunch()
        val dialog = consentDialog(a)!!
        click(dialog, R.id.bt_consent_help)
        assertFalse(dialog.isShowing)
        // The latest dialog, a new one, is the help dialog.
        val help = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotSame(dialog, help)
        assertTrue(help.isShowing)
        click(help, R.id.bt_consent_back)
        assertFalse(help.isShowing)
        // Back reopens the same consent dialog instance.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aPurchaseClosesTheConsentDialog() {
        val a = refusedOnLaunch()
        // Bought in the store; the app comes back to the foreground and refreshes its purchases.
        BillingClient.storePurchases.add(Purchase(BillingClient.ProductType.SUBS, "sleep_timer_subscription", Purchase.PurchaseState.PURCHASED))
        app.lifecycleObserver.onStart(ProcessLifecycleOwner.get())
        idle()
        assertFalse(consentDialog(a)!!.isShowing)
    }
}
