package app.dummy

import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import com.qualedex.spotify.timer.DummyActivity
import a0.e_2
import w2.f_2

class DummyActivityHelper(
    dummyActivity: DummyActivity
) : f_2(17, dummyActivity) {
    private val listener = e_2(this, dummyActivity)
    override fun C() {
        val dummyActivity = z as DummyActivity
        val theme = dummyActivity.theme
         G(theme, TypedValue())
        // Only below API 33 is the decor view's child hierarchy watched. On newer versions no
        // listener is set.
        if (Build.VERSION.SDK_INT < 33) {
            val decorView = dummyActivity.window.decorView
            (decorView as ViewGroup).setOnHierarchyChangeListener(listener)
        }
    }
}
