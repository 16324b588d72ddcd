/*
 * Exercises the notification list and detail screens against the test server, using a random
 * regi_id for each test. registeredDevice stores that token as the push token and as the session's
 * refreshedToken before any activity is built. rows waits until the list adapter holds the
 * expected count, then lays the RecyclerView out so that every position has a bound view.
 * whileServerIsDown stops the server and restarts it on the same port inside finally, so a failing
 * block still gives later code its server back.
 */
package com.obdezo.tv

import android.app.Activity
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.android.youtube.player.YouTubePlayerView
import com.obdezo.tv.commons.extensions.getPrefInstance
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.festival.EventActivity
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.notification.NotificationActivity
import com.obdezo.tv.notification.NotificationDetailsActivity
import com.obdezo.tv.vratkatha.VratKathaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.UUID

class NotificationsTest : AppTest() {

    /**
     * Titles in list order. Rows 1 to 3 are the festival, vrat katha and post rows that the tap
     * test maps to their screens.
     */
    private val titles = listOf("Morning Bhajan 3", "Diwali Festival", "Ekadashi Vrat Katha", "Temple Fair", "Morning Bhajan 5")

    /** This test's device: the server keeps read marks per regi_id. */
    private val token = "device-" + UUID.randomUUID()

    @Before
    fun registeredDevice() {
        // The push token, as onNewToken keeps it and Home's insert_regi_id copies it to the session.
        AppApplication.refreshtoken.setSetrefreshtoken(token)
        // The token is written to the session preferences before any activity starts, so the first
        // list request already carries it.
        SessionHolder(getPrefInstance(RuntimeEnvironment.getApplication(), "SessionData")).refreshedToken = token
    }

    /** The notification list's rows once [count] are in, laid out so each has its view. */
    private fun rows(activity: Activity, count: Int): List<View> {
        // The view is looked up on every poll, and the one from the poll that matched is kept.
        lateinit var list: RecyclerView
        waitUntil {
            list = activity.findViewById(R.id.rvNewsFeeds)
            list.adapter?.itemCount == count
        }
        // Without measure and layout the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null. The 10000 px height fits all five rows.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        return (0 until count).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.title() = findViewById<TextView>(R.id.videotitle).text.toString()

    /** Runs [block] while the server can't be reached, as when the connection is lost. */
    private fun whileServerIsDown(block: () -> Unit) {
        // The port is kept so the restarted server answers at the same base URL the app already
        // uses.
        val port = URL(server.baseUrl()).port
        server.stop()
        try {
            block()
        } finally {
            server.start(port)
        }
    }
    /**
     * This view is GONE on unread rows and VISIBLE on read ones, as the asserts below expect.
     */
    private fun View.readMark() = findViewById<View>(R.id.layout_item_video_image).visibility

    @Test
    fun notificationListShowsTheDevicesNotificationsAndReadAllMarksThemRead() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val unread = rows(activity, 5)
        // nrauth is removed so that only the listed fields are compared: page 1 with a count of 10
        // for this device.
        assertEquals(mapOf("regi_id" to token, "count" to "10", "page" to "1"), sent("get_notification_list").single() - "nrauth")
        assertEquals(titles, unread.map { it.title() })
        assertTrue(unread.all { it.readMark() == View.GONE })

        activity.findViewById<View>(R.id.ivReadAll).performClick()
        // Read all leads to a second list request, and the rows are read again only after it.
        waitUntil { sent("get_notification_list").size == 2 }
        val read = rows(activity, 5)
        assertEquals(listOf(mapOf("regi_id" to token)), sent("notification_read_all").map { it - "nrauth" })
        assertEquals(titles, read.map { it.title() })
        assertTrue(read.all { it.readMark() == View.VISIBLE })
    }

