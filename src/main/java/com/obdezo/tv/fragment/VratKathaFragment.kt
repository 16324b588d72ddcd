/*
 * Shows posts from VratKathaPresenter in a two-column grid, with pull-to-refresh, paging as the
 * user scrolls, and a banner ad below. The presenter answers through the FragmentView callbacks:
 * setFestivalList appends to or replaces itemList, and the other callbacks switch the progress,
 * content and empty views. The isLoading flag is shared by the scroll listener, the refresh
 * listener and these callbacks, so scrolling starts no new page request while one is pending.
 * Tapping a post opens VratKathaActivity with the post's id and title as extras.
 */
package com.obdezo.tv.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.shareddata.base.BaseFragment
import com.obdezo.tv.vratkatha.VratKathaActivity
import com.obdezo.tv.vratkatha.VratKathaAdapter

import io.reactivex.rxkotlin.addTo

import org.jetbrains.anko.internals.AnkoInternals

import javax.inject.Inject

class VratKathaFragment : BaseFragment(), VratKathaPresenter.FragmentView {
    @Inject
    lateinit var mSessionHolder: SessionHolder
    @Inject
    lateinit var mPresenter: VratKathaPresenter
    /**
     * True while a refresh or page request is pending, or while the presenter has held paging
     * back.
     */
    private var isLoading = false
    /**
     * Backing list handed to the adapter; it may hold a null entry, which the click handler skips.
     */
    val itemList = arrayListOf<PostsItem?>()

