/*
 * Shows search result posts in a RecyclerView. Each row is inflated from item_search_result and
 * bound with its post's thumbnail and title. Row clicks are reported to onFeedClick by adapter
 * position.
 */
package com.obdezo.tv.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.fragment.PostsItem

class SearchResultAdapter(private val itemList : ArrayList<PostsItem?>, val onFeedClick: (position: Int) -> Unit): RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultHolder {
        return SearchResultHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false))
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: SearchResultHolder, position: Int) {

        holder?.itemView?.let {
            with(it) {
                // A null entry binds nothing, so a recycled row keeps its previous image and
                // title.
                itemList[position]?.let {

                    this.findViewById<ImageView>(R.id.ivSearchNews).loadImage(it?.thumbnailImages?.thumbnail)
                    this.findViewById<TextView>(R.id.tvSearchNews).text = it?.title

                    // A new click subscription is made on every bind. The callback receives the
                    // position captured at bind time.
                    this.findViewById<LinearLayout>(R.id.llSearchResult).clicks().subscribe {
                        onFeedClick.invoke(position)
                    }

                }
            }
        }
    }

    inner class SearchResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
