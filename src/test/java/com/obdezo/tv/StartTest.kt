package com.obdezo.tv

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.obdezo.tv.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {

    @Test
    fun mainActivityShowsHomeFilledFromTheServer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        val list = activity.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        waitUntil { sent("get_post").isNotEmpty() && (list.adapter?.itemCount ?: 0) > 2 }
        assertEquals("DEMO TV", activity.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
    }
}