    companion object {
        fun newInstance(menuPostion: Int, context: Context): VratKathaFragment {
            return VratKathaFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.festival_fragment, container, false)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection must run before injectView and the first fetch, because both lateinit fields
        // are read there and throw if still unset.
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            mSessionHolder.setACCESS_TOKEN("YOUR_ACCESS_TOKEN")
            mPresenter.fetchFestivalList()
            setupUi()

            /**
             **********Admob banner Ad**
             ******************
             ***************/
            MobileAds.initialize(activity, getString(R.string.app_id))
            // The banner is built in code and added to the BannerAd container; loadAd fetches its
            // content with a default AdRequest.
            val adView = AdView(activity)
            adView.adSize = AdSize.BANNER
            adView.adUnitId = resources.getString(R.string.ad_bannervratkatha)
            var adContainer: LinearLayout = requireView().findViewById(R.id.BannerAd)
            adContainer.addView(adView)
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)

        }
    }


    private fun setupUi() {
        // A pull-to-refresh sets isLoading so the scroll listener stays idle, then asks the
        // presenter for the list with true.
        requireView().findViewById<SwipeRefreshLayout>(R.id.slfestivalFeeds).setOnRefreshListener {
            isLoading = true
            mPresenter.fetchFestivalList(true)
        }

        requireView().findViewById<RecyclerView>(R.id.festivalrecyclerview)?.let { recycler ->
            recycler.layoutManager = LinearLayoutManager(recycler.context)
            // This grid layout replaces the linear one set just above, so each row shows two
            // posts.
            recycler.layoutManager = GridLayoutManager(activity, 2)
            recycler.adapter = VratKathaAdapter(itemList){
                // The list may hold a null placeholder while the next page loads
                val catObj: PostsItem? = this.itemList[it]
                if (catObj != null) {
                    activity?.let {
                        AnkoInternals.internalStartActivity(it, VratKathaActivity::class.java, arrayOf(
                            "postId" to catObj.id,
                            "title" to catObj.title,
                            "flag" to "1",
                            "is_read" to "3"
                        ))
                    }
                }
            }
            RxRecyclerView.scrollEvents(recycler).subscribe {
                // This is the adapter's total item count, not a visible count; the cast works
                // because GridLayoutManager extends LinearLayoutManager.
                val visibleItemCount = (recycler.layoutManager as LinearLayoutManager).itemCount
                val pastVisibleItems = (recycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Paging starts when the last visible position is within three of the end: with 20
                // items, reaching position 17 gives 20 <= 20, so a null loading row is appended
                // and the next page is requested, unless isLoading is already set.
                if (visibleItemCount > 0 && (visibleItemCount <= pastVisibleItems + 3 && !isLoading)) {
                    isLoading = true
                    (recycler.adapter as VratKathaAdapter).addNull()
                    mPresenter.fetchFestivalList()
                }
            }.addTo(mCompositeDisposable)
        }
    }

    override fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // The presenter's resetFlag becomes isLoading, so passing true keeps scroll paging turned
        // off.
        isLoading = resetFlag
        requireView().findViewById<View>(R.id.layoutNoItem).visibility = View.GONE
        // A swipe refresh replaces the whole list; otherwise the loading row is removed and the
        // new page is appended.
        if (isFromSwipe) {
            this.itemList.clear()
        }
        else {
            requireView().findViewById<RecyclerView>(R.id.festivalrecyclerview).let {
                (it.adapter as VratKathaAdapter).removeNull()
            }
        }
        this.itemList.addAll(itemList)
        requireView().findViewById<RecyclerView>(R.id.festivalrecyclerview).adapter?.notifyDataSetChanged()

    }

    override fun setFestivalRelatedPostList(itemList: java.util.ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
    }

    override fun resetPaginationFlag() {
        // Blocks scroll paging until setFestivalList or showErrorSnack assigns isLoading again.
        isLoading = true
    }

    override fun showProgress(visibility: Boolean) {
        // Hiding progress always stops the swipe spinner, but the central progress bar is toggled
        // only while no refresh or page load is pending.
        if (!visibility) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.slfestivalFeeds).isRefreshing = false
        }
        if (!isLoading) {
            requireView().findViewById<ProgressBar>(R.id.pbfestivalFeeds).visibility = isVisible(visibility)
        }
    }

    override fun showContent(visibility: Boolean) {
        // The list's visibility changes only while no posts are loaded.
        if (itemList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.festivalrecyclerview).visibility = isVisible(visibility)
        }
    }

    override fun showEmptyView(visibility: Boolean, message: String) {


        // With nothing loaded, the empty layout and a retry button are shown; if posts are already
        // on screen, the message appears as a snackbar instead.
        if (itemList.isEmpty()) {
            with(requireView().findViewById<View>(R.id.layoutNoItem)) {
                this.visibility = isVisible(visibility)
                requireView().findViewById<TextView>(R.id.tvNoItem).text = message
                requireView().findViewById<Button>(R.id.btnRetry).visibility = View.VISIBLE
                // Retry asks the presenter for the list again; the subscription is disposed along
                // with mCompositeDisposable.
                requireView().findViewById<Button>(R.id.btnRetry).clicks().subscribe { mPresenter.fetchFestivalList() }.addTo(mCompositeDisposable)
            }
        } else {
            showErrorSnack(message)
        }
    }

    fun showErrorSnack(message: String) {
        // Clearing isLoading lets scrolling request the page again, and removing the loading row
        // keeps no placeholder after a failed request.
        isLoading = false
        requireView().findViewById<RelativeLayout>(R.id.rlfestivalContent).snack(message)
        requireView().findViewById<RecyclerView>(R.id.festivalrecyclerview).let {
            (it.adapter as VratKathaAdapter).removeNull()
        }
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.slfestivalFeeds).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.slfestivalFeeds).run {
                isRefreshing = false
            }
        }
    }

    /**
     * Gives the presenter the fragment's context, which is null once the fragment is detached.
     */
    override val mContext: Context? get() = context

    override fun handleNoInternet() {
        // With no posts, only the progress indicators are stopped; with posts shown, the
        // no-internet snackbar also resets paging.
        if (itemList.isEmpty()) {
            showProgress(false)
        } else {
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }

    override fun onInternetReconnected() {
    }

}
