/*
 * Maps a JSON notification payload to four string fields through Gson; the JSON key fest_noti
 * fills txt_noti.
 */
package com.obdezo.tv.notification

import com.google.gson.annotations.SerializedName

data class NotificationData(

    @SerializedName("main_noti_status") val main_noti_status: String = "",
    @SerializedName("fest_noti") val txt_noti: String = "",
    @SerializedName("video_noti") val video_noti: String = "",
    @SerializedName("vrat_noti") val vrat_noti: String = ""
)
