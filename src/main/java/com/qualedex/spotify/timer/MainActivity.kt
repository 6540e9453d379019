/*
 * Main screen of a music sleep timer. The user picks either a number of minutes or a clock time,
 * and the activity computes and saves the duration and end time through TimerUtils, schedules the
 * alarm, starts TService and switches the UI into its cancel state. onCreate builds the view
 * binding and restores either the running display or the idle pickers from saved values, and
 * onResume checks the remaining time again to choose the cancel or start state. EventBus
 * subscribers, registered in onCreate and unregistered in onDestroy, update the countdown, reset
 * the screen when the timer completes, and drive the banner, interstitial, consent and purchase
 * sheet. The shared state is binding, timerMinutes and hourOfDay, so binding must be assigned
 * before any listener or subscriber runs.
 */
package com.qualedex.spotify.timer

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.res.Configuration
import android.media.session.MediaSession
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog as CompatAlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import app.ui.BackPressCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.MobileAds
import app.ads.util.AdsUtils
import dalbevio.PurchaseManager
import binding.MainBinding
import com.google.android.gms.internal.ads.SharedHolder
import com.google.android.gms.internal.measurement.InterstitialHelper
import com.google.android.gms.internal.measurement.SkipNextOpenAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualedex.spotify.timer.service.TService
import com.mursaat.extendedtextview.AnimatedGradientTextView
import app.ads.FlagHolder
import app.ads.AdsLoadedEvent
import app.ads.ActivityOpenEvent
import app.ads.BannerManager
import core.CheckPurchaseEvent
import utils.TransitionHandler
import app.ads.ConsentManager
import app.ads.IapListEvent
import app.ads.BillingManager
import core.PurchaseEvent
import app.ads.DeferredUiAction
import app.ads.TextHolder
import databinding.LayoutBinding
import display.DisplayUtils
import event.DurationEvent
import event.TimerCompletedEvent
import id.rizmaulana.floatingslideupsheet.view.FloatingSlideUpLayout
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import app.ui.ActivityResultHandler
import app.ui.ReviewDialogLauncher
import app.ui.PermissionResultHandler
import app.ui.AdminRemoveDialogListener
import app.ui.ActionClickListener
import app.ui.MainButtonListener
import app.ui.DelayedTaskRunnable
import app.ui.PlaybackSessionCallback
import app.ui.SplashPreDrawListener
import main.TwoDigitFormatter
import app.ui.TimerStyleSelectedListener
import app.ui.TimerValueChangeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import purchase.ExtendClickListener
import app.ads.Dismissible
import app.ui.TimerUtils
import viewutil.ViewUtils

