/*
 * Shows posts as cards in a RecyclerView, where a null entry stands for a loading row.
 * getItemViewType picks the row type by nullness, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills in the thumbnail and title and reports taps to the owner's
 * callback by position. addNull and removeNull add and remove the loader row at the end.
 */
package com.obdezo.tv.vratkatha

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.fragment.PostsItem

class VratKathaRelatedPostAdapter (private val itemList: ArrayList<PostsItem?>,
                                   private val onNewsFeedClick : (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * With 5 posts, the null goes to index 5 and the insert is reported there.
     */
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    fun removeNull() {
        // remove(null) drops only the first null. The size is read after removal, so with 5 posts
        // plus the loader it reports index 5, the loader's old slot.
        itemList.remove(null)
        notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] == null) VIEW_TYPE_LOADER else VIEW_TYPE_CONTENT
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have nothing to bind.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val item = itemList[position]

            item?.let {
                holder.itemView?.apply{
                    val festivalIV  = findViewById<ImageView>(R.id.festival_image_view)
                    // A missing thumbnail leaves ic_back as the placeholder.
                    festivalIV.loadImage(item.thumbnailImages?.thumbnail,
                        placeHolder=R.drawable.ic_back)

                    val tv                  = findViewById<TextView>(R.id.title)
                    tv.text                 = item.title

                    val view                = findViewById<RelativeLayout>(R.id.llfestivalFeed)
                    // The callback gets the position at bind time, and the owner looks up the item
                    // by that index.
                    view.clicks().subscribe { onNewsFeedClick.invoke(position)}
                }
            }
        }}

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        if (viewType == VIEW_TYPE_CONTENT) {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.relatedpostlayout  , parent, false)
            holder = HomeViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_loader_view, parent, false)
            holder = LoaderViewHolder(view)
        }
        return holder
    }

    /**
     * The holders keep no view references, so views are found again on each bind.
     */
    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
    }
}
