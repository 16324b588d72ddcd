/*
 * Gson fills this reply holder, keeping the "details" payload as raw JSON while count and status
 * default to empty strings.
 */
package com.obdezo.tv.notification

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class NotificationResponse(
        @SerializedName("details") val data: JsonElement? = null,
        val count: String = "",
        @SerializedName("status") val status: String = ""
)
