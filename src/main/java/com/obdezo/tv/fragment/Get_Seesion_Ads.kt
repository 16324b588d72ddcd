/*
 * Gson model of a response holding a status string and an untyped data payload.
 */
package com.obdezo.tv.fragment

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class Get_Seesion_Ads(

	@field:SerializedName("data")
	val data: JsonElement? = null,

	@field:SerializedName("status")
	val status: String = ""
)
