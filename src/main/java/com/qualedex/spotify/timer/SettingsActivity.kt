/*
 * Shows the app's settings screen: a preference list, a banner ad and a slide-up purchase sheet.
 * onCreate binds the layout, attaches the banner, adds SettingsFragment and registers for EventBus
 * events. The subscribers below react to ad, consent, plan-list and purchase events by relaying
 * out the ad or switching the sheet's views. The activity result tells the caller whether the
 * saved language differs from the one it was launched with. The nested fragment turns preference
 * changes into system requests (device admin, Do Not Disturb access) and rechecks those grants on
 * each resume.
 */
package com.qualedex.spotify.timer

import android.app.AlertDialog
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.preference.TwoStatePreference
import androidx.recyclerview.widget.RecyclerView
import viewutil.ViewUtils

import dalbevio.PurchaseManager

import callbacks.PrivacyOptionsClickListener
import callbacks.BluetoothSwitchChangeListener

import com.google.android.gms.internal.ads.SharedHolder
import com.google.android.ump.ConsentInformation
import com.google.android.gms.internal.measurement.InterstitialHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualedex.spotify.timer.helper.MyPreference
import com.qualedex.spotify.timer.helper.MySwitchPreferenceCompat
import com.qualedex.spotify.timer.receiver.AdminReceiver

import common.isNetworkConnected
import common.dpToPx

import consent.ConsentUpdatedEvent

import id.rizmaulana.floatingslideupsheet.view.FloatingSlideUpLayout

import app.ui.DismissDialogListener
import listener.PermissionCallback
import app.ui.SettingsClickListener
import app.ui.ActionClickListener

import app.ads.AdsLoadedEvent
import app.ads.ActivityOpenEvent
import app.ads.BannerManager
import app.ads.ConsentManager
import app.ads.IapListEvent
import app.ads.BillingManager
import core.PurchaseEvent
import app.ads.Dismissible
import app.ads.FlagHolder
import app.ads.TextHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import prefs.isTimestampStale
import prefs.getUmpLoadStatus
import prefs.isInstalledFromKnownStore
import prefs.shouldShowReviewButton

import tasks.ShowConsentDialogTask

import utils.TransitionHandler
import utils.hasPremiumAccess
import utils.openOverlayPermissionSettings
import utils.getSavedLanguage
import utils.hide
import utils.isCanDrawOverlaysPermissionGranted
import utils.isScreenOffEnabled
import utils.makeInvisible
import utils.setLocale
import utils.show
import utils.showToast

class SettingsActivity : AppCompatActivity(), TransitionHandler, Dismissible {

