/*
 * getItemViewType picks the row kind from the item's id. onBindViewHolder binds only category and
 * video block rows itself and passes loader and slider rows to the parent. The video block is
 * rebuilt from videoItemLists on every bind, so it always shows that shared list's current
 * contents.
 */
package com.obdezo.tv.ourshow

import android.app.Activity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.fragment.CategoryPostsItem
import com.obdezo.tv.fragment.HomeNewFeedAdapter
import com.obdezo.tv.fragment.PostsItem

import kotlinx.android.synthetic.main.morevideolayoutitem.view.*

/**
 * Our Show feed: HomeNewFeedAdapter's loader and banner slider rows, one horizontal row per
 * category with its posts, and the id -2 row holding the video block the same way. No ad rows.
 */
class NewsFeedAdapter(itemList: ArrayList<PostsItem?>,
                      isFirstTab: Boolean = false,
                      fm: FragmentManager? = null,
                      headerItemLists: ArrayList<PostsItem>,
                      private val videoItemLists: ArrayList<PostsItem>,
                      onShareClick: (Int) -> Unit,
                      onNewsFeedClick: (Int) -> Unit, activity: Activity?)
    : HomeNewFeedAdapter(itemList, isFirstTab, fm, headerItemLists, videoItemLists, onShareClick, onNewsFeedClick, activity) {

    // A null item is the loader row; -1 and -2 are marker ids, not posts.
    override fun getItemViewType(position: Int) = when (itemList[position]?.id) {
        null -> VIEW_TYPE_LOADER
        -1 -> VIEW_TYPE_TOP_TEN
        -2 -> VIEW_TYPE_TOP_TWO
        else -> VIEW_TYPE_CONTENT
    }

    override fun getItemCount() = itemList.size

    /**
     * Category and video block rows use morevideolayoutitem's header ("more" opens
     * MoreVideoActivity, by slag for a category) over a horizontal list in place of its video card.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = itemList[position]
        // Every other row keeps the parent's binding.
        if (item == null || (viewType != VIEW_TYPE_CONTENT && viewType != VIEW_TYPE_TOP_TWO)) {
            super.onBindViewHolder(holder, position)
            return
        }
        val isVideoBlock = viewType == VIEW_TYPE_TOP_TWO
        val title = if (isVideoBlock) "YOUTUBE VIDEO" else item.name
        val slag = if (isVideoBlock) "" else item.slug
        val posts: ArrayList<CategoryPostsItem?> = if (isVideoBlock) {
            // Each video post is copied field by field into a CategoryPostsItem, so both row kinds
            // can use horizontaladapter.
            videoItemLists.mapTo(ArrayList()) {
                CategoryPostsItem(it.id, it.title, it.date, it.post_url, it.video_link_txt, it.post_status, it.post_type, it.thumbnailImages)
            }
        } else ArrayList(item.posts.orEmpty())

        // Visibilities are set on every bind, since a recycled holder may still show another row's
        // state.
        holder.itemView.apply {
            videolayout.visibility = View.VISIBLE
            detailslayout.visibility = View.GONE
            tvcategorytitle.text = title
            rvcategoryvideo.visibility = View.VISIBLE
            // A new layout manager and adapter on each bind replace whatever the recycled holder
            // showed before.
            rvcategoryvideo.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvcategoryvideo.adapter = horizontaladapter(activity, posts)
            morevideotwo.clicks().subscribe {
                // The video block passes an empty slag; with a null activity the click does
                // nothing.
                activity?.let { MoreVideoActivity.openSliderNewsDetails(it, "0", title, slag) }
            }
        }
    }
}
