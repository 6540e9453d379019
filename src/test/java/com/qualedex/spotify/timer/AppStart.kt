/*
 * Runs the app the way a device launches it and reports what appears on screen; it is meant to be
 * run by hand. The startup provider is set up first, then the launcher activity named in the
 * manifest, then whatever activity the launcher starts. The shown activity's visible texts are
 * printed, and its window is laid out at a fixed pixel size and drawn into a PNG.
 */
package com.qualedex.spotify.timer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: launches the app as the system does (Application first, then the launcher activity from the
 * manifest), follows the activity the launcher opens, prints its name and the texts on its screen and saves
 * a screenshot to target/start.png. Not part of the test run: `mvn -q test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Set up by hand so the androidx initializers run before any activity, as they do on a
        // device.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The launcher activity comes from the manifest; !! fails the run if none is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
        // The idle lets the launcher run any start it has posted.
        shadowOf(Looper.getMainLooper()).idle()
        // Fails with the launcher's name if it started no activity.
        val next = shadowOf(launcher).nextStartedActivity ?: error("${launcher.javaClass.simpleName} opened nothing")
        val shown = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Launcher: ${launcher.javaClass.name} (finishing: ${launcher.isFinishing})")
        println("Shown: ${shown.javaClass.name}")
        texts(shown.window.decorView).forEach { println("  text: $it") }
        val root = shown.window.decorView
        val width = 1080
        val height = 2340
        // Both sides are measured EXACTLY and laid out before drawing, because a view that has not
        // been laid out has no size to draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Draws the whole decor view into the ARGB_8888 bitmap.
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        // Creates target/ if it does not exist yet.
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<out Activity>

    /**
     * Walks the tree depth-first in child order; a view that is not VISIBLE hides its whole
     * subtree, and blank texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
