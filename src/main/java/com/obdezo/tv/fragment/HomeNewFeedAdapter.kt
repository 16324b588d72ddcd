/*
 * Feeds a RecyclerView home feed that mixes a top slider row, video content rows, native ad rows
 * and a trailing loader row. Row positions are mapped onto itemList through the ad-row scheme set
 * by AD_UNIT_POSITION, and getItemCount, getItemViewType and onBindViewHolder all use that same
 * mapping. Item id -1 marks the slider row, id -2 a second special row, and a null item marks the
 * loader that addNull appends and removeNull takes off. Taps open other screens through activity,
 * which must not be null when a tap happens.
 */
package com.obdezo.tv.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdRequest
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.getRandom
import com.obdezo.tv.commons.extensions.itemBetweenAds
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.extensions.rowsWithAds
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.commons.extensions.newchangeToLocalDateFormate
import com.obdezo.tv.ourshow.MoreVideoActivity
import com.obdezo.tv.ourshow.OurShowDetailsActivity
import com.obdezo.tv.viewpager.AutoScrollViewPager

import kotlinx.android.synthetic.main.home_ads_native_layout.view.*
import kotlinx.android.synthetic.main.morevideolayoutitem.view.*

import me.relex.circleindicator.CircleIndicator

import pl.droidsonroids.gif.GifImageView

