/*
 * Robolectric tests that drive MainActivity through launch, Start and a leave-and-return cycle,
 * and check where the banner, the interstitial and the app open ad show or are withheld. Static
 * state survives between tests in one JVM, so setUp and tearDown clear InterstitialHelper's held
 * ad, ConsentManager.instance and BillingClient.storePurchases. Most tests call storeInstall
 * first, then launch; awayAndBack then replays a background and foreground cycle in the order the
 * platform delivers it. Time moves only by idling the main looper in whole seconds, including the
 * full-screen ad's DISPLAY_MILLIS.
 */
package com.qualedex.spotify.timer

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import app.ads.ConsentManager
import app.ads.util.AdsUtils
import app.prideria.hasPremiumAccess
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenAdStandIn
import com.google.android.gms.internal.measurement.InterstitialHelper
import com.google.android.gms.internal.measurement.SkipNextOpenAd
import com.qualedex.spotify.timer.adutils.OpenAdsManager
import display.DisplayUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import rating.ReviewDialog
import java.time.Duration

/**
 * Ads: the banner, the interstitial after Start, the app open ad on return, and no ad for
 * premium, banned or sideloaded users.
 *
 * Robolectric creates manifest content providers only when they are first used, so the androidx
 * startup provider that makes ProcessLifecycleOwner report the app's foreground and background
 * never runs here; the tests report them to the app's observer the way ProcessLifecycleOwner does.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Cast to OpenAdsManager so the tests can reach lifecycleObserver and appOpenAdManager, and
     * re-run onCreate.
     */
    private val app = RuntimeEnvironment.getApplication() as OpenAdsManager
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Passed as the owner argument whenever the tests call the observer's onStart or onStop
     * themselves.
     */
    private val process get() = ProcessLifecycleOwner.get()

    @Before
    fun setUp() {
        // A clear held ad, request and loading flag let each launch start a fresh load, so checks
        // on loadedAd see only this test's ad.
        InterstitialHelper.loadedAd = null
        InterstitialHelper.lastRequest = null
        InterstitialHelper.loading = false
        ConsentManager.instance = null
        // With no stored purchase the user is not premium unless a test adds one.
        BillingClient.storePurchases.clear()
        // Start arms the timer directly instead of opening the system settings; one test turns
        // this off on purpose.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // With the notification permission already granted, Start is not interrupted by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() {
        InterstitialHelper.loadedAd = null
        ConsentManager.instance = null
        BillingClient.storePurchases.clear()
    }

    /**
     * Advances the main looper's clock and runs every task that falls due in that time; one second
     * by default.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The process starts on an install from the Play Store: the Application's start-up sees that installer. */
    private fun storeInstall() {
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // Unregistering first keeps the rerun of onCreate from doubling a registration made when
        // the process started.
        app.unregisterActivityLifecycleCallbacks(app)
        // onCreate runs again so start-up reads the installer set on the line above.
        app.onCreate()
    }

    /** The app comes to the foreground on the main screen. */
    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also {
            // The process start is reported after setup, the point at which the first activity is
            // visible; idle lets the ad loads finish.
            app.lifecycleObserver.onStart(process)
            idle()
        }

    /** The user leaves the app and comes back to the same screen. */
    private fun ActivityController<MainActivity>.awayAndBack() {
        pause().stop()
        // The process stop comes after the activity stops, as it does on a device; the idle lets
        // the work posted for the background run.
        app.lifecycleObserver.onStop(process)
        idle()
        restart().resume()
        // The observer's onStart is where the return is reported; the app open ad decision follows
        // from it.
        app.lifecycleObserver.onStart(process)
    }

    /**
     * The banner AdView sits as child 0 of this container.
     */
    private fun MainActivity.adContainer() = findViewById<RelativeLayout>(R.id.ad_view)

    private fun MainActivity.start(minutes: String) {
        binding.contentMain.etTimer.setText(minutes)
        binding.contentMain.btStart.performClick()
        idle()
    }

    /**
     * Only the most recent dialog is checked, so an earlier rating dialog does not count.
     */
    private fun ratingDialogShown() = ShadowDialog.getLatestDialog() is ReviewDialog

    /** The wall clock the interval is measured on does not move in a test: the app's interval setting is put to 0. */
    private fun noInterval() = prefs.edit().putLong("open_ads_interval", 0L).apply()

    @Test
    fun theBannerLoadsIntoAdViewAndTheButtonsSitAboveIt() {
        storeInstall()
        val main = launch().get()
        val banner = main.adContainer().getChildAt(0) as AdView
        assertSame(main.bannerManager.adView, banner)
        assertTrue(banner.childCount > 0)
        assertEquals(View.VISIBLE, banner.visibility)
        val buttons = main.binding.contentMain.layoutButton.layoutParams as ViewGroup.MarginLayoutParams
        // Bottom margin = banner height in pixels + 16 dp in pixels; a banner 50 dp high gives 66
        // dp worth of pixels.
        assertEquals(banner.adSize!!.getHeightInPixels(main) + DisplayUtils.dpToPx(16), buttons.bottomMargin)
    }

    @Test
    fun startShowsTheHeldInterstitialAndTheRatingDialogOnlyAfterItCloses() {
        storeInstall()
        val main = launch().get()
        // Captured before Start, because showing the ad clears loadedAd.
        val held = InterstitialHelper.loadedAd!!
        main.start("10")
        // A content callback set on the held ad shows that it was shown.
        assertTrue(held.fullScreenContentCallback != null)
        assertFalse(ratingDialogShown())
        // DISPLAY_MILLIS is idled as whole seconds; when the ad closes, loadedAd is cleared and
        // only then does the rating dialog appear.
        idle(FullScreenAdStandIn.DISPLAY_MILLIS / 1000)
        assertNull(InterstitialHelper.loadedAd)
        assertTrue(ratingDialogShown())
    }

    @Test
    fun returningToTheAppShowsTheAppOpenAdWithTheBannerHiddenMeanwhile() {
        storeInstall()
        noInterval()
        val screen = launch()
        val manager = app.appOpenAdManager
        val first = manager.appOpenAd!!
        // The first launch counts as one open.
        assertEquals(1, prefs.getInt("OPEN_ADS_COUNTER", 0))
        screen.awayAndBack()
        // Checked before idling: the ad is already showing right after onStart.
        assertTrue(manager.isShowing)
        idle()
        assertTrue(prefs.getLong("LAST_OPEN_ADS_TIME", 0L) > 0L)
        // Showing the ad records its time and puts the counter back to 0.
        assertEquals(0, prefs.getInt("OPEN_ADS_COUNTER", -1))
        // INVISIBLE rather than GONE, so the container keeps its space while the ad covers the
        // screen.
        assertEquals(View.INVISIBLE, screen.get().adContainer().visibility)
        idle(FullScreenAdStandIn.DISPLAY_MILLIS / 1000)
        assertFalse(manager.isShowing)
        assertEquals(View.VISIBLE, screen.get().adContainer().visibility)
        // The next one is loaded at once.
        assertNotSame(first, manager.appOpenAd)
        assertTrue(manager.isAdAvailable())
    }

    @Test
    fun aQuickReturnOrOneFromTheExactAlarmSettingsShowsNoAppOpenAd() {
        storeInstall()
        val screen = launch()
        val manager = app.appOpenAdManager
        screen.awayAndBack()
        // Without noInterval the default interval has not passed, so the return only counts up to
        // 2.
        assertEquals(2, prefs.getInt("OPEN_ADS_COUNTER", 0))
        assertFalse(manager.isShowing)
        // Start without the exact-alarm right opens the system settings screen; coming back shows nothing.
        noInterval()
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        screen.get().start("10")
        // Start without the exact-alarm right sets the skip flag before it opens the settings
        // screen.
        assertTrue(SkipNextOpenAd.isSet(app))
        screen.awayAndBack()
        assertFalse(manager.isShowing)
        // The flag is used up by the return it suppressed.
        assertFalse(SkipNextOpenAd.isSet(app))
    }

    @Test
    fun aSideloadedInstallGetsNoAdAndAFixedBannerSpace() {
        // No storeInstall here, so no installer is set and the app counts as sideloaded.
        val main = launch().get()
        assertEquals(0, main.adContainer().childCount)
        // The empty container still keeps a fixed 50 dp height.
        assertEquals(DisplayUtils.dpToPx(50), main.adContainer().layoutParams.height)
        assertNull(InterstitialHelper.loadedAd)
        assertNull(app.appOpenAdManager)
    }

    @Test
    fun aPremiumUserGetsNoBannerNoInterstitialAndNoAppOpenAd() {
        storeInstall()
        noInterval()
        // A purchased subscription for product "premium" is enough for premium access.
        BillingClient.storePurchases.add(Purchase(BillingClient.ProductType.SUBS, "premium", Purchase.PurchaseState.PURCHASED))
        val screen = launch()
        assertTrue(app.hasPremiumAccess())
        assertEquals(0, screen.get().adContainer().childCount)
        screen.get().start("10")
        // The rating dialog comes at once because no interstitial stands in front of it.
        assertTrue(ratingDialogShown())
        screen.awayAndBack()
        assertFalse(app.appOpenAdManager.isShowing)
        screen.pause().stop().destroy()
        // Cleared so the next check shows that a new launch does not load one.
        InterstitialHelper.loadedAd = null
        val next = launch().get()
        assertEquals(0, next.adContainer().childCount)
        assertNull(InterstitialHelper.loadedAd)
    }

    @Test
    fun fiveQuickAdClicksBanAdsForADay() {
        storeInstall()
        val main = launch().get()
        val banner = main.bannerManager.adView
        // Four clicks stay under the limit; the fifth bans ads.
        repeat(4) { banner.performClick() }
        assertTrue(AdsUtils.isNotBanned(main))
        banner.performClick()
        assertFalse(AdsUtils.isNotBanned(main))
        val next = launch().get()
        assertEquals(0, next.adContainer().childCount)
        next.start("10")
        assertTrue(ratingDialogShown())
        // After the ban Start shows no interstitial: the held ad stays loaded and is not used up.
        assertNotNull(InterstitialHelper.loadedAd)
    }
}
