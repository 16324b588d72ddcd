/*
 * Receives push messages, turns each data payload into a NotificationModel.PayloadBean and hands
 * it to sendPushNotification. That method picks the screen to open from noti_type and asks
 * MyNotificationManager to post the notification. The isAppRunning result reaches the opened
 * screen as the "flag" extra. Every failure is caught and printed, so a bad payload shows nothing.
 * onNewToken separately stores each new registration token.
 */
package com.obdezo.tv.service

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.obdezo.tv.AppApplication
import com.obdezo.tv.MainActivity
import com.obdezo.tv.festival.EventActivity
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.notification.NotificationDetailsActivity
import com.obdezo.tv.vratkatha.VratKathaActivity
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {

    internal var intent: Intent? = null
    /**
     * Set to "1" or "2" for each message just before the intent is built, so an old value never
     * carries over.
     */
    var flag = ""


    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        // A null token becomes the text "null" through toString before it is stored.
        AppApplication.refreshtoken.setSetrefreshtoken(token.toString())
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        try {
            // Only the data map is read, and a null message throws here and ends in the catch.
            // Going through JSONObject and back to a string lets Gson map the keys onto
            // PayloadBean fields by name.
            val jsondata = remoteMessage!!.data
            val `object` = JSONObject(jsondata)
            Log.e("InfoDataModel Payload: ", `object`.toString())
            val taskModel = Gson().fromJson(`object`.toString(), NotificationModel.PayloadBean::class.java)
            sendPushNotification(taskModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun sendPushNotification(taskModel: NotificationModel.PayloadBean) {
        try {

            val notificationManager = MyNotificationManager(applicationContext)

            // Yields "1" when a foreground process named com.obdezo.tv is found and "2" otherwise.
            if (isAppRunning(applicationContext, "com.obdezo.tv")) {
                flag = "1"
            } else {
                flag = "2"
            }

            val intent: Intent
            // The video screen takes the id as a String under "postid" and "isread". The other
            // screens take an Int under "postId" and "is_read". Any other type opens MainActivity
            // with no extras.
            if (taskModel.noti_type.equals("video")) {
                intent = Intent(applicationContext, NotificationDetailsActivity::class.java)

                intent.putExtra("sharevideolinkurl", "")
                intent.putExtra("postid", taskModel.id.toString())
                intent.putExtra("isread", "0")
                intent.putExtra("flag", flag)

            } else if (taskModel.noti_type.equals("lakshya_festival")) {
                intent = Intent(applicationContext, FestivalActivity::class.java)
                // A non-numeric id throws NumberFormatException here, and the outer catch swallows
                // it, so no notification appears.
                intent.putExtra("postId", if (taskModel.id != null) Integer.parseInt(taskModel.id) else null)
                intent.putExtra("title", taskModel.title.toString())
                intent.putExtra("flag", flag)
                intent.putExtra("is_read", "0")

            } else if (taskModel.noti_type.equals("vrat-katha")) {
                intent = Intent(applicationContext, VratKathaActivity::class.java)
                intent.putExtra("postId", if (taskModel.id != null) Integer.parseInt(taskModel.id) else null)
                intent.putExtra("title", taskModel.title.toString())
                intent.putExtra("flag", flag)
                intent.putExtra("is_read", "0")

            } else if (taskModel.noti_type.equals("post")) {
                intent = Intent(applicationContext, EventActivity::class.java)
                intent.putExtra("postId", if (taskModel.id != null) Integer.parseInt(taskModel.id) else null)
                intent.putExtra("title", taskModel.title.toString())
                intent.putExtra("flag", flag)
                intent.putExtra("is_read", "0")
            } else {
                intent = Intent(applicationContext, MainActivity::class.java)
            }
            // A unique action per message makes each intent differ, so its PendingIntent is not
            // matched to an earlier one with the same request code.
            intent.action = System.currentTimeMillis().toString()
            // If the target screen is already in the task, the screens above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // A null id throws here. Ids longer than nine characters are cut to their last nine
            // digits, so that the notification id fits an Int.
            if (taskModel.id!!.length > 9) {

                // For example, id "12345678901" keeps "345678901". The cut id is also the
                // PendingIntent request code and the notify id, so ids sharing their last nine
                // digits replace each other's notification.
                notificationManager.showBigPictureNotification(
                        applicationContext,
                        Integer.parseInt(taskModel.id!!.substring((taskModel.id!!.length - 9).toInt())),
                        taskModel.largeIcon,
                        taskModel.smallIcon,
                        taskModel.title,
                        taskModel.subtitle,
                        taskModel.noti_type,
                        intent
                )
            } else
                notificationManager.showBigPictureNotification(
                        applicationContext,
                        Integer.parseInt(taskModel.id),
                        taskModel.largeIcon,
                        taskModel.smallIcon,
                        taskModel.title,
                        taskModel.subtitle,
                        taskModel.noti_type,
                        intent
                )


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns true only for a process whose name equals packageName and whose importance is
     * IMPORTANCE_FOREGROUND. A null process list or no match gives false.
     */
    fun isAppRunning(context: Context, packageName: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val procInfos = activityManager.runningAppProcesses
        if (procInfos != null) {
            for (processInfo in procInfos) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    if (processInfo.processName == packageName) {
                        return true
                    }
                }
            }
        }
        return false
    }

    companion object {

        private val TAG = "notification"
    }


}
