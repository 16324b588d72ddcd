/*
 * Shows a feed screen whose single RecyclerView is backed by itemList1 and filled step by step
 * through presenter callbacks. onViewCreated injects dependencies, binds the presenter and
 * requests the home banner. setNewsList stores the banner posts and can ask for category videos.
 * setCategoryVideoList appends them and, on reset, asks for all videos, which setVideoList stores
 * after appending a PostsItem(-2) entry. The isLoading flag is shared by the scroll listener, the
 * refresh handler and the progress bar, so one fetch chain runs at a time.
 */
package com.obdezo.tv.ourshow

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
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.fragment.SliderAdapter
import com.obdezo.tv.shareddata.base.BaseFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class OurShowFragment : BaseFragment(), OurshowPresenter.FragmentView {
    companion object {


        private var sliderDuration = intArrayOf(5)
        private var sliderStartOffset = intArrayOf(1000)
        private var sliderAdapter: SliderAdapter? = null


        const val Festial_Title = "title"

        const val POST_ID = "postId"

        fun newInstance(instance: Int, context: Context): OurShowFragment {

            val f = OurShowFragment()
            val args = Bundle()

            return f
        }
    }

    @Inject
    lateinit var mPresenter: OurshowPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Every adapter built here reads this same list, so changes to it show after a notify call or
     * a new adapter. Entries may be null.
     */
    val itemList1 = ArrayList<PostsItem?>()

    private var fm: FragmentManager? = null
    /**
     * Never reassigned in this class, so every tabIndex == 0 check here is true.
     */
    private var tabIndex = 0
    private var headerPosts: ArrayList<PostsItem> = arrayListOf()

    private var videoitem: ArrayList<PostsItem> = arrayListOf()
    var isLoading: Boolean = false
    private var videoid:String = ""
    private var titlename:String = ""
    override fun setNewsList(
        itemList: ArrayList<PostsItem>,
        resetFlag: Boolean,
        isFromSwipe: Boolean
    ) {
        // Inserts PostsItem(-1) at the front. For example, an empty list grows to size 1, matches
        // neither branch, and keeps the entry without fetching. A list of 1 grows to 2, drops the
        // new entry again and fetches category videos. Both branches do the same thing for any
        // size of 2 or more.
        itemList1.add(0, PostsItem(-1))
        if (itemList1.size>=12) {
            itemList1.removeAt(0)
            mPresenter.fetchcategoryallvideo(true)
        }else if(itemList1.size>=2){
            itemList1.removeAt(0)
            mPresenter.fetchcategoryallvideo(true)
        }

        // A new adapter is built so it holds the freshly stored headerPosts.
        fm = activity!!.supportFragmentManager
        headerPosts = itemList
        val adapter = NewsFeedAdapter(
            itemList1,
            tabIndex == 0,

            fm,
            headerPosts,videoitem,
            {
                itemList1[it]
            }, {
                activity
            },activity
        )
        requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter = adapter
    }
    override fun setVideoList(  itemList: ArrayList<PostsItem>,
                                resetFlag: Boolean,
                                isFromSwipe: Boolean){
        itemList1.add(itemList1.size, PostsItem(-2))
        // The insert is announced to the current adapter and the list scrolled to it before a new
        // adapter holding the updated videoitem replaces it.
        requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter?.notifyItemInserted(itemList1.size -1)
        requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview).scrollToPosition(itemList1.size -1)

                    fm = activity!!.supportFragmentManager
                    videoitem = itemList
                    val adapter = NewsFeedAdapter(
                        itemList1,
                        tabIndex == 0,

                        fm,
                        headerPosts,videoitem,
                        {
                            itemList1[it]
                        }, {
                            activity
                        } ,activity
                    )
                    requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter =
                        adapter
            }


    override val mContext: Context? get() = context

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.textfragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            // Binds this fragment before any fetch so the presenter's results reach the callbacks
            // below.
            mPresenter.injectView(this)
            mSessionHolder.setACCESS_TOKEN("YOUR_ACCESS_TOKEN")

            // Created before setupUi, whose scroll subscription is added to this container.
            mCompositeDisposable = CompositeDisposable()
            mPresenter.fetchhomebanner()

            setupUi()
        }
    }


    private fun setupUi() {

        requireView().findViewById<SwipeRefreshLayout>(R.id.slscheduleFeeds)
            .setOnRefreshListener {
                // Blocks scroll paging and keeps the progress bar hidden during a pull-to-refresh.
                isLoading = true
                mPresenter.fetchhomebanner(true)
            }
        requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview)?.apply {
            layoutManager = LinearLayoutManager(context)

            adapter = NewsFeedAdapter(
                itemList1,
                false,
                null,
                headerPosts,videoitem,
                {
                    itemList1[it]
                }, {
                    activity
                },activity
            )
            // Loads the next page once the list is scrolled to within three items of its end
            RxRecyclerView.scrollEvents(this).subscribe {
                // Despite the names, the first value is the last visible position and the second
                // is the adapter's item count. With 20 items and position 17 visible, 20 <= 17 + 3
                // holds and the next page is requested.
                val totalItemCount = (this.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val visibleItemCount = (this.layoutManager as LinearLayoutManager).itemCount
                if (visibleItemCount>0){
                    if (visibleItemCount <= (totalItemCount + 3) && !isLoading) {
                        isLoading = true
                        (this.adapter as NewsFeedAdapter).addNull()

                        mPresenter.fetchcategoryallvideo(false)
                    }
                }
            }.addTo(mCompositeDisposable)

        }
    }

     override fun setCategoryVideoList(
        itemList: ArrayList<PostsItem>,
        resetFlag: Boolean,
        isFromSwipe: Boolean
    ) {
        // A true resetFlag keeps paging blocked while fetchallvideo runs below. False lets
        // scrolling request the next page again.
        isLoading = resetFlag
        if (isFromSwipe) {

            // On refresh, a leading null entry is kept as the only item while the rest of the list
            // is discarded.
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

            (requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter as NewsFeedAdapter).removeNull()
        }

        itemList1.addAll(itemList)

        requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview).adapter?.notifyDataSetChanged()

        if (resetFlag) mPresenter.fetchallvideo(true)
    }
    override fun resetPaginationFlag() {
        isLoading = true
    }

    override fun showProgress(visibility: Boolean) {

        // Stops the pull-to-refresh spinner whenever progress ends.
        if (!visibility) requireView().findViewById<SwipeRefreshLayout>(R.id.slscheduleFeeds).isRefreshing =
            false

        // The full-screen progress bar is only toggled while no paging or refresh is in progress.
        if (!isLoading) requireView().findViewById<ProgressBar>(R.id.pbNewsFeeds).visibility = visibility.isVisible()
    }

    override fun showContent(visibility: Boolean) {

        // Visibility is only changed while the list is empty, so a filled list stays visible.
        if (itemList1.isEmpty()) requireView().findViewById<RecyclerView>(R.id.schedulerecyclerview).visibility =
            visibility.isVisible()
    }

    fun showErrorSnack(message: String) {
        // Clears the flag so a later scroll can request the page again.
        isLoading = false
        requireView().findViewById<RelativeLayout>(R.id.rlscheduleContent).snack(message)
    }

    override fun handleNoInternet() {

        // With nothing shown yet, only progress is stopped. Otherwise the existing items stay and
        // a snackbar reports the lost connection.
        if (itemList1.isEmpty()) showProgress(false)
        else showErrorSnack(getString(R.string.err_no_internet))


    }

    override fun onInternetReconnected() {

    }

    override fun showEmptyView(visibility: Boolean, message: String) {

    }

}
