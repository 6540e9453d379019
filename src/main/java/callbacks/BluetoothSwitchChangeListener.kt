/*
 * Requests the Bluetooth connect permission when the switch is turned on where the platform needs
 * it, and never blocks the change itself.
 */
package callbacks

import android.os.Build
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.prideria.hasBluetoothConnectPermission
import app.ui.SettingsLambda
import com.qualedex.spotify.timer.SettingsActivity
import listener.PermissionCallback

/**
 * Index 2 (BLUETOOTH): turning the switch on from API 31 without BLUETOOTH_CONNECT asks for it
 * (request 12); a denial is handled by [SettingsLambda] index 0.
 */
class BluetoothSwitchChangeListener(
    val switch: SwitchPreferenceCompat,
    val index: Int,
    val fragment: SettingsActivity.SettingsFragment,
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Turning the switch off, or running below API 31, skips the request.
        if (newValue == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !fragment.requireContext().hasBluetoothConnectPermission()
        ) {
            // The callback is stored before the request is made, so the handler is in place before
            // any permission result can arrive.
            fragment.permissionCallback = PermissionCallback { granted -> SettingsLambda(switch, 0, fragment).invoke(granted) }
            fragment.requestPermissions(arrayOf("android.permission.BLUETOOTH_CONNECT"), 12)
        }
        // Returning true saves the new value at once, even while the request is still pending.
        return true
    }
}