    @Test
    fun tappingANotificationOpensTheScreenOfItsPostType() {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val rows = rows(activity, 5)
        fun tap(row: Int): Intent {
            rows[row].findViewById<View>(R.id.llNewsFeed).performClick()
            // nextStartedActivity removes the intent it returns, so each tap sees only the
            // activity it started.
            return shadowOf(activity).nextStartedActivity
        }
        val video = tap(0)
        assertEquals(NotificationDetailsActivity::class.java.name, video.component!!.className)
        // A video row opens NotificationDetailsActivity with string extras: postid "103", isread
        // "0" and flag "0".
        assertEquals(listOf("103", "0", "0"), listOf("postid", "isread", "flag").map { video.getStringExtra(it) })
        for ((row, screen) in listOf(1 to FestivalActivity::class.java, 2 to VratKathaActivity::class.java, 3 to EventActivity::class.java)) {
            val opened = tap(row)
            assertEquals(screen.name, opened.component!!.className)
            assertEquals(listOf(titles[row], "0", "0"), listOf("title", "flag", "is_read").map { opened.getStringExtra(it) })
            // These screens take the post id as the int extra postId (201, 301 and 401 for rows 1
            // to 3) and the row's title as title.
            assertEquals(listOf(201, 301, 401)[row - 1], opened.getIntExtra("postId", 0))
        }
        // After the taps the list activity is finishing.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notifiedVideoPlaysIsMarkedReadAndListsMoreVideos() {
        val intent = Intent(RuntimeEnvironment.getApplication(), NotificationDetailsActivity::class.java)
            .putExtra("postid", "103").putExtra("isread", "0").putExtra("flag", "1")
        val activity = Robolectric.buildActivity(NotificationDetailsActivity::class.java, intent).setup().get()
        val player = activity.findViewById<YouTubePlayerView>(R.id.player).player
        val list = activity.findViewById<RecyclerView>(R.id.rvallvideo)
        // The header, the ten posts of the first page and an ad row after the fourth and the eighth.
        waitUntil { player.videoId != null && list.adapter?.itemCount == 13 && sent("noti_read_status").isNotEmpty() }
        // The player is cued with the video of post 103.
        assertEquals("cD5fG7iJ9lM", player.videoId)
        assertEquals(listOf(mapOf("regi_id" to token, "post_id" to "103", "post_type" to "video")),
            sent("noti_read_status").map { it - "nrauth" })
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        // The header row carries the notified video's title, then come the video posts.
        assertEquals("Morning Bhajan 3", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvVideoNewsTitle).text.toString())
        assertEquals("Morning Bhajan 1", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.videotitle).text.toString())
        // Ads sit between the posts: none takes a post's place.
        val shown = (1 until 13).mapNotNull { row(list, it).findViewById<TextView>(R.id.videotitle) }
        // Each post title ends in its number, so getting 1 to 10 in order shows the ads were
        // inserted between posts rather than replacing any.
        assertEquals((1..10).toList(), shown.map { it.text.toString().substringAfterLast(' ').toInt() })
    }

    @Test
    fun aPageOfMoreVideosThatCannotComeLeavesTheRowsShown() {
        val intent = Intent(RuntimeEnvironment.getApplication(), NotificationDetailsActivity::class.java)
            .putExtra("postid", "103").putExtra("isread", "1").putExtra("flag", "1")
        val list = Robolectric.buildActivity(NotificationDetailsActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.rvallvideo)
        waitUntil { list.adapter?.itemCount == 13 }
        whileServerIsDown {
            // Showing the last rows asks for the next page, with a loading row meanwhile.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 10000)
            // The layout reaches the last rows and asks for page 2. Meanwhile the adapter holds 14
            // rows: the 13 plus a loading row.
            assertEquals(14, list.adapter!!.itemCount)
            // The wait ends when the loading row goes away or the list is hidden. The asserts
            // after it show which of the two happened.
            waitUntil { list.adapter!!.itemCount == 13 || list.visibility == View.GONE }
        }
        assertEquals(View.VISIBLE, list.visibility)
        // The failed page removes only the loading row, and the list stays visible.
        assertEquals(13, list.adapter!!.itemCount)
    }

    @Test
    fun aRefusedListShowsTheErrorAndAFailedRefreshEndsItsSpinner() {
        // Before the push token has come the server refuses the list.
        AppApplication.refreshtoken.setSetrefreshtoken("")
        val refused = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        // The hidden progress bar marks that the refused reply has been handled.
        waitUntil { sent("get_notification_list").isNotEmpty() && refused.findViewById<View>(R.id.pbNewsFeeds).visibility == View.GONE }
        assertEquals(View.VISIBLE, refused.findViewById<View>(R.id.layoutNoItem).visibility)
        assertEquals("Something unexpected happen", refused.findViewById<TextView>(R.id.tvNoItem).text.toString())

        // A swipe refresh that can't reach the server stops its spinner and keeps the rows.
        AppApplication.refreshtoken.setSetrefreshtoken(token)
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        rows(activity, 5)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.slNewsFeeds)
        whileServerIsDown {
            // The spinner is switched on by hand, so the wait below can end only when the failed
            // refresh turns it off.
            refresh.isRefreshing = true
            pullToRefresh(refresh)
            waitUntil { !refresh.isRefreshing }
        }
        // The five rows loaded before the refresh remain.
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.rvNewsFeeds).adapter!!.itemCount)
    }
}
