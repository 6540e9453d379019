/*
 * Wires an activity's purchase sheet to BillingManager: the pro and free blocks, the plan list,
 * and the continue and review buttons. The activity constructor looks up the views, registers a
 * UiStateLambda as BillingManager.subscriptionCallback, creates a PurchaseAdapter over
 * BillingManager.plans at the stored position, sizes the layout to the window and builds a
 * FloatingSlideUpSheet after layout. selectSubscription and updatePlanText then keep the adapter
 * selection and the sheet texts in step with the chosen SubsIap. The same class also holds
 * nullable fields whose build() assembles an EventRecord once every required field is set. On an
 * instance made with the no-argument constructor, every lateinit view stays unset, and the view
 * methods throw UninitializedPropertyAccessException.
 */
package dalbevio

import app.purchase.PurchaseAdapter
import app.purchase.SubsIap

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ads.UiStateLambda
import app.ads.PositionSyncLambda
import app.ads.BillingManager
import app.ads.PurchaseClickListener
import app.ads.DeferredUiAction

import app.ui.SettingsLambda

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualedex.spotify.timer.R

import id.rizmaulana.floatingslideupsheet.FloatingSlideUpSheet
import dalbevio.EventRecord
import dalbevio.EncodedPayload

import id.rizmaulana.floatingslideupsheet.view.FloatingSlideUpLayout

import units.dpToPx

import utils.log
import utils.makeInvisible
import utils.show
import utils.hasPremiumAccess

class PurchaseManager {
    lateinit var activity: AppCompatActivity
    private lateinit var slideContent: FloatingSlideUpLayout
    private lateinit var purchaseLayout: ConstraintLayout
    lateinit var llPro: LinearLayout
    lateinit var llFree: LinearLayout
    private lateinit var tvCancelPurchase: TextView
    private lateinit var btContinuePurchase: Button
    lateinit var btReviewPurchase: Button

