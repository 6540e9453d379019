package com.qualedex.spotify.timer

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.ads.ConsentManager
import app.ads.util.AdsUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.ads.tp
import com.google.android.ump.UserMessagingPlatform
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
import java.time.Duration

/** J16: the consent form's answer, the "allow ads or buy" dialog and its three buttons. */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val app = RuntimeEnvironment.getApplication()

    // TCF strings: position n is purpose (or vendor) n. Vendor 755 is Google.
    private val allPurposes = "1111111111"
    private val limitedPurposes = "1100001011" // 1, 2, 7, 9, 10: no personalised ads (3, 4)
    private val google = "0".repeat(754) + "1"

    @Before
    fun setUp() {
        ConsentManager.instance = null
        BillingClient.storePurchases.clear()
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
    }

    @After
    fun tearDown() {
        ConsentManager.instance = null
        BillingClient.storePurchases.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun consentDialog(a: MainActivity) = a.consentDialogManager.B as AlertDialog?

    private fun bannerLoaded(a: MainActivity) = a.bannerManager.adView.childCount > 0

    /** Refuses ads in the form on launch: the dialog comes up on the main screen. */
    private fun refusedOnLaunch(): MainActivity {
        UserMessagingPlatform.answerForm(app, "", "")
        val a = main()
        assertTrue(consentDialog(a)!!.isShowing)
        return a
    }

    private fun click(dialog: AlertDialog, id: Int) {
        dialog.findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun refusingAdsWithoutPurchaseBringsBackTheConsentDialog() {
        val a = refusedOnLaunch()
        assertEquals("false", AdsUtils.getUmpLoadStatus(a))
        assertFalse(bannerLoaded(a))
    }

    @Test
    fun allowingAdsStoresTheAnswerAndLoadsTheBanner() {
        UserMessagingPlatform.answerForm(app, allPurposes, google)
        val a = main()
        assertEquals("true", AdsUtils.getUmpLoadStatus(a))
        assertEquals("PERSONALIZED", AdsUtils.getPersonalizationStatus(a))
        assertTrue(bannerLoaded(a))
        assertNull(consentDialog(a))
    }

    @Test
    fun limitedAdsConsentIsStoredAsNonPersonalized() {
        UserMessagingPlatform.answerForm(app, limitedPurposes, google)
        val a = main()
        assertEquals("true", AdsUtils.getUmpLoadStatus(a))
        assertEquals("NON_PERSONALIZED", AdsUtils.getPersonalizationStatus(a))
        assertTrue(bannerLoaded(a))
        assertNull(consentDialog(a))
    }

    @Test
    fun aSubscriberWhoRefusesAdsIsNotAsked() {
        BillingClient.storePurchases.add(Purchase(BillingClient.ProductType.SUBS, "sleep_timer_subscription", Purchase.PurchaseState.PURCHASED))
        UserMessagingPlatform.answerForm(app, "", "")
        val a = main()
        assertEquals("false", AdsUtils.getUmpLoadStatus(a))
        assertNull(consentDialog(a))
    }

    @Test
    fun removeAdsOpensThePurchaseSheetWithTheFreePanel() {
        val a = refusedOnLaunch()
        val dialog = consentDialog(a)!!
        click(dialog, R.id.bt_consent_remove_ads)
        assertFalse(dialog.isShowing)
        assertTrue(a.purchaseManager.getDalbeVio().isShowing)
        val sheet = a.binding.purchaseLayout as tp
        assertEquals(View.VISIBLE, (sheet.A as LinearLayout).visibility)
        assertEquals(View.GONE, (sheet.B as LinearLayout).visibility)
    }

    @Test
    fun changeConsentShowsTheFormAndAnAllowingAnswerLoadsTheBanner() {
        val a = refusedOnLaunch()
        val dialog = consentDialog(a)!!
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
        val help = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotSame(dialog, help)
        assertTrue(help.isShowing)
        click(help, R.id.bt_consent_back)
        assertFalse(help.isShowing)
        assertTrue(dialog.isShowing)
    }
}
