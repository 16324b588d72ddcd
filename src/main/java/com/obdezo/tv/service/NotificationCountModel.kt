/*
 * Gson model for a notification-count response: message, numeric status, and details holding the
 * unread count as a string.
 */
package com.obdezo.tv.service

import com.google.gson.annotations.SerializedName

class NotificationCountModel {

    @SerializedName("message")
    var message: String? = null
    @SerializedName("details")
    var details: DetailsBean? = null
    @SerializedName("status")
    var status: Int = 0

    class DetailsBean {

        @SerializedName("unread_noti_count")
        var unreadNotiCount: String? = null

    }
}
