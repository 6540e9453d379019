package app.viewtree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.SequenceScope

class ViewDescendantsCoroutine(private val view: View) {
    // Yields the view itself, then every view below it
    suspend fun SequenceScope<View>.body() {
        yield(view)
        // A plain View has no children, so only itself is yielded.
        if (view is ViewGroup) yieldAll(view.descendants)
    }
}
