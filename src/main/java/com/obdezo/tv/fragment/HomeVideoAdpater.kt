/*
 * Backs a RecyclerView list of video posts in which loader placeholders, a header row with share
 * and subscribe buttons, and native ad rows are mixed into itemList. Adapter positions count the
 * ad rows, so itemIndex maps a row back to its place in itemList and getItemCount adds the ad rows
 * to itemList.size, both keyed on AD_UNIT_POSITION. getItemViewType picks one of four row kinds,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and wires click
 * streams. A paging caller brackets a load with addNull and removeNull. The header row's sharing
 * goes through the given activity, a package-targeted ACTION_SEND intent or the Facebook SDK share
 * dialog.
 */
package com.obdezo.tv.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.ads.AdRequest
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.commons.extensions.itemBetweenAds
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.extensions.rowsWithAds
import com.obdezo.tv.commons.extensions.newchangeToLocalDateFormate
import com.obdezo.tv.ourshow.MoreVideoActivity
import com.obdezo.tv.ourshow.OurShowDetailsActivity

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlinx.android.synthetic.main.list_item_native_ad.view.*
import kotlinx.android.synthetic.main.morevideolayoutitem.view.*
import kotlinx.android.synthetic.main.video_details_top_layout.view.*

class HomeVideoAdpater(private val itemList: ArrayList<PostsItem?>,
                       private val headerItemLists: ArrayList<PostsItem?>,
                       private val onNewsFeedClick: (Int) -> Unit,
                       var activity: Activity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Built in init only when an activity is passed. The Facebook branch of the header share calls
    // it with !!, so that path needs a non-null activity.
    var shareDialog: ShareDialog? = null
    // Rebuilt on every Facebook share click that falls back to the SDK dialog, just before it is
    // shown.
    var linkcontent: ShareLinkContent? = null
    // Only read here, as the content title of the fallback link share.
    var sbShareData: StringBuffer? = null
    // Created together with shareDialog and passed to registerCallback on each fallback share.
    var callbackManager: CallbackManager? = null
    companion object {
        /**
         * A var in the companion, so a change applies to every adapter instance and shifts
         * itemIndex, getItemCount and the ad-row test together.
         */
        var AD_UNIT_POSITION = 5
        const val VIEW_TYPE_LOADER = 0
        /**
         * Kept apart from 0, 1 and 2, which makes onCreateViewHolder and onBindViewHolder tell ad
         * rows from the other kinds.
         */
        private val NATIVE_AD_VIEW_TYPE = 4
        const val VIEW_TYPE_CONTENT = 1
        const val VIEW_TYPE_TOP_TEN = 2
    }

    // The share dialog is tied to the activity given at construction, so sharing uses that
    // activity even if the list is later shown elsewhere.
    init {
       if(activity!=null) {
           callbackManager = CallbackManager.Factory.create()
           shareDialog = ShareDialog(activity!!)
       }
    }


    // Shows the loading row while the next page is fetched. Pair each call with one removeNull
    // once the page arrives.
    fun addNull() {

        // itemCount is read before the add so the difference covers every row the append produces.
        val count = itemCount
        itemList.add(null)
        // The placeholder is appended, so it takes the last rows, with the ad row that may come
        // before it.
        notifyItemRangeInserted(count, itemCount - count)

    }

    // Undoes addNull. Nothing is notified when itemList holds no null.
    fun removeNull() {
        // remove(null) drops the first null only. The rows reported are those that went from the
        // end, so the notification is right only when the placeholder was the last element,
        // where addNull puts it.
        val count = itemCount
        if (itemList.remove(null)) notifyItemRangeRemoved(itemCount, count - itemCount)
    }

    // The item shown at a row: the ad rows before it are skipped.
    private fun itemIndex(position: Int) = itemBetweenAds(position, AD_UNIT_POSITION)

    // The checks run in a fixed order: null item, then id -1, then the ad rule. A row whose item
    // is null or has id -1 is therefore never an ad row. For example, row 0 with id -1 gives
    // VIEW_TYPE_TOP_TEN, and row 5 with a real post gives NATIVE_AD_VIEW_TYPE.
    override fun getItemViewType(position: Int): Int {
        return if (itemList[itemIndex(position)] == null) {
            VIEW_TYPE_LOADER
        } else {
            if (itemList[itemIndex(position)]!!.id == -1) {
                VIEW_TYPE_TOP_TEN
            } else {
                // Positions after 0 that are multiples of AD_UNIT_POSITION get an ad row set
                // between the posts. With 5 that is rows 5 and 10, unless the item there is null,
                // since that check comes first.
                if (position != 0 && position % AD_UNIT_POSITION == 0) NATIVE_AD_VIEW_TYPE
                else VIEW_TYPE_CONTENT
            }
        }

    }

    // Binds by row kind. Loader rows get no data. Every click handler captures the bound position
    // and reads the lists again when the click happens.
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == VIEW_TYPE_CONTENT) {
            // Content rows are looked up through itemIndex, so ad rows never shift which post is
            // drawn.
            val bookMark = itemList[itemIndex(position)]
            holder.itemView?.apply {
                if (bookMark != null) {
                    // A post without the thumbnail object shows no image.
                    video_imageview.loadImage(bookMark.thumbnailImages?.full, errorDrawable = R.drawable.ic_back)
                    videotitle.text = bookMark.title
                    try {
                        // If date conversion throws, the error is logged and the date view keeps
                        // whatever text it had.
                        datedisplay.text = ""+newchangeToLocalDateFormate(bookMark.date)
                    }
                    catch (e:Exception){
                        log("ERROR : ${e.message}")
                    }
                    // Only an exactly empty duration hides the duration block. Any other value is
                    // shown as text.
                    if(bookMark.video_duration==""){
                        timemlayout.visibility=View.GONE
                    }
                    else{
                        timemlayout.visibility=View.VISIBLE
                        try {
                            timedisplay.text = ""+bookMark.video_duration
                        }
                        catch (e:Exception){
                            log("ERROR : ${e.message}")
                        }
                    }

                    var clicks: Observable<Unit> = morevideolayout.clicks()
                    clicks.subscribe(object :Consumer<Unit>{
                        override fun accept(t: Unit?) {
                            // Closes the details screen held in
                            // OurShowDetailsActivity.ourshowactivty, if there is one, before
                            // opening details for this post.
                            OurShowDetailsActivity.ourshowactivty?.finish()
                            // Passes id, title, post_url and video_link_txt from the item found at
                            // click time. All of them are read with !!, so a null at that index
                            // throws.
                            OurShowDetailsActivity.openvideoDetails(activity!!,itemList.get(itemIndex(position))!!.id.toString(),itemList.get(itemIndex(position))!!.title,itemList.get(itemIndex(position))!!.post_url,itemList.get(itemIndex(position))!!.video_link_txt)
                        }
                    })
                }
            }
        } else if (getItemViewType(position) == VIEW_TYPE_TOP_TEN) {
            (holder as TopTenViewHolder).itemView?.apply {
                // The header row uses headerItemLists with the raw adapter position, not
                // itemIndex. The header list must hold an entry at that same row number.
                tvVideoNewsTitle.text = headerItemLists[position]?.title
                var clicks: Observable<Unit> = imgvideosharefb.clicks()
                clicks.subscribe(object :Consumer<Unit>{
                    override fun accept(t: Unit?) {
                        var intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        val pm = activity?.packageManager
                        // Lists the handlers of a bare ACTION_SEND intent. If one belongs to a
                        // package starting with com.facebook.katana, it becomes the explicit
                        // target.
                        val activityList = pm!!.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        for (app in activityList) {
                            if (app.activityInfo.packageName.startsWith("com.facebook.katana")) {
                                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name)
                                break
                            }
                        }
                        // isAppInstalled decides the branch, not the loop above. When the package
                        // is present, the text share goes to it through a chooser. Otherwise the
                        // SDK link dialog is used.
                        if(isAppInstalled()) {
                            intent.putExtra(Intent.EXTRA_TEXT, headerItemLists[position]?.post_url.toString())
                            intent.type = "text/plain"
                            intent.setPackage("com.facebook.katana")
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            if (activity != null) {
                                activity!!.startActivity(Intent.createChooser(intent, "Share News..."))
                            }
                        }
                        else{
                            // The fallback shares the header post's post_url as a link, titled
                            // from sbShareData.
                            linkcontent = ShareLinkContent.Builder().setContentTitle(sbShareData.toString())
                                .setContentUrl(Uri.parse(headerItemLists.get(position)?.post_url.toString())).build()
                            // The dialog is shown only when the SDK reports that link content can
                            // be shown. Otherwise the click does nothing.
                            if(ShareDialog.canShow(ShareLinkContent::class.java)){
                                // A new callback is registered on every fallback click. Only
                                // success gives feedback, as a short toast. Cancel and error are
                                // ignored.
                                shareDialog!!.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
                                    override fun onSuccess(result: Sharer.Result) {
                                        Toast.makeText(activity!!,"Successfully posted",Toast.LENGTH_SHORT).show()
                                    }
                                    override fun onCancel() {
                                    }
                                    override fun onError(error: FacebookException) {
                                    }
                                })
                                shareDialog!!.show(linkcontent)
                            }

                        }

                    }
                })


                var clicks2: Observable<Unit> = imgvideosharetwitter.clicks()
                clicks2.subscribe(object :Consumer<Unit>{
                    override fun accept(t: Unit?) {
                        var intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        val pm = activity?.packageManager
                        // Same lookup as the Facebook button, but for com.twitter.android. Here
                        // the loop's result alone chooses between the app and the web branch.
                        val activityList = pm!!.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        var found = false
                        for (app in activityList) {
                            if (app.activityInfo.packageName.startsWith("com.twitter.android")) {
                                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name)
                                found = true
                                break
                            }
                        }
                        if (found) {
                            intent.putExtra(Intent.EXTRA_TEXT, headerItemLists[position]?.post_url.toString())
                            intent.type = "text/plain"
                            intent.setPackage("com.twitter.android")
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            if (activity != null) {
                                activity!!.startActivity(Intent.createChooser(intent, "Share News..."))
                            }
                        } else {
                            // Without the Twitter app, open the web tweet intent instead
                            val tweetIntent = Intent()
                            tweetIntent.putExtra(Intent.EXTRA_TEXT,headerItemLists[position]?.post_url.toString())
                            tweetIntent.action = Intent.ACTION_VIEW
                            // The post URL is percent-encoded so it survives as the text query
                            // parameter.
                            val tweetUrl = "https://twitter.com/intent/tweet?text=" + urlEncode(headerItemLists[position]?.post_url.toString())
                            tweetIntent.data = Uri.parse(tweetUrl)
                            // This branch uses activity with !! and does not check for null the
                            // way the app branch does.
                            activity!!.startActivity(tweetIntent)
                        }
                    }
                })


                // Messenger and WhatsApp skip the installed-app lookup. They set the package
                // straight away and rely on the chooser to start it.
                var clicks3: Observable<Unit> = imgvideosharemessenger.clicks()
                clicks3.subscribe(object :Consumer<Unit>{
                    override fun accept(t: Unit?) {
                        var intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT,headerItemLists[position]?.post_url.toString())
                        intent.setPackage("com.facebook.orca")
                        activity!!.startActivity(Intent.createChooser(intent, "Share News..."))
                    }
                })
                var clicks4: Observable<Unit> = imgvideosharewhatsapp.clicks()
                clicks4.subscribe(object :Consumer<Unit>{
                    override fun accept(t: Unit?) {
                        var intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_TEXT,headerItemLists[position]?.post_url.toString())
                        intent.type = "text/plain"
                        intent.setPackage("com.whatsapp")
                        activity!!.startActivity(Intent.createChooser(intent, "Share News..."))
                    }
                })
                // Opens the more-videos screen with fixed arguments and ignores which post is in
                // the header.
                var clicks5: Observable<Unit> = morevideo.clicks()
                clicks5.subscribe(object :Consumer<Unit>{
                    override fun accept(t: Unit?) {
                        OurShowDetailsActivity.ourshowactivty?.finish()
                        MoreVideoActivity.openSliderNewsDetails(activity!!,"0","YOUTUBE VIDEO","")
                    }
                })

                var clicks6: Observable<Unit> = btnFollowing.clicks()
                clicks6.subscribe(object :Consumer<Unit>{
                    override fun accept(t: Unit?) {
                        var intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        val pm = activity?.packageManager
                        // Only used as a flag. When a YouTube handler exists, the intent is
                        // replaced by an ACTION_VIEW of the channel link.
                        val activityList = pm!!.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        var found = false
                        for (app in activityList) {
                            if (app.activityInfo.packageName.startsWith("com.google.android.youtube")) {
                                intent.setClassName(app.activityInfo.packageName, app.activityInfo.name)
                                found = true
                                break
                            }
                        }
                        if (found) {
                            // sub_confirmation=1 is appended to the channel link in both branches;
                            // here the YouTube app opens the channel to subscribe.
                            intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCexampleChannelId000000"+"?sub_confirmation=1"))
                            intent.setPackage("com.google.android.youtube")
                            if (activity != null) {
                                activity!!.startActivity(intent)
                            }
                        } else {
                            val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UCexampleChannelId000000"+"?sub_confirmation=1"))
                            // context here is the item view's own context from apply, so this
                            // branch does not need activity.
                            context.startActivity(i)
                        }
                    }
                })
            }


        } else if (getItemViewType(position) == NATIVE_AD_VIEW_TYPE) {
            (holder as NativeAdViewHolder).itemView?.apply {

                // The white background is set on every bind, because ad rows are recycled like any
                // other row.
                rl_layout.setBackgroundColor(ContextCompat.getColor(activity as Context, R.color.white))
                // A fresh AdRequest is built and loaded each time an ad row is bound, so scrolling
                // back over a row requests a new ad.
                val builder = AdRequest.Builder()
                var adRequest = builder.build()
                nativeAd.loadAd(adRequest)

            }
        }

    }

    // Counts itemList entries plus the ad rows placed among them, so the count changes both with
    // the list and with AD_UNIT_POSITION.
    override fun getItemCount(): Int {
        return rowsWithAds(itemList.size, AD_UNIT_POSITION)
    }

    // Any type it does not match, VIEW_TYPE_LOADER included, falls through to the loader layout.
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_CONTENT) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.morevideolayoutitem, parent, false)
            return HomeViewHolder(view)
        } else if (viewType == VIEW_TYPE_TOP_TEN) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.video_details_top_layout, parent, false)
            return TopTenViewHolder(view)
        }
        else if(viewType==NATIVE_AD_VIEW_TYPE){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_native_ad, parent, false)
            return NativeAdViewHolder(view)
        }
        else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loader_view, parent, false)
            return LoaderViewHolder(view)
        }
    }

    // The holder types carry no fields. They exist so onBindViewHolder can tell row kinds apart
    // and cast to them.
    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class TopTenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Used by the web tweet link. A missing UTF-8 encoding is logged and rethrown as a
    // RuntimeException rather than returning unencoded text.
    fun urlEncode(s: String): String {
        try {
           return URLEncoder.encode(s, "UTF-8")
        } catch (wtf: UnsupportedEncodingException) {
            Log.wtf("wtf", "UTF-8 should always be supported", wtf)
            throw RuntimeException("URLEncoder.encode() failed for $s")
        }

    }

    // The package is found when getApplicationInfo returns without throwing, and only
    // NameNotFoundException gives false. With a null activity no lookup is made and the result is
    // true.
    fun isAppInstalled():Boolean{
        try {
            val pm = activity?.packageManager
            pm?.getApplicationInfo("com.facebook.katana", 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }



}
