/*
 * Loads an app's icon off the main thread into an ImageView, using the view's tag to record which
 * task owns it. On construction, a running task for the same package keeps the view and this task
 * cancels itself; otherwise the old task is cancelled and the view cleared. Results are applied
 * only by the current owner.
 */
package app.prideria

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.widget.ImageView

internal class IconLoadTask(private val resolveInfo: ResolveInfo, imageView: ImageView, pckgManager: PackageManager) : AsyncTask<Void?, Void?, Drawable>() {
    private val imageView = imageView
    private val packageManager = pckgManager

    override fun doInBackground(vararg params: Void?): Drawable {
        return resolveInfo.loadIcon(packageManager)
    }

    override fun onPostExecute(drawable: Drawable?) {
        super.onPostExecute(drawable)
        // A later task for another package may have replaced the tag; its stale result is dropped
        // here.
        if (this === imageView.tag) {
            try {
                imageView.setImageDrawable(drawable)
            } catch (e: Exception) {
                // Retry through the view's message queue
                imageView.post { imageView.setImageDrawable(drawable) }
            }
        }
    }

    init {
        val previousTask = imageView.tag
        var sameTarget = false
        if (previousTask is IconLoadTask) {
            // Same target: the running task already loads this icon
            if (previousTask.resolveInfo.activityInfo.packageName == resolveInfo.activityInfo.packageName) {
                // The tag still points at the previous task, so this task's onPostExecute check
                // would fail anyway.
                cancel(true)
                sameTarget = true
            } else {
                previousTask.cancel(true)
            }
        }
        if (!sameTarget) {
            imageView.setImageDrawable(null)
            imageView.tag = this
        }
    }
}
