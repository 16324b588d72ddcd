/*
 * Shows a list of festival posts in a RecyclerView, where a null entry in itemList stands for a
 * loading row at the end of the list. Callers append that row with addNull while more items load
 * and drop it with removeNull. getItemViewType maps null to the loader layout and anything else to
 * a content row, and onCreateViewHolder and onBindViewHolder follow that choice. Clicking a
 * content row passes its adapter position to onNewsFeedClick.
 */
package com.obdezo.tv.festival

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.fragment.PostsItem
import kotlinx.android.synthetic.main.festival_item_layout.view.*

class FestivalAdapter(private val itemList: ArrayList<PostsItem?>, val onNewsFeedClick: (position: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_CONTENT) {
            val mHomeView = LayoutInflater.from(parent.context).inflate(R.layout.festival_item_layout, parent, false)
            HomeViewHolder(mHomeView)
        } else {
            val mLoaderView = LayoutInflater.from(parent.context).inflate(R.layout.item_loader_view, parent, false)
            LoaderViewHolder(mLoaderView)
        }
    }

    override fun getItemCount(): Int = itemList.size

    fun addNull() {
        itemList.add(null)
        // The new null goes in at the last index, so with 5 posts the loader is inserted at
        // position 5.
        notifyItemInserted(itemList.size - 1)
    }

    fun removeNull() {
        // remove(null) drops only the first null. After removal the size equals the loader's
        // former index, which matches when addNull appended the loader last: 6 entries become 5,
        // and position 5 is reported removed.
        if (itemList.remove(null)) notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] == null) {
            return VIEW_TYPE_LOADER
        } else {
            VIEW_TYPE_CONTENT
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have nothing to bind.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val item = itemList[position]
            val mItemView = holder.itemView

            mItemView?.let {item?.let{
                // An item without thumbnailImages shows the placeholder.
                mItemView.festival_image_view.loadImage(item.thumbnailImages?.full, placeholder = R.drawable.ic_back)
                mItemView.title.text=item.title

                // The position is captured at bind time and handed to the callback when the row is
                // clicked.
                mItemView.llfestivalFeed.clicks().subscribe {
                    onNewsFeedClick(position)
                }
            }
            }
        }
    }

}
