package com.obdezo.tv.fragment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A post's image in two sizes; either may be absent.
 */
data class ThumbnailImages(

    @field:SerializedName("full")
    val full: String? = null,

    @field:SerializedName("thumbnail")
    val thumbnail: String? = null
) : Serializable
