/*
 * Holds one record parsed from JSON, with each property bound to its JSON key by @SerializedName.
 * The same shape carries post fields and category fields such as term_id, name, slug and a nested
 * posts list; title and post_url stay mutable after parsing.
 */
package com.obdezo.tv.fragment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use,
 * leaving absent string keys empty and absent lists null. Java serialization succeeds only if
 * every non-null nested object is Serializable too.
 */
data class PostsItem(

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("title")
    var title: String = "",

    @SerializedName("content")
    val content: String = "",

    @SerializedName("post_author")
    val post_author: String = "",

    @SerializedName("date")
    val date: String = "",

    @SerializedName("post_url")
    var post_url: String = "",

    @SerializedName("banner_link")
    val banner_link: String = "",

    @SerializedName("noti_id")
    val noti_id: String = "",

    @SerializedName("post_status")
    val post_status: String = "",

    @SerializedName("is_read")
    val is_read: String = "",

    @SerializedName("post_type")
    val post_type: String = "",

    @SerializedName("video_link_txt")
    val video_link_txt: String = "",

    @SerializedName("author")
    val author: List<Author>? = null,

    @SerializedName("tags")
    val tags: List<TagsItem>? = null,

    @SerializedName("video_duration")
    val video_duration: String = "",

    @SerializedName("categories")
    val categories: List<CategoriesItem>? = null,

    @SerializedName("thumbnail_images")
    val thumbnailImages: ThumbnailImages? = null,

    @SerializedName("term_id")
    val term_id: String = "",

    @SerializedName("name")
    val name: String = "",

    @SerializedName("slug")
    val slug: String = "",

    @SerializedName("posts")
    val posts: ArrayList<com.obdezo.tv.fragment.CategoryPostsItem>? = null
) : Serializable
