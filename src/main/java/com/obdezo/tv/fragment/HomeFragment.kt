/*
 * Shows a home feed in a RecyclerView and pages it through a presenter that calls back via the
 * FragmentView methods. onViewCreated injects dependencies, binds the presenter and starts its
 * live URL, banner and session requests, then setupUi wires swipe refresh and scroll paging.
 * setNewsList takes the header posts and asks for the first video page, and setVideoList fills or
 * rebuilds itemList1, the list every adapter built here reads. The isLoading and firsttimeloading
 * flags decide when another page may be requested and when the progress bar shows.
 */
package com.obdezo.tv.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.shareddata.base.BaseFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class HomeFragment : BaseFragment(),HomePresenter.FragmentView {
    override val mContext: Context? get() = context

    private var fm: FragmentManager? = null
    /**
     * Paging guard: while true the scroll listener requests no new page and showProgress leaves
     * the bar alone.
     */
    var isLoading = false

    @Inject
    lateinit var mPresenter: HomePresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder
    private var tabIndex = 0

    /**
     * Shared by every HomeNewFeedAdapter made here; besides posts it can hold null entries and a
     * PostsItem(-1) row, hence the nullable type.
     */
    private val itemList1 = ArrayList<PostsItem?>()
    private var firsttimeloading = false
    private var headerPosts = ArrayList<PostsItem>()
    private var videoitem = ArrayList<PostsItem>()
    private var videoid = ""
    private var titlename = ""
    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean,isFromSwipe:Boolean) {
        // PostsItem(-1) is put first. On an empty list it stays as the only row and nothing is
        // fetched; otherwise it is removed again and the first video page is requested. Example:
        // 11 posts give 12 entries and the first branch runs, while 1 post gives 2 entries and the
        // second branch runs.
        itemList1.add(0, PostsItem(-1))
        if (itemList1.size >= 12) {

            itemList1.removeAt(0)
            mPresenter.fetchallvideo(true)
          } else if (itemList1.size >= 2) {
            // Marks the first load so showProgress shows the bar even while isLoading is set.
            firsttimeloading = true
            itemList1.removeAt(0)
            mPresenter.fetchallvideo(true)
          }

        fm = activity!!.supportFragmentManager

        headerPosts = itemList

        val itemClick: ((Int) -> Unit) = { position ->
            val item = itemList1[position]
        }
        val youtubeKey: ((Int) -> Unit) = { position ->
            activity
        }
        // Replaces the adapter from setupUi with one over the same itemList1 that also carries the
        // header posts and fragment manager.
        val adapter =
                HomeNewFeedAdapter(itemList1, tabIndex == 0, fm, headerPosts,videoitem, itemClick, youtubeKey, activity)

        view!!.findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter = adapter

    }

    /**
     * Returns the live list itself, so callers share the entries the adapter shows.
     */
    fun getItemList1(): ArrayList<PostsItem?> {
         return itemList1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_fragment_layout, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            mSessionHolder.setACCESS_TOKEN("YOUR_ACCESS_TOKEN")

            // Must exist before setupUi, which adds the scroll subscription to it.
            mCompositeDisposable = CompositeDisposable()
            mPresenter.get_livetvurl()
            mPresenter.fetchhomebanner()
            mPresenter.insert_regi_id()
            mPresenter.get_is_add_session()
            setupUi()
        }
    }

    private fun setupUi() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.slscheduleFeeds)
            .setOnRefreshListener {
                // Set so scrolling cannot start a page request while the refresh runs.
                isLoading = true
                mPresenter.fetchhomebanner(true)
            }
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.schedulerecyclerview)
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            val itemClick: ((Int) -> Unit) = { position ->
                val item = itemList1[position]
             }
            val youtubeKey: ((Int) -> Unit) = { position ->
                val item = itemList1[position]
            }
            adapter =
                    HomeNewFeedAdapter(itemList1, false, null,headerPosts, videoitem,itemClick, youtubeKey, activity)

            // Request the next page once the last visible item is within three of the end
            RxRecyclerView.scrollEvents(this)
                    .subscribe {
                        val layoutManager = layoutManager as LinearLayoutManager
                        val totalItemCount = layoutManager.itemCount
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        if (totalItemCount > 0) {
                            // Example: with 20 items and item 17 the last visible, 17 + 3 = 20
                            // reaches the count and one page is requested; isLoading then stays
                            // true until setVideoList or showErrorSnack changes it.
                            val lastItemPos = lastVisibleItem + 3
                            if (totalItemCount <= lastItemPos) {
                                if (!isLoading) {
                                    isLoading = true
                                    (adapter as HomeNewFeedAdapter).addNull()
                                    mPresenter.fetchallvideo(false)
                                }
                            }
                        }
                    }
                    .addTo(mCompositeDisposable)
        }
    }

    override fun setVideoList(itemList: ArrayList<PostsItem>, resetFlag: Boolean,isFromSwipe:Boolean) {
        firsttimeloading = false
        // The presenter's resetFlag becomes the paging guard, so true keeps further scroll
        // requests blocked.
        isLoading = resetFlag
        if (isFromSwipe) {
            // A swipe refresh rebuilds the list: a leading null entry is kept, everything else
            // dropped, and on tab 0 a PostsItem(-1) row goes in front of it.
            if (itemList1[0] == null) {
                itemList1.clear()
                itemList1.add(0, null)
            } else {
                itemList1.clear()
            }
            if (tabIndex == 0) {
                itemList1.add(0, PostsItem(-1))
            }
         } else {

            (view!!.findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter as HomeNewFeedAdapter).removeNull()

        }
        itemList1.addAll(itemList)
       // A full notify is used because the list was cleared and extended in place.
       view!!.findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter?.notifyDataSetChanged()
    }

    override fun resetPaginationFlag() {
        isLoading = true
    }

    override fun showProgress(visibility: Boolean) {
        // Hiding also stops the swipe spinner; the bar toggles only outside paging, or during the
        // first load.
        if (!visibility) view!!.findViewById<SwipeRefreshLayout>(R.id.slscheduleFeeds).isRefreshing = false
        if (!isLoading) view!!.findViewById<ProgressBar>(R.id.pbNewsFeeds).visibility = visibility.isVisible()

         if (firsttimeloading) {
            view!!.findViewById<ProgressBar>(R.id.pbNewsFeeds).visibility = visibility.isVisible()

         }

     }

    override fun showContent(visibility: Boolean) {
         // Visibility changes only while the list is empty; once it holds items the view is left
         // as it is.
         if (itemList1.isEmpty()) view!!.findViewById<RecyclerView>(R.id.schedulerecyclerview).visibility = visibility.isVisible()
     }

    override fun showEmptyView(visibility: Boolean, message: String) {
    }

    fun showErrorSnack(message: String) {
        // Clears the guard so scrolling can request the failed page again.
        isLoading = false
         view!!.findViewById<RelativeLayout>(R.id.rlscheduleContent).snack(message)
        // The loader row of the page that could not load goes, so a later scroll adds just one.
        (view!!.findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter as HomeNewFeedAdapter).removeNull()
    }

    override fun onInternetReconnected() {
    }

    override fun handleNoInternet() {
         // With nothing loaded only the progress is hidden; with content shown the error goes to a
         // snackbar.
         if (itemList1.isEmpty()){
            showProgress(false)

         }
        else{
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }

    companion object {
        private var sliderAdapter: SliderAdapter? = null
        private var sliderDuration = intArrayOf(5)
        private var sliderStartOffset = intArrayOf(1000)
        const val Festial_Title = "title"
        const val POST_ID = "postId"
         /**
          * Returns a new fragment with no arguments set.
          */
         fun newInstance(instance: Int, context: Context): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            return fragment
        }



    }

}