    constructor(activity: AppCompatActivity) {
        this.activity = activity
        slideContent = activity.findViewById<FloatingSlideUpLayout>(R.id.slide_content)
        purchaseLayout = activity.findViewById<ConstraintLayout>(R.id.purchase_layout)
        llPro = activity.findViewById<LinearLayout>(R.id.ll_pro)
        llFree = activity.findViewById<LinearLayout>(R.id.ll_free)

        val llBenefits: LinearLayout = activity.findViewById(R.id.ll_benefits)
        val llTitle: LinearLayout = activity.findViewById(R.id.ll_title_purchase)
        val ivIcon: ImageView = activity.findViewById(R.id.iv_icon)
        tvCancelPurchase = activity.findViewById<TextView>(R.id.tv_cancel_purchase)
        // This lookup is nullable; if the view is missing, the cast to View further down throws,
        // and the sheet setup falls through to the catch.
        val llContentExpandContainer: LinearLayout? = activity.findViewById(R.id.content_expand_container)

        val rvPurchaseList = purchaseLayout.findViewById<RecyclerView>(R.id.rv_purchase_list)
        btContinuePurchase = activity.findViewById<Button>(R.id.bt_continue_purchase)
        btReviewPurchase = activity.findViewById<Button>(R.id.bt_review_purchase)

        // Exactly one of the pro and free blocks is visible, chosen by hasPremiumAccess.
        if (hasPremiumAccess(activity)) {
            llPro.show()
            llFree.makeInvisible()
        } else {
            llPro.makeInvisible()
            llFree.show()
        }
        // Assigning the callback replaces any callback that an earlier PurchaseManager set on
        // BillingManager.
        BillingManager.subscriptionCallback = UiStateLambda(1, this)
        val list = BillingManager.plans
        val position = BillingManager.getPosition()
        purchaseAdapter = PurchaseAdapter(list, position, SettingsLambda(this, 1, rvPurchaseList), PositionSyncLambda(1))
        btContinuePurchase.text = "Continue"
        log("init - subsAndIapList size: ${list.size}, position: ${BillingManager.getPosition()}")
        rvPurchaseList.apply {
            adapter = purchaseAdapter
            // The stored position is selected only after the adapter is attached to the list.
            purchaseAdapter.select(BillingManager.getPosition())
        }
        val looper = Looper.getMainLooper()
        // The deferred action runs 500 ms later on the main thread, after the constructor has
        // returned.
        Handler(looper).postDelayed(DeferredUiAction(this, 2), 500)
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val windowSize = Point().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later, the window's current bounds are used; older versions read
                // the display size through the deprecated defaultDisplay.
                with(activity.windowManager.currentWindowMetrics.bounds) {
                    x = width()
                    y = height()
                }
            } else {
                // Below Android 11
                windowManager.defaultDisplay?.getSize(this)
            }
        }
        val layoutParams = purchaseLayout.layoutParams
        // The sheet takes 92% of the window height: a 2000 px window gives 2000 - 160 = 1840 px,
        // which is then raised to dpToPx(550) if it is not above that.
        layoutParams.height = windowSize.y - (windowSize.y * 0.08).toInt()
        if (layoutParams.height <= dpToPx(550)) layoutParams.height = dpToPx(550)

        try {
            val sheet = FloatingSlideUpSheet(activity, slideContent)
            // densityDpi / 160 is the density scale, so this is 32 dp in pixels: at 480 dpi, 3 ×
            // 32 = 96 px.
            val radius = (activity.resources.displayMetrics.densityDpi.toFloat() / 160 * 32).toInt()
            sheet.radiusPx = radius
            sheet.container = llContentExpandContainer as View
            // build() is posted to run after slideContent has been laid out.
            slideContent.post { sheet.build() }
            // The field is assigned only after the earlier steps succeed; in the catch below,
            // reading it while unset throws, and the inner catch then hides slideContent.
            floatingSlideUpSheet = sheet
            // The click listeners are attached only on the success path, so they are absent when
            // sheet setup fails.
            btContinuePurchase.setOnClickListener(PurchaseClickListener(activity, 0))
            btReviewPurchase.setOnClickListener(PurchaseClickListener(activity, 1))
        } catch (e: Exception) {
            // Collapse the sheet, or hide it when the sheet is not available
            try {
                (floatingSlideUpSheet.behavior.value as BottomSheetBehavior<*>).state = 4
            } catch (e1: Exception) {
                slideContent.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * This constructor initializes no views or adapter; it leaves only the event-record fields and
     * build() usable.
     */
    constructor()

    /** Selects the plan's row (its position is stored) and shows the plan's texts. */
    fun selectSubscription(sub: SubsIap) {
        val index = BillingManager.plans.indexOf(sub)
        // indexOf compares plans with equals; when the plan is not found it returns -1, the
        // selection stays unchanged, and the texts are still updated.
        if (index >= 0) purchaseAdapter.select(index)
        updatePlanText(sub)
    }

    fun updatePlanText(selectedItem: SubsIap?) {
        if (selectedItem == null) return
        val period: String = selectedItem.period
        val trialDuration = selectedItem.trialDuration
        tvCancelPurchase.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkmark_shield_fill, 0, 0, 0)
        // Lifetime is checked first, so a lifetime plan that also has a trial still shows the
        // lifetime text.
        tvCancelPurchase.text = when {
            period == "Lifetime" -> "Purchase once, enjoy forever"
            trialDuration.isNotEmpty() -> "Try risk-free, cancel anytime"
            else -> "No commitment, cancel anytime"
        }

        val buttonText = when {
            trialDuration.isNotEmpty() -> {
                // Extract numeric value and unit
                val value = trialDuration.filter { it.isDigit() }.toIntOrNull() ?: 1
                val unit = when {
                    // Units are tested in the order D, W, M, Y, and a value of 1 keeps the
                    // singular form, as in "Try 1 week free".
                    trialDuration.contains("D") -> "day".plus(if (value > 1) "s" else "")
                    trialDuration.contains("W") -> "week".plus(if (value > 1) "s" else "")
                    trialDuration.contains("M") -> "month".plus(if (value > 1) "s" else "")
                    trialDuration.contains("Y") -> "year".plus(if (value > 1) "s" else "")
                    else -> "trial"
                }
                "Try $value $unit free"
            }
            else -> "Continue"
        }

        btContinuePurchase.text = buttonText
        log("updatePlanTextAndCta - period: $period, trialDuration: $trialDuration, buttonText: $buttonText")
    }
    var transportName: String? = null
    var eventCode: Int? = null
    var encodedPayload: EncodedPayload? = null
    var eventMillis: Long? = null
    var uptimeMillis: Long? = null
    var autoMetadata: HashMap<String, String>? = null
    var extraCode: Int? = null
    var extraId: String? = null
    var primaryBytes: ByteArray? = null
    var secondaryBytes: ByteArray? = null
    fun addAutoMetadata(key: String, value: String) {
        // This throws if autoMetadata has not been assigned a map first.
        val metadata = autoMetadata ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }
    fun build(): EventRecord {
        // Each missing required field adds its name with a leading space: with only transportName
        // and eventMillis set, the message is "Missing required properties: encodedPayload
        // uptimeMillis autoMetadata".
        var missing = if (transportName == null) " transportName" else ""
        if (encodedPayload == null) missing = missing + " encodedPayload"
        if (eventMillis == null) missing = missing + " eventMillis"
        if (uptimeMillis == null) missing = missing + " uptimeMillis"
        if (autoMetadata == null) missing = missing + " autoMetadata"
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // eventCode, extraCode, extraId and both byte arrays are optional and are passed through
        // even when null.
        return EventRecord(transportName, eventCode, encodedPayload, eventMillis, uptimeMillis, autoMetadata, extraCode, extraId,
            primaryBytes, secondaryBytes)
    }
    /**
     * Both are assigned only in the activity constructor, and the sheet only when its setup
     * succeeds.
     */
    lateinit var purchaseAdapter: PurchaseAdapter
    lateinit var floatingSlideUpSheet: FloatingSlideUpSheet

    // The sheet and the plan adapter, for the screens.
    fun getDalbeVio() = floatingSlideUpSheet
    /**
     * Returns the same object as getDalbeVio, so it throws in the same cases.
     */
    val slideUpSheet get() = floatingSlideUpSheet
    fun getAdapter() = purchaseAdapter
}
