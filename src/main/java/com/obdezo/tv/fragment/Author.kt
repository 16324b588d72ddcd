/*
 * Serializable author record whose four fields Gson maps from the JSON keys name, id, slug and
 * profile_pic.
 */
package com.obdezo.tv.fragment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Author (@SerializedName("name") val name: String = "",
                     @SerializedName("id") val id: Int = 0,
                    @SerializedName("slug") val slug: String = "",
                    @SerializedName("profile_pic") val profile_pic : String=""
)  : Serializable {
}
