package app.prideria

import android.content.DialogInterface
import androidx.core.content.ContextCompat
import com.qualedex.spotify.timer.R

/** Colours the chooser's Cancel button once the dialog is shown. */
class ChooserShowListener(private val fragment: AppChooserDialogFragment) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        fragment.chooserDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            ?.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.blueIos))
    }
}
