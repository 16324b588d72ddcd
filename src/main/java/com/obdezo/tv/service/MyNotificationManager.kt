/*
 * Builds and posts system notifications from remote images. showBigPictureNotification downloads a
 * large and a small image through getBitmapfromUrl, fills custom collapsed and expanded layouts
 * and posts the result. When the large image cannot be loaded, or anything in that path throws, it
 * falls back to showSmallNotification, a standard big-text notification. Both paths share one
 * channel, one raw sound and a one-shot PendingIntent keyed by the caller's id. That same id goes
 * to notify, so a repeated id replaces the notification already shown.
 */
package com.obdezo.tv.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.text.Html
import android.widget.RemoteViews
import com.obdezo.tv.R
import java.net.HttpURLConnection
import java.net.URL

class MyNotificationManager(private val mCtx: Context) {

    /*
     * Displays notification based on parameters
     *
     * @ title message title/text
     *
     * @ message message body
     *
     * @ resultIntent intent triggered on notification tap
     *
     * @ icon notification large icon
     *
     */
    internal fun showSmallNotification(context: Context, id: Int, icon: String?, title: String?, message: String?, resultIntent: Intent?) {
        // Both show methods read the same channel id from resources, so every notification lands
        // in one channel.
        val CHANNEL_ID = mCtx.getString(R.string.default_notification_channel_id)// The id of the channel.

        // Blocks on a network download, and a null or failing URL leaves the large icon null.
        val decodedString = getBitmapfromUrl(icon)
        ID_SMALL_NOTIFICATION++
        val resultPendingIntent = PendingIntent.getActivity(
                mCtx,
                id,
                resultIntent,
                PendingIntent.FLAG_ONE_SHOT
        )

        // raw resource used as the notification sound
        val defaultSoundUri = Uri.parse(
                "android.resource://"
                        + mCtx.packageName
                        + "/" + R.raw.notification_sound)


        val mBuilder = NotificationCompat.Builder(mCtx)
        // A tap opens resultIntent through a PendingIntent that uses id as its request code and
        // fires only once (FLAG_ONE_SHOT). The expanded text shows message as given, while the
        // collapsed line renders it from HTML.
        val notification: Notification = NotificationCompat.Builder(context, CHANNEL_ID).setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentTitle(title)
                .setContentText(Html.fromHtml(message))
                .setSmallIcon(R.drawable.app_cion)
                .setLargeIcon(decodedString)
                .setSound(defaultSoundUri)
                .setChannelId(CHANNEL_ID)
                .build()

        // Sets the auto-cancel bit directly as well, so a tap dismisses the notification.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        val notificationManager = mCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID,
                    mCtx.getString(R.string.default_notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT)
            // Registering a channel whose id already exists does not add a second one, so this can
            // run on every call.
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(id, notification)
    }

    /*
     * Displays notification based on parameters
     *
     * @ title message title/text
     *
     * @ message message body
     *
     * @ resultIntent intent triggered on notification tap
     *
     * @ imageUrl notification large image
     * generally large icon
     *
     */

    internal fun showBigPictureNotification(context: Context, id: Int, imageUrl: String?, smallimageUrl: String?, title: String?, message: String?, type: String?, resultIntent: Intent?) {
        try {
            // Both downloads finish before anything is shown, and only the large image decides
            // which layout is used.
            val bigPicture = getBitmapfromUrl(imageUrl)
            val smallpicture = getBitmapfromUrl(smallimageUrl)

            if (bigPicture != null) {
                val CHANNEL_ID = mCtx.getString(R.string.default_notification_channel_id)// The id of the channel.
                ID_SMALL_NOTIFICATION++
                val resultPendingIntent = PendingIntent.getActivity(
                        mCtx, id,
                        resultIntent,
                        PendingIntent.FLAG_ONE_SHOT
                )

                // raw resource used as the notification sound
                val defaultSoundUri = Uri.parse(
                        "android.resource://"
                                + mCtx.packageName
                                + "/" + R.raw.notification_sound)

                val mBuilder = NotificationCompat.Builder(mCtx)

                // Layouts are looked up in the com.obdezo.tv package. The collapsed view shows
                // title, text and small image, and the expanded one adds the large picture.
                val collapsedView = RemoteViews("com.obdezo.tv", R.layout.notification_small)
                val expandedView = RemoteViews("com.obdezo.tv", R.layout.notification_large)
                // Title and message may carry HTML markup, rendered as styled text.
                collapsedView.setTextViewText(R.id.title, Html.fromHtml(title))
                collapsedView.setTextViewText(R.id.text, Html.fromHtml(message))
                collapsedView.setImageViewBitmap(R.id.image_app, smallpicture)
                collapsedView.setImageViewBitmap(R.id.image_app, smallpicture)

                expandedView.setTextViewText(R.id.title, Html.fromHtml(title))
                expandedView.setTextViewText(R.id.text, Html.fromHtml(message))
                expandedView.setImageViewBitmap(R.id.image_app, smallpicture)
                expandedView.setImageViewBitmap(R.id.image_pic, bigPicture)

                // Only type "video" gets a play icon drawn over the expanded picture.
                if (type == "video") {
                    expandedView.setImageViewBitmap(R.id.image_play, BitmapFactory.decodeResource(context.resources,
                            R.drawable.play_icon))
                }

                val notification: Notification = NotificationCompat.Builder(context, CHANNEL_ID).setAutoCancel(true)
                        .setContentIntent(resultPendingIntent)
                        .setCustomContentView(collapsedView)
                        .setCustomBigContentView(expandedView)
                        .setSmallIcon(R.drawable.app_cion)
                        .setSound(defaultSoundUri)
                        .setChannelId(CHANNEL_ID)
                        .build()

                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
                val notificationManager = mCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(CHANNEL_ID,
                            mCtx.getString(R.string.default_notification_channel_name),
                            NotificationManager.IMPORTANCE_DEFAULT)
                    notificationManager.createNotificationChannel(channel)
                }

                notificationManager.notify(id, notification)
            } else {
                // With no large image, imageUrl is tried again as the large icon of the standard
                // notification.
                showSmallNotification(context, id, imageUrl, title, message, resultIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception in the custom path also falls back to the standard notification, and a
            // failure there is only printed.
            try {
                showSmallNotification(context, id, imageUrl, title, message, resultIntent)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

        }

    }

    /**
     * A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used
     * instead of a string resource.
     */
    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
    }

    /*
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    fun getBitmapfromUrl(imageUrl: String?): Bitmap? {
        var connection: HttpURLConnection? = null
        try {
            // A null or malformed URL throws here and, like any network or read error, ends with
            // null.
            val url = URL(imageUrl)
            connection = url
                    .openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            // use closes the stream, and decodeStream yields null for data it cannot decode. The
            // connection is dropped in finally whichever way the method exits.
            return input.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            connection?.disconnect()
        }

    }

    companion object {

        /**
         * Kept in the companion so all instances share it. It starts at 235, and each show method
         * adds one per call.
         */
        private var ID_SMALL_NOTIFICATION = 235
    }

}
