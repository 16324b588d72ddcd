/*
 * Gson model that reads the two ad interval values from JSON, keeping both as strings.
 */
package com.obdezo.tv.fragment

import com.google.gson.annotations.SerializedName

data class is_seesiodata
(
		@SerializedName("ads_sessions_interval")
		val ads_sessions_interval: String = "",
		@SerializedName("ads_time_interval")
		val ads_time_interval: String = ""


)
