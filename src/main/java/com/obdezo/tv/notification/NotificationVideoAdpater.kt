/*
 * Turns a list of posts into RecyclerView rows of four kinds: a loading row, a header row with
 * share and subscribe buttons, a video row and a native ad row. getItemCount and itemIndex map
 * between row positions and list entries. getItemViewType picks a kind from the mapped entry and
 * the row position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * and wires its clicks. All rows share itemList, headerItemLists, activity and the Facebook
 * objects made in init. addNull and removeNull are used as a pair, one loading entry at a time.
 */
package com.obdezo.tv.notification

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
import com.obdezo.tv.commons.extensions.itemBetweenAds
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.extensions.rowsWithAds
import com.obdezo.tv.commons.extensions.loadImage
import com.obdezo.tv.commons.extensions.newchangeToLocalDateFormate
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.ourshow.MoreVideoActivity

import io.reactivex.functions.Consumer

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlinx.android.synthetic.main.list_item_native_ad.view.*
import kotlinx.android.synthetic.main.morevideolayoutitem.view.*
import kotlinx.android.synthetic.main.video_details_top_layout.view.*

class NotificationVideoAdpater(
    private val itemList: ArrayList<PostsItem?>,
    private val headerItemLists: ArrayList<PostsItem>,
    private val onNewsFeedClick: (Int) -> Unit,
    var activity: Activity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Rebuilt on each Facebook click that takes the share dialog path; it holds the content of the
    // latest such share.
    internal var linkcontent: ShareLinkContent? = null
    private var sbShareData: StringBuffer? = null
    // Made in init only when an activity was given; it is handed to the share dialog's callback
    // registration.
    internal var callbackManager: CallbackManager? = null
    // Stays null when the adapter was built without an activity, so the dialog path below then
    // fails on its non-null assertion.
    var shareDialog: ShareDialog? = null
    // Appends one null as the loading row at the end of the list, with the ad row that may come
    // before it.
    fun addNull() {
        // The count is read before the change so that the inserted range covers every row the new
        // entry adds, not just one.
        val count = itemCount
        itemList.add(null)
        notifyItemRangeInserted(count, itemCount - count)
    }
    // Removes the first null and reports the rows that went from the end. This matches only when
    // the single null was appended by addNull.
    fun removeNull() {
        // The removed range starts at the new, smaller count and spans the rows that are gone.
        val count = itemCount
        itemList.remove(null)
        notifyItemRangeRemoved(itemCount, count - itemCount)
    }
    // The item shown at a row: the ad rows before it are skipped.
    private fun itemIndex(position: Int) = itemBetweenAds(position, AD_UNIT_POSITION)
    // The checks run in this order because a loading entry is null and has no id. An ad type is
    // chosen only for a non-null, non-header entry, so a loader or header that falls on an ad
    // position shows as itself.
    override fun getItemViewType(position: Int): Int {
        return if (itemList.get(itemIndex(position)) == null)
        {
            VIEW_TYPE_LOADER
        }
        else if(itemList.get(itemIndex(position))!!.id==-1){
            VIEW_TYPE_TOP_TEN
        }
        else
        {
            // Every row after the first whose position is divisible by AD_UNIT_POSITION is an ad
            // row set between the items: with 5, rows 5, 10 and so on, and every item keeps a row.
            if (position != 0 && position % AD_UNIT_POSITION == 0) {
                NATIVE_AD_VIEW_TYPE
            } else {
                VIEW_TYPE_CONTENT
            }
        }
    }
    // Text is built by string concatenation, which this lint check would otherwise flag.
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the position, so the holder casts below rely on
        // onCreateViewHolder having built the holder for that same type.
        when(getItemViewType(position)){
            VIEW_TYPE_CONTENT->{
                val data=itemList.get(itemIndex(position))
                holder.itemView?.apply {
                    data?.let {  video->
                        video_imageview.loadImage(video.thumbnailImages!!.full, placeholder = R.drawable.ic_back)
                        videotitle.text=video.title
                        try {
                            // If the date cannot be converted, the error is only logged and
                            // datedisplay keeps whatever text the reused view held before.
                            val localDate = newchangeToLocalDateFormate(video.date)
                            datedisplay.text = "" + localDate
                        } catch (e: Exception) {
                            log("ERROR : " + e.message)
                        }
                        // Visibility is set in both branches because views are reused: a row with
                        // a duration must undo an earlier GONE.
                        if(video.video_duration==""){
                           timemlayout.visibility=View.GONE
                        }
                        else {
                            timemlayout.visibility=View.VISIBLE
                            try {
                                timedisplay.text = "" + video.video_duration
                            } catch (e: Exception) {
                                log("ERROR : " + e.message)
                            }
                        }
                        // Closes the details screen kept in
                        // NotificationDetailsActivity.ourshowactivty before opening a new one. The
                        // entry is looked up again at click time from the position captured at
                        // bind, so the list must not have shifted since.
                        morevideolayout.clicks().subscribe {
                            NotificationDetailsActivity.ourshowactivty?.finish()
                            NotificationDetailsActivity.openvideoDetails(
                                activity!!,
                                itemList[itemIndex(position)]!!.id.toString(),
                                itemList[itemIndex(position)]!!.title,
                                itemList[itemIndex(position)]!!.post_url,
                                itemList[itemIndex(position)]!!.video_link_txt,
                                "0"
                            )
                        }
                    }
                }
            }
            VIEW_TYPE_TOP_TEN->{
                (holder as TopTenViewHolder).itemView?.apply {
                    // The header row reads only the first entry of headerItemLists, so that list
                    // needs at least one element whenever a header entry is in itemList.
                    tvVideoNewsTitle.text=headerItemLists[0]?.title
                    // Looks for an ACTION_SEND handler from the Facebook app and aims the intent
                    // at it. Whether the direct share or the SDK dialog is used is then decided by
                    // isAppInstalled, not by whether the loop found a handler.
                    imgvideosharefb.clicks().subscribe {
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        val pm = activity?.packageManager
                        // The non-null assertion throws when activity is null, since the query
                        // then yields null.
                        val resInfo = pm?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        for(info in resInfo!!) {
                            val packageName = info.activityInfo.packageName
                            if ((packageName.startsWith("com.facebook.katana"))) {
                                intent.setClassName(
                                    info.activityInfo.packageName,
                                    info.activityInfo.name

                                )
                                break
                            }
                        }
                        if(isAppInstalled()){
                            intent.putExtra(
                                Intent.EXTRA_TEXT,
                                headerItemLists[0]?.post_url
                            )
                            intent.type = "text/plain"
                            intent.`package` = "com.facebook.katana"
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            activity?.startActivity(Intent.createChooser(intent, "Share News..."))
                        }else{
                            // Facebook app missing: fall back to the SDK share dialog
                            linkcontent= ShareLinkContent.Builder()
                                .setContentTitle("${headerItemLists[0]?.title}")
                                .setContentUrl(Uri.parse("${headerItemLists[0]?.post_url}")).build()
                            // When the dialog cannot show link content, the click does nothing.
                            if (ShareDialog.canShow(ShareLinkContent::class.java))
                            {
                                // Only a successful post gives feedback; cancel and error are
                                // ignored.
                                shareDialog!!.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result> {
                                    override fun onSuccess(result: Sharer.Result) {
                                        Toast.makeText(activity!!, "Successfully posted", Toast.LENGTH_SHORT).show()
                                    }
                                    override fun onCancel() {}
                                    override fun onError(e: FacebookException) {}
                                })
                                shareDialog!!.show(linkcontent)
                            }
                        }
                    }
                    imgvideosharetwitter.clicks().subscribe(object : Consumer<Unit> {
                        override fun accept(t: Unit?) {
                            // Set only when an ACTION_SEND handler from the Twitter app is found,
                            // and it alone picks the branch below.
                            var taskCompleted: Boolean
                            taskCompleted = false
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            val pm = activity?.packageManager
                            val resInfo = pm?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                            for(info in resInfo!!) {
                                val packageName = info.activityInfo.packageName
                                if (packageName.startsWith("com.twitter.android"))
                                {
                                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                                    taskCompleted = true
                                    break
                                }
                            }
                            if(taskCompleted){
                                intent.putExtra(
                                    Intent.EXTRA_TEXT,"${headerItemLists[0]?.post_url}",
                                )
                                intent.type = "text/plain"
                                intent.`package` = "com.twitter.android"
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                activity!!.startActivity(Intent.createChooser(intent, "Share News..."))
                            }else{
                                val twitterIntent = Intent()
                                twitterIntent.putExtra(Intent.EXTRA_TEXT, "${headerItemLists[0]?.post_url}")
                                twitterIntent.action = Intent.ACTION_VIEW
                                twitterIntent.data = Uri.parse(
                                    "https://twitter.com/intent/tweet?text="
                                            + urlEncode("${headerItemLists[0]?.post_url}")
                                )
                                activity!!.startActivity(twitterIntent)
                            }
                        }
                    })
                    // Messenger and WhatsApp shares set the target package directly, with no check
                    // that the app is installed.
                    imgvideosharemessenger.clicks().subscribe(object : Consumer<Unit> {
                        override fun accept(t: Unit?) {
                            val messengerIntent = Intent()
                            messengerIntent.action = Intent.ACTION_SEND
                            messengerIntent.type = "text/plain"
                            messengerIntent.putExtra(Intent.EXTRA_TEXT, "${headerItemLists[0]?.post_url}")
                            messengerIntent.`package` = "com.facebook.orca"
                            activity!!.startActivity(Intent.createChooser(messengerIntent, "Share News..."))
                        }
                    })
                    imgvideosharewhatsapp.clicks().subscribe(object : Consumer<Unit> {
                        override fun accept(t: Unit?) {
                            val sendIntent = Intent()
                            sendIntent.action = Intent.ACTION_SEND
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "${headerItemLists[0]?.post_url}")
                            sendIntent.type = "text/plain"
                            sendIntent.`package` = "com.whatsapp"
                            activity!!.startActivity(Intent.createChooser(sendIntent, "Share News..."))
                        }
                    })
                    // Opens MoreVideoActivity with fixed arguments, independent of the header
                    // entry.
                    morevideo.clicks().subscribe(object : Consumer<Unit> {
                        override fun accept(t: Unit?) {
                            MoreVideoActivity.openSliderNewsDetails(
                                activity!!,
                                "0", "YOUTUBE VIDEO", ""
                            )
                        }
                    })
                    // Same lookup as the Twitter share, but for the YouTube app: if found, the
                    // subscription link is sent as text; if not, it is opened with ACTION_VIEW.
                    btnFollowing.clicks().subscribe {
                        var taskCompleted: Boolean
                        taskCompleted = false
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        val pm = activity?.packageManager
                        val resInfo = pm?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        for(info in resInfo!!) {
                            val packageName = info.activityInfo.packageName
                            if ((packageName.startsWith("com.google.android.youtube"))) {
                                intent.setClassName(
                                    info.activityInfo.packageName,
                                    info.activityInfo.name

                                )
                                taskCompleted = true
                                break
                            }
                        }
                        if (taskCompleted) {
                            intent.putExtra(Intent.EXTRA_TEXT,"https://www.youtube.com/channel/YOUR_CHANNEL_ID?sub_confirmation=1")
                            intent.type = "text/plain"
                            intent.`package` = "com.google.android.youtube"
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            activity?.startActivity(Intent.createChooser(intent, "Share News..."))
                        } else {
                            val subscribe= Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID?sub_confirmation=1"))
                            // context here is the item view's context from the apply receiver, not
                            // the adapter's activity.
                            context.startActivity(subscribe)
                        }
                    }
                }
            }
            NATIVE_AD_VIEW_TYPE->{
                // Each bind sets a white background and sends a fresh ad request, so an ad row
                // that scrolls back into view loads again.
                val holders = holder as NativeAdViewHolder
                holders.itemView?.apply {
                    rl_layout.setBackgroundColor(
                        ContextCompat.getColor(
                            activity as Context,
                            R.color.white
                        )
                    )
                    val builder = AdRequest.Builder()
                    nativeAd.loadAd(builder.build())
                }
            }
        }

    }
    override fun getItemCount(): Int {
        // The row count adds ad rows to the number of list entries, loading entries included.
        return rowsWithAds(itemList.size, AD_UNIT_POSITION)
    }
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // The else branch serves VIEW_TYPE_LOADER and any other value, so an unknown type gets a
        // loader row, not a crash.
        when (viewType) {
            VIEW_TYPE_CONTENT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.morevideolayoutitem, parent, false)
                holder = HomeViewHolder(view)
            }
            VIEW_TYPE_TOP_TEN->{
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.video_details_top_layout, parent, false)
                holder = TopTenViewHolder(view)
            } NATIVE_AD_VIEW_TYPE -> {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_native_ad, parent, false)
                holder = NativeAdViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_loader_view, parent, false)
                holder = LoaderViewHolder(view)
            }
        }
        return holder
    }
    // Holders carry no fields of their own; rows reach their views through the synthetic
    // properties on itemView.
    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class TopTenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * The values must stay distinct, since both onCreateViewHolder and onBindViewHolder branch
         * on them.
         */
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_TOP_TEN=2
        const val VIEW_TYPE_CONTENT = 1
        private val NATIVE_AD_VIEW_TYPE = 4
        /**
         * Shared by every adapter instance because it lives in the companion. Changing it changes
         * the row mapping and the ad positions of all of them at once, with no change notice.
         */
        var AD_UNIT_POSITION=5
    }
    // Uses form encoding, so a space becomes "+" and "a b&c" becomes "a+b%26c". The checked
    // exception is turned into a RuntimeException.
    fun urlEncode(s: String): String {
        try {
            return URLEncoder.encode(s, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.wtf("wtf", "UTF-8 should always be supported", e)
            throw RuntimeException("URLEncoder.encode() failed for $s")
        }
    }
    // Returns true when getApplicationInfo does not throw. With a null activity the safe calls
    // skip it, so the result is then also true.
    fun  isAppInstalled():Boolean {
        return try {
            activity?.packageManager?.getApplicationInfo("com.facebook.katana", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
    // Runs after the property initializers, so the null values set above are replaced here only
    // when an activity is present.
    init {
        if (activity != null) {
            callbackManager = CallbackManager.Factory.create()
            shareDialog = ShareDialog(activity!!)
        }
    }
}
