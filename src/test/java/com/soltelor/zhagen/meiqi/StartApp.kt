/*
 * Runs as a JUnit test but serves as the launcher. It follows the package's launch intent through
 * the guide to the main screen, and show prints every visible text and saves a PNG of each screen.
 * launch builds whichever activity an intent names, and printTexts walks the view tree for show.
 */
package com.soltelor.zhagen.meiqi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (see README): starts the backend stand-in, launches the manifest's launcher
 * activity as Android would (so App starts first), and prints and saves each screen it reaches:
 * the first-run guide, then, after its start button, the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // restart runs before launch so the app reads this server's base URL.
        println("Backend stand-in at " + Backend.restart().baseUrl)
        val app = RuntimeEnvironment.getApplication()
        // Resolves the manifest's launcher activity; the !! ends the run if there is none.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = launch(intent)
        show(activity, 1)
        val pager = activity.findViewById<android.support.v4.view.ViewPager>(R.id.guide_vp)
        // Jumps to the last guide page, the only one where the start button is visible.
        pager.currentItem = pager.adapter!!.count - 1
        activity.findViewById<View>(R.id.guide_ib_start).performClick()
        // Follows the intent that the start button sent.
        activity = launch(shadowOf(activity).nextStartedActivity)
        // The title bar's left text fills in only after the server replies, so the screenshot
        // waits for it.
        Backend.waitFor { activity.findViewById<TextView>(R.id.layout_titleBar_main_tvLeft).text.isNotEmpty() }
        show(activity, 2)
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun show(activity: Activity, n: Int) {
        // Lets the images that Glide fetches in the background arrive.
        Thread.sleep(1500)
        // Delivers whatever background work posted during the sleep.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== Screen $n: ${activity.javaClass.simpleName}")
        printTexts(root)
        // coerceAtLeast(1) guards against a view that was never laid out, because createBitmap
        // throws when the width or height is 0.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory and names the file like
        // "2-MainActivity.png"; mkdirs creates the folder on the first run.
        val file = File("target/screens/$n-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $file")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            // getResourceEntryName gives the bare id name, such as "guide_ib_start"; views without
            // an id print "-".
            val id = if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "-"
            println("   [$id] ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
