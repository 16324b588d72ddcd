/*
 * Checks the extension helpers: getObjectList, which turns a paginated reply's data array into
 * PostsItem objects, and the converters for server dates, slot times and YouTube links. It extends
 * AppTest, so the helpers run under Robolectric with the application in place.
 */
package com.obdezo.tv

import com.google.gson.Gson
import com.obdezo.tv.commons.extensions.convertTimeFormate
import com.obdezo.tv.commons.extensions.getObjectList
import com.obdezo.tv.commons.extensions.idFromUrl
import com.obdezo.tv.commons.extensions.newchangeToLocalDateFormate
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.shareddata.model.CommonPaginationResponse
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response
import java.util.TimeZone

class ExtensionsTest : AppTest() {

    private fun reply(json: String) = Response.success(Gson().fromJson(json, CommonPaginationResponse::class.java))

    @Test
    fun getObjectListParsesTheDataArrayElseGivesNothing() {
        val items = reply("""{"status":"ok","data":[{"id":101,"title":"Morning Bhajan 1"},{"id":102,"title":"Morning Bhajan 2"}]}""")
                .getObjectList(PostsItem())
        assertEquals(listOf(101 to "Morning Bhajan 1", 102 to "Morning Bhajan 2"), items.map { it.id to it.title })
        // A data object instead of an array, a missing data field and a 500 error reply all give
        // an empty list rather than throwing.
        assertEquals(listOf(0, 0, 0), listOf(
                reply("""{"status":"error","data":{"message":"no post"}}"""),
                reply("""{"status":"ok"}"""),
                Response.error(500, ResponseBody.create(null, ""))).map { it.getObjectList(PostsItem()).size })
    }

    @Test
    fun serverDatesSlotTimesAndVideoUrlsConvertForDisplay() {
        val zone = TimeZone.getDefault()
        // The zone is set to India's offset of 5:30 and restored in finally, so other tests keep
        // the default. 20:00 UTC plus 5:30 is 01:30, one day later.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            // the server's time is UTC: 20:00 UTC is already the next day in India
            assertEquals("29 Nov 2026", newchangeToLocalDateFormate("2026-11-28 20:00:00"))
        } finally {
            TimeZone.setDefault(zone)
        }
        // Text that isn't a date comes back unchanged, and null gives an empty string.
        assertEquals(listOf("soon", ""), listOf("soon", null).map { newchangeToLocalDateFormate(it) })
        // 12-hour slots become 24-hour: 12 am is 00:00 and 9:30 pm is 21:30; anything that doesn't
        // parse passes through.
        assertEquals(listOf("00:00", "09:30", "21:30", "later"),
                listOf("12:00 am", "09:30 am", "09:30 pm", "later").map { convertTimeFormate(it) })
        // The id is taken after v=, after the short host's path or after /embed/; a bare id keeps
        // only what comes before &, and query parts such as t are cut off.
        assertEquals(listOf("aB3dE5gH7jK", "Lv7Kt2Xq9Zs", "mN5pQ7sT9vW", "nO6qR8tU0wX"), listOf(
                "https://www.youtube.com/watch?v=aB3dE5gH7jK&t=10s", "https://youtu.be/Lv7Kt2Xq9Zs?t=5",
                "https://www.youtube.com/embed/mN5pQ7sT9vW?autoplay=1", "nO6qR8tU0wX&list=x").map { idFromUrl(it) })
    }
}
