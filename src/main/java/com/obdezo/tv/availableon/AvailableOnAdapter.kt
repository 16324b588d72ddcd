/*
 * Binds a list of PostsItem to RecyclerView rows, where a null entry stands for a trailing loading
 * row. addNull appends that null and removeNull takes it out again, each with the matching notify
 * call so RecyclerView updates only that row. Content rows show the item's full thumbnail, id and
 * title, and a tap reports the row's position to onNewsFeedClick. Both holder classes are empty;
 * views are reached through synthetic properties on itemView.
 */
package com.obdezo.tv.availableon

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.fragment.PostsItem
import kotlinx.android.synthetic.main.availableonlayoutitem.view.*

class AvailableOnAdapter(
        private val itemList: ArrayList<PostsItem?>,
        private val onNewsFeedClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // getItemViewType returns these; onCreateViewHolder treats any value other than
    // VIEW_TYPE_CONTENT as the loader.
    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
    }

    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    // remove(null) drops the first null; since addNull appends at the end, its old index equals
    // the new size. Example: 5 items plus a null give size 6 with the null at 5; after removal the
    // size is 5, so position 5 is reported removed.
    fun removeNull() {
        if (itemList.remove(null)) notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        // a null entry stands for the loading indicator
        return if (itemList[position] == null) VIEW_TYPE_LOADER else VIEW_TYPE_CONTENT
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Loader rows need no binding, so only content rows are handled.
            getItemViewType(position) == VIEW_TYPE_CONTENT -> {
                val data = itemList[position]
                with(holder.itemView) {
                    data?.let { mData ->
                        val availableImage = available_imageview
                        val thumbhail=mData.thumbnailImages
                        // Without thumbnailImages the placeholder shows.
                        availableImage.loadImage(thumbhail?.full, null, null, R.drawable.ic_back)
                        val operatorTitle = operatortitle
                        val posid = channelid
                        posid.text = mData.id.toString()
                        operatorTitle.text = mData.title
                        val availablelayout = available_layout
                        // A click subscription is made on each bind, and the tap reports the
                        // position this row was bound at.
                        availablelayout.clicks()
                                .subscribe {
                                    onNewsFeedClick(position)
                                }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == VIEW_TYPE_CONTENT -> HomeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.availableonlayoutitem, parent, false))
            else -> LoaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loader_view, parent, false))
        }
    }

    // Both holders are empty: onBindViewHolder reaches the views through holder.itemView, so the
    // holder type matters only to onCreateViewHolder.
    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
