/*
 * Plays one video in an embedded YouTube player and shows a paged list of further videos below it,
 * loaded through the injected VideoPresenter. onCreate reads the URL, title and post id from the
 * intent, derives the video id, injects dependencies, may schedule an interstitial ad, starts the
 * player and makes the first fetch. The presenter answers through the FragmentView callbacks,
 * which fill itemList and switch progress, content and empty views. itemList and topitem are
 * handed by reference to each HomeVideoAdpater created here, and isLoading gates the
 * scroll-triggered page requests. Fullscreen state comes from the player's listener or from
 * orientation changes, and doLayout applies it.
 */
package com.obdezo.tv.ourshow

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.facebook.CallbackManager
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.gone
import com.obdezo.tv.commons.extensions.idFromUrl
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.extensions.visible
import com.obdezo.tv.commons.helper.YouTubeFailureRecoveryActivity
import com.obdezo.tv.commons.pref.AppConstants
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.HomeVideoAdpater
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.fragment.VideoPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import javax.inject.Inject
import org.jetbrains.anko.startActivity

/**
 * Serves both as the player's fullscreen listener, registered in onInitializationSuccess, and as
 * the presenter's view, registered by injectView in onCreate.
 */
class OurShowDetailsActivity : YouTubeFailureRecoveryActivity(), YouTubePlayer.OnFullscreenListener, VideoPresenter.FragmentView {

    @Inject
    lateinit var mPresenter: VideoPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder
    private lateinit var callbackManager: CallbackManager
    var shareDialog: ShareDialog? = null
    private lateinit var linkcontent: ShareLinkContent
    private var fullscreen = false
    private var videoTitle: String = "Title is not available"
    private var videoId: String = ""
    private var postId: String = ""
    private var sharevideolinkurl: String = ""
    private var videourl: String = ""
    /**
     * Backing list shared with every adapter built here; it may start with a PostsItem(-1)
     * placeholder or a null, and setFestivalList keeps a leading null when it clears the list.
     */
    val itemList = ArrayList<PostsItem?>()
    /**
     * One-element header list rebuilt from the current title and URL on each load; the old list is
     * cleared before this field points at the new one.
     */
    var topitem = ArrayList<PostsItem?>()
    private var sbShareData: StringBuffer? = null
    private var tabIndex: Int = 0
    /**
     * True while a page request is in flight, which stops the scroll listener from asking again;
     * setFestivalList sets it from the presenter's resetFlag, and showErrorSnack clears it.
     */
    var isLoading = false
    /**
     * Holds the delayed interstitial task so that onDestroy can drop it if the screen closes
     * before the delay ends.
     */
    private val handler = Handler()
    override val mCompositeDisposable get() = CompositeDisposable()
    companion object {

        // Static handle to the live screen, set in onCreate; onDestroy clears it only while it
        // still points at that instance, so an older screen cannot wipe a newer one's reference.
        var ourshowactivty: Activity? = null
        private val RECOVERY_DIALOG_REQUEST = 1
        // The extra keys must match those read in onCreate, where each value is assigned to a
        // non-null String, so all four must be supplied or onCreate throws.
        fun openvideoDetails(activity: Activity, postid: String,title: String,sharevideolinkurl: String, videourl: String) {
            activity.startActivity<OurShowDetailsActivity>("postid" to postid,"title" to title, "sharevideolinkurl" to sharevideolinkurl, "videourl" to videourl)
        }

    }


    private fun doLayout() {
        val playerView = findViewById<YouTubePlayerView>(R.id.player) as YouTubePlayerView

        // The cast requires the player view to sit inside a LinearLayout in the layout file.
        val playerParams = playerView.getLayoutParams() as LinearLayout.LayoutParams

        if (fullscreen) {

            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<RelativeLayout>(R.id.llVideoContent).gone()
        } else {

            findViewById<RelativeLayout>(R.id.llVideoContent).visible()
            // Shadows the outer playerParams; from here on the name means the content container's
            // params, whose MATCH_PARENT width is then copied to the player.
            val playerParams = findViewById<RelativeLayout>(R.id.llVideoContent).getLayoutParams()
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            playerView.layoutParams.width = playerParams.width
            playerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            findViewById<LinearLayout>(R.id.llParent).orientation = LinearLayout.VERTICAL

        }
    }

