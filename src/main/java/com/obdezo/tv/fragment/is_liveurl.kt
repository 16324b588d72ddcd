/*
 * Gson maps the JSON key "code" onto this model's single property.
 */
package com.obdezo.tv.fragment

import com.google.gson.annotations.SerializedName

data class is_liveurl
(
		@SerializedName("code")
		val code: String = ""

)
