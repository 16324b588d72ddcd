/*
 * Holds a category term, its name and slug, and its posts, read from JSON with Gson.
 */
package com.obdezo.tv.fragment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoryPost(

    @field:SerializedName("term_id")
    val id: String = "",

    @field:SerializedName("name")
    val name: String = "",

    @field:SerializedName("slug")
    val content: String = "",

    @field:SerializedName("posts")
    val posts: ArrayList<CategoryPostsItem>? = null


) : Serializable
