/*
 * Drives MainActivity and the screens that its drawer, bottom tabs and contact links open,
 * checking the started intents, the highlighted tab and the back behavior. A bottom tab's label
 * counts as highlighted when its text color is the black resource. Other tests check the contact
 * screen's map marker and that link clicks don't fail when no app can handle them.
 */
package com.obdezo.tv

import android.content.Intent
import android.net.Uri
import android.support.design.widget.NavigationView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MarkerOptions
import com.obdezo.tv.activity.AboutActivity
import com.obdezo.tv.activity.ContactActivity
import com.obdezo.tv.fragment.HomeFragment
import com.obdezo.tv.fragment.VideoFragment
import com.obdezo.tv.notification.NotificationActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

class MainScreenTest : AppTest() {

    /**
     * Lazy, so MainActivity is built when a test first touches it; JUnit makes a new instance for
     * every test, so nothing carries over between tests.
     */
    private val main by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun click(id: Int) = main.findViewById<ImageView>(id).performClick()

    private fun drawer(id: Int): Intent {
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(id, 0)
        // The drawer's items start activities; this returns the one just started.
        return shadowOf(main).nextStartedActivity
    }

    private fun highlighted() = listOf(R.id.txthome, R.id.txtpanchang, R.id.txtvideo, R.id.txtnotification)
            .filter { main.findViewById<TextView>(it).currentTextColor == main.resources.getColor(R.color.black) }

    @Test
    fun notificationTabStartsTheListForResult() {
        click(R.id.notificationimageicon)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(NotificationActivity::class.java.name, started.intent.component!!.className)
        assertEquals(2, started.requestCode)
        assertEquals(listOf(R.id.txtnotification), highlighted())
    }

    @Test
    fun drawerOpensAboutContactStoreAndShare() {
        // The intent the drawer started is used to build the about screen, which must show the
        // about_us string.
        val about = Robolectric.buildActivity(AboutActivity::class.java, drawer(R.id.action_aboutus)).setup().get()
        assertEquals(main.getString(R.string.about_us), about.findViewById<TextView>(R.id.abouttxt).text.toString())
        assertEquals(ContactActivity::class.java.name, drawer(R.id.action_contactus).component!!.className)
        val rate = drawer(R.id.action_rateus)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(Uri.parse("market://details?id=com.obdezo.tv"), rate.data)
        val chooser = drawer(R.id.action_shareapp)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=com.obdezo.tv"))
    }

    @Test
    fun contactShowsTheOfficeOnTheMapAndOpensMailWebsiteAndDialer() {
        val contact = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val markers = ArrayList<MarkerOptions>()
        (contact.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { markers += it!!.markers }
        assertEquals("Example Network", markers.single().title)
        assertEquals(listOf(21.230267, 72.902184), markers.single().position.let { listOf(it.latitude, it.longitude) })
        // Each click's started intent is reduced to its action plus its data URI for the
        // comparison.
        val opened = listOf(R.id.imgconnectmail, R.id.websiteclick, R.id.txtcall).map {
            contact.findViewById<TextView>(it).performClick()
            shadowOf(contact).nextStartedActivity.let { intent -> intent.action + " " + intent.data }
        }
        assertEquals(listOf("${Intent.ACTION_SENDTO} mailto:info@network.example", "${Intent.ACTION_VIEW} http://www.network.example",
                "${Intent.ACTION_DIAL} tel:+91 00000 00000"), opened)
    }

    @Test
    fun contactAndSocialLinksSurviveADeviceWithNoAppForThem() {
        val contact = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        val errors = ArrayList<Throwable>()
        // Errors reaching RxJava's global handler are collected instead, so the test can assert
        // that there were none.
        RxJavaPlugins.setErrorHandler { errors += it } // where a click handler's failure would crash the app
        // With checkActivities on, Robolectric throws when no activity resolves a started intent,
        // as on a device without a mail app or browser.
        shadowOf(main.application).checkActivities(true)
        try {
            listOf(R.id.imgconnectmail, R.id.websiteclick).forEach { contact.findViewById<View>(it).performClick() }
            listOf(R.id.imgconnectyoutube, R.id.imgconnectlinkedin, R.id.imgconnecttwitter, R.id.imgconnectfb,
                    R.id.imgconnectsharechat, R.id.imgconnecthello, R.id.imgconnecttelegram).forEach { main.findViewById<View>(it).performClick() }
        } finally {
            // Reset in finally so the handler doesn't leak into later tests.
            RxJavaPlugins.reset()
        }
        assertEquals(listOf<Throwable>(), errors)
    }

    @Test
    fun backTwiceOnHomeWithinTwoSecondsExits() {
        main.onBackPressed()
        // The first press only warns with a toast.
        assertEquals("Press back again to exit the app", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun backPressesMoreThanTwoSecondsApartDoNotExit() {
        main.onBackPressed()
        // 2.1 seconds is past the two-second window, so the second press counts as a new first
        // press and shows the toast again: 2 toasts and no exit.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun notiEventRehighlightsTheSectionAndBackReturnsHome() {
        click(R.id.videoimageicon)
        click(R.id.notificationimageicon)
        (main.application as AppApplication).notificationPublishSubject.onNext("noti")
        assertEquals(listOf(R.id.txtvideo), highlighted())
        // Idling runs the pending fragment transaction, after which the container holds
        // VideoFragment.
        shadowOf(main.mainLooper).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is VideoFragment)

        // Back from another section returns to HomeFragment instead of exiting.
        main.onBackPressed()
        shadowOf(main.mainLooper).idle()
        assertFalse(main.isFinishing)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        assertEquals("DEMO TV", main.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        assertEquals(listOf(R.id.txthome), highlighted())
    }
}
