/*
 * Drives SearchActivity. Typed text sends suggestion requests to get_search_results, a suggestion
 * opens its detail screen, and the search icon or the keyboard's search action shows
 * SearchFragment in flfestivalDetails with paged results. type sets the text again every two
 * seconds until a request carrying exactly that text is seen, then returns its fields without
 * nrauth. layOut sizes the result list tall enough that its end is shown, which leads it to ask
 * for the next page. The tests cover paging, refresh and retry keeping the latest text, the post
 * type for each searchtype, the minimum text length and the empty result.
 */
package com.obdezo.tv

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.ourshow.OurShowDetailsActivity
import com.obdezo.tv.search.SearchActivity
import com.obdezo.tv.search.SearchFragment
import com.obdezo.tv.vratkatha.VratKathaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SearchTest : AppTest() {

    private fun open(type: String) = Robolectric.buildActivity(SearchActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).putExtra("searchtype", type)).setup().get()

    private fun searches() = sent("get_search_results")

    /** Types [text] and waits for its suggestion request (typing again if the first edit beat the stream's io subscription). */
    private fun type(activity: SearchActivity, text: String): Map<String, String> {
        val field = activity.findViewById<EditText>(R.id.etSearchText)
        var typedAt = 0L
        waitUntil {
            // typedAt starts at 0, so the first poll types at once. Later polls type again only
            // after two seconds without a matching request.
            if (System.currentTimeMillis() - typedAt > 2000) field.setText(text).also { typedAt = System.currentTimeMillis() }
            searches().any { it["search"] == text }
        }
        return searches().last { it["search"] == text } - "nrauth"
    }

    private fun layOut(list: RecyclerView) {
        list.measure(0, 0)
        // The 20000 px height fits every row of a page and brings the list's end into view.
        list.layout(0, 0, 1000, 20000)
    }

    /** The view of the SearchFragment that the search icon or key put on screen. */
    private fun results(activity: SearchActivity): View {
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.flfestivalDetails)?.view != null }
        return activity.supportFragmentManager.findFragmentById(R.id.flfestivalDetails)!!.view!!
    }

    @Test
    fun typingSuggestsAndTheSearchIconShowsEveryPageOfResults() {
        val activity = open("video")
        // Searchtype "video" is sent as post_type, together with page 1 and a count of 10.
        assertEquals(mapOf("search" to "bhajan", "page" to "1", "count" to "10", "post_type" to "video"), type(activity, "bhajan"))
        val suggestions = activity.findViewById<RecyclerView>(R.id.rvSearchResult)
        waitUntil { suggestions.adapter!!.itemCount == 10 }
        val first = row(suggestions, 0)
        assertEquals("Morning Bhajan 1", first.findViewById<TextView>(R.id.tvSearchNews).text.toString())
        first.findViewById<View>(R.id.llSearchResult).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(OurShowDetailsActivity::class.java.name, detail.component!!.className)
        // The first suggestion opens OurShowDetailsActivity with post 101 as the string extra
        // postid.
        assertEquals("101", detail.getStringExtra("postid"))

        activity.findViewById<View>(R.id.ivSearchIcon).performClick()
        val list = results(activity).findViewById<RecyclerView>(R.id.rvSearchItems)
        // Laying out the first page near its end asks for page 2 (2 more matches).
        // 12 matches, with ad rows at 4, 8 and 12 between them
        waitUntil { layOut(list); list.adapter!!.itemCount > 14 }
        assertEquals(listOf("bhajan"), searches().filter { it["page"] == "2" }.map { it["search"] })
        // 15 rows are the 12 matches plus 3 ad rows, so row 14 is the last match.
        assertEquals(15, list.adapter!!.itemCount)
        assertEquals("Evening Bhajan 12", row(list, 14).findViewById<TextView>(R.id.tvAuthorTitle).text.toString())
    }

    @Test
    fun aNewSearchInTheResultsPagesRefreshesAndRetriesWithItsOwnText() {
        val activity = open("video")
        activity.findViewById<EditText>(R.id.etSearchText).setText("aarti")
        activity.findViewById<View>(R.id.ivSearchIcon).performClick()
        val list = results(activity).findViewById<RecyclerView>(R.id.rvSearchItems)
        // "aarti" yields a single row.
        waitUntil { list.adapter!!.itemCount == 1 }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.flfestivalDetails) as SearchFragment
        // A new search started in the fragment. Its page 2 request must carry "bhajan", not the
        // "aarti" typed earlier.
        fragment.fetchSearchItem("bhajan", "video")
        waitUntil { layOut(list); searches().any { it["page"] == "2" } }
        assertEquals("bhajan", searches().single { it["page"] == "2" }["search"])

        // Counts the requests, runs the action, waits for a new request and returns the latest
        // one.
        fun next(action: () -> Unit): Map<String, String> {
            val count = searches().size
            action()
            waitUntil { searches().size > count }
            return searches().last() - "nrauth"
        }
        // A refresh starts again at page 1 with the fragment's latest text.
        assertEquals(listOf("bhajan", "1"), next { pullToRefresh(list.parent as View) }
                .let { listOf(it["search"], it["page"]) })
        // back from the no-network screen
        assertEquals("bhajan", next { fragment.onActivityResult(BaseActivity.REQUEST_CODE_NO_INTERNET, BaseActivity.REQUEST_CODE_NO_INTERNET, null) }["search"])
    }

    @Test
    fun searchTypeSetsPostTypeAndDetailScreenShortTextIsNotSentUnmatchedTextFindsNothing() {
        var activity: SearchActivity? = null
        // Each entry holds the searchtype, query, expected post_type, post id and screen.
        // "vratkatha" is sent as "vrat-katha".
        for ((kind, query, postType, id, screen) in listOf(
                listOf("festival", "diwali", "festival", "201", FestivalActivity::class.java.name),
                listOf("vratkatha", "ekadashi", "vrat-katha", "301", VratKathaActivity::class.java.name))) {
            activity = open(kind)
            assertEquals(postType, type(activity, query)["post_type"])
            val suggestions = activity.findViewById<RecyclerView>(R.id.rvSearchResult)
            waitUntil { suggestions.adapter!!.itemCount == 1 }
            row(suggestions, 0).findViewById<View>(R.id.llSearchResult).performClick()
            val detail = shadowOf(activity).nextStartedActivity
            assertEquals(screen, detail.component!!.className)
            // Festival and vrat katha screens take the post id as the int extra postId.
            assertEquals(id, detail.getIntExtra("postId", 0).toString())
        }
        val field = activity!!.findViewById<EditText>(R.id.etSearchText)
        field.setText("ek")
        // The pause gives "ek" time to be sent if it were going to be. The request for "eka" then
        // shows the stream is still live, so the absence of any "ek" request shows that two-letter
        // text is not sent.
        Thread.sleep(600)
        type(activity, "eka")
        assertTrue(searches().none { it["search"] == "ek" })

        field.setText("zzz")
        // The keyboard's search action opens the results just as the icon does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val fragment = results(activity)
        val empty = fragment.findViewById<TextView>(R.id.tvNoItem)
        // "zzz" matches nothing, so the fragment shows its no-data view.
        waitUntil { empty.text.toString() == "Search item not found" }
        assertEquals(View.VISIBLE, fragment.findViewById<View>(R.id.llNoDataContent).visibility)
    }
}
