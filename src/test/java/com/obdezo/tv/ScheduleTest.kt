/*
 * Checks the schedule screen's rows, the highlight on the slot that holds the current time, and a
 * refresh without network. rows starts ScheduleActivity, waits for its six rows and lays them out
 * so each position has a view. The highlight test turns each row's time slot into minutes of the
 * day and compares the rows shown in the highlight colour with the slots that hold the current
 * time.
 */
package com.obdezo.tv

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.obdezo.tv.schedule.ScheduleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class ScheduleTest : AppTest() {

    private fun rows(): List<View> {
        val list = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
                .findViewById<RecyclerView>(R.id.schedulerecyclerview)
        waitUntil { list.adapter!!.itemCount == 6 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        return (0 until 6).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun scheduleListsShowsWithTheirTimeSlots() {
        val row = rows()[1]
        // The single schedule request asks for page 1 with a count of 10.
        assertEquals(mapOf("post_type" to "schedule", "page" to "1", "count" to "10"), sent("get_post").single() - "nrauth")
        assertEquals("Morning Aarti", row.text(R.id.title))
        assertEquals("06:00 am - 09:00 am", row.text(R.id.datetime))
    }

    @Test
    fun onlyTheSlotHoldingTheCurrentTimeIsHighlighted() {
        fun now() = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        // "hh:mm am|pm" as minutes of the day
        fun minutes(t: String) = t.substring(0, 2).toInt() % 12 * 60 + t.substring(3, 5).toInt() + if (t.endsWith("pm")) 720 else 0
        val before = now()
        val rows = rows()
        val after = now()
        val slots = rows.map { it.text(R.id.datetime) }
        // The bounds are strict, so at exactly a slot's start or end minute that slot does not
        // hold the time.
        fun holding(time: Int) = slots.filter { slot -> slot.split(" - ").let { time > minutes(it[0]) && time < minutes(it[1]) } }
        val highlight = rows[0].resources.getColor(R.color.shedulecolor)
        val shown = rows.filter { (it.findViewById<View>(R.id.llscheduledFeed).background as ColorDrawable).color == highlight }
                .map { it.text(R.id.datetime) }
        // The clock is read both before and after the rows are built, so a minute that ticks over
        // during the test still matches one of the two readings.
        assertTrue("$shown at $before..$after", shown == holding(before) || shown == holding(after))
    }

    @Test
    fun aRefreshWithoutNetworkKeepsTheRowsAndTellsTheListOfNoRemoval() {
        val activity = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        waitUntil { list.adapter!!.itemCount == 6 }
        // removed is called after the refresh and must return 0: the list is told of no removals
        // from this point on.
        val removed = removals(list)
        // With a null active network the device counts as offline.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        pullToRefresh(list.parent as View)
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals(0, removed())
    }
}