/**
 * Implements Dismissible through dismiss(), which re-syncs the purchase panels and expands the
 * sheet, and TransitionHandler through finishWithTransition(), which shows an interstitial.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(), Dismissible, TransitionHandler {

    /**
     * Whole minutes left on the running timer; every display of it adds 1. It is written by
     * onCreate, gotDuration and startTimer.
     */
    var timerMinutes: Long = 0L

    /**
     * Created at the very start of onCreate, even before super.onCreate, and used by onPause,
     * onResume, onStart, onDestroy and positionBanner.
     */
    lateinit var bannerManager: BannerManager
    /**
     * Assigned in onCreate. Later code casts contentMain to LayoutBinding and purchaseLayout to
     * SharedHolder on each use, so those casts depend on how onCreate built it.
     */
    lateinit var binding: MainBinding
    @JvmField
    var adsReady: Boolean = false
    /**
     * Hour of day (0-23) of the current time plus the saved duration, computed in onCreate.
     * onResume reuses it to reselect AM or PM.
     */
    var hourOfDay = DEFAULT_INT
    /**
     * Its third value is treated as an AppCompat AlertDialog, which onPurchaseEvent dismisses once
     * a purchase succeeds.
     */
    lateinit var consentDialogManager: SharedHolder
    /**
     * Supplies the bottom sheet, whose isShowing state gates the purchase, review and consent
     * prompts, and the adapter that lists BillingManager.plans.
     */
    lateinit var purchaseManager: PurchaseManager
    /**
     * Created at the end of onCreate and released in onDestroy.
     */
    lateinit var mediaSession: MediaSession

    /**
     * Called by onRequestPermissionsResult with true or false for request code 12. onStart clears
     * it and then sets it just before it asks for the Bluetooth permission.
     */
    var permissionCallback: PermissionResultHandler? = null
    @JvmField
    var pendingCallback: PermissionResultHandler? = null
    /**
     * Callback for the exact-alarm settings screen. It is cleared at the start of each request so
     * that a callback from an earlier request is not kept.
     */
    var pendingAlarmCallback: ((Boolean) -> Unit)? = null

    /**
     * Registered in a property initializer, which runs while the activity is constructed. The
     * Activity Result API requires registration before the activity reaches STARTED.
     */
    val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(), ActivityResultHandler(this, 0)
        )

    /**
     * Registered at construction time like permissionLauncher, but it starts an activity for a
     * result instead of requesting a permission.
     */
    val exactAlarmLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 1)
        )

    /**
     * Opens the system page where the user grants exact-alarm scheduling to this package. If no
     * activity can handle the intent, the exception is logged and callback(false) runs at once, so
     * the caller still gets an answer.
     */
    fun requestExactAlarmPermission(callback: (Boolean) -> Unit) {
        pendingAlarmCallback = null
        var intent = Intent()

        // This settings action exists from API 31. The "package:" URI makes the page open on this
        // app's own entry.
        intent.action = android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        intent.data = Uri.parse("package:" + packageName)

        try {
            // The callback is stored before launch so it is already in place when the result
            // arrives. The SkipNextOpenAd flag is set only if launch did not throw.
            pendingAlarmCallback = callback
            exactAlarmLauncher.launch(intent)
            SkipNextOpenAd.set(this, true)
        } catch (e: ActivityNotFoundException) {
            TimerUtils.logException(this, e)
            callback(false)
        }
    }

    companion object {
        /**
         * Initial value of hourOfDay until onCreate computes the real hour.
         */
        const val DEFAULT_INT = 0
    }


    /**
     * Wraps the base context with the stored language before super.attachBaseContext, so every
     * resource this activity loads resolves in that locale.
     */
    override fun attachBaseContext(base: Context) {
        val customLocale = TimerUtils.getStoredLanguage(base)
        val updatedContext = TimerUtils.applyLocale(base, customLocale)
        super.attachBaseContext(updatedContext)
    }

    // Looks up a child view the layout requires and fails the same way generated bindings do
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> requireChild(parent: View, id: Int): T =
        ViewUtils.findChildViewById(parent, id) as T?
            ?: throw NullPointerException(
                "Missing required view with ID: " + parent.resources.getResourceName(id)
            )

    /**
     * Builds the binding by hand, fills either the running display or the idle inputs, configures
     * the pickers for the device's 12- or 24-hour setting, and wires the listeners, back handling
     * and media session.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        val bannerPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The fourth argument is true when the saved LAST_BANNER_CLICK timestamp counts as stale
        // for AdsUtils.isTimestampStale. A missing key reads as 0.
        bannerManager = BannerManager(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            "YOUR_MAX_BANNER_AD_UNIT_ID",
            AdsUtils.isTimestampStale(bannerPreferences.getLong("LAST_BANNER_CLICK", 0L)),
            1
        )

        super.onCreate(savedInstanceState)

        val inflater = layoutInflater
        // Inflated with no parent. The result is later cast to CoordinatorLayout, so
        // activity_main's root must be one, or a ClassCastException follows.
        val layout = inflater.inflate(R.layout.activity_main, null, false)
        // The result is discarded, but the call still fails fast with a NullPointerException
        // naming the resource if the view is missing. The same holds for tv_minutes, tv_set_timer,
        // tv_style and slide_content.
        requireChild<LinearLayout>(layout, R.id.content_expand_container)
        val contentMainView = requireChild<View>(layout, R.id.content_main)

        val adView = requireChild<RelativeLayout>(contentMainView, R.id.ad_view)
        val amPmPicker = requireChild<NumberPicker>(contentMainView, R.id.am_pm_picker_specific)
        val btExtend = requireChild<Button>(contentMainView, R.id.bt_extend)
        val btOpenPlayer = requireChild<Button>(contentMainView, R.id.bt_open_player)
        val btRemoveAds = requireChild<LinearLayout>(contentMainView, R.id.bt_remove_ads)
        val btStart = requireChild<Button>(contentMainView, R.id.bt_start)
        val etTimer = requireChild<EditText>(contentMainView, R.id.et_timer)
        val hourPicker = requireChild<NumberPicker>(contentMainView, R.id.hour_picker_specific)
        val ivSettings = requireChild<AppCompatImageView>(contentMainView, R.id.iv_settings)
        val layoutButton = requireChild<View>(contentMainView, R.id.layout_button)
        val layoutOne = requireChild<RelativeLayout>(contentMainView, R.id.layout_one)
        val layoutTwo = requireChild<LinearLayout>(contentMainView, R.id.layout_two)
        val layoutZero = requireChild<RelativeLayout>(contentMainView, R.id.layout_zero)
        val minutePicker = requireChild<NumberPicker>(contentMainView, R.id.minute_picker_specific)
        val rlStyle = requireChild<ConstraintLayout>(contentMainView, R.id.rl_style)
        val spinners = requireChild<Spinner>(contentMainView, R.id.spinner)
        // This is the only optional view: a plain lookup that may give null, which is why later
        // code uses ?. on it.
        val tvDotAmPm = ViewUtils.findChildViewById(contentMainView, R.id.tv_dot_am_pm) as TextView?
        requireChild<TextView>(contentMainView, R.id.tv_minutes)
        requireChild<TextView>(contentMainView, R.id.tv_set_timer)
        requireChild<TextView>(contentMainView, R.id.tv_style)
        val tvTimer = requireChild<AnimatedGradientTextView>(contentMainView, R.id.tv_timer)
        val tvTimerDescription = requireChild<TextView>(contentMainView, R.id.tv_timer_description)
        val contentRoot = contentMainView as RelativeLayout

        // The arguments are positional, so their order must match LayoutBinding's constructor
        // parameters exactly.
        val mainLayout = LayoutBinding(
            adView,
            amPmPicker,
            btExtend,
            btOpenPlayer,
            btRemoveAds,
            btStart,
            etTimer,
            hourPicker,
            ivSettings,
            layoutButton,
            layoutOne,
            layoutTwo,
            layoutZero,
            minutePicker,
            rlStyle,
            spinners,
            tvDotAmPm,
            tvTimer,
            tvTimerDescription
        )
        val root = layout as CoordinatorLayout
        val purchaseLayout = requireChild<View>(layout, R.id.purchase_layout)
        // Later code casts the resulting holder's first value to Button, second and third to
        // LinearLayout, and fourth to RecyclerView.
        val purchaseBinding = SharedHolder.bindPurchaseSheet(purchaseLayout)
        requireChild<FloatingSlideUpLayout>(layout, R.id.slide_content)

        binding = MainBinding(root, mainLayout, root, purchaseBinding)
        // Must come before the findViewById(android.R.id.content) call below, which needs the
        // content view in place.
        setContentView(root)

        // The creation time and saved state are handed to the pre-draw listener attached to the
        // content view.
        val startTime = System.currentTimeMillis()
        findViewById<View>(android.R.id.content)
            .viewTreeObserver.addOnPreDrawListener(
                SplashPreDrawListener(this, savedInstanceState, startTime)
            )

        // Each @Subscribe method below runs on the main thread. Registration is undone in
        // onDestroy.
        EventBus.getDefault().register(this)

        consentDialogManager = SharedHolder(this, this)

        purchaseManager = PurchaseManager(this)

        val content = binding.contentMain as LayoutBinding

        // Remaining minutes are truncated by integer division. For example, 150000 ms left gives
        // 2, shown as 3 because of the +1.
        if (TimerUtils.isRunning(this)) {
            timerMinutes =
                (TimerUtils.getEndTime(this) - System.currentTimeMillis()) / 60000

            content.tvTimer.text = TimerUtils.formatMinutes(timerMinutes + 1)
            // Follows the system 24-hour setting: an end time of 21:05 shows as "21:05" or "9:05
            // PM".
            val timeFormat: Format = if (DateFormat.is24HourFormat(this)) {
                SimpleDateFormat("HH:mm", Locale.getDefault())
            } else {
                SimpleDateFormat("h:mm a", Locale.getDefault())
            }
            val endTimeText = timeFormat.format(TimerUtils.getEndTime(this))

            content.tvTimerDescription.text = "Music will stop at $endTimeText"
        } else {
            // Idle: the field shows the saved duration in whole minutes (90000 ms gives 1). The
            // running-only views are made fully transparent, not removed, so they keep their place
            // in the layout.
            content.etTimer.setText(TimeUnit.MILLISECONDS.toMinutes(TimerUtils.getTimerDuration(this)).toString())
            content.btExtend.alpha = 0f
            content.btOpenPlayer.alpha = 0f
            content.tvTimer.alpha = 0f
            content.tvTimerDescription.alpha = 0f
        }

        content.btStart.setOnClickListener(MainButtonListener(this, 2))

        content.btOpenPlayer.setOnClickListener(MainButtonListener(this, 3))

        content.ivSettings.setOnClickListener(MainButtonListener(this, 4))

        content.btExtend.setOnClickListener(ExtendClickListener(this, 1, content))

        content.btRemoveAds.setOnClickListener(MainButtonListener(this, 0))

        // The same LayoutBinding as content, read again for the picker setup.
        val pickers = binding.contentMain as LayoutBinding
        val hourPickerSpecific = pickers.hourPicker
        val layoutTwoView = pickers.layoutTwo
        val layoutOneView = pickers.layoutOne
        val dotAmPm = pickers.tvDotAmPm
        val spinner = pickers.spinner
        val minutePickerSpecific = pickers.minutePicker
        val amPmPickerSpecific = pickers.amPmPicker

        val use24HourFormat = DateFormat.is24HourFormat(this)

        // Range 0-23 in 24-hour mode and 1-12 in 12-hour mode. onResume applies it again in case
        // the system setting changed meanwhile.
        if (use24HourFormat) {
            hourPickerSpecific.minValue = 0
        } else {
            hourPickerSpecific.minValue = 1
        }

        if (DateFormat.is24HourFormat(this)) {
            hourPickerSpecific.maxValue = 23
        } else {
            hourPickerSpecific.maxValue = 12
        }

        hourPickerSpecific.setFormatter(TwoDigitFormatter(0))

        minutePickerSpecific.minValue = 0
        minutePickerSpecific.maxValue = 59
        minutePickerSpecific.setFormatter(TwoDigitFormatter(1))


        amPmPickerSpecific.minValue = 0
        amPmPickerSpecific.maxValue = 1
        // Index 0 shows "AM" and index 1 shows "PM". startTimer reads the displayed string back
        // and compares it with "AM".
        amPmPickerSpecific.displayedValues = arrayOf("AM", "PM")

        // The default clock time is now plus the saved duration. For example, 14:50 plus 30
        // minutes preselects 15:20, and hourOfDay becomes 15.
        val calendar = Calendar.getInstance()
        val savedDuration = TimerUtils.getTimerDuration(this)
        calendar.add(Calendar.MILLISECOND, savedDuration.toInt())

        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        val hour12h = if (DateFormat.is24HourFormat(this)) {
            hourOfDay
        } else {
            // In 12-hour mode the picker gets hourOfDay modulo 12, so 15 becomes 3. AM/PM is taken
            // from hourOfDay further down.
            // Noon and midnight show as 12, the picker's range being 1-12.
            if (hourOfDay % 12 == 0) 12 else hourOfDay % 12
        }

        hourPickerSpecific.value = hour12h
        minutePickerSpecific.value = minute

        // Formats the current time in the locale's short style and looks for a standalone "am" or
        // "pm" word, ignoring case. method2 is only logged.
        val shortTimeText =
            java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(Date())
        val hasAmPm =
            Pattern.compile("\\b(am|pm)\\b", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                .matcher(shortTimeText).find()
        val method2 = !hasAmPm

        TimerUtils.log("is24HourFormat = $use24HourFormat, method2 = $method2")

        // In 24-hour mode the AM/PM picker and the optional dot are hidden. Otherwise AM/PM comes
        // from hourOfDay: below 12 is index 0 (AM), so 15 selects PM with 3 on the hour picker.
        if (DateFormat.is24HourFormat(this)) {
            amPmPickerSpecific.visibility = View.GONE
            dotAmPm?.visibility = View.GONE
        } else {
            amPmPickerSpecific.visibility = View.VISIBLE
            dotAmPm?.visibility = View.VISIBLE
            amPmPickerSpecific.value = if (hourOfDay < 12) 0 else 1
        }

        hourPickerSpecific.setOnValueChangedListener(TimerValueChangeListener(this, 0))
        minutePickerSpecific.setOnValueChangedListener(TimerValueChangeListener(this, 1))
        amPmPickerSpecific.setOnValueChangedListener(TimerValueChangeListener(this, 2))


        val options = arrayOf(
            "Timer",
            "Specific time"
        )

        // The entries come from R.array.timer_style_list. The current selection is found by
        // matching the stored style string against them.
        val adapter = ArrayAdapter.createFromResource(this, R.array.timer_style_list, R.layout.spinner_item)

        spinner.adapter = adapter
        spinner.setSelection(adapter.getPosition(TimerUtils.getTimerStyle(this)))

        // layoutOne holds the minutes input and layoutTwo holds the clock pickers. A stored style
        // that matches neither string leaves both visibilities as they were.
        if (TimerUtils.getTimerStyle(this) == "Timer") {
            layoutOneView.visibility = View.VISIBLE
            TimerUtils.hide(layoutTwoView)
        } else if (TimerUtils.getTimerStyle(this) == "Specific time") {
            TimerUtils.hide(layoutOneView)
            layoutTwoView.visibility = View.VISIBLE
        }

        spinner.onItemSelectedListener = TimerStyleSelectedListener(options, this, pickers)

        onBackPressedDispatcher.addCallback(this, BackPressCallback(2, this))
        // A media session tied to the activity's lifetime, with PlaybackSessionCallback handling
        // its callbacks. It is released in onDestroy.
        mediaSession = MediaSession(this, "MyActivity")
        mediaSession.setCallback(PlaybackSessionCallback())
    }

    /**
     * The banner is destroyed and the EventBus registration removed before super.onDestroy, so no
     * subscriber runs on a destroyed activity.
     */
    override fun onDestroy() {
        bannerManager.destroyAd(true)
        EventBus.getDefault().unregister(this)
        mediaSession.release()
        super.onDestroy()
    }

    /**
     * The banner is paused under the same condition under which it is shown: the user is not
     * premium and the app was installed from a known store.
     */
    override fun onPause() {
        val activity = bannerManager.activity
        if (!TimerUtils.isPremium(activity) && AdsUtils.isInstalledFromKnownStore(activity))
            bannerManager.adView.pause()
        super.onPause()
    }

    /**
     * Code 12 pairs with the Bluetooth request in onStart. An empty result array, as when the
     * request is interrupted, leaves the callback uncalled.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12 && grantResults.isNotEmpty()) {
            permissionCallback?.invoke(grantResults[0] == PERMISSION_GRANTED)
        }
    }

    /**
     * Refreshes the banner's stale-click flag, chooses the start or cancel state, syncs the
     * purchase panels, may show the purchase sheet, and reapplies the picker ranges.
     */
    override fun onResume() {
        super.onResume()

        val bannerPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        bannerManager.onVisibilityChanged(AdsUtils.isTimestampStale(bannerPreferences.getLong("LAST_BANNER_CLICK", 0L)))

        // At least 1 s must remain for the cancel state. For example, an end time 500 ms away, or
        // one already passed, resets the screen and stops TService.
        if (TimerUtils.isRunning(this)) {
            if (TimerUtils.getEndTime(this) - System.currentTimeMillis() >= 1000L) {
                showCancelState()
            } else {
                resetToStartState()
                stopService(Intent(this, TService::class.java))
            }
        } else {
            resetToStartState()
        }

        // The premium flag decides which of the two purchase panels is visible.
        // dismiss() and onPurchaseEvent repeat the same switch.
        if (TimerUtils.isPremium(this)) {
            ((binding.purchaseLayout as SharedHolder).third as LinearLayout).visibility = View.VISIBLE
            TimerUtils.hide((binding.purchaseLayout as SharedHolder).second as LinearLayout)
        } else {
            TimerUtils.hide((binding.purchaseLayout as SharedHolder).third as LinearLayout)
            ((binding.purchaseLayout as SharedHolder).second as LinearLayout).visibility = View.VISIBLE
            val timeFromLastShow =
                System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this)
                    .getLong("LAST_SHOW_PURCHASE", 0L)
            // The wait before showing the purchase sheet again grows with every earlier showing
            val period = PreferenceManager.getDefaultSharedPreferences(this)
                .getLong("PURCHASE_VIEW_COUNTER", 0L) * 12 * 60 * 60 * 1000L + 36 * 60 * 60 * 1000L
            // Example: with PURCHASE_VIEW_COUNTER at 2, the wait is 2×12+36 = 60 hours. A missing
            // LAST_SHOW_PURCHASE reads as 0, so the time since then spans the whole epoch and
            // always passes.
            if (timeFromLastShow >= period) {
                if (!purchaseManager.getDalbeVio().isShowing) {
                    // The sheet's state is checked when the task is posted, not when it runs a
                    // second later.
                    Handler(Looper.getMainLooper()).postDelayed(DelayedTaskRunnable(this, 0), 1000L)
                }
            }
        }

        // The AM/PM selection is reset from hourOfDay computed in onCreate, not from the picker's
        // current value.
        if (DateFormat.is24HourFormat(this)) {
            (binding.contentMain as LayoutBinding).amPmPicker.visibility = View.GONE
            (binding.contentMain as LayoutBinding).hourPicker.minValue = 0
            (binding.contentMain as LayoutBinding).hourPicker.maxValue = 23
        } else {
            (binding.contentMain as LayoutBinding).amPmPicker.visibility = View.VISIBLE
            (binding.contentMain as LayoutBinding).amPmPicker.value = if (hourOfDay >= 12) 1 else 0
            (binding.contentMain as LayoutBinding).hourPicker.minValue = 1
            (binding.contentMain as LayoutBinding).hourPicker.maxValue = 12

        }
    }

    /**
     * Preloads an interstitial only for users who are not premium or banned and whose last
     * interstitial click is stale. Exceptions from the ads SDK are swallowed so that onStart still
     * finishes, and the banner is positioned either way.
     */
    override fun onStart() {
        super.onStart()
        if (!TimerUtils.isPremium(this) && AdsUtils.isNotBanned(this) &&
            AdsUtils.isTimestampStale(AdsUtils.getLastInterstitialClick(this))
        ) {
            InterstitialHelper.clickRecorded = false
            if (AdsUtils.isInstalledFromKnownStore(this)) {
                try {
                    MobileAds.getInitializationStatus()
                    InterstitialHelper.load(this, InterstitialHelper.lastRequest, false)
                } catch (ignored: Exception) {
                }
            }
        }
        positionBanner()

        // BLUETOOTH_CONNECT is a runtime permission only from API 31. The request is made only
        // while the BLUETOOTH preference is on and the Bluetooth count is 3 or less.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            if (prefs.getBoolean("BLUETOOTH", false)
                && TimerUtils.getBluetoothCount(this) <= 3
            ) {
                val callback = PermissionResultHandler(this, 4)
                // Clearing first keeps a callback from an earlier start from being reused. When
                // permission is already held, the handler runs directly with true and no request
                // is made.
                permissionCallback = null
                if (TimerUtils.hasBluetoothPermission(this)) {
                    callback.invoke(true)
                } else {
                    permissionCallback = callback
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            "android.permission.BLUETOOTH_CONNECT"
                        ), 12
                    )
                }
            }
        }
    }

    /**
     * Reacts only when the event's text equals this activity's localClassName. The sheet action is
     * posted so that it runs after the current event dispatch. The shouldShowReviewButton result
     * is not used here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPurchaseView(event: TextHolder) {
        if (event.text == localClassName) {
            AdsUtils.shouldShowReviewButton(this)
            Handler(Looper.getMainLooper()).post(DeferredUiAction(purchaseManager, 1))
        }
    }

    /**
     * A purchase shows the third panel, hides the second and closes the consent dialog if it is
     * open. Otherwise the panels are swapped back and the plan list is submitted again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: PurchaseEvent) {
        if (event.purchased) {
            ((binding.purchaseLayout as SharedHolder).third as LinearLayout).visibility = View.VISIBLE
            TimerUtils.hide((binding.purchaseLayout as SharedHolder).second as LinearLayout)
            val dialog: Dialog? = consentDialogManager.third as CompatAlertDialog?
            if (dialog != null && dialog.isShowing) {
                (consentDialogManager.third as CompatAlertDialog?)?.dismiss()
            }
        } else {
            TimerUtils.hide((binding.purchaseLayout as SharedHolder).third as LinearLayout)
            ((binding.purchaseLayout as SharedHolder).second as LinearLayout).visibility = View.VISIBLE
            purchaseManager.getAdapter().submitList(BillingManager.plans)
        }
    }


    /**
     * Shows an interstitial in place of a transition animation.
     */
    override fun finishWithTransition() {
        InterstitialHelper.show(this@MainActivity)
    }

    /**
     * Syncs the purchase panels with the premium flag, as onResume and onPurchaseEvent do.
     */
    override fun dismiss() {
        if (TimerUtils.isPremium(this)) {
            ((binding.purchaseLayout as SharedHolder).third as LinearLayout).visibility = View.VISIBLE
            TimerUtils.hide((binding.purchaseLayout as SharedHolder).second as LinearLayout)
        } else {
            TimerUtils.hide((binding.purchaseLayout as SharedHolder).third as LinearLayout)
            ((binding.purchaseLayout as SharedHolder).second as LinearLayout).visibility = View.VISIBLE
        }
        if (!purchaseManager.getDalbeVio().isShowing) {
            // The sheet's button is shown when SHOW_REVIEW_BUTTON is set. The sheet is expanded only
            // if it was not already showing.
            val button: View = (binding.purchaseLayout as SharedHolder).first as Button
            if (AdsUtils.shouldShowReviewButton(this)) {
                button.visibility = View.VISIBLE
            } else {
                TimerUtils.hide(button)
            }
            (purchaseManager.getDalbeVio().behavior.value as BottomSheetBehavior<*>).state =
                BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * EventBus calls every subscriber for an event type, so each AdsLoadedEvent runs both this
     * method and gotAdsLoaded. This one checks layoutZero's bottom margin and positions the banner
     * again while it is 49 dp or less. Errors are ignored and adsReady is set regardless.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun adsLoaded(event: AdsLoadedEvent) {
        try {
            val params = (binding.contentMain as LayoutBinding).layoutZero.layoutParams as ViewGroup.MarginLayoutParams
            if (params.bottomMargin <= DisplayUtils.dpToPx(49)) {
                positionBanner()
            }
        } catch (ignored: Exception) {
        }
        adsReady = true
    }

    /**
     * Same as adsLoaded, but it checks layoutButton's bottom margin, the view that positionBanner
     * passes to attachTo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotAdsLoaded(event: AdsLoadedEvent) {
        try {
            val params = (binding.contentMain as LayoutBinding).layoutButton.layoutParams as ViewGroup.MarginLayoutParams
            if (params.bottomMargin <= DisplayUtils.dpToPx(49)) {
                positionBanner()
            }
        } catch (ignored: Exception) {
        }
        adsReady = true
    }


    /**
     * The event's minutes replace timerMinutes, and the display shows one more, matching
     * startTimer's convention.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotDuration(event: DurationEvent) {
        timerMinutes = event.minutes
        (binding.contentMain as LayoutBinding).tvTimer.text = TimerUtils.formatMinutes(timerMinutes + 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkPurchaseThenShowConsent(event: CheckPurchaseEvent) {
        throw NullPointerException()
    }

    /**
     * A null className applies to any activity. The consent task is posted only when consent is
     * missing, the network is up, the sheet is hidden, the UMP load status is the string "false"
     * and the user is not premium. Any exception is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAskConsent(event: ActivityOpenEvent) {
        val className = event.className
        try {
            if (className == null || localClassName == className) {
                ConsentManager.getInstance(this)
                if (!ConsentManager.hasConsent(this) && DisplayUtils.isNetworkConnected(this)) {
                    if (!purchaseManager.getDalbeVio().isShowing &&
                        AdsUtils.getUmpLoadStatus(this) == "false" &&
                        !TimerUtils.isPremium(this)
                    ) {
                        Handler(Looper.getMainLooper()).post(DelayedTaskRunnable(this, 2))
                        return
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The service's completion returns the screen to its idle state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotTimerCompleted(event: TimerCompletedEvent) {
        resetToStartState()
    }

    /**
     * Attaches the shared adapter to the sheet's RecyclerView, its fourth value, and submits
     * BillingManager.plans. Cast errors are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotIAPList(event: IapListEvent) {
        try {
            ((binding.purchaseLayout as SharedHolder).fourth as RecyclerView).adapter =
                purchaseManager.getAdapter()
            purchaseManager.getAdapter().submitList(BillingManager.plans)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Initialization failures are logged instead of thrown, so the event dispatch continues.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSetAdRequestAndLoadAds(event: FlagHolder) {
        try {
            bannerManager.initialize(this)
        } catch (e: Exception) {
            TimerUtils.logException(this, e)
        }
    }

    /**
     * For request code 27 with RESULT_OK, the first two characters of the current locale are
     * compared with TimerUtils.getLanguage, ignoring case; for example "en_US" becomes "en". The
     * activity is recreated only when they differ, so attachBaseContext applies the new language.
     * Other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 27) when (resultCode) {
            RESULT_OK -> {
                val locales = resources.configuration.locales
                var currentLang = locales[0].toString()
                if (currentLang.length > 2) currentLang = currentLang.substring(0, 2)
                if (currentLang.equals(
                        TimerUtils.getLanguage(this),
                        ignoreCase = true
                    )
                ) {
                    return
                } else {
                    recreate()
                }
            }
        }
    }

    /**
     * Reapplies the stored language after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        TimerUtils.applyLocale(this, TimerUtils.getStoredLanguage(this))
    }

    fun readTimePickers() {
        val content = binding.contentMain as LayoutBinding
        val hourPickerSpecific = content.hourPicker
        val amPmPicker = content.amPmPicker

        val hour = hourPickerSpecific.value
        val min = content.minutePicker.value

        if (DateFormat.is24HourFormat(this)) {

        } else {
            val amPm = amPmPicker.displayedValues[amPmPicker.value]
        }
    }

    /**
     * In minutes mode, the parsed minutes must be above 0, or a toast is shown. Clock-time mode is
     * only for premium users. Otherwise a dialog offers an upgrade; the back key cannot cancel it
     * but an outside touch can, and both buttons share one PermissionResultHandler.
     */
    fun onStartButtonClick() {
        if (TimerUtils.getTimerStyle(this) == "Timer") {
            if (TimerUtils.parseMinutes((binding.contentMain as LayoutBinding).etTimer) > 0L) {
                startTimer()
                val durationMillis = TimeUnit.MINUTES.toMillis(
                    TimerUtils.parseMinutes((binding.contentMain as LayoutBinding).etTimer)
                )
                TimerUtils.setTimerDuration(this, durationMillis)
                InterstitialHelper.showThen(this, ReviewDialogLauncher(this, 0))
            } else {
                val message = getString(R.string.please_set_the_timer)
                TimerUtils.showToast(0, this, message)
            }
        } else {
            if (TimerUtils.isPremium(this)) {
                startTimer()
                InterstitialHelper.showThen(this, ReviewDialogLauncher(this, 1))
            } else {
                val callback = PermissionResultHandler(this, 3)
                val dialog = AlertDialog.Builder(this).create()
                dialog.setTitle(getString(R.string.title_purchase))
                dialog.setMessage(getString(R.string.description_purchase))
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setButton(
                    DialogInterface.BUTTON_POSITIVE,
                    getString(R.string.upgrade),
                    ActionClickListener(2, callback)
                )
                dialog.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.no),
                    AdminRemoveDialogListener(callback, dialog)
                )
                dialog.show()
            }
        }
    }

    /**
     * Restores the input to the saved duration in minutes, labels the button Start, and marks the
     * timer as not running. A follow-up task runs on the main looper 50 ms later.
     */
    fun resetToStartState() {
        (binding.contentMain as LayoutBinding).etTimer.setText(
            TimeUnit.MILLISECONDS.toMinutes(TimerUtils.getTimerDuration(this)).toString()
        )
        (binding.contentMain as LayoutBinding).btStart.setText(R.string.start)
        TimerUtils.setTimerRunning(this, false)
        Handler(Looper.getMainLooper()).postDelayed(DelayedTaskRunnable(this, 4), 50L)
    }

    /**
     * Labels the button Cancel and posts a follow-up task 50 ms later, the counterpart of
     * resetToStartState.
     */
    fun showCancelState() {
        (binding.contentMain as LayoutBinding).btStart.setText(R.string.cancel)
        Handler(Looper.getMainLooper()).postDelayed(DelayedTaskRunnable(this, 1), 50L)
    }

    /**
     * Saves the duration and the end time returned by TimerUtils.scheduleAlarm, fills the
     * countdown and end-time text, switches to the cancel state, and starts TService. The end time
     * must be saved before it is formatted below.
     */
    fun startTimer() {
        val content = binding.contentMain as LayoutBinding
        if (TimerUtils.getTimerStyle(this) == "Timer") {
            val etTimer = content.etTimer
            TimerUtils.setTimerDuration(
                this, TimeUnit.MINUTES.toMillis(TimerUtils.parseMinutes(etTimer))
            )

            // Just under the minutes set are left once the timer runs, so the whole minutes left
            // are one fewer; the display adds 1 back.
            timerMinutes = TimerUtils.parseMinutes(etTimer) - 1

            // The saved end time is whatever scheduleAlarm returns for the delay in milliseconds;
            // for example, 30 minutes is 1800000 ms.
            TimerUtils.setEndTime(this, TimerUtils.scheduleAlarm(this, TimerUtils.parseMinutes(etTimer) * 60000))

        } else {
            val hour = content.hourPicker.value
            val minute = content.minutePicker.value

            // Handle AM/PM
            val amPm = content.amPmPicker.displayedValues[content.amPmPicker.value]

            // 24h or 12h config
            val cal = Calendar.getInstance()
            if (DateFormat.is24HourFormat(this)) {
                cal[Calendar.HOUR_OF_DAY] = hour
            } else {
                // Calendar.HOUR is 0-11, so a 12 on the picker becomes 0. With AM_PM set below, 12
                // AM becomes 00:xx and 12 PM becomes 12:xx.
                cal[Calendar.HOUR] = if (hour == 12) 0 else hour
            }
            // Seconds and milliseconds are not reset, so the target keeps the current second
            // within the chosen minute.
            cal.set(Calendar.MINUTE, minute)

            // Consider AM / PM when time is selected in 12h
            if (!DateFormat.is24HourFormat(this)) {
                cal.set(
                    Calendar.AM_PM, if (amPm.equals("AM")) {
                        Calendar.AM
                    } else {
                        Calendar.PM
                    }
                )
            }

            var targetTime = cal.timeInMillis

            // Add one day if custom time is behind the current time
            if (System.currentTimeMillis() > targetTime) {
                // Example: at 23:10 a choice of 07:00 moves to 07:00 tomorrow, a duration of about
                // 7 h 50 min.
                cal.add(Calendar.DAY_OF_MONTH, 1)
                targetTime = cal.timeInMillis
            }

            val timeDifference = targetTime - System.currentTimeMillis()
            // Replaces a zero difference with 1 ms so that a zero duration is never saved.
            TimerUtils.setTimerDuration(this, if (timeDifference == 0L) 1L else timeDifference)

            // Whole minutes, truncated: 7 h 50 min 30 s gives 470, displayed as 471.
            timerMinutes = TimeUnit.MILLISECONDS.toMinutes(TimerUtils.getTimerDuration(this))
            TimerUtils.setEndTime(this, TimerUtils.scheduleAlarm(this, TimerUtils.getTimerDuration(this)))
        }

        content.tvTimer.text = TimerUtils.formatMinutes(timerMinutes + 1)

        // Format end time in user's preferred format
        val timeFormat = (
                if (DateFormat.is24HourFormat(this)) {
                    SimpleDateFormat("HH:mm", Locale.getDefault())
                } else {
                    SimpleDateFormat("h:mm a", Locale.getDefault())
                }
                )
        val endTimeText = timeFormat.format(TimerUtils.getEndTime(this))

        // The end time is shown in the same 12- or 24-hour style as on restore in onCreate.
        content.tvTimerDescription.text = "Music will stop at $endTimeText"

        showCancelState()

        val serviceIntent = Intent(
            this,
            TService::class.java
        )
        // Starts TService, which the screen relies on for the DurationEvent and
        // TimerCompletedEvent updates.
        startService(serviceIntent)
    }

    /**
     * The banner height is the ad's actual size in pixels when the app was installed from a known
     * store and the size is set; otherwise it is 50 dp. A 16 dp (portrait) or 2 dp (landscape)
     * margin is added, giving for example 66 dp for a 50 dp banner in portrait. That sum is passed
     * to attachTo along with the ad container and the button layout.
     */
    fun positionBanner() {
        val bannerHeight =
            if (AdsUtils.isInstalledFromKnownStore(this)) {
                bannerManager.adView.adSize?.getHeightInPixels(this)
                    ?: DisplayUtils.dpToPx(50)
            } else {
                DisplayUtils.dpToPx(50)
            }
        val margin = DisplayUtils.dpToPx(
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                16
            else
                2
        )
        val content = binding.contentMain as LayoutBinding
        bannerManager.attachTo(
            content.adView,
            content.layoutButton,
            DisplayUtils.dpToPx(24),
            DisplayUtils.dpToPx(24),
            margin + bannerHeight
        )
    }

}
