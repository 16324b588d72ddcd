/*
 * Runs the app the way a device starts it: the launcher intent from the package manager, then the
 * splash screen, then whatever activity the splash starts. It ends the splash video by hand and
 * waits for the schedule list on the next screen to fill. It then prints the toolbar title and the
 * titles of the rows that were laid out.
 */
package com.obdezo.tv

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import android.widget.VideoView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test suite): Robolectric as the host runs the app
 * from its launcher activity against the content server stand-in and prints what Home shows.
 */
class Launch : AppTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher class is read from the manifest, so no activity name is fixed here.
        val splash = Robolectric.buildActivity(activityClass(launcher.component!!.className), launcher).setup().get()
        // The splash video ends, as it would on a device.
        shadowOf(splash.findViewById<VideoView>(R.id.videoview)).onCompletionListener.onCompletion(null)
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        waitUntil { (list.adapter?.itemCount ?: 0) > 2 }
        list.measure(0, 0)
        // 1080 pixels wide, a common phone width, and 20000 tall so that every loaded row becomes
        // a child.
        list.layout(0, 0, 1080, 20000)
        println("Toolbar: " + main.findViewById<TextView>(R.id.tvToolbarTitle).text)
        for (i in 0 until list.childCount) {
            // Rows without a videotitle view are skipped.
            list.getChildAt(i).findViewById<TextView>(R.id.videotitle)?.let { println("Row: " + it.text) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<out Activity>
}
