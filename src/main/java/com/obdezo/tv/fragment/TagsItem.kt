package com.obdezo.tv.fragment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so a missing JSON key leaves 0 or an empty string.
 */
data class TagsItem(

    @field:SerializedName("id")
    val id: Int = 0,

    @field:SerializedName("title")
    val title: String = "",

    @field:SerializedName("slug")
    val slug: String = ""
) : Serializable
