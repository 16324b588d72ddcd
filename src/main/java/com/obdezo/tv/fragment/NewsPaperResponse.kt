/*
 * Gson model of a response that keeps data as an unparsed JsonElement and reads the posts key into
 * status.
 */
package com.obdezo.tv.fragment

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class NewsPaperResponse(

        @SerializedName("data") val data: JsonElement? = null,
        val count: String = "",
        @SerializedName("posts") val status: String = ""
)
