/*
 * Covers app start. The launcher intent opens SplashActivity, which leaves the remote config
 * defaults in place and starts MainActivity only when its video completes. The forced-update
 * dialog in MainActivity follows the remote config values. The home screen's requests, rows and
 * taps are checked too. mainWithRemoteConfig sets the three ForceUpdateChecker keys as defaults
 * before building MainActivity, so the update check sees them at start.
 */
package com.obdezo.tv

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obdezo.tv.commons.helper.ForceUpdateChecker
import com.obdezo.tv.fragment.HomeFragment
import com.obdezo.tv.fragment.YoutubeLiveVideoActivity
import com.obdezo.tv.ourshow.OurShowDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    private val storeUrl = "https://play.google.com/store/apps/details?id=com.obdezo.tv"

    @Test
    fun launcherSplashSetsDefaultsAndStartsMainWhenTheVideoEnds() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val config = FirebaseRemoteConfig.getInstance()
        // These are the defaults after the splash: no update required, version "1.1.3" and the
        // store URL.
        assertEquals(false, config.getBoolean(ForceUpdateChecker.KEY_UPDATE_REQUIRED))
        assertEquals("1.1.3", config.getString(ForceUpdateChecker.KEY_CURRENT_VERSION))
        assertEquals(storeUrl, config.getString(ForceUpdateChecker.KEY_UPDATE_URL))
        // Nothing is started before the video ends.
        assertNull(shadowOf(splash).nextStartedActivity)

        // Calls the VideoView's completion listener as the end of playback would.
        shadowOf(splash.findViewById<VideoView>(R.id.videoview)).onCompletionListener.onCompletion(null)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    private fun mainWithRemoteConfig(required: Boolean, version: String): MainActivity {
        FirebaseRemoteConfig.getInstance().setDefaults(mapOf(ForceUpdateChecker.KEY_UPDATE_REQUIRED to required,
                ForceUpdateChecker.KEY_CURRENT_VERSION to version, ForceUpdateChecker.KEY_UPDATE_URL to storeUrl))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun requiredNewerVersionOffersTheStoreUpdate() {
        // With an update required and "1.1.3" as the current version, the dialog is shown. With
        // "1.0" it is not, so both the flag and the version decide.
        val main = mainWithRemoteConfig(true, "1.1.3")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the click's work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse(storeUrl), store.data)
    }

    @Test
    fun noUpdateDialogWhenNotRequiredOrSameVersion() {
        mainWithRemoteConfig(true, "1.0")
        mainWithRemoteConfig(false, "1.1.3")
        // getLatestDialog is still null after both builds, so neither showed a dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun homeShowsTheVideosAndOpensThemAndLiveTv() {
        val token = AppApplication.refreshtoken.setrefreshtoken!!
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        assertEquals("DEMO TV", activity.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        // Waits for the video rows, the ad session time request and finished registration, so
        // every request checked below has been sent.
        waitUntil { (list.adapter?.itemCount ?: 0) > 2 && sent("get_ad_session_time").isNotEmpty() && activity.mSessionHolder.registerSucsess == "true" }
        // Laying the list out binds a holder for each position.
        list.measure(0, 0); list.layout(0, 0, 1000, 20000)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Position 0 is the banner header; 5 is an ad row set between the videos.
        assertEquals(listOf("Morning Bhajan 1", "Morning Bhajan 2", "Morning Bhajan 3", "Morning Bhajan 4", "Morning Bhajan 5"),
                listOf(1, 2, 3, 4, 6).map { row(it).findViewById<TextView>(R.id.videotitle).text.toString() })

        val device = sent("get_live_embedded_code").single()
        // The device details sent to get_live_embedded_code match Build's brand, model and
        // release.
        assertEquals(listOf(Build.BRAND, Build.MODEL, Build.VERSION.RELEASE), listOf(device["brand"], device["model"], device["os_version"]))
        assertTrue(device["device_id"]!!.isNotEmpty())
        val banners = sent("get_banners").single()
        assertEquals(listOf("banner", "home", "1", "10"), listOf(banners["post_type"], banners["banner_type"], banners["page"], banners["count"]))
        // The push token is sent once, as regi_id of insert_regi_id.
        assertEquals(token, sent("insert_regi_id").single()["regi_id"])
        // The first get_post request is the video list: post type video, page 1, count 10.
        val videos = sent("get_post").first()
        assertEquals(listOf("video", "1", "10"), listOf(videos["post_type"], videos["page"], videos["count"]))
        // The live TV URL is stored in prefs, and the live button later passes it on as videourl.
        assertEquals("https://www.youtube.com/watch?v=Lv7Kt2Xq9Zs", AppApplication.prefs.livetvurl)

        row(2).findViewById<View>(R.id.detailslayout).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(OurShowDetailsActivity::class.java.name, details.component!!.className)
        // Row 2 is post 102. Its share link, title and video URL go to OurShowDetailsActivity as
        // string extras.
        assertEquals(listOf("102", "Morning Bhajan 2", "http://127.0.0.1/video/102", "https://www.youtube.com/watch?v=bC4eF6hI8kL"),
                listOf("postid", "title", "sharevideolinkurl", "videourl").map { details.getStringExtra(it) })

        // The live button sits in the banner header at position 0.
        row(0).findViewById<View>(R.id.youtube_live).performClick()
        val live = shadowOf(activity).nextStartedActivity
        assertEquals(YoutubeLiveVideoActivity::class.java.name, live.component!!.className)
        assertEquals("https://www.youtube.com/watch?v=Lv7Kt2Xq9Zs", live.getStringExtra("videourl"))
    }
}
