/*
 * Opens the festival, event and vrat katha detail screens, and for back navigation the
 * notification detail, directly with the extras the app would send. It then checks the post text
 * loaded into the WebView, the related-posts list, the read mark sent to the server and where back
 * leads. Each test walks the screens in one loop, so requests from earlier rounds stay in the
 * server log and lookups match them by post id. A push token that is new for every test ties each
 * read mark to the test that sent it.
 */
package com.obdezo.tv

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.obdezo.tv.festival.EventActivity
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.notification.NotificationActivity
import com.obdezo.tv.notification.NotificationDetailsActivity
import com.obdezo.tv.vratkatha.VratKathaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

class DetailScreensTest : AppTest() {

    /**
     * Random, so a regi_id in a read mark can only come from this test instance.
     */
    private val token = "device-" + UUID.randomUUID()

    @Before
    fun pushToken() {
        // Set before any screen opens, because the read mark sends it as regi_id.
        AppApplication.refreshtoken.setSetrefreshtoken(token)
    }

    /** The extras the app opens [screen] with (NotificationDetailsActivity names them its own way). */
    private fun open(screen: Class<out Activity>, postId: Int, title: String, flag: String, isRead: String): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), screen).putExtra("flag", flag)
        if (screen == NotificationDetailsActivity::class.java) {
            // This screen takes the id as a string and spells the read extra isread; the other
            // screens take an int postId plus a title.
            intent.putExtra("postid", "$postId").putExtra("isread", isRead)
        } else {
            intent.putExtra("postId", postId).putExtra("title", title).putExtra("is_read", isRead)
        }
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun detailScreensShowThePostAndItsRelatedPostsAndMarkANotifiedPostRead() {
        // screen, post (id, title), post_type sent; event detail has no related-posts row
        for ((screen, post, postType) in listOf(Triple(FestivalActivity::class.java, 201 to "Diwali Festival", "festival"),
                Triple(EventActivity::class.java, 401 to "Temple Fair", "post"),
                Triple(VratKathaActivity::class.java, 301 to "Ekadashi Vrat Katha", "vrat-katha"))) {
            val (id, title) = post
            // With flag 0 and is_read 0 the screen sends a read mark; the grids in
            // DrawerSectionsTest open it with 1 and 3.
            val activity = open(screen, id, title, "0", "0")
            val content = shadowOf(activity.findViewById<WebView>(R.id.tvfestivaldiscription))
            val related = activity.findViewById<RecyclerView>(R.id.ralatedrecyclerview)
            val hasRelated = screen != EventActivity::class.java
            // The event screen has no related list, so only the content and the read mark decide
            // when its round is done.
            waitUntil { content.lastLoadData != null && sent("noti_read_status").any { it["post_id"] == "$id" } &&
                    (!hasRelated || related.adapter?.itemCount == 10) }
            assertEquals("<p>$title details.</p>", content.lastLoadData.data)
            assertTrue(sent("get_post").any { it["post_id"] == "$id" && it["post_type"] == postType })
            // nrauth is dropped before comparing, so the mark must carry exactly these three
            // fields, with this test's token.
            assertEquals(mapOf("regi_id" to token, "post_id" to "$id", "post_type" to postType),
                sent("noti_read_status").single { it["post_id"] == "$id" } - "nrauth")
            if (screen == VratKathaActivity::class.java) {
                assertEquals(title, activity.findViewById<TextView>(R.id.tvTitle).text.toString())
            }
            if (hasRelated) {
                // The related list comes from a get_post by post_type alone, without a post_id,
                // for page 1.
                assertTrue(sent("get_post").any { it["post_type"] == postType && it["post_id"] == null && it["page"] == "1" })
            }
        }
    }

    private val posts = listOf(Triple(FestivalActivity::class.java, 201, "Diwali Festival"),
            Triple(EventActivity::class.java, 401, "Temple Fair"), Triple(VratKathaActivity::class.java, 301, "Ekadashi Vrat Katha"))

    @Test
    fun aLoadThatFailsShowsItsMessageAndRetryBringsThePost() {
        for ((screen, id, title) in posts) {
            // The stopped server's base URL stays set in the app, so the screen's load cannot
            // connect.
            val (down, port) = otherServer()
            down.stop()
            val activity = open(screen, id, title, "1", "3")
            val empty = activity.findViewById<View>(R.id.llNoItem)
            waitUntil { empty.visibility == View.VISIBLE }
            assertEquals("Something unexpected happen", activity.findViewById<TextView>(R.id.tvNoItem).text.toString())
            val retry = activity.findViewById<View>(R.id.btnRetry)
            assertEquals(View.VISIBLE, retry.visibility)

            // Same port, so the base URL the app still holds reaches a server again.
            down.start(port)
            retry.performClick()
            val content = shadowOf(activity.findViewById<WebView>(R.id.tvfestivaldiscription))
            waitUntil { content.lastLoadData != null }
            assertEquals("<p>$title details.</p>", content.lastLoadData.data)
            // After the retry the content view is back and the empty state is hidden.
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.svContent, R.id.llNoItem).map { activity.findViewById<View>(it).visibility })
        }
    }

    @Test
    fun aReadMarkThatFailsLeavesThePostShown() {
        AppApplication.refreshtoken.setSetrefreshtoken("") // no push token yet: the server refuses the mark
        for ((screen, id, title) in posts) {
            val activity = open(screen, id, title, "0", "0")
            val content = shadowOf(activity.findViewById<WebView>(R.id.tvfestivaldiscription))
            waitUntil { content.lastLoadData != null && sent("noti_read_status").any { it["post_id"] == "$id" } }
            // The reply to the mark comes back on a network thread; sleeping and then idling
            // delivers it before checking that the post is still shown.
            Thread.sleep(300)
            shadowOf(activity.mainLooper).idle()
            assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.svContent, R.id.llNoItem).map { activity.findViewById<View>(it).visibility })
        }
    }

    /** Presses back on [screen] opened with flag and is_read; returns the screen it started, if any. */
    private fun back(screen: Class<out Activity>, flag: String, isRead: String): String? {
        // Id 0 and title T are enough, as only the screen that back starts is checked.
        val activity = open(screen, 0, "T", flag, isRead)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // Null when back just finishes without starting a screen.
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun backGoesHomeAfterAPushBackToTheListAfterANotificationElseJustCloses() {
        for (screen in listOf(FestivalActivity::class.java, EventActivity::class.java, VratKathaActivity::class.java,
                NotificationDetailsActivity::class.java)) {
            // NotificationDetailsActivity reads these values under its own extra names, and the
            // same four outcomes must hold for it.
            assertEquals(MainActivity::class.java.name, back(screen, "2", "0"))
            assertEquals(NotificationActivity::class.java.name, back(screen, "0", "0"))
            assertEquals(NotificationActivity::class.java.name, back(screen, "1", "1"))
            assertNull(back(screen, "1", "3"))
        }
    }
}
