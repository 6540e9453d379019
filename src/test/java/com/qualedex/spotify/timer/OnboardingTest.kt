/*
 * Drives the app's first-run path under Robolectric. launch() resolves the launcher intent against
 * the launcher activity, which must finish and name the next screen, and onboarding() builds that
 * screen and runs its main looper. Tests then page forward with Continue and read the current
 * page's views through the pager's inner RecyclerView. assertOpensMain checks that leaving
 * onboarding starts the main screen in a fresh task and records completion in default shared
 * preferences. The purchase list that tests fill lives on BillingClient across tests, so it is
 * emptied after each one.
 */
package com.qualedex.spotify.timer

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.ads.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Launch and the onboarding pager, entered from the launcher intent. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The default preferences the app reads ONBOARDING_COMPLETED and PRO from, so tests can seed
     * flags before launch and inspect them afterwards.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Runs after every test, including tests that never add a purchase, so a premium purchase
     * cannot leak into the next test.
     */
    @After fun noPurchases() = BillingClient.storePurchases.clear()

    /**
     * Advances the paused main-looper clock by one second and runs what falls due, so posted page
     * changes and layout passes are done before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The activity the launcher opens at app start; the launcher itself finishes. */
    private fun launch(): Intent {
        // Registers the androidx.startup provider so its initializers run before any activity is
        // built, as on a real app start.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() drives the launcher through create, start and resume; it must decide its route
        // in that time and finish, which the next line asserts.
        val launcher = Robolectric.buildActivity(DummyActivity::class.java, launch).setup().get()
        assertTrue(launcher.isFinishing)
        // Pops the intent the launcher started; it is null if none was started, and callers then
        // fail on component!!.
        return shadowOf(launcher).nextStartedActivity
    }

    private fun onboarding(): OnboardingActivity {
        val intent = launch()
        // Only while onboarding is not completed does the launcher route here; any other target
        // fails this check.
        assertEquals(OnboardingActivity::class.java.name, intent.component!!.className)
        // Built with the launcher's own intent so its extras reach onboarding; idle() lets the
        // pager bind its first page.
        return Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun page(activity: OnboardingActivity): View {
        // The pager's first child is cast to RecyclerView, the view that holds the bound pages.
        val pages = activity.binding.viewPager.getChildAt(0) as RecyclerView
        // A view holder exists only for a bound page, which is why every page change is followed
        // by idle().
        return pages.findViewHolderForAdapterPosition(activity.binding.viewPager.currentItem)!!.itemView
    }

    private fun continueToPurchasePage(activity: OnboardingActivity): View {
        // Three Continue taps move from page 0 to page 3, the last of the four tabs, checking the
        // index after each tap.
        for (position in 0..2) {
            page(activity).findViewById<View>(R.id.btContinue).performClick()
            idle()
            assertEquals(position + 1, activity.binding.viewPager.currentItem)
        }
        return page(activity)
    }

    private fun assertOpensMain(activity: OnboardingActivity) {
        val main = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Exact equality: any flag beyond CLEAR_TASK and NEW_TASK fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, main.flags)
        assertTrue(main.getBooleanExtra("from_onboarding", false))
        // Completion must be stored; aLaterLaunchGoesToMainAndOnboardingThenShowsClose relies on
        // it to route straight to main.
        assertTrue(prefs.getBoolean("ONBOARDING_COMPLETED", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFreshLaunchLandsOnOnboardingWithoutTheCloseButton() {
        val activity = onboarding()
        // On a fresh launch Close is GONE, so the only way out is through the pages.
        assertEquals(View.GONE, activity.binding.btnClose.visibility)
        assertEquals(4, activity.binding.tabLayout.tabCount)
        assertEquals("Welcome to Music Sleep Timer", page(activity).findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun continuePagesThroughToThePurchasePageAndBackFinishesToMain() {
        val activity = onboarding()
        val purchasePage = continueToPurchasePage(activity)
        // Without a purchase the free panel shows and the pro panel is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, purchasePage.findViewById<View>(R.id.ll_free).visibility)
        assertEquals(View.INVISIBLE, purchasePage.findViewById<View>(R.id.ll_pro).visibility)
        // The plans billing listed.
        val plans = purchasePage.findViewById<RecyclerView>(R.id.rv_purchase_list).adapter!!
        assertTrue(plans.itemCount > 0)
        // One row per plan BillingManager holds; the line before rules out both being zero.
        assertEquals(BillingManager.plans.size, plans.itemCount)

        // Back on the purchase page ends onboarding just as Continue does, and also sets
        // JUST_FROM_ONBOARDING.
        activity.onBackPressedDispatcher.onBackPressed()
        assertOpensMain(activity)
        assertTrue(prefs.getBoolean("JUST_FROM_ONBOARDING", false))
    }

    @Test
    fun withPremiumThePurchasePageShowsProAndContinueGoesToMain() {
        // A purchased in-app item and the PRO flag are both seeded before launch, so onboarding
        // starts as premium.
        BillingClient.storePurchases.add(Purchase(BillingClient.ProductType.INAPP, "sleep_timer", Purchase.PurchaseState.PURCHASED))
        prefs.edit().putBoolean("PRO", true).commit()
        val activity = onboarding()
        val purchasePage = continueToPurchasePage(activity)
        assertEquals(View.VISIBLE, purchasePage.findViewById<View>(R.id.ll_pro).visibility)

        // With premium, Continue on the purchase page leaves onboarding directly.
        purchasePage.findViewById<View>(R.id.bt_continue_purchase).performClick()
        assertOpensMain(activity)
    }

    @Test
    fun aLaterLaunchGoesToMainAndOnboardingThenShowsClose() {
        // With completion stored, the launcher sends the user to the main screen instead.
        prefs.edit().putBoolean("ONBOARDING_COMPLETED", true).commit()
        assertEquals(MainActivity::class.java.name, launch().component!!.className)

        // Built without the launcher intent, as when opened from inside the app; now Close is
        // offered.
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.binding.btnClose.visibility)
        activity.binding.btnClose.performClick()
        assertOpensMain(activity)
    }
}
