/*
 * Shows a paged vertical list of video posts, loaded through the injected presenter either by post
 * id or, when the slag argument is not empty, by that slag. onViewCreated must run first: it
 * injects dependencies, attaches this fragment as the presenter's view, reads the arguments and
 * starts the first fetch, then setupUi wires swipe-to-refresh and scroll paging. The presenter
 * answers through the FragmentView callbacks, which append to or replace itemList, the same list
 * the adapter shows, and switch the progress, empty and error views. The isLoading flag is shared
 * by these paths and blocks further page requests while it is true.
 */
package com.obdezo.tv.ourshow

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.fragment.VideoPresenter
import com.obdezo.tv.shareddata.base.BaseFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.more_layout_fragment.*

import javax.inject.Inject

class MoreVideoFragment : BaseFragment(),VideoPresenter.FragmentView {
    private var headerPosts = ArrayList<PostsItem>()

    @Inject
    lateinit var mPresenter: VideoPresenter

    override val mContext: Context?
        get() = context
    /**
     * While true, the scroll handler asks for no more pages; setFestivalList, resetPaginationFlag
     * and showErrorSnack are where it changes after a request.
     */
    private var isLoading: Boolean = false
    /**
     * This instance is handed to MoreVideoAdapter, so edits here appear only after
     * notifyDataSetChanged.
     */
    val itemList = ArrayList<PostsItem?>()
    @Inject
    lateinit var mSessionHolder: SessionHolder

    lateinit var mfragment: Fragment
    private var videoitem = ArrayList<PostsItem>()
    private var videoid: String=""

    private var titlename: String = ""
    private var slag: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.more_layout_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only while a context exists; without one nothing is injected, no fetch starts
        // and no listeners are set.
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this@MoreVideoFragment)
            mPresenter.injectView(this)
            mSessionHolder.setACCESS_TOKEN("YOUR_ACCESS_TOKEN")

            // Must exist before setupUi, which adds the scroll subscription to it.
            mCompositeDisposable = CompositeDisposable()
            val args = arguments
            if (args != null) {
                videoid = args.getString(POST_ID)
                titlename = args.getString(Festial_Title)
                slag = args.getString(Video_Slag)
                // An empty slag selects the fetch by post id and any other slag the fetch by slag;
                // refresh, paging and retry repeat the same choice.
                if (slag.equals("")) {
                    mPresenter.fetchFestivalDetails(videoid)
                } else {
                    mPresenter.fetchslagvisevideo(slag)
                }

            }
            mfragment = this
            setupUi()

        }
    }

    private fun setupUi() {
        slscheduleFeeds.setOnRefreshListener {
            isLoading = true
            if (slag.equals("")) {
                // Refresh passes true as the second argument, while paging and retry pass false.
                mPresenter.fetchFestivalDetails(videoid, true)
            } else {
                mPresenter.fetchslagvisevideo(slag, true)
            }

        }
        schedulerecyclerview?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = MoreVideoAdapter(itemList,activity)
            // Load the next page when the list is scrolled near its end
            RxRecyclerView.scrollEvents(recyclerView)
                    .subscribe {
                        val itemCount = (recyclerView.layoutManager as LinearLayoutManager).itemCount
                        val lastVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                        if (itemCount > 0) {
                            // With 20 items and last visible position 17, 20 <= 20 holds and the
                            // next page is requested; at position 16, 20 <= 19 fails. Setting
                            // isLoading first keeps later scroll events from requesting the same
                            // page again.
                            if ((itemCount <= (lastVisiblePosition + 3)) && !isLoading) {
                                isLoading = true

                                (recyclerView.adapter as MoreVideoAdapter).addNull()
                                if (slag.equals("")) {
                                    mPresenter.fetchFestivalDetails(videoid, false)
                                } else {
                                    mPresenter.fetchslagvisevideo(slag, false)
                                }


                            }
                        }
                    }.addTo(mCompositeDisposable)
        }

    }

    /**
     * A swipe result replaces the whole list; any other result first calls removeNull, pairing
     * with the addNull made before the page request, then appends. resetFlag becomes the new
     * isLoading, so the caller decides whether paging may continue.
     */
    override fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        isLoading = resetFlag
        if (isFromSwipe) {
            this.itemList.clear()
        } else {
            (schedulerecyclerview.adapter as MoreVideoAdapter).removeNull()
        }
        this.itemList.addAll(itemList)
        schedulerecyclerview.adapter?.notifyDataSetChanged()


    }


    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
    }

    override fun resetPaginationFlag() {
        isLoading = true

    }

    override fun showProgress(visibility: Boolean) {
        if (!visibility) {
            slscheduleFeeds.isRefreshing = false
        }
        // While loading, the full-screen bar is left alone; only the swipe spinner is stopped when
        // visibility is false.
        if (!isLoading) {
            pbNewsFeeds.visibility = visibility.isVisible()
        }

    }

    override fun showContent(visibility: Boolean) {
        // Applies only while no rows exist; a filled list stays visible.
        if (itemList.isEmpty()) {
            schedulerecyclerview.visibility = visibility.isVisible()
        }

    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        // With no rows, the empty layout and retry button are shown, and retry hides the layout
        // and refetches with false; with rows present the message goes to a snackbar instead.
        if (itemList.isEmpty()) {
            layoutNoItem.visibility = visibility.isVisible()
            tvNoItem.text = message
            btnRetry.visibility = View.VISIBLE
            btnRetry.setOnClickListener {
                layoutNoItem.visibility = View.GONE
                if (slag.equals("")) {
                    mPresenter.fetchFestivalDetails(videoid, false)
                } else {
                    mPresenter.fetchslagvisevideo(slag, false)
                }
            }
        } else {
            showErrorSnack(message)
        }
    }

    /**
     * Clears isLoading so scrolling can request again, calls removeNull and stops the refresh
     * spinner.
     */
    fun showErrorSnack(message: String) {
        isLoading = false
        rlscheduleContent.snack(message)
        (schedulerecyclerview.adapter as MoreVideoAdapter).removeNull()

        if (slscheduleFeeds.isRefreshing) {
            slscheduleFeeds.isRefreshing = false
        }
    }

    override fun handleNoInternet() {
        // An empty list only gets its progress hidden; a filled list shows the no-internet message
        // as a snackbar.
        if (itemList.isEmpty()) {
            showProgress(false)
        } else {
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }

    override fun onInternetReconnected() {

    }

    companion object {
        const val POST_ID = "postId"
        const val Festial_Title = "title"
        const val Video_Slag = "slag"


        /**
         * Stores the three strings under the keys onViewCreated reads back; an empty slag makes
         * the fragment fetch by post id.
         */
        fun newInstance(postId: String, title: String, slag: String): MoreVideoFragment {
            val fragment = MoreVideoFragment()
            val bundle = Bundle()
            bundle.putString(POST_ID, postId)
            bundle.putString(Festial_Title, title)
            bundle.putString(Video_Slag, slag)
            fragment.arguments = bundle
            return fragment
        }
    }
}
