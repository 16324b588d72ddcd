/*
 * Describes the fields Gson reads from a push message's payload.
 */
package com.obdezo.tv.service

import com.google.gson.annotations.SerializedName

/**
 * Gson model for a push message's data. Keys absent from the data stay null.
 */
class NotificationModel {

    /**
     * Nested rather than inner, so Gson can create it without a NotificationModel instance.
     */
    class PayloadBean {

        /**
         * Every value is a string, the id included.
         */
        @SerializedName("id")
        var id: String? = null
        @SerializedName("noti_type")
        var noti_type: String? = null
        @SerializedName("title")
        var title: String? = null
        @SerializedName("subtitle")
        var subtitle: String? = null
        @SerializedName("largeIcon")
        var largeIcon: String? = null
        @SerializedName("smallIcon")
        var smallIcon: String? = null
    }
}
