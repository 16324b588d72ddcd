/*
 * Drives the notification settings dialog opened from MainActivity's navigation drawer, and checks
 * what each switch tap posts to notification_setting and which four session flags hold after the
 * reply. openSettings builds MainActivity, waits for registration to report "true", then opens the
 * dialog through the drawer menu. tap counts the earlier requests, clicks, and waits for a new
 * request and for dialogshow to close. Each tap starts from the session state the previous tap
 * left, so the order of taps in a test matters.
 */
package com.obdezo.tv

import android.app.Dialog
import android.support.design.widget.NavigationView
import android.widget.Switch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class NotificationSettingsTest : AppTest() {

    /**
     * Field order for the flag string that tap returns: character i of "100011" is the value of
     * keys[i].
     */
    private val keys = listOf("main_noti_status", "fest_noti", "saint_noti", "tmpl_noti", "video_noti", "vrat_noti")
    private lateinit var main: MainActivity
    private lateinit var token: String

    private fun openSettings(): Dialog {
        token = AppApplication.refreshtoken.setrefreshtoken!!
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Registration must be finished first, because tap requires every settings request to
        // carry this token as regi_id.
        waitUntil { main.mSessionHolder.registerSucsess == "true" }
        main.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(R.id.action_notification, 0)
        return main.notificationdialog!!
    }

    /** Taps the switch and waits for the reply; returns the flags sent and the session flags after it. */
    private fun Dialog.tap(id: Int): Pair<String, List<Boolean>> {
        val count = sent("notification_setting").size
        findViewById<Switch>(id).performClick()
        // Both conditions are needed. A new request alone can appear before its reply is handled,
        // while the closed dialogshow means the session flags read next belong to this tap.
        waitUntil { sent("notification_setting").size > count && !main.dialogshow.isShowing }
        val fields = sent("notification_setting").last()
        assertEquals(token, fields["regi_id"])
        val session = main.mSessionHolder
        return keys.joinToString("") { fields[it]!! } to
                listOf(session.allNotification, session.textNotification, session.videoNotification, session.vratkathaNotification)
    }

    @Test
    fun switchingAllOffSendsTheSettingAndStoresTheReply() {
        val dialog = openSettings()
        assertEquals("000000" to listOf(false, false, false, false), dialog.tap(R.id.allnotification))
        // Turning everything off also disables the video switch.
        assertEquals(false, dialog.findViewById<Switch>(R.id.videonotification).isEnabled)
    }

    @Test
    fun eachSwitchSendsItsStateWithTheOthersFromTheSession() {
        val dialog = openSettings()
        // Starting with all on, the text switch clears fest_noti, saint_noti and tmpl_noti
        // together ("100011") while main_noti_status stays 1. Each later tap sends the flags that
        // earlier taps left.
        assertEquals("100011" to listOf(true, false, true, true), dialog.tap(R.id.textnotification))
        assertEquals("100001" to listOf(true, false, false, true), dialog.tap(R.id.videonotification))
        assertEquals("100000" to listOf(true, false, false, false), dialog.tap(R.id.textvratkatha))
        assertEquals("110000" to listOf(true, true, false, false), dialog.tap(R.id.textnotification))
        assertEquals("000000" to listOf(false, false, false, false), dialog.tap(R.id.allnotification))
        // A second tap on the all switch sets all six flags and all four session values again.
        assertEquals("111111" to listOf(true, true, true, true), dialog.tap(R.id.allnotification))
    }
}
