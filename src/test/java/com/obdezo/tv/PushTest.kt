/*
 * Delivers data messages directly to MyFirebaseMessagingService.onMessageReceived and inspects
 * what reached the shadow NotificationManager: title, text, channel, and the intent saved in the
 * content PendingIntent. push creates a new service for each message and looks the notification up
 * by id, which defaults to the message id. The tests check which activity each noti_type opens and
 * the flag extra. That flag is "1" while the app's process is listed as running and "2" once the
 * process list is emptied.
 */
package com.obdezo.tv

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.obdezo.tv.festival.EventActivity
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.notification.NotificationDetailsActivity
import com.obdezo.tv.service.MyFirebaseMessagingService
import com.obdezo.tv.vratkatha.VratKathaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.google.firebase.iid.FirebaseInstanceId
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class PushTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Delivers a push message to the messaging service; returns the notification posted under [notificationId]. */
    private fun push(id: String, type: String, title: String, notificationId: Int = id.toInt()): Notification {
        // The content intent's action is the clock's millisecond: let one pass as between real pushes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        // A new service is built for each push, so no state carries over between messages.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("id" to id, "noti_type" to type, "title" to title,
            "subtitle" to "Watch it today", "largeIcon" to "", "smallIcon" to "")))
        // Returns the notification posted under that id. The 1202 case in the tests passes an id
        // over three digits through this lookup.
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(notificationId)
    }

    /**
     * savedIntent is the intent the PendingIntent was made from, so its component and extras are
     * what a tap on the notification would open.
     */
    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntent

    private fun Intent.extras(vararg keys: String) = keys.map { getStringExtra(it) }

    @Test
    fun pushMessagePostsANotificationThatOpensItsPost() {
        val notification = push("201", "lakshya_festival", "Diwali Festival")
        assertEquals("Diwali Festival", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Watch it today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.channelId)
        val opens = notification.opens()
        assertEquals(FestivalActivity::class.java.name, opens.component!!.className)
        assertEquals(201, opens.getIntExtra("postId", 0))
        assertEquals(listOf("Diwali Festival", "1", "0"), opens.extras("title", "flag", "is_read"))
    }

    @Test
    fun theNotificationOpensTheScreenOfItsTypeFlaggedByWhetherTheAppRuns() {
        val video = push("103", "video", "Morning Bhajan 3").opens()
        assertEquals(NotificationDetailsActivity::class.java.name, video.component!!.className)
        // A video push sends the id as the string postid, with isread "0" and flag "1" while the
        // app runs.
        assertEquals(listOf("103", "0", "1"), video.extras("postid", "isread", "flag"))
        for ((type, screen) in listOf("vrat-katha" to VratKathaActivity::class.java, "post" to EventActivity::class.java)) {
            val opens = push("301", type, "Katha").opens()
            assertEquals(screen.name, opens.component!!.className)
            assertEquals(301, opens.getIntExtra("postId", 0))
            assertEquals(listOf("1", "0"), opens.extras("flag", "is_read"))
        }
        // A noti_type outside the handled ones opens MainActivity.
        assertEquals(MainActivity::class.java.name, push("7", "announcement", "News").opens().component!!.className)
        // Ids over three digits post under their own number.
        assertEquals(FestivalActivity::class.java.name, push("1202", "lakshya_festival", "Holi").opens().component!!.className)

        // With the running-process list emptied, the next push is built as if the app were closed.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(emptyList())
        val whileClosed = push("202", "lakshya_festival", "Holi Festival").opens()
        assertEquals(listOf("2", "0"), whileClosed.extras("flag", "is_read"))
    }

    @Test
    fun aNewPushTokenIsStored() {
        // The token made at launch reaches onNewToken (AppTest hands it over, as the device does).
        assertEquals(FirebaseInstanceId.getInstance().instanceId.result.token, AppApplication.refreshtoken.setrefreshtoken)
    }
}
