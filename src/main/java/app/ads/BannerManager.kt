/*
 * Owns one banner AdView for an activity. The view is sized once at construction and loaded only
 * for users who lack premium access, are not banned and installed from a known store. loadAds
 * checks consent, and initialize builds a request through prepareRequest and hands it to
 * AdInitTask. That path ends in onAdRequest, which starts the load and marks it in flight until
 * onLoadFinished; whenReady holds one callback for that long. Purchase events arrive through
 * EventBus: a purchase tears the banner down, and restoreAds puts it back in the last container
 * given to attachTo and loads again.
 */
package app.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.ads.util.AdsUtils
import androidx.preference.PreferenceManager
import app.prideria.hasPremiumAccess
import app.prideria.hide
import app.prideria.log
import app.prideria.show
import display.DisplayUtils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.ump.ConsentInformation
import core.PurchaseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import a1.StoredConsentCheck

class BannerManager(
    @JvmField val activity: AppCompatActivity,
    adUnitId: String,
    unusedName: String,
    private val enabled: Boolean,
    private val order: Int
) {

    /**
     * The same view is moved between containers by attachTo and onPurchaseEvent and is not
     * recreated.
     */
    val adView = AdView(activity)
    /**
     * True from loadAd until onLoadFinished; whenReady defers its callback while this is set.
     */
    private var loading = false
    /**
     * At most one callback is held; a later whenReady call replaces it.
     */
    private var pendingCallback: Function1<Any, Unit>? = null
    /**
     * Last container passed to attachTo, even for premium users; null until then, in which case
     * onPurchaseEvent skips the re-add.
     */
    private var container: RelativeLayout? = null

    init {
        adView.setAdUnitId(adUnitId)
        val wm = activity.getSystemService("window") as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics().also { display.getMetrics(it) }
        val density = metrics.density
        val viewWidth = adView.getWidth().toFloat()
        // Before layout getWidth() returns 0, so the full screen width is used: 1080 px at density
        // 2.625 gives 411 dp.
        val adWidth = ((if (viewWidth == 0f) metrics.widthPixels.toFloat() else viewWidth) / density).toInt()

        val defaultSize = AdSize.BANNER
        val context = if (activity.getApplicationContext() != null)
            activity.getApplicationContext()
        else
            activity
        val resources = context.getResources()

        // Screen height in dp, or -1 when resources are unavailable. -1 selects the fixed size
        // AdSize.INVALID.
        val screenHeightDp = if (resources != null &&
            resources.getDisplayMetrics() != null &&
            resources.getConfiguration() != null
        ) {
            val dm = resources.getDisplayMetrics()
            Math.round(dm.heightPixels / dm.density)
        } else -1

        // Example: a screen 2340 px tall at density 2.625 is 891 dp, giving round(0.15 × 891) =
        // 134, capped at 90. A width of 411 dp gives round(411 / 320 × 50) = 64, so min(64, 90) =
        // 64, and 64 is above the 50 dp floor, giving AdSize(411, 64).
        val adScreenRatio = 0.15f
        val minAdHeight = 50
        val adSize = if (screenHeightDp == -1) {
        AdSize.INVALID
        } else {

            val interRatioAdHeight = Math.round(adScreenRatio * screenHeightDp)
            val defaultDynamicHeight = Math.min(90, interRatioAdHeight)

        // suggested banner height for the available width
            val baseHeight = when {
                // Widths over 655 dp scale the 728×90 ratio (700 gives 87), widths from 527 to 632
                // scale 468×60, and widths up to 432 scale 320×50; the two bands in between use
                // fixed heights.
                adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
                adWidth > 632 -> 81
                adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
                adWidth > 432 -> 68
                else -> Math.round(adWidth / 320.0f * 50.0f)
            }
            val suggestedHeight = Math.min(baseHeight, defaultDynamicHeight)

            // The 50 dp floor wins on short screens, where 15% of the height can drop below it.
            val adHeight = Math.max(suggestedHeight, minAdHeight)

            AdSize(adWidth, adHeight)
        }

        adView.setAdSize(adSize)
        // Stays subscribed to purchase events until destroyAd(true).
        EventBus.getDefault().register(this)

        if (!activity.hasPremiumAccess() &&
            AdsUtils.isNotBanned(activity) &&
            AdsUtils.isInstalledFromKnownStore(activity)
        ) {
            loadAds()
        }
    }

    fun loadAds() {
        log("initAds BannerManager order $order")
        val context = activity.getApplicationContext()
        val manager = ConsentManager.getInstance(context)
        val info = manager.consentInformation as ConsentInformation
        val canRequest = info.canRequestAds()
        // A saved UMP status of "true" also counts as consent. Otherwise consent is requested
        // first.
        if (canRequest || AdsUtils.getUmpLoadStatus(activity) == "true") {
            // Routed through whenReady so the callback waits for any banner request still in
            // flight.
            whenReady(ConsentCallback(this, 4))
            Handler(Looper.getMainLooper()).postDelayed(StoredConsentCheck(13, this), 50)
        } else {
            // Without usable consent, consent is requested first, with a different callback.
            ConsentManager.requestConsent(activity, ConsentCallback(this, 5))
        }
    }

    /**
     * A null request (premium or banned in prepareRequest) or a disabled manager hides the banner
     * instead of loading it.
     */
    fun onAdRequest(context: Context, request: AdRequest?) {
        val hasPremium = context.hasPremiumAccess()
        val adView = adView
        if (!hasPremium && request != null && enabled) {
            // Unregistering first keeps register from failing when this object is already
            // subscribed, and re-subscribes it if destroyAd(true) had dropped it.
            EventBus.getDefault().unregister(this)
            EventBus.getDefault().register(this)
            adView.show()
            adView.loadAd(request)
            loading = true
            // loading stays true until this listener reports that the request has finished.
            adView.setAdListener(com.google.ads.mediation.BannerAdListener(this, 2, context))
            return
        }
        loading = false
        // Skips the destroy when the view is already GONE, so repeated null requests do not
        // destroy it again.
        if (adView.getVisibility() != View.GONE) {
            destroyAd(false)
        }
    }

    /**
     * Called by the banner listener when a request ends, loaded or failed: ends the in-flight
     * state and runs the callback held meanwhile.
     */
    fun onLoadFinished() {
        loading = false
        val callback = pendingCallback
        pendingCallback = null
        callback?.invoke(true)
    }

    /**
     * Records a banner click: it counts toward the ad-click ban and starts this banner's pause.
     */
    fun recordClick(context: Context) {
        val timestamp = AdsUtils.recordAdClick(context)
        AdsUtils.setLastAdClick(context, timestamp)
        // Each banner slot keeps its own timestamp: order 1 uses the first key, and any other
        // order uses the second.
        val key = if (order == 1) "LAST_BANNER_CLICK" else "LAST_BANNER_2_CLICK"
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, timestamp).apply()
    }

    fun whenReady(callback: Function1<Any, Unit>) {
        // Drops any held callback, so only the latest one is kept; when no request is in flight it
        // runs at once with true.
        pendingCallback = null
        if (!loading) {
            callback.invoke(true)
        } else {
            pendingCallback = callback
        }
    }

    /**
     * The view is removed and destroyed only for known-store installs, and its parent must be a
     * RelativeLayout; unregister=true also stops purchase events.
     */
    fun destroyAd(unregister: Boolean) {
        if (AdsUtils.isInstalledFromKnownStore(activity)) {
            val adView = adView
            if (adView.getParent() != null) {
                (adView.getParent() as RelativeLayout).removeView(adView)
            }
            adView.destroy()
            adView.hide()
        }
        if (unregister) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Shows and resumes the view only for a visible, non-premium, unbanned user. Every other case
     * calls destroyAd(false), whose own store check decides whether the view is torn down.
     */
    fun onVisibilityChanged(visible: Boolean) {
        val hasPremium = activity.hasPremiumAccess()
        val adView = adView
        if (!hasPremium && visible && AdsUtils.isNotBanned(activity)) {
            if (AdsUtils.isInstalledFromKnownStore(activity)) {
                adView.show()
                adView.resume()
            }
        } else if (AdsUtils.isInstalledFromKnownStore(activity)) {
            destroyAd(false)
        } else {
            destroyAd(false)
        }
    }

    fun prepareRequest(callback: Function1<AdRequest?, Unit>) {
        val ids = ArrayList<String>()
        // A null test-device list becomes an empty one, and the configuration is applied before
        // each request.
        ids.addAll(AppConstants.testDeviceIds ?: mutableListOf())
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(ids).build()
        MobileAds.setRequestConfiguration(configuration)
        // The request stays null for premium or banned users, but the callback still runs, so the
        // receiver hides the banner.
        var request: AdRequest? = null
        if (!activity.hasPremiumAccess() && AdsUtils.isNotBanned(activity)) {
            val adBuilder = AdRequest.Builder()
            request = adBuilder.build()
        }
        callback.invoke(request)
    }

    /**
     * If getInitializationStatus throws, the SDK is treated as not initialized, and the kind 1
     * task initializes it before loading.
     */
    fun initialize(context: Context) {
        try {
            MobileAds.getInitializationStatus()
            prepareRequest(AdInitTask(this, context))
        } catch (e: Exception) {
            prepareRequest(AdInitTask(context, this))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: PurchaseEvent) {
        val purchased = event.purchased
        if (purchased && AdsUtils.isInstalledFromKnownStore(activity)) {
            destroyAd(false)
        }
        if (event.restoreAds) {
            if (AdsUtils.isInstalledFromKnownStore(activity)) {
                val adView = adView
                if (adView.getParent() != null) {
                    (adView.getParent() as RelativeLayout).removeView(adView)
                }
                container?.addView(adView)
            }
            if (!activity.hasPremiumAccess() &&
                AdsUtils.isNotBanned(activity) &&
                AdsUtils.isInstalledFromKnownStore(activity)
            ) {
                loadAds()
            }
        }
    }

    /**
     * The view is added only to an empty container, so repeated calls do not stack it. Margins go
     * on the anchor, whose layout params must be MarginLayoutParams.
     */
    fun attachTo(
        container: RelativeLayout,
        anchor: View,
        leftMargin: Int,
        rightMargin: Int,
        bottomMargin: Int
    ) {
        this.container = container
        if (!activity.hasPremiumAccess()) {
            if (container.getChildCount() == 0 &&
                AdsUtils.isInstalledFromKnownStore(activity)
            ) {
                val adView = adView
                if (adView.getParent() != null) {
                    (adView.getParent() as RelativeLayout).removeView(adView)
                }
                container.addView(adView)
            }
            val layoutParams = anchor.getLayoutParams() as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(leftMargin, 0, rightMargin, bottomMargin)
            // For other installs the container keeps a fixed 50 dp height.
            if (!AdsUtils.isInstalledFromKnownStore(activity)) {
                val params = container.getLayoutParams() as ViewGroup.MarginLayoutParams
                params.height = DisplayUtils.dpToPx(50)
            }
        }
    }
}
