/*
 * RecyclerView adapter for notification posts that mixes content rows and loader rows: a null
 * entry in itemList shows a loading indicator, and any other entry shows a notification row.
 * Callers append a null with addNull while more data loads and take it out with removeNull
 * afterwards. The list is held by reference, so changes made to it elsewhere need their own notify
 * calls. Row clicks are reported to onNewsFeedClick as the position the row had when it was bound.
 */
package com.obdezo.tv.notification

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.commons.extensions.newchangeToLocalDateFormate
import com.obdezo.tv.fragment.PostsItem
import kotlinx.android.synthetic.main.notificationlayoutitem.view.*

class NotificationAdapter(private val itemList: ArrayList<PostsItem?>, private val onNewsFeedClick: (pos: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
    }


    // The loader row goes at the end and only that insertion is notified. For example, with 10
    // posts the null lands at index 10.
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    // Removes the first null, if there is one. Once removed, size equals the index the null held
    // only if it was the last entry.
    fun removeNull() {
        if (itemList.remove(null))
            notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        // Any null entry maps to the loader type. onBindViewHolder uses the same check to skip
        // loader rows.
        return if (itemList[position] == null) {
            VIEW_TYPE_LOADER
        } else {
            VIEW_TYPE_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Every view type other than CONTENT gets the loader layout.
        if (viewType == VIEW_TYPE_CONTENT) {
            val view = LayoutInflater.from(parent.context).inflate(com.obdezo.tv.R.layout.notificationlayoutitem, parent, false)
            holder = HomeViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(com.obdezo.tv.R.layout.item_loader_view, parent, false)
            holder = LoaderViewHolder(view)
        }
        return holder
    }

    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val item = itemList[position]
            val itemView = holder.itemView

            if (itemView != null && item != null) {

                // is_read equal to "1" shows layout_item_video_image; any other value hides it.
                // Both branches set the visibility, so recycled rows don't keep a stale state.
                if (item.is_read == "1") {
                    itemView.layout_item_video_image.visibility = View.VISIBLE
                } else {
                    itemView.layout_item_video_image.visibility = View.GONE
                }

                // thumbnailImages is asserted non-null, so a post without it throws here.
                itemView.video_imageview.loadImage(item.thumbnailImages!!.full, loading = R.drawable.ic_back)
                try {
                    itemView.videotitle.text = item.title
                } catch (e: ArrayIndexOutOfBoundsException) {
                    itemView.videotitle.text = item.title
                }
                try {
                    // If newchangeToLocalDateFormate throws, only a log line is written. The date
                    // text is not reset, so a recycled row keeps the date it last showed.
                    itemView.datedisplay.text = "" + newchangeToLocalDateFormate(item.date)
                } catch (e: Exception) {
                    log("ERROR : " + e.message)
                }
                // An empty duration hides the whole time block. Otherwise the block is shown and
                // filled with the duration text.
                if (item.video_duration.equals("")) {
                    itemView.timemlayout.visibility = View.GONE
                } else {
                    itemView.timemlayout.visibility = View.VISIBLE
                    try {
                        itemView.timedisplay.text = "" + item.video_duration
                    } catch (e: Exception) {
                        log("ERROR : " + e.message)
                    }
                }
                // The handler captures position at bind time. If the list changes without a
                // rebind, the index passed back is the one this row had when it was last bound.
                itemView.llNewsFeed.clicks().subscribe {
                    onNewsFeedClick(position)
                }
            }
        }
    }

    // Counts loader rows too, since the nulls are entries in itemList.
    override fun getItemCount(): Int {
        return itemList.size
    }


}
