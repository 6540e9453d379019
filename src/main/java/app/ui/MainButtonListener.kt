/*
 * Routes clicks from the main screen's buttons to one of five behaviors chosen by the action
 * value: a deferred purchase-related UI step, opening the app's system settings page, starting or
 * stopping the timer, launching the chosen music player, or opening the settings screen. When a
 * notification or exact-alarm permission must be asked for first, the timer path hands the
 * follow-up step to a PermissionResultHandler. The player path reads the default player stored
 * through TimerUtils and clears it when needed. Every path acts on the single MainActivity passed
 * in.
 */
package app.ui

import android.app.AlarmManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import app.ads.DeferredUiAction
import app.ads.util.AdsUtils
import org.greenrobot.eventbus.EventBus
import app.events.TimerStopEvent
import app.prideria.AppChooserDialogFragment
import com.google.android.gms.internal.measurement.InterstitialHelper
import com.qualedex.spotify.timer.MainActivity
import com.qualedex.spotify.timer.R
import com.qualedex.spotify.timer.SettingsActivity
import com.qualedex.spotify.timer.service.TService

/** Click handler shared by the main screen's buttons; [action] selects which one it serves. */
class MainButtonListener(
    val activity: MainActivity,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Posting to the main looper runs the action after this click handler returns
                // rather than inside it. The review-button flag is computed now, at click time,
                // and passed in.
                Handler(Looper.getMainLooper()).post(
                    DeferredUiAction(
                        this@MainButtonListener.activity.purchaseManager,
                        AdsUtils.shouldShowReviewButton(this@MainButtonListener.activity),
                    )
                )
            }
            1 -> {
                // Opens this app's page in the system settings.
                val settingsIntent =
                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        .setData(
                            Uri.fromParts(
                                "package",
                                this@MainButtonListener.activity.packageName,
                                null,
                            )
                        )
                        .addCategory("android.intent.category.DEFAULT")
                        .addFlags(268435456)
                        .addFlags(1073741824)
                        .addFlags(8388608)
                // Uri.fromParts yields a package URI naming this app, which is how the details
                // screen knows which app to show.
                this@MainButtonListener.activity.startActivity(settingsIntent)
            }
            2 -> {
                // A running timer is torn down in this order: the alarm is cancelled so it cannot
                // fire, listeners receive TimerStopEvent, the TService service is stopped, and the
                // screen is reset before the interstitial is shown.
                if (TimerUtils.isRunning(this@MainButtonListener.activity)) {
                    TimerUtils.cancelAlarm(this@MainButtonListener.activity)
                    EventBus.getDefault().post(TimerStopEvent())
                    this@MainButtonListener.activity.stopService(
                        Intent(this@MainButtonListener.activity, TService::class.java)
                    )
                    this@MainButtonListener.activity.resetToStartState()
                    InterstitialHelper.show(this@MainButtonListener.activity)
                } else {
                    // Starting depends on the platform level: 33 and up first asks for
                    // notification permission, 31 and 32 need exact-alarm access, and older
                    // versions start at once.
                    if (Build.VERSION.SDK_INT >= 33) {
                        // The kind 0 handler is stored on the activity before the request
                        // launches. In PermissionResultHandler it ignores the notification answer
                        // and goes on to the exact-alarm check.
                        this@MainButtonListener.activity.pendingCallback =
                            PermissionResultHandler(this@MainButtonListener.activity, 0)
                        this@MainButtonListener.activity.permissionLauncher
                            .launch("android.permission.POST_NOTIFICATIONS")
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (
                            (this@MainButtonListener.activity.getSystemService("alarm") as AlarmManager)
                                .canScheduleExactAlarms()
                        ) {
                            this@MainButtonListener.activity.onStartButtonClick()
                        } else {
                            // Kind 1 starts the timer only if the user grants exact-alarm access;
                            // otherwise it shows a reminder toast.
                            this@MainButtonListener.activity.requestExactAlarmPermission(
                                PermissionResultHandler(
                                    this@MainButtonListener.activity,
                                    1,
                                )
                            )
                        }
                    } else {
                        this@MainButtonListener.activity.onStartButtonClick()
                    }
                }
            }
            3 -> {
                // No stored player yet: the chooser dialog lets the user pick one, and the click
                // ends here without launching anything.
                if (
                    TimerUtils.getDefaultPackagePlayer(this@MainButtonListener.activity)
                        .length == 0
                ) {
                    AppChooserDialogFragment().show(
                        this@MainButtonListener.activity.supportFragmentManager,
                        "choosepckg",
                    )
                    return
                }

                // The stored package name is read again here. getLaunchIntentForPackage returns
                // null when the package is not installed or has no launchable activity.
                val launchIntent =
                    this@MainButtonListener.activity.packageManager
                        .getLaunchIntentForPackage(
                            TimerUtils.getDefaultPackagePlayer(this@MainButtonListener.activity)
                        )
                if (launchIntent != null) {
                    try {
                        this@MainButtonListener.activity.startActivity(launchIntent)
                    } catch (error: Exception) {
                        // If the launch throws, the toast names the player by its installed label
                        // followed by the cannot_open text.
                        TimerUtils.showToast(
                            0,
                            this@MainButtonListener.activity,
                            (this@MainButtonListener.activity.packageManager
                                .getApplicationLabel(
                                    this@MainButtonListener.activity.packageManager
                                        .getApplicationInfo(
                                            TimerUtils.getDefaultPackagePlayer(
                                                this@MainButtonListener.activity
                                            ),
                                            PackageManager.GET_META_DATA,
                                        )
                                ) as String) +
                                this@MainButtonListener.activity.getString(
                                    R.string.cannot_open
                                ),
                        )
                        InterstitialHelper.show(this@MainButtonListener.activity)
                    }
                } else {
                    // A missing launch intent leads to the app_not_found toast, and both the
                    // remembered player and package settings are cleared.
                    TimerUtils.showToast(
                        0,
                        this@MainButtonListener.activity,
                        this@MainButtonListener.activity.getString(
                            R.string.app_not_found
                        ),
                    )
                    TimerUtils.setDefaultMusicPlayer(
                        this@MainButtonListener.activity,
                        "",
                    )
                    TimerUtils.setDefaultPackagePlayer(
                        this@MainButtonListener.activity,
                        "",
                    )
                }
            }
            else -> {
                // Any action value other than 0 to 3 opens the settings screen, passing the stored
                // language under LANG_KEY. The result comes back to the activity under request
                // code 27.
                this@MainButtonListener.activity.startActivityForResult(
                    Intent(
                            this@MainButtonListener.activity,
                            SettingsActivity::class.java,
                        )
                        .putExtra(
                            "LANG_KEY",
                            TimerUtils.getStoredLanguage(this@MainButtonListener.activity),
                        ),
                    27,
                )
            }
        }
    }
}
