/*
 * Checks request plumbing. Chuck's content provider must hold one record for each request the test
 * server received. MoreVideoActivity is checked on an empty first page, on a reply with a status
 * other than "ok", and with no network. chuckRecords reads the path and response code of every
 * stored transaction. moreVideos starts the activity with the postid and slag extras that decide
 * what it requests.
 */
package com.obdezo.tv

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.obdezo.tv.ourshow.MoreVideoActivity
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

class RequestRulesTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Path and response code of each HTTP transaction Chuck recorded. */
    private fun chuckRecords(): List<Pair<String, Int>> =
        app.contentResolver.query(ChuckContentProvider.TRANSACTION_URI, arrayOf("path", "responseCode"), null, null, null)!!.use {
            // generateSequence stops at the first null, which comes once the cursor has no more
            // rows. use closes the cursor even if reading throws.
            generateSequence { if (it.moveToNext()) it.getString(0) to it.getInt(1) else null }.toList()
        }

    @Test
    fun everyRequestIsRecordedByChuck() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil {
            val recorded = chuckRecords()
            // The wait holds until at least four transactions are recorded, all returned 200, and
            // their paths match the server's requests. Sorting both lists means only their
            // contents matter, not their order.
            recorded.size >= 4 && recorded.all { it.second == 200 } &&
                    recorded.map { it.first }.sorted() == server.requests().map { it.path }.sorted()
        }
    }

    /** MoreVideoActivity, whose list comes from VideoPresenter: by post id, or by category slug when one is given. */
    private fun moreVideos(postId: String, slag: String): Activity = Robolectric.buildActivity(MoreVideoActivity::class.java,
        Intent(app, MoreVideoActivity::class.java).putExtra("postid", postId).putExtra("title", "More").putExtra("slag", slag)).setup().get()

    private fun Activity.visibility(id: Int) = findViewById<View>(id).visibility

    @Test
    fun anEmptyReplyAFailedReplyAndNoNetworkLeaveNoRows() {
        // An empty first page shows the empty view.
        val empty = moreVideos("", "no-such-category")
        waitUntil { sent("get_post").isNotEmpty() && empty.visibility(R.id.layoutNoItem) == View.VISIBLE }
        // With an empty post id, the slug is sent as texonomy_slug.
        assertEquals("no-such-category", sent("get_post").single()["texonomy_slug"])
        assertEquals(View.GONE, empty.visibility(R.id.schedulerecyclerview))
        assertEquals(View.GONE, empty.visibility(R.id.pbNewsFeeds))

        // A reply whose status is not "ok" (an unknown post) hides the list with the generic error.
        val failed = moreVideos("999", "")
        waitUntil { failed.findViewById<TextView>(R.id.tvNoItem).text.toString() == "Something unexpected happen" }
        assertEquals("999", sent("get_post").last()["post_id"])
        assertEquals(View.GONE, failed.visibility(R.id.schedulerecyclerview))
        assertEquals(View.VISIBLE, failed.visibility(R.id.layoutNoItem))
        assertEquals(View.GONE, failed.visibility(R.id.pbNewsFeeds))
        // The adapter exists but holds no rows.
        assertEquals(0, failed.findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter!!.itemCount)

        // Without a network nothing is asked and the progress stops.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val requests = server.requests().size
        val offline = moreVideos("", "morning-bhajans")
        // There is no event to wait for when nothing should happen. Sleeping and then idling the
        // main looper lets any queued work run before the request count is compared.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(requests, server.requests().size)
        assertEquals(View.GONE, offline.visibility(R.id.pbNewsFeeds))
        assertEquals(0, offline.findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter!!.itemCount)
        // Unlike the empty-page case, the empty view is not shown when offline.
        assertTrue(offline.visibility(R.id.layoutNoItem) != View.VISIBLE)
    }
}
