/*
 * Reacts to the outcome of a permission request or prompt on the main screen, with kind choosing
 * among starting the timer, changing the timer-style sheet, or tracking nearby-device denials.
 * Each instance is created with a fixed kind and passed to the activity as a callback. Kind 0
 * chains into a new instance of kind 2 when exact-alarm access is still missing. The last branch
 * offers MainButtonListener action 1 as a way to the app's settings page.
 */
package app.ui

import android.app.AlarmManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.preference.PreferenceManager
import databinding.LayoutBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualedex.spotify.timer.MainActivity
import com.qualedex.spotify.timer.R

/** Callback for permission and choice results on the main screen; [kind] selects the reaction. */
class PermissionResultHandler(
    val activity: MainActivity,
    val kind: Int,
) : (Boolean) -> Unit {

    override fun invoke(granted: Boolean) {
        val isGranted = granted
        when (kind) {
            // Kind 0 ignores granted: whatever the notification answer, it checks exact-alarm
            // access and then either starts the timer or asks for that access with a kind 2
            // follow-up.
            0 -> {
                if (
                    (this@PermissionResultHandler.activity.getSystemService("alarm") as AlarmManager)
                        .canScheduleExactAlarms()
                ) {
                    this@PermissionResultHandler.activity.onStartButtonClick()
                } else {
                    this@PermissionResultHandler.activity.requestExactAlarmPermission(
                        PermissionResultHandler(
                            this@PermissionResultHandler.activity,
                            2,
                        )
                    )
                }
            }
            // Kinds 1 and 2 behave the same; they differ only in which caller creates them.
            1 -> {
                if (isGranted) {
                    this@PermissionResultHandler.activity.onStartButtonClick()
                } else {
                    TimerUtils.showToast(
                        1,
                        this@PermissionResultHandler.activity,
                        "Please allow the app to set reminder",
                    )
                }
            }
            2 -> {
                if (isGranted) {
                    this@PermissionResultHandler.activity.onStartButtonClick()
                } else {
                    TimerUtils.showToast(
                        1,
                        this@PermissionResultHandler.activity,
                        "Please allow the app to set reminder",
                    )
                }
            }
            3 -> {
                if (isGranted) {
                    // When granted and the sheet from getDalbeVio is not already showing, its
                    // bottom-sheet behavior is forced to the expanded state.
                    if (
                        !this@PermissionResultHandler.activity.purchaseManager
                            .getDalbeVio()
                            .isShowing
                    ) {
                        (this@PermissionResultHandler.activity.purchaseManager
                                .getDalbeVio()
                                .behavior
                                .value as BottomSheetBehavior<*>)
                            .setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                } else {
                    // Falls back to the plain timer style.
                    PreferenceManager.getDefaultSharedPreferences(this@PermissionResultHandler.activity)
                        .edit()
                        .putString("TIMER_STYLE_SP", "Timer")
                        .apply()
                    (this@PermissionResultHandler.activity.binding.contentMain as LayoutBinding)
                        .spinner
                        .setSelection(0)
                }
            }
            else -> {
                // Every result in this branch, granted or not, raises the stored count by one
                // before it is read back.
                PreferenceManager.getDefaultSharedPreferences(this@PermissionResultHandler.activity)
                    .edit()
                    .putInt(
                        "BLUETOOH_COUNT_SP",
                        TimerUtils.getBluetoothCount(this@PermissionResultHandler.activity) + 1,
                    )
                    .apply()
                TimerUtils.log("bluetooth allowed = $isGranted")
                if (!isGranted) {
                    // The count read here already includes this result. Starting from 0, a denial
                    // on the first or second result shows the snackbar (counts 1 and 2), while a
                    // denial at count 3 or more calls resetBluetooth instead.
                    if (
                        TimerUtils.getBluetoothCount(this@PermissionResultHandler.activity) <= 2
                    ) {
                        // The snackbar's allow action reuses MainButtonListener action 1, which
                        // opens this app's system settings page, where the permission can be
                        // granted.
                        Snackbar.make(
                                this@PermissionResultHandler.activity,
                                this@PermissionResultHandler.activity.binding.coordinator
                                        as CoordinatorLayout,
                                this@PermissionResultHandler.activity.getString(
                                    R.string.nearby_permission_denied
                                ),
                                Snackbar.LENGTH_LONG,
                            )
                            .setAction(
                                this@PermissionResultHandler.activity.getString(
                                    R.string.allow
                                ),
                                MainButtonListener(
                                    this@PermissionResultHandler.activity,
                                    1,
                                ),
                            )
                            .show()
                    } else {
                        TimerUtils.resetBluetooth(this@PermissionResultHandler.activity)
                    }
                }
            }
        }
    }
}
