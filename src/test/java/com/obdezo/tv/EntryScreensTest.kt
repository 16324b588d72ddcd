/*
 * Covers the screens outside the main flow: the channel operator list, its retry after a failed
 * first load, and the maintenance screen. The list sends one get_post request for channel_operator
 * and shows the four operators in the server data. A stopped second server makes that first load
 * fail until the server is restarted on the same port.
 */
package com.obdezo.tv

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.obdezo.tv.activity.AvailableOnActivity
import com.obdezo.tv.activity.MaitanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class EntryScreensTest : AppTest() {

    @Test
    fun availableOnShowsTheChannelOperators() {
        val grid = Robolectric.buildActivity(AvailableOnActivity::class.java).setup().get()
                .findViewById<RecyclerView>(R.id.availablerecyclerview)
        waitUntil { grid.adapter!!.itemCount == 4 }
        // single() fails if the screen sent more than one get_post; nrauth is left out of the
        // comparison.
        assertEquals(mapOf("post_type" to "channel_operator", "page" to "1", "count" to "10"), sent("get_post").single() - "nrauth")
        grid.measure(0, 0)
        // 10000 pixels tall, so all four rows get holders.
        grid.layout(0, 0, 1000, 10000)
        assertEquals(listOf("Cable One", "Sky Dish", "Star Net", "City Vision"), (0 until 4).map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.operatortitle).text.toString()
        })
    }

    @Test
    fun availableOnRetriesAFirstLoadThatFailed() {
        val (down, port) = otherServer()
        down.stop()
        val activity = Robolectric.buildActivity(AvailableOnActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.layoutNoItem)
        waitUntil { empty.visibility == View.VISIBLE }
        val retry = activity.findViewById<View>(R.id.btnRetry)
        assertEquals(View.VISIBLE, retry.visibility)

        // Restarted on the port that the app's base URL still names.
        down.start(port)
        retry.performClick()
        val grid = activity.findViewById<RecyclerView>(R.id.availablerecyclerview)
        waitUntil { grid.adapter!!.itemCount == 4 }
        // Retry brings back the grid and hides the empty layout.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(grid, empty).map { it.visibility })
    }

    @Test
    fun maintenanceShowsItsTitleAndBackFinishes() {
        val activity = Robolectric.buildActivity(MaitanceActivity::class.java).setup().get()
        assertEquals("Under Maintainanace", activity.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        activity.findViewById<View>(R.id.icBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
