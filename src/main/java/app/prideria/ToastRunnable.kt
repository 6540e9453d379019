/*
 * Runnable that shows a toast whose text is centred on older Android versions.
 */
package app.prideria

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * Shows a centred toast.
 */
class ToastRunnable private constructor( private val kind: Int, private val context: Any?, private val message: Any?, private val duration: Int) : Runnable {
    /**
     * The only public constructor, which always selects kind 0; the other branch of run does
     * nothing.
     */
    constructor(duration: Int, context: Context, message: String) : this(0, context, message, duration)

    override fun run() {
        when (kind) {
            0 -> {
                val toast: Toast = Toast.makeText(context as Context?, message as String, duration)
                // Below API 30 a text toast still exposes its default view, so the message
                // TextView can be found and centred; on newer versions the toast shows with
                // default alignment.
                if (Build.VERSION.SDK_INT < 30) {
                    val view = toast.getView()
                    val textView = view?.findViewById<TextView?>(android.R.id.message) as TextView
                    textView.setGravity(Gravity.CENTER)
                }
                toast.show()
            }

            else -> {}
        }
    }
}
