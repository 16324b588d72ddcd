/*
 * Shares one ContentServer across all test classes and points the app at it through the
 * obdezo.baseurl system property. Each test starts with that server's request log cleared, so sent
 * reads only the requests of the running test. Tests can switch the app to further servers with
 * otherServer; backToTheServer stops them and restores the shared URL after every test. The
 * helpers drive the main looper, lay out lists off screen and inspect adapters, while the app's
 * network calls run on other threads.
 */
package com.obdezo.tv

import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.obdezo.tv.service.MyFirebaseMessagingService
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ContentServer
import java.nio.file.Path
import java.nio.file.Paths

/**
 * Base of the Robolectric tests: one content server stand-in (stubs/server) on a loopback port,
 * set as the app's base URL before AppApplication builds its component.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        lateinit var server: ContentServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // BeforeClass runs once for every subclass, but only the first run in the JVM starts
            // the server; the rest reuse it.
            if (!::server.isInitialized) {
                server = ContentServer()
                // Port 0 lets the system pick a free port, so parallel runs don't clash.
                server.start(0)
                System.setProperty("obdezo.baseurl", server.baseUrl())
            }
        }
    }

    @Before
    fun hostStart() {
        // Requests collect across tests on the shared server; clearing them keeps each test's
        // assertions on its own requests.
        server.requests().clear()
        // The device installs the manifest's content providers before the app runs; Robolectric doesn't.
        Robolectric.setupContentProvider(ChuckContentProvider::class.java, "com.obdezo.tv.chuck.provider")
        // It also hands the push token that the app got at its start to the messaging service.
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .filter { it.action == "com.google.firebase.MESSAGING_EVENT" }
            .forEach { Robolectric.buildService(MyFirebaseMessagingService::class.java, it).create().startCommand(0, 1) }
    }

    /**
     * Servers started during this test, all stopped again in backToTheServer.
     */
    private val others = ArrayList<ContentServer>()

    /**
     * Starts a second server stand-in on [data] and points the app at it (for what is opened from
     * now on) until the test ends; returns it and its port, on which it can be started again.
     */
    fun otherServer(data: Path = Paths.get("stubs/server/data.json")): Pair<ContentServer, Int> {
        val other = ContentServer(data)
        // The port is kept so that a test that stops this server can start it again at the same
        // base URL the app now uses.
        val port = other.start(0)
        others += other
        System.setProperty("obdezo.baseurl", other.baseUrl())
        (RuntimeEnvironment.getApplication() as AppApplication).methodchange()
        return Pair(other, port)
    }

    @After
    fun backToTheServer() {
        // runCatching, because a test may already have stopped its server, and one failing stop
        // must not keep the others running.
        others.forEach { runCatching { it.stop() } }
        others.clear()
        // Later tests in the class expect the shared server again.
        System.setProperty("obdezo.baseurl", server.baseUrl())
    }

    /** Runs the main looper until [done] holds, while the app's requests run on their own threads. */
    fun waitUntil(done: () -> Boolean) {
        // Polls every 20 ms for up to 20 seconds. Each round first idles the main looper, which
        // delivers the replies the network threads posted to it.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The failure message lists what the server received, which shows the request that
            // never came.
            assertTrue("timed out " + server.requests(), System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** The view of [position] in [list], laid out on a tall area if the list hasn't shown it yet. */
    fun row(list: RecyclerView, position: Int): View {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // Measuring with 0 specs and laying out 20000 pixels tall makes RecyclerView create
            // holders for rows far down; a position still beyond that fails on the !!.
            list.measure(0, 0); list.layout(0, 0, 1000, 20000)
        }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Starts [layout]'s refresh as a pull down does. */
    fun pullToRefresh(layout: View) = (SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** Counts the removals that [list] is told of from now on. */
    fun removals(list: RecyclerView): () -> Int {
        // Counts notifications, not items: removing a range of 3 rows in one call adds 1.
        var removed = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { removed++ }
        })
        return { removed }
    }

    /** The form fields of the requests the server got on [path] (its last segment). */
    fun sent(path: String) = server.requests().filter { it.path.endsWith("/$path") }.map { it.fields }
}
