package ui.slideup

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** The floating slide-up sheet whose views and values SlideUpViewFactory looks up. */
interface SlideUpSheetHost {
    val context: Context
    val container: () -> View
    val callback: BottomSheetBehavior.BottomSheetCallback
    fun root(): View
    fun view(): View
}
