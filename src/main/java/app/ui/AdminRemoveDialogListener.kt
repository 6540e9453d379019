/*
 * Handles a button press in one of two dialogs: one path deactivates the app's device admin
 * component and then opens the system uninstall screen for this package, and the other tells a
 * pending permission callback that the user declined. The private mode value decides which path
 * runs and how target is cast. Only the two secondary constructors set it, to 0 or 1.
 */
package app.ui

import android.app.AlertDialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.prideria.showToast
import com.qualedex.spotify.timer.R
import com.qualedex.spotify.timer.SettingsActivity
import com.qualedex.spotify.timer.receiver.AdminReceiver

/**
 * Dialog button handler: mode 0 removes the device admin and starts uninstalling the app,
 * mode 1 reports a refusal to the given [PermissionResultHandler].
 */
class AdminRemoveDialogListener private constructor(
    val mode: Int,
    val dialog: AlertDialog,
    val target: Any,
) : DialogInterface.OnClickListener {

    constructor(dialog: AlertDialog, owner: SettingsActivity.SettingsFragment) : this(0, dialog, owner)

    constructor(handler: PermissionResultHandler, dialog: AlertDialog) : this(1, dialog, handler)

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val owner = target as SettingsActivity.SettingsFragment
                // Dismissing first does not break the calls below, because the dialog's context is
                // still usable after dismissal. The admin is removed before the uninstall screen
                // opens because Android will not uninstall a package whose device admin is still
                // active.
                dialog.dismiss()
                (dialog.context.getSystemService("device_policy") as DevicePolicyManager)
                    .removeActiveAdmin(
                        ComponentName(dialog.context, AdminReceiver::class.java)
                    )
                dialog.context.showToast(
                    0,
                    owner.getString(R.string.remove_admin),
                )
                dialog.context.startActivity(
                    Intent(
                        "android.intent.action.UNINSTALL_PACKAGE",
                        Uri.parse("package:" + dialog.context.packageName),
                    )
                )
            }
            else -> {
                (target as PermissionResultHandler).invoke(false)
                dialog.dismiss()
            }
        }
    }
}
