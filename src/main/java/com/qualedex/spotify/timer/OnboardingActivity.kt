/*
 * Runs onboarding: onCreate fills a ViewPager2 of welcome pages through OnboardingAdapter, links a
 * TabLayout to it, sends back presses to goToMain and starts a consent request. goToMain records
 * that onboarding is done, sets a preference flag and restarts the task at MainActivity. Between
 * onStart and onStop the activity is registered on the default EventBus, so it receives billing
 * list and purchase events only while it is started. initAds loads an interstitial and shows an
 * app-open ad only for users without premium access who pass the AdsUtils checks.
 */
package com.qualedex.spotify.timer

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import app.ads.BillingManager
import app.ads.IapListEvent
import core.PurchaseEvent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.measurement.InterstitialHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.qualedex.spotify.timer.adutils.OpenAdsManager
import com.qualedex.spotify.timer.databinding.ActivityOnboardingBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prideria.hasPremiumAccess
import app.ads.ConsentManager
import app.ui.OnboardingAdapter
import app.ui.OnboardingCallback
import app.ui.OnboardingPage
import app.ads.util.AdsUtils

/**
 * Shows the onboarding pager. The close button, back and the purchase page's Continue for a user
 * with premium access all leave through goToMain.
 */
class OnboardingActivity : AppCompatActivity() {

    lateinit var binding: ActivityOnboardingBinding
    lateinit var adapter: OnboardingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate and set up the binding
        binding = ActivityOnboardingBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        // Set up the skip button
        binding.btnClose.visibility =
            if (AdsUtils.isOnboardingCompleted(this)) View.VISIBLE else View.GONE
        binding.btnClose.setOnClickListener { goToMain() }

        // Initialize adapter and connect to ViewPager2
        adapter = OnboardingAdapter(this, OnboardingCallback(this, 2))
        binding.viewPager.adapter = adapter

        // Prepare onboarding pages
        val pages = listOf(
        // 1) Welcome splash
        OnboardingPage(
            R.drawable.ic_splash,
            getString(R.string.welcome_to_app, getString(R.string.app_name)),
            "Enjoy your streaming show, we’ll stop it when you sleep."
        ),
        // 2) Sleep peacefully
        OnboardingPage(
            R.drawable.ic_onboarding1,
            "Sleep Peacefully",
            "Sleep peacefully — the timer will pause your streaming when you fall asleep."
        ),
        // 3) Save battery and data
        OnboardingPage(
            R.drawable.ic_onboarding2,
            "Save Battery and Data",
            "Stop streaming automatically and keep your device rested too."
        )
    )
        // Taking the size before clearing decides the notification: an empty adapter gets a range
        // insert from 0 spanning whatever itemCount reports, while a filled one is refreshed
        // completely, since its old and new positions may not line up.
        val oldSize = adapter.pages.size
        adapter.pages.clear()
        adapter.pages.addAll(pages)
        if (oldSize == 0) {
            adapter.notifyItemRangeInserted(0, adapter.itemCount)
        } else {
            adapter.notifyDataSetChanged()
        }

        // Setup TabLayout with ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ ->
        }.attach()

        // Listen for page changes
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
            }
        })
        // The callback is enabled and tied to this activity's lifecycle, so back never simply
        // finishes the activity. It always goes through goToMain.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                goToMain()
            }
        })
        ConsentManager.requestConsent(this, OnboardingCallback(this, 1))
    }

    fun goToMain() {
        AdsUtils.setOnboardingCompleted(this, true)
        PreferenceManager.getDefaultSharedPreferences(this)
            .edit()
            .putBoolean("JUST_FROM_ONBOARDING", true)
            .apply()
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK makes MainActivity the root of a fresh task, so back from
        // MainActivity cannot return here. finish() then ends this instance too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("from_onboarding", true)
        startActivity(intent)
        finish()
    }

    fun initAds() {
        if (!hasPremiumAccess() && AdsUtils.isNotBanned(this)) {
            // Initialize Mobile Ads
            try {
                // Initialization runs only when asking for the status throws. Otherwise the
                // existing SDK setup is reused.
                MobileAds.getInitializationStatus()
            } catch (ex: Throwable) {
                MobileAds.initialize(this) {}
            }
            val adRequest = AdRequest.Builder().build()
            // Both checks must hold for the interstitial. The app-open ad below needs only the
            // store check.
            if (AdsUtils.isTimestampStale(AdsUtils.getLastInterstitialClick(this))
                && AdsUtils.isInstalledFromKnownStore(this)) {
                InterstitialHelper.keepAndLoad(this, adRequest, true, false)
            }
            if (AdsUtils.isInstalledFromKnownStore(this)) {
                try {
                    (application as OpenAdsManager).showAdIfAvailable()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so each start registers the
        // activity once and a stopped activity receives no events.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIAPListLoaded(event: IapListEvent) {
        // The plans arrived from billing: the purchase page (last) binds them.
        adapter.notifyItemChanged(adapter.itemCount - 1)
    }

    /**
     * Only purchased flags are forwarded, and only when a subscription callback is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: PurchaseEvent) {
        if (event.purchased)
            BillingManager.subscriptionCallback?.invoke(true, true)
    }
}