    /**
     * With FULLSCREEN_FLAG_CUSTOM_LAYOUT set, the player leaves resizing to this callback, so the
     * screen only records the state and lays itself out again.
     */
    override fun onFullscreen(_isFullscreen: Boolean) {
        fullscreen = _isFullscreen
        doLayout()

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Landscape turns fullscreen on and portrait turns it off; any other orientation value
        // keeps the previous state but still relays out.
        if (newConfig!!.orientation === Configuration.ORIENTATION_LANDSCAPE) {
            fullscreen = true
        } else if (newConfig!!.orientation === Configuration.ORIENTATION_PORTRAIT) {
            fullscreen = false
        }
        doLayout()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer,
                                         wasRestored: Boolean) {
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT)
        player.setOnFullscreenListener(this)

        // A restored player already has its video, so loading it again would restart playback;
        // only a fresh player is given videoId.
        if (!wasRestored) {
            player.loadVideo(videoId.idFromUrl())
        }

    }

    override fun onInitializationFailure(arg0: YouTubePlayer.Provider?, errorReason: YouTubeInitializationResult?) {
        if (errorReason != null) {
            // Recoverable errors get the library's dialog under RECOVERY_DIALOG_REQUEST; other
            // errors get a toast; a null reason shows nothing.
            if (errorReason.isUserRecoverableError) {

                errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
            } else {
                val errorMessage = String.format("There was an error initializing the YouTubePlayer (%1\$s)", errorReason.toString())
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun getYouTubePlayerProvider() = findViewById<YouTubePlayerView>(R.id.player) as YouTubePlayer.Provider

    override val mContext: Context? get() {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_our_show_details)

        // A missing extra makes these assignments throw, because the properties are non-null
        // Strings.
        videourl = intent.getStringExtra("videourl")
        sharevideolinkurl = intent.getStringExtra("sharevideolinkurl")
        postId = intent.getStringExtra("postid")
        videoTitle = intent.getStringExtra("title")
        // The video id starts three characters after the last "?" (skipping "?v=")
        val last_dash = videourl.lastIndexOf("?")


        val id = videourl.substring(last_dash+3)
        videoId=id
        callbackManager = CallbackManager.Factory.create()
        shareDialog  = ShareDialog(this)

        val mContext=this
        // Injection has to come before any use of mPresenter or mSessionHolder, which the fetches
        // further down rely on.
        if(mContext != null){
            (mContext.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            mSessionHolder.setACCESS_TOKEN("YOUR_ACCESS_TOKEN")
        }
        // The ad shows on the visit where the shared counter equals the stored setting: with "3"
        // and the counter at 1, two visits raise it to 3, the third schedules the ad and resets it
        // to 1. toInt throws on a non-numeric setting.
        if (AppApplication.prefs.sessionadsdisplay != null
                && AppApplication.prefs.sessionadsdisplay!!.toInt() == AppConstants.APICode.checkadsvalue) {
            // The delay is sessionadtimeinterval in milliseconds; the !! throws if that setting is
            // null even though sessionadsdisplay was present.
            handler.postDelayed({

                MobileAds.initialize(this, this.resources.getString(R.string.app_id))
                val ad = InterstitialAd(this)
                ad.adUnitId = this.getString(R.string.interstitial_id)

                val adRequest: AdRequest = AdRequest.Builder().build()
                ad.loadAd(adRequest)
                // The ad is shown only once its load completes, and isLoaded is checked again
                // before show.
                ad.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()

                        if (ad.isLoaded) {

                            ad.show()

                        }
                    }
                }
            }, AppApplication.prefs.sessionadtimeinterval!!.toLong())
            AppConstants.APICode.checkadsvalue = 1
        } else {
            AppConstants.APICode.checkadsvalue = AppConstants.APICode.checkadsvalue + 1
        }

        ourshowactivty = this

        // Lays out the non-fullscreen state before the player starts, as fullscreen begins false.
        doLayout()


        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.player)

        // Passing this routes the result to onInitializationSuccess or onInitializationFailure.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY",this)

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.slscheduleFeeds)

        // Pull-to-refresh sets isLoading first so that scrolling cannot fire a page request while
        // the first page reloads; setFestivalList then replaces the list contents.
        swipeRefreshLayout.setOnRefreshListener {
            isLoading = true

            topitem.clear()

            var sliderItems = ArrayList<PostsItem?>()
            var sliderItem = PostsItem()
            sliderItem.title = videoTitle
            sliderItem.post_url = videourl
            sliderItems.add(sliderItem)
            itemList.add(0, PostsItem(-1))
            // Both branches fetch the first page; at 10 or more items the placeholder just
            // inserted is removed again, so 12 items go to 13 and back to 12, while 5 items become
            // 6.
            if (itemList.size>=10){
                itemList.removeAt(0)
                mPresenter.fetchvideoList(true)
            }
            else
                mPresenter.fetchvideoList(true)

            topitem = sliderItems
            val rvHome =  findViewById<RecyclerView>(R.id.rvallvideo)
            rvHome.adapter = HomeVideoAdpater(itemList, topitem, {
            },this)

        }


        var rvHome =  findViewById<RecyclerView>(R.id.rvallvideo)

        if (rvHome != null) {
            rvHome.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false)
            rvHome.adapter = HomeVideoAdpater(itemList, topitem, {
                // A tap only reads the text after "?v=" in video_link_txt into videoId and logs
                // it; the !! calls throw if the item or its link is null.
                val  sliderItem = itemList[it]

                var last_dash = sliderItem?.video_link_txt!!.lastIndexOf("?")


                val id = sliderItem?.video_link_txt!!.substring(last_dash+3)
                videoId=id
                Log.e("videoId",videoId)
            },this)

            // Prefetches when the last visible position comes within three of the end: with 20
            // items and position 17 visible, 20 <= 20 fires; addNull marks the pending page and
            // fetchvideoList(false) asks for the next one.
            RxRecyclerView.scrollEvents(rvHome)
                    .subscribe {
                        val lManager = rvHome.layoutManager as LinearLayoutManager
                        val lastVisible = lManager.itemCount
                        val currentLastItem = (rvHome.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        if (lastVisible > 0) {
                            // To request before reaching at last item pivot will 3
                            if (lastVisible <= (currentLastItem + 3)) {
                                if (!isLoading) {
                                    isLoading = true
                                    (rvHome.adapter as HomeVideoAdpater).addNull()
                                    mPresenter.fetchvideoList(false)
                                }
                            }
                        }
                    }.addTo(mCompositeDisposable)

        }

            // Same first-page load as pull-to-refresh; on a fresh screen itemList is empty, so the
            // placeholder is added and nothing is removed.
            var sliderItems = ArrayList<PostsItem?>()
            var sliderItem = PostsItem()
            topitem.clear()
            sliderItem.title = videoTitle
            sliderItem.post_url = videourl
            sliderItems.add(sliderItem)
            isLoading = true
            itemList.add(0, PostsItem(-1))
            if (itemList.size>=10) {
                itemList.removeAt(0)
                mPresenter.fetchvideoList(true)
            }
            else
                mPresenter.fetchvideoList(true)
            topitem = sliderItems
            val rvvideoList =  findViewById<RecyclerView>(R.id.rvallvideo)
            rvvideoList.adapter = HomeVideoAdpater(itemList, topitem, {
            },this)


        findViewById<RecyclerView>(R.id.rvallvideo).adapter?.notifyDataSetChanged()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending ad task so it cannot run against a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        if (ourshowactivty === this) ourshowactivty = null
    }

    /**
     * Encodes value as UTF-8 form data; the checked exception is rethrown as a RuntimeException.
     */
    fun urlEncode(value: String): String {
        try {
            return URLEncoder.encode(value, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.wtf("wtf", "UTF-8 should always be supported", e)
            throw RuntimeException("URLEncoder.encode() failed for $value")
        }
    }


    /**
     * resetFlag becomes isLoading, so true blocks further scroll paging and false lets the next
     * near-end scroll ask for more.
     */
    override fun setFestivalList(itemLists: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        isLoading = resetFlag
        if (isFromSwipe) {

            // Indexing [0] requires the list to be non-empty on a swipe reload.
            if (itemList[0] == null) {
                itemList.clear()
                itemList.add(0, null)
            } else {
                itemList.clear()
            }

            // tabIndex is never changed in this class, so a swipe reload always gets the leading
            // PostsItem(-1) placeholder.
            if (tabIndex==0){
                itemList.add(0,PostsItem(-1))
            }
        } else {
            (findViewById<RecyclerView>(R.id.rvallvideo).adapter as HomeVideoAdpater).removeNull()
        }
        this.itemList.addAll(itemLists)

        findViewById<RecyclerView>(R.id.rvallvideo).adapter?.notifyDataSetChanged()

    }
    /**
     * Setting isLoading stops the scroll listener from requesting further pages.
     */
    override fun resetPaginationFlag() {
        isLoading = true
    }

    override fun showProgress(isShowProgress: Boolean) {
        // Stops the pull-to-refresh spinner whenever progress ends, whatever started it.
        if (!isShowProgress){
            val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.slscheduleFeeds)

            swipeRefreshLayout.isRefreshing = false
        }
        // The full-screen ProgressBar changes only when no page request is in flight, so paging
        // does not show it.
        if (!isLoading){
            findViewById<ProgressBar>(R.id.pbNewsFeeds).visibility= isShowProgress.isVisible()
        }
    }

    override fun showContent(isShow: Boolean) {
        findViewById<RecyclerView>(R.id.rvallvideo).visibility = isShow.isVisible()
    }

    override fun showEmptyView(isShowEmptyView: Boolean, msg: String) {
        // An empty list gets the empty view with msg and a hidden retry button, whose click
        // repeats the first-page load; a non-empty list keeps its items and shows a snackbar.
        if (itemList.isEmpty())
        {
            findViewById<View>(R.id.llvideoNoItem).visibility = isShowEmptyView.isVisible()
            findViewById<TextView>(R.id.tvNoItem).text = msg
            findViewById<Button>(R.id.btnRetry).visibility = View.GONE

            (findViewById<Button>(R.id.btnRetry)).clicks().subscribe {
                var sliderItems = ArrayList<PostsItem?>()
                var sliderItem = PostsItem()
                topitem.clear()
                sliderItem.title = videoTitle
                sliderItem.post_url = videourl
                sliderItems.add(sliderItem)
                itemList.add(0, PostsItem(-1))
                if (itemList.size>=10){
                    itemList.removeAt(0)
                    mPresenter.fetchvideoList(true)
                }
                else
                    mPresenter.fetchvideoList(true)
                topitem = sliderItems
                val rvHome =  findViewById<RecyclerView>(R.id.rvallvideo)
                rvHome.adapter = HomeVideoAdpater(itemList, topitem, {
                },this)

            }.addTo(mCompositeDisposable)
        } else {
            showErrorSnack(msg)
        }
    }

    /**
     * Left empty; this screen receives its data through setFestivalList.
     */
    override fun setNewsList(itemLists: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {

    }

    fun showErrorSnack(msg: String) {
        // Clearing isLoading lets the next scroll near the end retry the page request.
        isLoading = false
        findViewById<LinearLayout>(R.id.llParent).snack(msg)
    }

    override fun handleNoInternet() {
        // With nothing loaded it just ends the progress display; otherwise the shown items stay
        // and a snackbar reports the missing connection.
        if (itemList.isEmpty()) showProgress(false) else showErrorSnack(getString(R.string.err_no_internet))
    }

}
