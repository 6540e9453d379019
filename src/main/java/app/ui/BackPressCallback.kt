package app.ui

import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.qualedex.spotify.timer.MainActivity

/** Back on the main screen (kind 2): collapses the purchase sheet while it is open, otherwise leaves. */
class BackPressCallback(val kind: Int, val activity: MainActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val sheet = activity.purchaseManager.getDalbeVio()
        if (sheet.isShowing) {
            sheet.behavior.value.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            activity.finish()
        }
    }
}
