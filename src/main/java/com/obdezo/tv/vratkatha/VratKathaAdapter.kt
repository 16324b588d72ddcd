/*
 * Shows a list of PostsItem entries as rows with an image and a title, and reports row clicks by
 * position to onNewsFeedClick. The list is passed in by the caller, so caller and adapter share
 * it. A null entry in that list is drawn as a loading row. addNull and removeNull add and remove
 * that row at the end, for example while more items load.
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
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.fragment.PostsItem

class VratKathaAdapter(
    private val itemList: ArrayList<PostsItem?>,
    val onNewsFeedClick: (pos: Int) -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns these, and onCreateViewHolder chooses a layout from them.
     */
    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1

    }

    // A null entry is shown as a loader row
    fun addNull() {
        itemList.add(null)
        // The null goes at the end, so its index is size-1 after adding; with 10 items the loader
        // sits at index 10.
        notifyItemInserted(itemList.size - 1)
    }

    fun removeNull() {
        // remove(null) drops the first null, and the notified index assumes it was last: 11
        // entries with the loader at 10 leave size 10, so index 10 is notified. With no null
        // present, nothing is removed or notified.
        if (itemList.remove(null)) notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] == null) VIEW_TYPE_LOADER else VIEW_TYPE_CONTENT
    }

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows have nothing to bind.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
            val item = itemList[position]

            holder.itemView?.run {
                if (item != null) {
                    findViewById<ImageView>(R.id.festival_image_view).loadImage(
                        item.thumbnailImages?.full,
                        placeholder = R.drawable.ic_back
                    )
                    findViewById<TextView>(R.id.title).text = item.title
                    // A new click subscription is made on every bind, and the callback receives
                    // the position captured when this bind ran.
                    RxView.clicks(findViewById<RelativeLayout>(R.id.llfestivalFeed)).map(VoidToUnit).subscribe {
                        onNewsFeedClick.invoke(position)
                    }
                }

            }

        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type except content, including VIEW_TYPE_LOADER, inflates the loader layout.
        if (viewType == VIEW_TYPE_CONTENT) {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.festival_item_layout, parent, false)
            return HomeViewHolder(view)
        } else {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.item_loader_view, parent, false)

            return LoaderViewHolder(view)
        }

    }

}
