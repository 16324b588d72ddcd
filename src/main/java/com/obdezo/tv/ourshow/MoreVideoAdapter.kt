/*
 * Feeds a RecyclerView from a list of posts in which a null entry is a loading row drawn with
 * item_loader_view. Each non-null entry fills a morevideolayoutitem card with a thumbnail, title,
 * local date and an optional duration. addNull and removeNull add and remove that loader row and
 * notify the view of the change. Tapping a card's details area opens OurShowDetailsActivity for
 * that post, and its morevideotwo view opens MoreVideoActivity with fixed arguments.
 */
package com.obdezo.tv.ourshow

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.extensions.newchangeToLocalDateFormate
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.fragment.PostsItem

import kotlinx.android.synthetic.main.morevideolayoutitem.view.*

class MoreVideoAdapter(
        private val itemList: ArrayList<PostsItem?>,
        var activity: Activity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A null entry stands for the loading row at the end of the list
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    fun removeNull() {
        // remove drops only the first null. When the loader was last, its old index equals the new
        // size, so 11 rows with the loader at index 10 become 10 rows and position 10 is notified.
        if (itemList.remove(null)) notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        // Only these two types are produced here, so onCreateViewHolder needs only a loader branch
        // and a default branch.
        return if (itemList[position] == null) VIEW_TYPE_LOADER else VIEW_TYPE_CONTENT
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have nothing to bind.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val item = itemList[position]
            holder.itemView?.apply {

                item?.let { post ->
                    video_imageview.loadImage(post.thumbnailImages!!.full, null, null, R.drawable.ic_back, false, 0)

                }
                videotitle.text = item?.title
                try {
                    datedisplay.text = "" + newchangeToLocalDateFormate(item?.date)
                } catch (e: Exception) {
                    "ERROR : ${e.message}".log()
                }
                // Only an exact empty string hides the duration, so a null duration leaves the row
                // visible and its text reads "null".
                if (item?.video_duration == "") {
                    timemlayout.visibility = View.GONE
                } else {
                    timemlayout.visibility = View.VISIBLE

                    try {
                        timedisplay.text = "" + item?.video_duration
                    } catch (e: Exception) {
                        "ERROR : ${e.message}".log()
                    }
                }


                // The handler reads itemList at the bound position when the tap happens, not the
                // item captured when the row was bound.
                detailslayout.clicks().subscribe {
                    OurShowDetailsActivity.openvideoDetails(activity!!, itemList[position]!!.id.toString(), itemList[position]!!.title, itemList[position]!!.post_url, itemList[position]!!.video_link_txt)
                }
                morevideotwo.clicks().subscribe {
                    MoreVideoActivity.openSliderNewsDetails(activity!!, "0", "YOUTUBE VIDEO", "")
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val viewHolder: RecyclerView.ViewHolder
        // Every view type other than the loader gets the content layout.
        if (viewType == VIEW_TYPE_LOADER) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_loader_view, parent, false)
            viewHolder = LoaderViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.morevideolayoutitem, parent, false)
            viewHolder = HomeViewHolder(view)
        }
        return viewHolder
    }

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
        const val VIEW_TYPE_TOP_TEN = 2
        const val VIEW_TYPE_TOP_TWO = 3
    }
}
