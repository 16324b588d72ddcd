/*
 * Turns a list of posts into RecyclerView rows of three kinds: video cards, native ad rows placed
 * at a fixed interval, and a loader row for each null entry. Row positions and list indexes differ
 * because of the ad rows. Every lookup therefore goes through itemIndex, and the row count through
 * rowsWithAds, both driven by AD_UNIT_POSITION. Callers add a loader with addNull before a page
 * loads and take it away with removeNull afterwards. Tapping a thumbnail marks that row in
 * rowindex and rebinds everything; the next bind of that row swaps the thumbnail for an inline
 * player and clears the mark.
 */
package com.obdezo.tv.festival

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.gms.ads.AdRequest
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.commons.extensions.itemBetweenAds
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.extensions.rowsWithAds
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.ourshow.OurShowDetailsActivity
import com.obdezo.tv.youtubeview.listener.YouTubeEventListener
import com.obdezo.tv.youtubeview.models.ImageLoader

import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.layout_video_view.view.*
import kotlinx.android.synthetic.main.video_ads_native_layout.view.*

class VideoAdapter(
        var fragment: Fragment,
        var activity: Activity?,
        val itemList: ArrayList<PostsItem?>,
        private val onNewsFeedClick: (Int) -> Unit


) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: YouTubeEventListener? = null
    val TAG = "YouTubeFragmentTAG"
    // Row whose thumbnail was last tapped, or -1 when no row is waiting to start its player. The
    // thumbnail click sets it, and the bind that starts playback clears it.
    var rowindex = -1;
    // Appends a null entry, which getItemViewType reports as a loader row. The inserted range is
    // the difference between the row counts before and after, because with ad rows the count can
    // grow by more than one.
    fun addNull() {
        val count = itemCount
        itemList.add(null)
        notifyItemRangeInserted(count, itemCount - count)
    }

    fun removeNull() {


        // remove(null) drops only the first null. The rows reported are those that went from the
        // end, which matches only when that null is the trailing loader added by addNull.
        val count = itemCount
        if (itemList.remove(null)) notifyItemRangeRemoved(itemCount, count - itemCount)
    }

    // The item shown at a row: the ad rows before it are skipped.
    private fun itemIndex(position: Int) = itemBetweenAds(position, AD_UNIT_POSITION)

    // The null check comes first, so a row whose mapped entry is null is a loader even where the
    // ad rule would also match.
    override fun getItemViewType(position: Int): Int {

        // Every AD_UNIT_POSITION-th row except 0 is an ad set between the items: with 4, rows 4, 8
        // and 12 show ads, and every PostsItem keeps a row of its own.
        return when {
            (itemList.get(itemIndex(position)) == null) -> VIEW_TYPE_LOADER
            (position != 0 && position % AD_UNIT_POSITION == 0) -> NATIVE_AD_VIEW_TYPE
            else -> VIEW_TYPE_CONTENT
        }

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Content rows show the post and ad rows request a fresh native ad on each bind. Loader
        // rows need no binding.
        if (getItemViewType(position) == VIEW_TYPE_CONTENT) {

            val dataItem = itemList[itemIndex(position)]


            if (dataItem != null) {

                holder.itemView.apply {

                    // A row without thumbnailImages shows the placeholder.
                    youtube_thumbnail.loadImage(dataItem.thumbnailImages?.full, placeholder = R.drawable.ic_back)
                    // Each bind first resets the row to thumbnail mode, because a recycled view
                    // may still show a player left from an earlier row.
                    youtube_thumbnail.visibility = View.VISIBLE
                    youtubevideoplayer.visibility = View.GONE
                    defaultimage.visibility = View.VISIBLE
                    tvAuthorTitle.text = dataItem.title
                    try {
                        // A null date shows as the text "null", since string concatenation does
                        // not throw on it.
                        tvVideodate.text = "" + dataItem.date
                    } catch (e: Exception) {
                        "ERROR : ${e.message}".log()
                    }

                    // The click handlers look the post up again through itemIndex with the
                    // position captured when the row was bound.
                    bottomlayout.clicks()
                        .subscribe {
                        activity?.let {
                                OurShowDetailsActivity.openvideoDetails(
                                        it,
                                "${itemList[itemIndex(position)]!!.id}",
                                itemList[itemIndex(position)]!!.title,
                                itemList[itemIndex(position)]!!.post_url,
                                itemList[itemIndex(position)]!!.video_link_txt
                            )
                        }
                    }

                    share_icon.clicks()
                        .subscribe {
                            val shareIntent = Intent()
                            shareIntent.action = Intent.ACTION_SEND
                            shareIntent.putExtra(Intent.EXTRA_TEXT, itemList[itemIndex(position)]!!.video_link_txt)
                            shareIntent.type = "text/plain"
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            activity!!.startActivity(Intent.createChooser(shareIntent, "Share News..."))
                        }

                    // notifyDataSetChanged rebinds every visible row, so the tapped row reaches
                    // the rowindex branch below.
                    youtube_thumbnail.clicks()
                        .subscribe {
                                rowindex = position
                                notifyDataSetChanged()
                        }

                    // rowindex goes back to -1 before the player starts, so later binds of this
                    // row show the thumbnail again and only one row starts playing per tap.
                    if (rowindex == position) {
                        rowindex = -1;
                            val url = itemList[itemIndex(position)]!!.video_link_txt
                            // the video id follows the last "?v="
                            val vid_id = itemList[itemIndex(position)]!!.video_link_txt!!.lastIndexOf("?") + 3
                            // Example: for a link "x?v=ab", the last "?" is at index 1, so the id
                            // starts at 4 and is "ab".
                            val videoid = url!!.substring(vid_id)

                            youtubevideoplayer.visibility = View.VISIBLE
                            youtube_thumbnail.visibility = View.GONE
                            defaultimage.visibility = View.GONE
                            // The imageLoader defined below is passed to the player together with
                            // the post's full thumbnail url.
                            youtubevideoplayer.initPlayer("YOUR_YOUTUBE_API_KEY", videoid,
                                "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html",
                                2, null, fragment, imageLoader, itemList[itemIndex(position)]!!.thumbnailImages?.full)
                            youtubevideoplayer.handleBindPlayer()

                    }else if (rowindex != -1) {
                            // While another row is marked, this row returns to thumbnail mode,
                            // which is the same state the bind set at the top.
                            youtubevideoplayer.visibility = View.GONE
                            youtube_thumbnail.visibility = View.VISIBLE
                            defaultimage.visibility = View.VISIBLE
                    }



                }
            }
        }else if(getItemViewType(position) == NATIVE_AD_VIEW_TYPE){

            val dataItem = (holder as NativeAdViewHolder).itemView
             if(dataItem!= null){

                 // The color is resolved from the activity, so binding an ad row needs a non-null
                 // activity.
                 dataItem.rl_layout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.white))
                 val adRequest =  AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")

                 dataItem.nativeAd.loadAd(adRequest.build())



             }
        }
    }

    // The count includes the ad rows, and itemIndex maps these row positions back to list indexes.
    override fun getItemCount() = rowsWithAds(itemList.size, AD_UNIT_POSITION)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder

        when (viewType) {
            // 1 is VIEW_TYPE_CONTENT. VIEW_TYPE_LOADER and any other unmatched value fall through
            // to the loader layout.
            1 -> {
                holder = YouTubePlayerViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_video_view, parent, false)
                )
            }
            NATIVE_AD_VIEW_TYPE -> {
                holder = NativeAdViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.video_ads_native_layout, parent, false)
                )

            }
            else -> {
                holder = LoaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_loader_view, parent, false)
                )

            }
        }

        return holder


    }

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class YouTubePlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // The id is the row position, so an item's id changes whenever rows before it are inserted or
    // removed.
    override fun getItemId(position: Int) = position.toLong()


    // Loads the url into the view with Picasso, resized to the requested width and height and
    // center-cropped to fill them.
    private val imageLoader = object : ImageLoader {
        override fun loadImage(imageView: ImageView, url: String, height: Int, width: Int) {
            Picasso.with(imageView.context).load(url).resize(width, height).centerCrop().into(imageView)
        }
    }


    companion object {
       /**
        * The value 4 keeps ad rows apart from the loader (0) and content (1) view types.
        */
       private val NATIVE_AD_VIEW_TYPE = 4

        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1
        /**
         * This must stay above one, or getItemViewType or getItemCount throws ArithmeticException.
         */
        var AD_UNIT_POSITION = 4

    }
}
