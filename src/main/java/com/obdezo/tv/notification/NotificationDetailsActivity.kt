/*
 * Shows a notified video with a paged list of other videos under it. onCreate reads the extras,
 * injects the presenter and starts the requests: the post's details, the read mark when isread is
 * "0", and the first list page. The player and the details reply can arrive in either order, and
 * whichever comes second loads the video. The presenter answers through setNewsList,
 * setFestivalList and the progress and error methods, which share isLoading as both the paging
 * lock and the switch for the centre progress bar.
 */
package com.obdezo.tv.notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.google.android.youtube.player.YouTubePlayer
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.obdezo.tv.AppApplication
import com.obdezo.tv.MainActivity
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.idFromUrl
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.helper.DeveloperKey
import com.obdezo.tv.commons.helper.YouTubeFailureRecoveryActivity
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.fragment.VideoPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_our_show_details.*
import org.jetbrains.anko.startActivity

/**
 * Plays the video of a notification (postid), marks it read when isread is "0", and lists more
 * videos below it. Back goes where flag and isread say, as in FestivalActivity.
 */
class NotificationDetailsActivity : YouTubeFailureRecoveryActivity(), VideoPresenter.FragmentView {

    @Inject
    lateinit var mPresenter: VideoPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder

    override val mContext: Context?
        get() = this
    override val mCompositeDisposable = CompositeDisposable()

    private var postId = ""
    private var isread = ""
    private var flag = ""
    private var videoId = ""
    private var videoPlayer: YouTubePlayer? = null
    /**
     * True while a request is in flight or paging is closed: it blocks new page requests and
     * leaves the centre progress bar alone.
     */
    private var isLoading = false
    /**
     * Rows shared with the adapter by reference, so each change here is followed by a notify. A
     * PostsItem with id -1 stands for the header row drawn from topitem.
     */
    val itemList = ArrayList<PostsItem?>()
    /**
     * The notified video, the header row's title and share link once videodetails answers.
     */
    private val topitem = ArrayList<PostsItem>()

    companion object {
        // Points at the live instance; onDestroy clears it only while it still refers to that
        // instance, so a newer screen's reference survives.
        var ourshowactivty: Activity? = null

        fun openvideoDetails(activity: Activity, postid: String, title: String, sharevideolinkurl: String, isread: String, flag: String) {
            activity.startActivity<NotificationDetailsActivity>("postid" to postid, "title" to title,
                "sharevideolinkurl" to sharevideolinkurl, "isread" to isread, "flag" to flag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_our_show_details)
        // A missing extra becomes "", which matches none of the isread or flag cases in
        // onBackPressed.
        postId = intent.getStringExtra("postid") ?: ""
        isread = intent.getStringExtra("isread") ?: ""
        flag = intent.getStringExtra("flag") ?: ""
        ourshowactivty = this

        (applicationContext as AppApplication).mComponent.inject(this)
        // The view must be attached before any of the presenter calls below.
        mPresenter.injectView(this)
        mSessionHolder.ACCESS_TOKEN = "YOUR_ACCESS_TOKEN"

        // Starts asynchronously; onInitializationSuccess or the inherited failure handling
        // follows.
        player.initialize(DeveloperKey.DEVELOPER_KEY, this)

        slscheduleFeeds.setOnRefreshListener {
            isLoading = true
            mPresenter.fetchvideoList(true)
        }
        rvallvideo.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvallvideo.adapter = NotificationVideoAdpater(itemList, topitem, {}, this)
        // Requests the next page when the last visible row is within three of the end.
        RxRecyclerView.scrollEvents(rvallvideo).subscribe {
            val manager = rvallvideo.layoutManager as LinearLayoutManager
            // With 20 rows and row 17 last visible, 20 <= 20 holds and a page is requested. An
            // empty list never pages.
            if (manager.itemCount > 0 && manager.itemCount <= manager.findLastVisibleItemPosition() + 3 && !isLoading) {
                // Locked before the request, so the following scroll events do not ask for the
                // same page again.
                isLoading = true
                (rvallvideo.adapter as NotificationVideoAdpater).addNull()
                mPresenter.fetchvideoList(false)
            }
        }.addTo(mCompositeDisposable)

        // Set before the first requests, so their progress calls leave the centre progress bar
        // alone and scrolling does not page until the first page is in.
        isLoading = true
        mPresenter.videodetails(postId)
        if (isread == "0") mPresenter.noti_read_status(postId)
        mPresenter.fetchvideoList(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
        if (ourshowactivty === this) ourshowactivty = null
    }

    override fun getYouTubePlayerProvider(): YouTubePlayer.Provider = player

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        videoPlayer = player
        // A restored player keeps its own video. An empty videoId means the details have not
        // arrived yet, and setNewsList will load the video then.
        if (!wasRestored && videoId.isNotEmpty()) player.loadVideo(videoId)
    }

    /**
     * The details of postid: plays the video and shows the header row above the list.
     */
    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // The first post is the notified one, so the reply must hold at least one.
        val video = itemList[0]
        videoId = video.video_link_txt.idFromUrl()
        // A null player means initialisation is still running; onInitializationSuccess then loads
        // the stored videoId.
        videoPlayer?.loadVideo(videoId)
        topitem.clear()
        topitem.add(video)
        // Inserted only when the top row is not already a header, so a repeated details reply adds
        // no second header.
        if (this.itemList.firstOrNull()?.id != -1) this.itemList.add(0, PostsItem(-1))
        rvallvideo.adapter?.notifyDataSetChanged()
    }

    override fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // A true resetFlag keeps paging locked after this page; false lets the next scroll near
        // the end ask for more.
        isLoading = resetFlag
        if (isFromSwipe) {
            // A swipe reply replaces every row and keeps the header only if the details are
            // already in.
            this.itemList.clear()
            if (topitem.isNotEmpty()) this.itemList.add(PostsItem(-1))
        } else {
            (rvallvideo.adapter as NotificationVideoAdpater).removeNull()
        }
        this.itemList.addAll(itemList)
        rvallvideo.adapter?.notifyDataSetChanged()
    }

    override fun resetPaginationFlag() {
        isLoading = true
    }

    override fun showProgress(visibility: Boolean) {
        if (!visibility) slscheduleFeeds.isRefreshing = false
        if (!isLoading) pbNewsFeeds.visibility = visibility.isVisible()
    }

    override fun showContent(visibility: Boolean) {
        // Once rows exist, a later failure does not hide them.
        if (itemList.isEmpty()) rvallvideo.visibility = visibility.isVisible()
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        // With no rows, the empty view shows the message; otherwise the rows stay and the message
        // goes to a snackbar.
        if (itemList.isEmpty()) {
            llvideoNoItem.visibility = visibility.isVisible()
            tvNoItem.text = message
        } else {
            showErrorSnack(message)
        }
    }

    private fun showErrorSnack(message: String) {
        // Clearing isLoading lets the next scroll near the end request a page again.
        isLoading = false
        llParent.snack(message)
        (rvallvideo.adapter as NotificationVideoAdpater).removeNull()
    }

    override fun handleNoInternet() {
        if (itemList.isEmpty()) showProgress(false) else showErrorSnack(getString(R.string.err_no_internet))
    }

    override fun onBackPressed() {
        // "2" opens MainActivity and finishes this activity and those below it in the task, so
        // back does not come here again.
        if (flag == "2") {
            startActivity<MainActivity>()
            finishAffinity()
        } else if (isread == "0" || isread == "1") {
            startActivityForResult(Intent(this, NotificationActivity::class.java), 2)
            finish()
        } else {
            finish()
        }
    }
}