    /**
     * Filled only on the success path of onCreate; its first to fourth members are read below as
     * the ad container, the purchase-sheet holder, the settings container and the toolbar.
     */
    lateinit var binding: SharedHolder
    lateinit var consentDialogManager: SharedHolder
    /**
     * Stays empty unless the launch intent carries LANG_KEY, and is compared with the saved
     * language when the screen is left.
     */
    var initialLanguage = ""
    /**
     * Assigned in onCreate and read in onResume, so onResume depends on onCreate having reached
     * the end of its binding path.
     */
    lateinit var screenOffManager: DevicePolicyManager
    lateinit var screenOffReceiver: ComponentName
    lateinit var bannerManager: BannerManager
    lateinit var purchaseManager: PurchaseManager

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(setLocale(base, getSavedLanguage(base)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // If LAST_BANNER_2_CLICK has never been stored, the timestamp 0 is passed to
        // isTimestampStale.
        val banner2ClickStale = sharedPrefs.getLong(
            "LAST_BANNER_2_CLICK",
            0
        ).isTimestampStale()
        // The banner manager is built before super.onCreate and before the layout exists. It is
        // only attached to views once binding succeeds further down.
        bannerManager = BannerManager(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            "0000000000000000",
            banner2ClickStale,
            2
        )

        super.onCreate(savedInstanceState)
        // Bind the layout by hand; the id of the first missing view is reported.
        val root = layoutInflater.inflate(R.layout.settings_activity, null, false)
        // missingId is advanced just before each lookup. If, for example, the settings FrameLayout
        // is absent, the throw at the end reports R.id.settings.
        var missingId = R.id.ad_view
        val adView = ViewUtils.findChildViewById<RelativeLayout>(root, R.id.ad_view)
        if (adView != null) {
            missingId = R.id.content_expand_container
            if (ViewUtils.findChildViewById<LinearLayout>(root, R.id.content_expand_container) != null) {
                missingId = R.id.purchase_layout
                val purchaseView = ViewUtils.findChildViewById<View>(root, R.id.purchase_layout)
                if (purchaseView != null) {
                    // The purchase sheet view is wrapped in its own holder. binding.second is cast
                    // back to it wherever the sheet's inner views are used.
                    val purchaseLayout = SharedHolder.bindPurchaseSheet(purchaseView)
                    missingId = R.id.settings
                    val settingsContainer = ViewUtils.findChildViewById<FrameLayout>(root, R.id.settings)
                    if (settingsContainer != null) {
                        missingId = R.id.slide_content
                        if (ViewUtils.findChildViewById<FloatingSlideUpLayout>(root, R.id.slide_content) != null) {
                            missingId = R.id.toolbar
                            val toolbar = ViewUtils.findChildViewById<Toolbar>(root, R.id.toolbar)
                            if (toolbar != null) {
                                val rootLayout = root as CoordinatorLayout
                                binding = SharedHolder(rootLayout, adView, purchaseLayout, settingsContainer, toolbar)
                                setContentView(rootLayout)
                                setSupportActionBar(binding.fourth as Toolbar)

                                // Default height is 50dp. Only for an install from a known store
                                // is the banner's real size asked for, and a null adSize still
                                // falls back to 50dp. updateAdLayout repeats this computation, so
                                // keep the two the same.
                                var adHeight = 50.dpToPx()
                                if (isInstalledFromKnownStore(this)) {
                                    adHeight = bannerManager.adView.adSize?.getHeightInPixels(this) ?: 50.dpToPx()
                                }
                                bannerManager.attachTo(
                                    binding.first as RelativeLayout,
                                    binding.third as FrameLayout,
                                    0,
                                    0,
                                    adHeight
                                )

                                screenOffManager = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager

                                screenOffReceiver = ComponentName(this, AdminReceiver::class.java)

                                // Example: launched with LANG_KEY "en". If the user then saves
                                // "de", leaving by Up or Back sets RESULT_OK; if the saved
                                // language is still "en", it sets RESULT_CANCELED.
                                if (intent.hasExtra("LANG_KEY")) {
                                    initialLanguage = intent.getStringExtra("LANG_KEY").toString()
                                }

                                // The fragment goes into the same R.id.settings container that was
                                // just bound and handed to the banner as its second view.
                                supportFragmentManager.beginTransaction()
                                    .replace(R.id.settings, SettingsFragment())
                                    .commit()

                                val appBar = getSupportActionBar()
                                if (appBar != null) {
                                    appBar.setDisplayHomeAsUpEnabled(true)
                                    appBar.setDisplayShowHomeEnabled(true)
                                }
                                // Paired with unregister in onDestroy. All subscribers below run
                                // on the main thread.
                                EventBus.getDefault().register(this)

                                consentDialogManager = SharedHolder(this, this)
                                purchaseManager = PurchaseManager(this)
                                // Returning here skips the throw that follows the nested checks.
                                return
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Used by the Up handler right after finish(), so the interstitial is shown as this screen
     * closes.
     */
    override fun finishWithTransition() {
        InterstitialHelper.show(this)
    }

    override fun onPause() {
        super.onPause()
        // The banner is paused only under the same premium/store conditions that decide whether a
        // real ad is in use.
        if (!hasPremiumAccess(bannerManager.activity) &&
            isInstalledFromKnownStore(bannerManager.activity)
        ) {
            bannerManager.adView.pause()
        }
    }

    override fun onResume() {
        super.onResume()

        // The staleness flag is read again on every resume, so a banner click stored after
        // onCreate is taken into account.
        bannerManager.onVisibilityChanged(
            PreferenceManager.getDefaultSharedPreferences(this)
                .getLong("LAST_BANNER_2_CLICK", 0).isTimestampStale()
        )

        // When the system no longer lists the admin receiver as active but isScreenOffEnabled
        // still reports true, the stored SCREEN_OFF flag is set back to false.
        if (!screenOffManager.isAdminActive(screenOffReceiver) && isScreenOffEnabled(this)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("SCREEN_OFF", false).apply()
        }

        // On Android 12 and later, each resume without the overlay permission opens its settings
        // page again, so returning without granting it leads straight back there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!isCanDrawOverlaysPermissionGranted(this))
                openOverlayPermissionSettings(this)
        }

        // This show/hide pair for a silent purchase is repeated in dismiss() and onPurchaseEvent;
        // keep the three in step.
        if (hasPremiumAccess(this)) {
            ((binding.second as SharedHolder).third as LinearLayout).show()
            ((binding.second as SharedHolder).second as LinearLayout).hide()
        } else {
            ((binding.second as SharedHolder).third as LinearLayout).hide()
            ((binding.second as SharedHolder).second as LinearLayout).show()
        }
    }

    override fun onDestroy() {
        // The ad is destroyed before unregistering, so no ad callbacks outlive the EventBus
        // registration.
        bannerManager.destroyAd(true)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Reapplies the saved language to this activity's context after a configuration change.
        // The returned context is not used.
        setLocale(this, getSavedLanguage(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Same result rule as onBackPressed. The result must be set before finish() for
                // the caller to receive it.
                if (initialLanguage == getSavedLanguage(this)) {
                    setResult(RESULT_CANCELED)
                } else {
                    setResult(RESULT_OK)
                }
                this.finish()
                finishWithTransition()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // While slideUpSheet.isShowing is true, Back only collapses the purchase sheet. The activity
        // result is set and the activity finishes only when it is false.
        if (purchaseManager.slideUpSheet.isShowing) {
            (purchaseManager.slideUpSheet.behavior.value as BottomSheetBehavior<*>).setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            if (initialLanguage == getSavedLanguage(this)) {
                setResult(RESULT_CANCELED)
            } else {
                setResult(RESULT_OK)
            }
            super.onBackPressed()
        }
    }

    /**
     * Refreshes the premium/non-premium views. When the sheet is closed it also decides whether
     * the review button is shown, then expands the sheet.
     */
    override fun dismiss() {
        if (hasPremiumAccess(this)) {
            ((binding.second as SharedHolder).third as LinearLayout).show()
            ((binding.second as SharedHolder).second as LinearLayout).hide()
        } else {
            ((binding.second as SharedHolder).third as LinearLayout).hide()
            ((binding.second as SharedHolder).second as LinearLayout).show()
        }

        if (!purchaseManager.slideUpSheet.isShowing) {
            ((binding.second as SharedHolder).first as Button).apply {
                if (shouldShowReviewButton(this@SettingsActivity)) {
                    show()
                } else {
                    // makeInvisible is used here instead of hide for the review button.
                    makeInvisible()
                }
            }
            (purchaseManager.slideUpSheet.behavior.value as BottomSheetBehavior<*>).setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getConsentUpdated(event: ConsentUpdatedEvent) {
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getSetAdRequestAndLoadAds(event: FlagHolder) {
        // A FlagHolder event only triggers a banner load; its content is not read.
        bannerManager.loadAds()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAskConsent(event: ActivityOpenEvent) {
        val activityName = event.className
        // A null className targets every listening screen; otherwise only the activity whose
        // localClassName matches reacts.
        if (activityName == null || localClassName == activityName) {
            ConsentManager.getInstance(this)

            // The consent dialog is queued only if there is no consent, a network is available,
            // the purchase sheet is closed, the stored UMP load status is the string "false" and
            // the user lacks premium access. If any one fails, nothing happens.
            if (!ConsentManager.hasConsent(this) && isNetworkConnected(this)) {
                if (!purchaseManager.slideUpSheet.isShowing &&
                    getUmpLoadStatus(this) == "false" &&
                    !hasPremiumAccess(this)
                ) {
                    // Posting to the main looper runs the dialog task after the current event
                    // dispatch completes, not inside it.
                    Handler(Looper.getMainLooper()).post(ShowConsentDialogTask(12, this))
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotAdsLoaded(event: AdsLoadedEvent) {
        try {
            (binding.third as FrameLayout).apply {
                // Relayout happens only while the settings container's bottom margin is 49dp or
                // less. For example, a 0 margin triggers updateAdLayout, while a 50dp margin
                // leaves the layout alone.
                if ((layoutParams as ViewGroup.MarginLayoutParams).bottomMargin <= 49.dpToPx()) {
                    updateAdLayout()
                    return
                }
            }
        } catch (_: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gotIAPList(event: IapListEvent) {
        ((binding.second as SharedHolder).fourth as RecyclerView).adapter = purchaseManager.purchaseAdapter
        // The adapter is attached to the sheet's RecyclerView before the list is submitted, so the
        // plans have a view to appear in.
        purchaseManager.purchaseAdapter.submitList(BillingManager.plans)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseEvent(event: PurchaseEvent) {
        // After a purchase, the consent dialog held by consentDialogManager, if any, is closed
        // when it is showing. Otherwise the plan list is submitted again so the sheet still offers
        // the plans.
        if (event.purchased) {
            ((binding.second as SharedHolder).third as LinearLayout).show()
            ((binding.second as SharedHolder).second as LinearLayout).hide()
            (consentDialogManager.third as AppCompatAlertDialog?)?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        } else {
            ((binding.second as SharedHolder).third as LinearLayout).hide()
            ((binding.second as SharedHolder).second as LinearLayout).show()
            purchaseManager.purchaseAdapter.submitList(BillingManager.plans)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPurchaseView(event: TextHolder) {
        // The sheet is expanded only when it is closed and the event text equals this activity's
        // localClassName. Events for other screens are ignored.
        if (!purchaseManager.slideUpSheet.isShowing) {
            if (event.text == localClassName) {
                (purchaseManager.slideUpSheet.behavior.value as BottomSheetBehavior<*>).setState(BottomSheetBehavior.STATE_EXPANDED)
                return
            }
        }
    }

    /**
     * Called from gotAdsLoaded once an ad has loaded, so a store-install banner can use its real
     * height in place of the 50dp default.
     */
    fun updateAdLayout() {
        var adHeight = 50.dpToPx()
        if (isInstalledFromKnownStore(this)) {
            adHeight = bannerManager.adView.adSize?.getHeightInPixels(this) ?: 50.dpToPx()
        }
        bannerManager.attachTo(binding.first as RelativeLayout, binding.third as FrameLayout, 0, 0, adHeight)
    }

    /**
     * Registered as a SharedPreferences listener only between onResume and onPause. Its change
     * handler is where switch toggles turn into system requests.
     */
    class SettingsFragment : PreferenceFragmentCompat(),
        SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Receives only the first grant result of request code 12. While it is null, those results
         * are dropped.
         */
        var permissionCallback: PermissionCallback? = null

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
            // WIFI is shown only up to Android 9 (API 28), HOME_SCREEN is hidden from Android 13
            // on, and BLUETOOTH is shown only up to API 32.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                findPreference<SwitchPreferenceCompat>("WIFI")?.setVisible(true)
            } else {
                findPreference<SwitchPreferenceCompat>("WIFI")?.setVisible(false)
            }

            // The integer picks the click action: ABOUT 0, UNINSTALL 1, PLAYER 2, REMOVE_ADS 3,
            // MORE_APPS 4, FAQ 5.
            findPreference<MyPreference>("ABOUT")?.onPreferenceClickListener = SettingsClickListener(this, 0)
            findPreference<MyPreference>("UNINSTALL")?.onPreferenceClickListener = SettingsClickListener(this, 1)

            // The summary shows the stored DEFAULT_MUSIC_PLAYER, or the "none" string if unset.
            // The DEFAULT_MUSIC_PLAYER branch below repeats this so the summary follows later
            // changes.
            val player = findPreference<MyPreference>("PLAYER")
            if (player != null) {
                val context = getContext()
                player.setSummary(
                    if (context != null) {
                        PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("DEFAULT_MUSIC_PLAYER", context.getString(R.string.none)).toString()
                    } else {
                        null
                    }
                )
            }
            player?.onPreferenceClickListener = SettingsClickListener(this, 2)

            findPreference<MySwitchPreferenceCompat>("HOME_SCREEN")?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.setVisible(false)
                } else {
                    it.setVisible(true)
                }
            }

            val removeAds = findPreference<MyPreference>("REMOVE_ADS")
            removeAds?.onPreferenceClickListener = SettingsClickListener(this, 3)
            // REMOVE_ADS is hidden for premium users. onResume re-evaluates this so a purchase
            // made meanwhile also hides it.
            if (hasPremiumAccess(requireContext())) {
                removeAds?.setVisible(false)
            } else {
                removeAds?.setVisible(true)
            }
            findPreference<MyPreference>("MORE_APPS")?.onPreferenceClickListener = SettingsClickListener(this, 4)

            findPreference<SwitchPreferenceCompat>("BLUETOOTH")?.let {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    it.setVisible(true)
                } else {
                    it.setVisible(false)
                }

                // The change listener is attached whether or not the switch is visible on this API
                // level.
                it.onPreferenceChangeListener = BluetoothSwitchChangeListener(it, 2, this)
            }
            findPreference<MyPreference>("FAQ")?.onPreferenceClickListener = SettingsClickListener(this, 5)

            // This cast requires that the fragment's context be the hosting AppCompatActivity. A
            // null context or any other context type throws here.
            val activity = getContext() as AppCompatActivity
            val adsPreferences = findPreference<Preference>("ADS_PREFERENCES")
            // The same consent-state check is made again in onResume(), so this entry follows later
            // changes.
            adsPreferences?.setVisible((ConsentManager.getInstance(activity).consentInformation as ConsentInformation).privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
            adsPreferences?.onPreferenceClickListener = PrivacyOptionsClickListener(8, activity)
        }

        override fun onRequestPermissionsResult(requestCode: Int, perms: Array<String>, grantResults: IntArray) {
            // Results for other request codes, and empty results from a cancelled request, are
            // ignored.
            if (requestCode == 12) {
                if (grantResults.isNotEmpty()) {
                    permissionCallback?.onResult(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                }
            }
        }

        /**
         * Listener registration here is paired with unregistration in onPause(). Each time this runs,
         * the switches and entries are rechecked against grants and purchases that may have
         * changed while the screen was away.
         */
        override fun onResume() {
            super.onResume()
            val sharedPref = getPreferenceManager().getSharedPreferences()
            // Registering before the rechecks below means a switch unchecked here also runs its
            // branch in onSharedPreferenceChanged, as long as the switch persists its value.
            sharedPref?.registerOnSharedPreferenceChangeListener(this)

            val silent: TwoStatePreference? = findPreference<SwitchPreferenceCompat>("SILENT")
            val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // If the user left for the Do Not Disturb access page and came back without granting
            // it, SILENT is unchecked and a toast explains why.
            if (!notificationManager.isNotificationPolicyAccessGranted && silent?.isChecked == true) {
                silent.setChecked(false)
                showToast(0, requireContext(), getString(R.string.dnd))
            }

            val screenOff: TwoStatePreference? = findPreference<SwitchPreferenceCompat>("SCREEN_OFF")
            val dpm = requireContext().getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            val screenOffReceiver = ComponentName(requireContext(), AdminReceiver::class.java)

            // A declined or revoked device-admin request shows up here, and SCREEN_OFF is turned
            // back off. That change reaches the SCREEN_OFF branch below.
            if (!dpm.isAdminActive(screenOffReceiver) && screenOff?.isChecked == true) {
                screenOff.setChecked(false)
            }

            // UNINSTALL is offered only while screen-off is enabled, and the SCREEN_OFF branch
            // hides it again when the switch is turned off.
            findPreference<MyPreference>("UNINSTALL")?.setVisible(
                isScreenOffEnabled(requireContext())
            )

            findPreference<MyPreference>("REMOVE_ADS")?.setVisible(
                !hasPremiumAccess(requireContext())
            )

            findPreference<Preference>("ADS_PREFERENCES")?.setVisible(
                (ConsentManager.getInstance(requireContext()).consentInformation as ConsentInformation).privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
            )
        }

        override fun onPause() {
            super.onPause()
            val sharedPref = getPreferenceManager().getSharedPreferences()
            // Unregistering here keeps changes made while the fragment is paused from reaching the
            // handler.
            sharedPref?.unregisterOnSharedPreferenceChangeListener(this)
        }

        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
            // A null key returns immediately, and keys without a branch are ignored.
            when (key ?: return) {

                "SCREEN_OFF" -> {
                    val dpm = requireContext().getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
                    val screenOffReceiver = ComponentName(requireContext(), AdminReceiver::class.java)
                    val screenOff: TwoStatePreference? = findPreference<SwitchPreferenceCompat>("SCREEN_OFF")

                    // Turning the switch on starts the system add-admin request only if the
                    // receiver is not already active. Whether it was granted is checked on the
                    // next onResume.
                    if (screenOff?.isChecked == true) {
                        if (!dpm.isAdminActive(screenOffReceiver)) {
                            val intent = Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, screenOffReceiver)
                            intent.putExtra(
                                DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                                getString(R.string.admin_description)
                            )
                            startActivityForResult(
                                intent,
                                252
                            )
                        }
                    } else {
                        // Turning the switch off gives up device-admin rights right away and hides
                        // UNINSTALL without waiting for onResume.
                        dpm.removeActiveAdmin(screenOffReceiver)
                        findPreference<MyPreference>("UNINSTALL")?.setVisible(false)
                    }
                }

                "SILENT" -> {
                    val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    // Only turning SILENT on leads anywhere. Without policy access the system page
                    // is opened, and onResume unchecks the switch if access is still missing on
                    // return.
                    if (sharedPref.getBoolean("SILENT", false)) {
                        val notificationManager =
                            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        if (!notificationManager.isNotificationPolicyAccessGranted) {
                            startActivity(
                                Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                            )
                        }
                    }
                }

                "DEFAULT_MUSIC_PLAYER" -> {
                    val player = findPreference<MyPreference>("PLAYER")
                    if (player != null) {
                        val context = getContext()
                        player.setSummary(
                            if (context != null) {
                                PreferenceManager.getDefaultSharedPreferences(context)
                                    .getString("DEFAULT_MUSIC_PLAYER", context.getString(R.string.none))
                                    .toString()
                            } else {
                                null
                            }
                        )
                    }
                }

                "MUSIC_OFF" -> {
                    val switch: TwoStatePreference? = findPreference<SwitchPreferenceCompat>("MUSIC_OFF")
                    // Only unchecking MUSIC_OFF asks for confirmation. Yes goes to
                    // DismissDialogListener with the dialog and 1, Cancel to ActionClickListener
                    // with 1 and the switch.
                    if (switch?.isChecked == false) {
                        val alertDialog = AlertDialog.Builder(getContext()).create()
                        alertDialog.apply {
                            setTitle(getString(R.string.disable_music_off_warning))
                            setMessage(getString(R.string.disable_music_description))
                            setCancelable(false)
                            setCanceledOnTouchOutside(true)
                            setButton(
                                DialogInterface.BUTTON_POSITIVE,
                                getString(R.string.yes),
                                DismissDialogListener(alertDialog, 1)
                            )
                            setButton(
                                DialogInterface.BUTTON_NEGATIVE,
                                getString(R.string.cancel),
                                ActionClickListener(1, switch)
                            )
                            show()
                        }
                    }
                }

                "LANG_KEY" -> {
                    val context = requireContext()
                    val language = getSavedLanguage(requireContext())
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                    // Writing LANG_KEY from inside its own change handler calls this method again
                    // only if the stored value actually differs. getSavedLanguage returns what is
                    // already stored, so the write changes nothing and the callback does not repeat.
                    prefs.edit().putString("LANG_KEY", language).apply()

                    // recreate() reruns the activity's attachBaseContext with the new saved
                    // language. The intent is kept, so initialLanguage still holds the launch
                    // value and leaving afterwards reports RESULT_OK.
                    setLocale(context, language)
                    getActivity()?.recreate()
                }
            }
        }
    }

}
