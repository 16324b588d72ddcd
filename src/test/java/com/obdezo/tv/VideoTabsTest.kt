/*
 * Drives MainActivity's bottom tabs under Robolectric. The video tab is checked for its retry
 * after a failed load, row taps, sharing, paging and pull-to-refresh. The our-shows tab is checked
 * for its banner pager, category rows and video block. Each test taps a tab icon and waits for
 * that tab's fragment in the container before searching its views. Paging is read from the page
 * parameter of each recorded get_post and from the adapter's row count, which mixes ad rows in
 * among the videos.
 */
package com.obdezo.tv

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.obdezo.tv.fragment.VideoFragment
import com.obdezo.tv.ourshow.MoreVideoActivity
import com.obdezo.tv.ourshow.OurShowDetailsActivity
import com.obdezo.tv.ourshow.OurShowFragment
import com.obdezo.tv.youtubeview.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class VideoTabsTest : AppTest() {

    /** MainActivity once Home has its videos (so its requests are over), then the tab [icon] tapped. */
    private fun openTab(icon: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        waitUntil { (home.adapter?.itemCount ?: 0) > 2 }
        // Clearing between Home's load and the tap leaves only the tab's requests for single() and
        // for the indexes the tests use.
        server.requests().clear()
        activity.findViewById<View>(icon).performClick()
        return activity
    }

    private fun openVideoTab(): Pair<MainActivity, RecyclerView> {
        val activity = openTab(R.id.videoimageicon)
        // The tab's fragment reaches the container later, so its list can only be looked up once
        // the fragment is there.
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is VideoFragment }
        val list = activity.findViewById<RecyclerView>(R.id.festivalrecyclerview)
        // ten videos, with ad rows at 4 and 8 between them
        waitUntil { (list.adapter?.itemCount ?: 0) == 12 }
        return activity to list
    }

    @Test
    fun aVideoTabThatCannotLoadOffersARetryThatBringsItsRows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { (activity.findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter?.itemCount ?: 0) > 2 }
        // Stopping this server before the tap makes the tab's first load fail, as the error text
        // and retry button below show.
        val (down, port) = otherServer()
        down.stop()
        activity.findViewById<View>(R.id.videoimageicon).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is VideoFragment }
        val tab = activity.supportFragmentManager.findFragmentById(R.id.container)!!.view!!
        val empty = tab.findViewById<View>(R.id.layoutNoItem)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals("Something unexpected happen", tab.findViewById<TextView>(R.id.tvNoItem).text.toString())
        val retry = tab.findViewById<View>(R.id.btnRetry)
        assertEquals(View.VISIBLE, retry.visibility)

        // Restarted on the same port so the retry reaches the address the failed load used.
        down.start(port)
        retry.performClick()
        val list = tab.findViewById<RecyclerView>(R.id.festivalrecyclerview)
        waitUntil { (list.adapter?.itemCount ?: 0) == 12 }
        // A successful retry must show the list and take the no-item layout out entirely (GONE,
        // not INVISIBLE).
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(list, empty).map { it.visibility })
    }

    @Test
    fun videoTabRowsPlayInlineOpenTheVideoAndShareItsLink() {
        val (activity, list) = openVideoTab()
        assertEquals(mapOf("post_type" to "video", "page" to "1", "count" to "10"),
                sent("get_post").single().filterKeys { it != "nrauth" })
        val first = row(list, 0)
        assertEquals("Morning Bhajan 1", first.findViewById<TextView>(R.id.tvAuthorTitle).text.toString())
        assertEquals("2026-11-28 09:30:00", first.findViewById<TextView>(R.id.tvVideodate).text.toString())

        // Plays inline: the row's own player view turns visible with the ID taken from that
        // video's URL.
        first.findViewById<View>(R.id.youtube_thumbnail).performClick()
        waitUntil { row(list, 0).findViewById<View>(R.id.youtubevideoplayer).visibility == View.VISIBLE }
        assertEquals("aB3dE5gH7jK", row(list, 0).findViewById<YouTubePlayerView>(R.id.youtubevideoplayer).videoId)

        // Tapping the lower part of a row opens the single-video screen with the same four extras
        // VideoScreensTest launches it with.
        row(list, 1).findViewById<View>(R.id.bottomlayout).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(OurShowDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf("102", "Morning Bhajan 2", "http://127.0.0.1/video/102", "https://www.youtube.com/watch?v=bC4eF6hI8kL"),
                listOf("postid", "title", "sharevideolinkurl", "videourl").map { opened.getStringExtra(it) })

        row(list, 1).findViewById<View>(R.id.share_icon).performClick()
        // Again wrapped in a chooser; the shared text is the video's videourl, as on the
        // single-video screen.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://www.youtube.com/watch?v=bC4eF6hI8kL", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun pagingAsksNearTheEndAdvancesOnFullPagesAndSwipeStartsAgain() {
        val (_, list) = openVideoTab()
        val manager = list.layoutManager as LinearLayoutManager
        // scrollToPosition only asks for the scroll; the wait lets layout run, so the last visible
        // row is the one paging reacts to.
        fun scrollTo(position: Int) {
            list.scrollToPosition(position)
            waitUntil { manager.findLastVisibleItemPosition() == position }
        }
        // 12 rows: the last visible row 8 is 4 from the end, row 9 is within 3
        scrollTo(8)
        // Still 12 rows, so no second page was loaded at row 8.
        assertEquals(12, list.adapter!!.itemCount)
        scrollTo(9)
        // Both conditions are awaited, because the request can be recorded before its 6 new rows
        // (4 videos and 2 ads) arrive: 12 + 6 = 18.
        waitUntil { sent("get_post").size == 2 && list.adapter!!.itemCount == 18 }
        assertEquals(listOf("1", "2"), sent("get_post").map { it["page"] })
        // page 2 held only 4 of the 14 videos (18 rows with the ads): no page 3, not even a loader row
        scrollTo(17)
        assertEquals(18, list.adapter!!.itemCount)
        // The four ad rows have no tvAuthorTitle and drop out, leaving 14 titles. Their last words
        // must run from 1 to 14, so page 2 neither repeats nor skips a video.
        assertEquals((1..14).map { "$it" }, (0 until 18).mapNotNull { row(list, it).findViewById<TextView>(R.id.tvAuthorTitle) }
                .map { it.text.toString().substringAfterLast(' ') })

        // Refresh goes back to page 1: the third request, and the 18 rows replaced by page 1's 12.
        pullToRefresh(list.parent as View)
        waitUntil { sent("get_post").size == 3 && list.adapter!!.itemCount == 12 }
        assertEquals("1", sent("get_post")[2]["page"])
        // Row 9 asks for page 2 again, so the refresh also lifted the stop left by the short page
        // 2.
        scrollTo(9)
        waitUntil { sent("get_post").size == 4 }
        assertEquals("2", sent("get_post")[3]["page"])
    }

    @Test
    fun ourShowTabShowsBannersCategoriesWithTheirPostsAndTheVideoBlock() {
        val activity = openTab(R.id.panchangeimageicon)
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is OurShowFragment }
        val list = activity.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        // Five rows, of which row 0 holds the banners, row 2 the Evening Bhajans category and row
        // 4 the video block.
        waitUntil { (list.adapter?.itemCount ?: 0) == 5 }
        // Opening the tab sends three kinds of request, each once: banners of type our-shows, the
        // category list (page 1, count 10) and the video block's posts (page 1, count 5).
        assertEquals("our-shows", sent("get_banners").single()["banner_type"])
        assertEquals(mapOf("post_type" to "video", "page" to "1", "count" to "10"),
                sent("get_category_list").single().filterKeys { it != "nrauth" })
        assertEquals(mapOf("post_type" to "video", "page" to "1", "count" to "5"),
                sent("get_post").single().filterKeys { it != "nrauth" })

        assertEquals(3, row(list, 0).findViewById<ViewPager>(R.id.vpTopTenContent).adapter!!.count)
        val evening = row(list, 2)
        assertEquals("Evening Bhajans", evening.findViewById<TextView>(R.id.tvcategorytitle).text.toString())
        val posts = evening.findViewById<RecyclerView>(R.id.rvcategoryvideo)
        assertEquals(6, posts.adapter!!.itemCount)
        assertEquals("Evening Bhajan 7", row(posts, 0).findViewById<TextView>(R.id.title).text.toString())
        val videos = row(list, 4)
        assertEquals("YOUTUBE VIDEO", videos.findViewById<TextView>(R.id.tvcategorytitle).text.toString())
        // The video block shows 5 posts, the count its get_post asked for.
        assertEquals(5, videos.findViewById<RecyclerView>(R.id.rvcategoryvideo).adapter!!.itemCount)

        // A category's more link opens the list screen in category mode, with postid 0 and the
        // category's slug as slag, as VideoScreensTest launches it.
        evening.findViewById<View>(R.id.morevideotwo).performClick()
        val more = shadowOf(activity).nextStartedActivity
        assertEquals(MoreVideoActivity::class.java.name, more.component!!.className)
        assertEquals(listOf("0", "Evening Bhajans", "evening-bhajans"), listOf("postid", "title", "slag").map { more.getStringExtra(it) })

        // The video block's full page of 5 moves only its own page: the category list, short on
        // page 1, asks for page 1 again.
        (activity.supportFragmentManager.findFragmentById(R.id.container) as OurShowFragment).mPresenter.fetchcategoryallvideo()
        // Nothing is cleared after the tab opens, so index 0 is the tab's first request and index
        // 1 the one from the direct call.
        waitUntil { sent("get_category_list").size == 2 }
        assertEquals("1", sent("get_category_list")[1]["page"])
    }
}