open class HomeNewFeedAdapter(internal val itemList: ArrayList<PostsItem?>,
                         private val isFirstTab: Boolean = false,
                         private val fm: FragmentManager?=null,
                         private val headerItemLists: ArrayList<PostsItem>,
                         private val videoItemLists: ArrayList<PostsItem>,
                         private val onShareClick: (Int) -> Unit,
                         private val onNewsFeedClick: (Int) -> Unit,var activity: Activity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Every position after 0 divisible by this becomes an ad row set between the items, so 5
         * gives ads at 5 and 10. A value of zero or one would make getItemViewType or
         * getItemCount throw.
         */
        var AD_UNIT_POSITION: Int =  5
        var  AD_UNIT=0
        private val NATIVE_AD_VIEW_TYPE = 4
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_TOP_TEN=2
        const val VIEW_TYPE_TOP_TWO=3
        const val VIEW_TYPE_CONTENT=1
        /**
         * Both arrays are indexed by the pos argument of initPager and hold one entry each, so pos
         * may only be 0.
         */
        private var sliderDuration = intArrayOf(5)
        private var sliderStartOffset = intArrayOf(1000)
    }

    /**
     * Replaced each time a top-ten row is bound. It is kept per adapter, so it goes with the
     * activity it holds.
     */
    private var sliderAdapter: SliderAdapter? = null

    /**
     * The whole change in itemCount is notified, not just one row, so any ad row that the extra
     * item brings in is reported as well.
     */
    fun addNull() {
        val count = itemCount
        itemList.add(null)
        notifyItemRangeInserted(count, itemCount - count)
    }

    /**
     * Notifies the rows that went from the end, so the removed null must have been last. For
     * example, 11 items (13 rows with two ads) shrink to 10 and row 12 is reported. With no null in
     * the list nothing is reported.
     */
    fun removeNull() {
        val count = itemCount
        if (itemList.remove(null))
            notifyItemRangeRemoved(itemCount, count - itemCount)
    }

    /** The item shown at a row: the ad rows before it are skipped. */
    private fun itemIndex(position: Int) = itemBetweenAds(position, AD_UNIT_POSITION)

    /**
     * The item checks run before the ad-position check. An ad row whose mapped item is null, or
     * has id -1 or -2, therefore takes that item's type instead of the ad type.
     */
    override fun getItemViewType(position: Int): Int {
        if (itemList[itemIndex(position)] == null) {
            return VIEW_TYPE_LOADER
        }else if (itemList[itemIndex(position)]!!.id == -1){

            return VIEW_TYPE_TOP_TEN
        }
        else if (itemList[itemIndex(position)]!!.id == -2){

            return VIEW_TYPE_TOP_TWO
        }else if (position != 0 && position % HomeNewFeedAdapter.AD_UNIT_POSITION == 0) {
            return NATIVE_AD_VIEW_TYPE
        } else {
            return VIEW_TYPE_CONTENT
        }
    }
    /**
     * The type is computed again for each branch test, and each computation goes through the same
     * position-to-item mapping.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_TOP_TEN) {
            val itemView = (holder as TopTenViewHolder).itemView
            if(itemView != null) {
                val viewPager1 = itemView.findViewById<AutoScrollViewPager>(R.id.vpTopTenContent)
                // A new SliderAdapter over headerItemLists is built on every bind of this row, so
                // the slider shows that list as it stands at bind time.
                sliderAdapter = SliderAdapter(activity,headerItemLists)
                initPager(viewPager1, sliderAdapter!!, 0, itemView.findViewById(R.id.ciTopTenContent))
                val youtubeLiveUrl = itemView.findViewById<GifImageView>(R.id.youtube_live)

                youtubeLiveUrl.clicks().subscribe {
                    // The live URL is read from prefs when the tap happens, not when the row is
                    // bound.
                    YoutubeLiveVideoActivity.openvideoDetails(activity!!, AppApplication.prefs.livetvurl+"")
                }
            }
        }
        else if(getItemViewType(position) == VIEW_TYPE_CONTENT){
            val items = itemList[itemIndex(position)]
           // The video header block depends on the row position, not the item, so only the row
           // right after the slider shows it.
           if(position==1){
               val itemView = holder.itemView
               itemView.videolayout.visibility=View.VISIBLE
           }else{
               val itemView = holder.itemView
               itemView.videolayout.visibility=View.GONE
           }

            val itemView = holder.itemView

            if(itemView!=null && items!=null) {

                itemView.video_imageview.loadImage(items.thumbnailImages?.full, placeholder = R.drawable.ic_back)

                try {
                    itemView.videotitle.text = items.title
                }catch (ex:ArrayIndexOutOfBoundsException){
                    itemView.videotitle.text = items.title
                }

                try {
                    itemView.datedisplay.text = "" + items.date.newchangeToLocalDateFormate()
                } catch (e: Exception) {
                    log("ERROR : ${e.message}")
                }


                // An empty duration hides the whole time block. Any other value shows it and sets
                // the text.
                if(items.video_duration.equals("")){
                    itemView.timemlayout.visibility = View.GONE
                }else
                {
                    itemView.timemlayout.visibility = View.VISIBLE
                    try {
                        itemView.timedisplay.text = items.video_duration
                    } catch (e: Exception) {
                        log("ERROR : ${e.message}")
                    }
                }

        itemView.detailslayout.clicks().subscribe {

            // The item is looked up again only when the row is tapped, using the position captured
            // at bind time, so it reads whatever itemList holds at that index then.
            OurShowDetailsActivity. openvideoDetails(activity!!,itemList[itemIndex(position)]!!.id.toString(),itemList[itemIndex(position)]!!.title,itemList[itemIndex(position)]!!.post_url,itemList[itemIndex(position)]!!.video_link_txt)
        }


        itemView.morevideotwo.clicks().subscribe {
            MoreVideoActivity. openSliderNewsDetails(activity!!,"0","YOUTUBE VIDEO","")
        }

            }
        } else if (getItemViewType(position) == NATIVE_AD_VIEW_TYPE) {
            val itemView = (holder as NativeAdViewHolder).itemView
            if(itemView!=null) {


                // activity is cast to Context for the colour lookup, so binding an ad row with a
                // null activity throws.
                itemView.rl_layout.setBackgroundColor(ContextCompat.getColor(activity as Context,R.color.white))
                // A fresh request is built and loaded into the row's native ad view on every bind,
                // including rebinds of a recycled row.
                val adRequestBuilder = AdRequest.Builder()
                    .addTestDevice("B9947218F57C199EF00B9EE9B707B011")
                itemView.nativeAd.loadAd(adRequestBuilder.build())

            }
        }

    }

    /**
     * The row count is derived from the item count and the ad spacing, so it changes whenever
     * itemList or AD_UNIT_POSITION changes.
     */
    override fun getItemCount(): Int {
        return rowsWithAds(itemList.size, AD_UNIT_POSITION)
    }

    /**
     * VIEW_TYPE_TOP_TWO has no branch of its own and falls to the content layout below.
     * onBindViewHolder also binds nothing for it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_LOADER) {
            return LoaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loader_view, parent, false))
        }
        else if(viewType == VIEW_TYPE_TOP_TEN){
            return TopTenViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_new_banner_layout, parent, false))
        }
        else if (viewType == NATIVE_AD_VIEW_TYPE) {
            return NativeAdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_ads_native_layout, parent, false))
        }  else{
            return HomeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.morevideolayoutitem, parent, false))
        }
    }

    /**
     * The holders are plain wrappers, and their child views are reached through the synthetic
     * accessors on itemView.
     */
    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class TopTenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Any failure, including a null pager or indicator, is caught and printed, so the pager can be
     * left half set up with no error raised to the caller.
     */
    internal fun initPager(viewPager: AutoScrollViewPager?, pageAdapter: SliderAdapter, pos: Int, indic: CircleIndicator?) {
        try {
            viewPager!!.adapter = pageAdapter
            indic!!.setViewPager(viewPager)
            // The interval comes from getRandom, so the slider's timing can differ from one bind
            // to the next.
            viewPager!!.setInterval(getRandom())
            viewPager!!.setCycle(true)
            viewPager!!.setStopScrollWhenTouch(true)
            // A pos other than 0 goes past the one-entry arrays, and the catch below swallows that
            // error.
            viewPager!!.setAutoScrollDurationFactor(sliderDuration[pos].toDouble())
            viewPager!!.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_TO_PARENT)
            viewPager!!.startAutoScroll(sliderStartOffset[pos])
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
