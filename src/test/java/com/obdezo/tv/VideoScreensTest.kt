/*
 * Drives three video screens under Robolectric: the single-video screen, the video list for one
 * category or for all videos, and the live player. Each test launches a screen through start with
 * String extras and waits for its list to fill. It then checks the parameters of the get_post
 * request the screen sent, the text of chosen rows, and the intents that taps start. The YouTube
 * view here is the stub, so the tests read the video ID and size it recorded. Recorded requests
 * build up across launches in a test unless cleared, so single() and indexes depend on that order.
 */
package com.obdezo.tv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.youtube.player.YouTubePlayerView
import com.obdezo.tv.fragment.YoutubeLiveVideoActivity
import com.obdezo.tv.ourshow.MoreVideoActivity
import com.obdezo.tv.ourshow.OurShowDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class VideoScreensTest : AppTest() {

    /**
     * Builds the launch Intent against the test application and copies each pair in as a String
     * extra; a repeated key keeps its last value. setup() then takes the activity through create,
     * start and resume, so its views and first requests exist before the test looks.
     */
    private fun <T : Activity> start(screen: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /**
     * Reads a TextView's text under view; an id missing from view fails the test with a
     * NullPointerException rather than giving empty text.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun watchVideoPlaysItsIdListsTheOtherVideosAndShares() {
        val activity = start(OurShowDetailsActivity::class.java, "postid" to "103", "title" to "Morning Bhajan 3",
                "sharevideolinkurl" to "http://127.0.0.1/video/103", "videourl" to "https://www.youtube.com/watch?v=cD5fG7iJ9lM")
        // The ID is the v parameter of videourl. The stub player holds it only if the screen
        // initialized the player and called loadVideo during setup.
        assertEquals("cD5fG7iJ9lM", activity.findViewById<YouTubePlayerView>(R.id.player).player.videoId)
        val list = activity.findViewById<RecyclerView>(R.id.rvallvideo)
        // the header, ten videos and ad rows at 5 and 10 between them
        waitUntil { list.adapter!!.itemCount == 13 }
        // single() fails if the screen asked more than once; nrauth is left out so the check does
        // not hang on its value.
        assertEquals(mapOf("post_type" to "video", "page" to "1", "count" to "10"),
                sent("get_post").single().filterKeys { it != "nrauth" })
        val header = row(list, 0)
        assertEquals("Morning Bhajan 3", text(header, R.id.tvVideoNewsTitle))
        assertEquals("Morning Bhajan 2", text(row(list, 2), R.id.videotitle))

        header.findViewById<View>(R.id.imgvideosharewhatsapp).performClick()
        // The share is wrapped in a chooser, so the WhatsApp intent is the EXTRA_INTENT of the one
        // started; it carries videourl, not sharevideolinkurl.
        val whatsapp = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "com.whatsapp", "https://www.youtube.com/watch?v=cD5fG7iJ9lM"),
                listOf(whatsapp.action, whatsapp.`package`, whatsapp.getStringExtra(Intent.EXTRA_TEXT)))
        // no Twitter app: the web tweet page with the link as its text
        header.findViewById<View>(R.id.imgvideosharetwitter).performClick()
        // The link goes out percent-encoded as the text parameter: ':' becomes %3A, '/' %2F, '?'
        // %3F and '=' %3D.
        assertEquals(Uri.parse("https://twitter.com/intent/tweet?text=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3DcD5fG7iJ9lM"),
                shadowOf(activity).nextStartedActivity.data)

        // Tapping another video opens this same screen for that video, and the current screen is
        // finishing, so the new one replaces it rather than stacking on it.
        row(list, 2).findViewById<View>(R.id.morevideolayout).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(OurShowDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("102", "https://www.youtube.com/watch?v=bC4eF6hI8kL"), listOf(next.getStringExtra("postid"), next.getStringExtra("videourl")))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moreVideosListsACategoryBySlagOrAllVideosByPostIdAndRowsOpenTheVideo() {
        // A postid of 0 with a non-empty slag lists one category, and the slug goes out as
        // texonomy_slug.
        val byCategory = start(MoreVideoActivity::class.java, "postid" to "0", "title" to "Evening Bhajans", "slag" to "evening-bhajans")
        assertEquals("Evening Bhajans", text(byCategory.window.decorView, R.id.tvToolbarTitle))
        var list = byCategory.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        // The adapter can still be null before the first response, so that counts as 0 rows.
        waitUntil { (list.adapter?.itemCount ?: 0) == 6 }
        assertEquals("evening-bhajans", sent("get_post").single()["texonomy_slug"])
        assertEquals("Evening Bhajan 7", text(row(list, 0), R.id.videotitle))
        row(list, 1).findViewById<View>(R.id.detailslayout).performClick()
        val opened = shadowOf(byCategory).nextStartedActivity
        assertEquals(OurShowDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf("108", "Evening Bhajan 8"), listOf(opened.getStringExtra("postid"), opened.getStringExtra("title")))

        // Cleared so that single() below sees only the second screen's request.
        server.requests().clear()
        // An empty slag switches to all videos: the request carries post_id and no texonomy_slug.
        val all = start(MoreVideoActivity::class.java, "postid" to "0", "title" to "YOUTUBE VIDEO", "slag" to "")
        list = all.findViewById(R.id.schedulerecyclerview)
        waitUntil { (list.adapter?.itemCount ?: 0) == 10 }
        val request = sent("get_post").single()
        assertEquals("0", request["post_id"])
        assertFalse(request.containsKey("texonomy_slug"))
        assertEquals("Morning Bhajan 1", text(row(list, 0), R.id.videotitle))
    }

    @Test
    fun moreVideosOffersRetryWhenEmptyAndARefreshWithoutNetworkKeepsTheRows() {
        // A slug with no posts leaves the list empty, which must show the no-item layout with its
        // retry button.
        val empty = start(MoreVideoActivity::class.java, "postid" to "0", "title" to "None", "slag" to "no-such-category")
        waitUntil { empty.findViewById<View>(R.id.layoutNoItem).visibility == View.VISIBLE }
        val retry = empty.findViewById<View>(R.id.btnRetry)
        assertEquals(View.VISIBLE, retry.visibility)
        retry.performClick()
        // Requests are not cleared in this test, so the first load is index 0 and the retry is
        // index 1, sent with the same slug.
        waitUntil { sent("get_post").size == 2 }
        assertEquals("no-such-category", sent("get_post")[1]["texonomy_slug"])

        val shown = start(MoreVideoActivity::class.java, "postid" to "0", "title" to "Evening Bhajans", "slag" to "evening-bhajans")
        val list = shown.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        waitUntil { (list.adapter?.itemCount ?: 0) == 6 }
        // Taken before going offline and read after the refresh, so it counts only what the
        // refresh takes out.
        val removed = removals(list)
        // With no active network the screen sees no connection, so the refresh below must neither
        // clear nor reload the 6 rows.
        shadowOf(shown.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        pullToRefresh(list.parent as View)
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals(0, removed())
    }

    @Test
    fun liveTvPlaysTheIdOfItsUrlAndLeavingFullscreenRestoresThePlayerSize() {
        val activity = start(YoutubeLiveVideoActivity::class.java, "videourl" to "https://www.youtube.com/watch?v=Lv7Kt2Xq9Zs")
        val player = activity.findViewById<YouTubePlayerView>(R.id.player)
        assertEquals("Lv7Kt2Xq9Zs", player.player.videoId)
        // Reads the layout params afresh on each call, so before keeps the size from the first
        // layout.
        val size = { listOf(player.layoutParams.width, player.layoutParams.height) }
        val before = size()
        // The stub calls the screen's fullscreen listener at once, so the new size can be checked
        // without waiting.
        player.player.setFullscreen(true)
        assertEquals(listOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), size())
        player.player.setFullscreen(false)
        // Leaving fullscreen must give back the exact earlier width and height, not keep
        // MATCH_PARENT.
        assertEquals(before, size())
    }
}
