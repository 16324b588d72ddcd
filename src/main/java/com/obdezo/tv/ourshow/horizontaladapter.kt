/*
 * Feeds a RecyclerView from a list of CategoryPostsItem entries, where a null entry marks a loader
 * row. getItemViewType picks the type from whether the entry is null, and onCreateViewHolder
 * inflates the same item layout for either type. onBindViewHolder fills only non-null rows with a
 * thumbnail and title, and wires a click that opens OurShowDetailsActivity. The adapter keeps the
 * caller's list itself, so later changes to it appear after a notify call.
 */
package com.obdezo.tv.ourshow

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.fragment.CategoryPostsItem

import kotlinx.android.synthetic.main.horizontalitemlayout.view.*

class horizontaladapter(var activity: Activity?, val itemList: ArrayList<CategoryPostsItem?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // These are the view type codes returned by getItemViewType; onCreateViewHolder ignores them,
    // so both types get the same layout.
    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only nullness decides the type: a list of [item, null] yields type 1 and then type 0.
        return if (itemList[position] == null) {
            VIEW_TYPE_LOADER
        } else {
            VIEW_TYPE_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.horizontalitemlayout, parent, false)
        return HomeViewHolder(view)
    }


    inner class HomeViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemList[position]
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val view = holder.itemView

            if (view != null && item != null) {

                val ivprofileImage = view.ourshow_video_image_view
                // Content rows need a non-null thumbnailImages, since !! throws otherwise; the
                // banner drawable shows while the image loads.
                ivprofileImage.loadImage(item.thumbnailImages!!.full, placeholder = R.drawable.banner)
                val ivProgress = view.title
                ivProgress.text = item.title

                val llayoutcontainersubplan = view.llourshow_videoFeed
                llayoutcontainersubplan.clicks().map(VoidToUnit)
                    .subscribe {
                        // Nothing opens while activity is null; on click the item is read again
                        // from itemList at the bound position, and its id is passed as a string
                        // along with title, post_url and video_link_txt.
                        activity?.let {
                            OurShowDetailsActivity.openvideoDetails(
                                it,
                                itemList[position]!!.id.toString(),
                                itemList[position]!!.title,
                                itemList[position]!!.post_url,
                                itemList[position]!!.video_link_txt
                            )
                        }

                    }
            }
        }

    }}
