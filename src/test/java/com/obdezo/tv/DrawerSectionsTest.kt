/*
 * Checks the festival and vrat katha sections that MainActivity's navigation drawer opens. Each
 * section shows posts of one post_type in a two-column grid, asks the server for page 1 with a
 * count of 10, and starts the matching detail screen when a row is tapped. openFromDrawer drives
 * the drawer, waits for the first page, lays the grid out and taps a row; assertOpens checks the
 * extras the detail screens read. A further test serves changed data to show rows whose post has
 * no picture.
 */
package com.obdezo.tv

import android.content.Intent
import android.support.design.widget.NavigationView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.vratkatha.VratKathaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class DrawerSectionsTest : AppTest() {

    /**
     * Picks [item] in MainActivity's drawer, waits for the two-column grid's first page of
     * [postType] and taps row [tapped]; returns the first row's title and the started intent.
     */
    private fun openFromDrawer(item: Int, postType: String, tapped: Int): Pair<String, Intent> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0)
        // The grid may not be in the view tree yet, so a missing grid or adapter counts as 0
        // items.
        waitUntil { (activity.findViewById<RecyclerView>(R.id.festivalrecyclerview)?.adapter?.itemCount ?: 0) >= 10 }
        assertTrue(sent("get_post").any { it["post_type"] == postType && it["page"] == "1" && it["count"] == "10" })
        val grid = activity.findViewById<RecyclerView>(R.id.festivalrecyclerview)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        grid.measure(0, 0)
        // 1000 by 4000 pixels is tall enough to give the first rows holders, so both position 0
        // and the tapped position are found.
        grid.layout(0, 0, 1000, 4000)
        val first = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.title).text.toString()
        // The tap goes to llfestivalFeed inside the row, the view that starts the detail screen,
        // rather than to the item view.
        grid.findViewHolderForAdapterPosition(tapped)!!.itemView.findViewById<View>(R.id.llfestivalFeed).performClick()
        return Pair(first, shadowOf(activity).nextStartedActivity)
    }

    private fun assertOpens(intent: Intent, screen: Class<*>, postId: Int, title: String) {
        assertEquals(screen.name, intent.component!!.className)
        assertEquals(postId, intent.getIntExtra("postId", 0))
        assertEquals(title, intent.getStringExtra("title"))
        // Flag 1 with is_read 3 is how a grid opens a detail; back from such a screen starts
        // nothing, as DetailScreensTest checks.
        assertEquals("1", intent.getStringExtra("flag"))
        assertEquals("3", intent.getStringExtra("is_read"))
    }

    @Test
    fun festivalsShowATwoColumnGridWhoseTapOpensTheFestival() {
        val (first, started) = openFromDrawer(R.id.action_festival, "festival", 1)
        assertEquals("Diwali Festival", first)
        // Row 1 is the second post of page 1, id 202.
        assertOpens(started, FestivalActivity::class.java, 202, "Holi Festival")
    }

    @Test
    fun postsWithoutAPictureStillShowInTheGrids() {
        // festival 201 and vrat katha 301 come without thumbnail_images
        val data = Gson().fromJson(File("stubs/server/data.json").readText(), JsonObject::class.java)
        // Removes the field from just those two posts and leaves the rest of the data as the
        // server sends it.
        data.getAsJsonArray("posts").map { it.asJsonObject }.filter { it["id"].asInt in listOf(201, 301) }.forEach { it.remove("thumbnail_images") }
        // deleteOnExit removes the temp file when the JVM ends.
        val file = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        otherServer(file.toPath())
        for ((item, title) in listOf(R.id.action_festival to "Diwali Festival", R.id.action_vratkatha to "Ekadashi Vrat Katha")) {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            activity.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0)
            waitUntil { (activity.findViewById<RecyclerView>(R.id.festivalrecyclerview)?.adapter?.itemCount ?: 0) >= 10 }
            // row lays the grid out if needed; a title in row 0 shows that the item without a
            // picture was still bound.
            assertEquals(title, row(activity.findViewById(R.id.festivalrecyclerview), 0).findViewById<TextView>(R.id.title).text.toString())
        }
    }

    @Test
    fun vratKathaShowsAGridWhoseTapOpensTheKatha() {
        val (first, started) = openFromDrawer(R.id.action_vratkatha, "vrat-katha", 1)
        assertEquals("Ekadashi Vrat Katha", first)
        assertOpens(started, VratKathaActivity::class.java, 302, "Karva Chauth Vrat Katha")
    }
}
