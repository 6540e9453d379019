/*
 * Queries the launcher activities on a background thread, caches the list and hands it over again
 * while the loader is started.
 */
package app.prideria

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import androidx.loader.content.AsyncTaskLoader

/**
 * Loads the launchable apps (other than this one) for the player chooser, sorted by label.
 */
class AppListLoader(context: Context) : AsyncTaskLoader<List<Any?>>(context) {
    private var apps: List<Any?>? = null

    override fun loadInBackground(): List<Any?> {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Sorting by the lowercased label puts "apple" before "Bank", an order that a
        // case-sensitive sort would reverse.
        return pm.queryIntentActivities(intent, 0)
            .filter { it.activityInfo.packageName != context.packageName }
            .sortedBy { it.loadLabel(pm).toString().lowercase() }
    }

    override fun deliverResult(data: List<Any?>?) {
        // The list is cached before the started check, so a result that arrives while stopped is
        // delivered at the next start without a new query.
        apps = data
        if (isStarted) super.deliverResult(data)
    }

    override fun onStartLoading() {
        if (apps != null) deliverResult(apps) else forceLoad()
    }

    override fun onStopLoading() {
        cancelLoad()
    }
}
