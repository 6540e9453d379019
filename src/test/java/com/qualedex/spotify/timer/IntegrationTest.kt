/*
 * Follows the app from its launcher intent through onboarding to a purchase, checking that a
 * subscription switches the purchase page to its premium panel. The test taps Continue across the
 * onboarding pages, adds the purchase to the store's list, and then presses the purchase button.
 * tearDown clears the purchases and the shared billing client so the next test connects anew.
 */
package com.qualedex.spotify.timer

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.ads.BillingManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs joined across groups, from the launcher intent on. */
@RunWith(RobolectricTestRunner::class)
class IntegrationTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        BillingClient.storePurchases.clear()
        // A null client makes the next test build a fresh one.
        BillingManager.billingClient = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun aSubscriptionBoughtOnTheOnboardingPurchasePageSwitchesItToThePremiumPanel() {
        // The startup provider is set up by hand so the androidx initializers run.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(DummyActivity::class.java, launch).setup().get()
        // Onboarding is built from the intent the launcher started.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        idle()
        // ViewPager2's first child is its internal RecyclerView, which holds the page views.
        val pages = onboarding.binding.viewPager.getChildAt(0) as RecyclerView
        // Looked up again on each call because the current page changes; !! fails if that page is
        // not bound.
        fun page() = pages.findViewHolderForAdapterPosition(onboarding.binding.viewPager.currentItem)!!.itemView
        // Three Continue taps reach the purchase page; the idle after each lets the page change
        // settle.
        repeat(3) {
            page().findViewById<View>(R.id.btContinue).performClick()
            idle()
        }
        assertEquals(View.VISIBLE, page().findViewById<View>(R.id.ll_free).visibility)

        // The user pays in the store's dialog for the preselected yearly plan.
        BillingClient.storePurchases.add(Purchase("subs", "sleep_timer_subscription", Purchase.PurchaseState.PURCHASED))
        // The purchase is already in the store's list when the button is pressed.
        page().findViewById<View>(R.id.bt_continue_purchase).performClick()
        idle()
        assertEquals(View.VISIBLE, page().findViewById<View>(R.id.ll_pro).visibility)
        // The free panel becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, page().findViewById<View>(R.id.ll_free).visibility)
    }
}
