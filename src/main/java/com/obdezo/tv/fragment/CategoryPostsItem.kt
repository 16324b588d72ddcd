/*
 * Holds one post record read from JSON, with each property bound by its SerializedName key.
 */
package com.obdezo.tv.fragment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable for Java serialization, which succeeds only if a non-null
 * thumbnailImages is serializable too; it is the only nullable property.
 */
data class CategoryPostsItem(

    @field:SerializedName("id")
    val id: Int = 0,

    @field:SerializedName("title")
    val title: String = "",

    @field:SerializedName("date")
    val date: String = "",

    @field:SerializedName("post_url")
    val post_url: String = "",

    @field:SerializedName("video_link_txt")
    val video_link_txt: String = "",

    @field:SerializedName("post_status")
    val post_status: String = "",

    @field:SerializedName("post_type")
    val post_type: String = "",

    @field:SerializedName("thumbnail_images")
    val thumbnailImages: ThumbnailImages? = null
): Serializable
