/*
 * Shows a vertically scrolling, paginated list of video posts that VideoPresenter fills by calling
 * back through the FragmentView methods here. A shared isLoading flag controls paging.
 * Pull-to-refresh and near-end scrolling set it before asking the presenter for data, and
 * setFestivalList or showErrorSnack set it again afterwards. While a page loads, the adapter holds
 * a trailing null placeholder that addNull inserts and removeNull takes out. Injection and setupUi
 * run in onViewCreated, before the presenter's callbacks touch the views.
 */
package com.obdezo.tv.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.festival.VideoAdapter
import com.obdezo.tv.shareddata.base.BaseFragment

import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.video_fragment.view.*

import org.jetbrains.anko.startActivity
import javax.inject.Inject

class VideoFragment : BaseFragment() , VideoPresenter.FragmentView {
    @Inject lateinit var mPresenter: VideoPresenter
    @Inject lateinit var mSessionHolder: SessionHolder
    override val mContext: Context? get() = context
    lateinit var mfragment: Fragment
   /**
    * True while a request is pending; it also stops showProgress from toggling the centre progress
    * bar, so refreshes and page loads show only the swipe spinner or the placeholder row.
    */
   private var isLoading = false
    /**
     * Shared by reference with VideoAdapter, so changes here followed by notifyDataSetChanged
     * redraw the list; null entries are loading placeholders.
     */
    val itemList = arrayListOf<PostsItem?>()
    var previouspostion = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.video_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is set up when the fragment has no context, because injection needs the
        // application context.
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            mSessionHolder.setACCESS_TOKEN("YOUR_ACCESS_TOKEN")

            mPresenter.fetchvideoList()
            mfragment=this
            setupUi()
        }
    }

    private fun setupUi() {

        view!!.slfestivalFeeds.setOnRefreshListener {
            isLoading = true
            mPresenter.fetchvideoList(true)
        }

        view!!.festivalrecyclerview?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The callback gets an adapter position and opens FestivalActivity with that post's id
            // and title; a null placeholder row opens nothing.
            adapter = VideoAdapter(mfragment,activity!!, itemList) { selectedItem ->
                val item = itemList[selectedItem]
                item?.run {
                    activity?.startActivity<FestivalActivity>("postId" to id, "title" to title)
                }
            }
            // Load the next page once the list is scrolled to within three items of its end
            RxRecyclerView.scrollEvents(this)
                    .subscribe {
                        val totalItem = (layoutManager as LinearLayoutManager).itemCount
                        // For example, with 20 items and the last visible position at 17, 17 + 3 =
                        // 20 reaches the total and the next page is requested; at position 16, 19
                        // < 20 and nothing happens.
                        val lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 3
                        if (totalItem > 0 && totalItem <= lastVisibleItem) {
                            if (!isLoading) {
                                isLoading = true
                                (adapter as VideoAdapter).addNull()
                                mPresenter.fetchvideoList(false)
                            }
                        }
                    }
                    .addTo(mCompositeDisposable)
        }
    }

    override fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // The presenter's resetFlag becomes the new isLoading, so passing true keeps further
        // scroll-triggered loads blocked.
        isLoading = resetFlag
        // A swipe refresh replaces the whole list; a page load first strips the trailing
        // placeholder, then appends.
        if (isFromSwipe) {
            this.itemList.clear()
        } else {
            (view!!.festivalrecyclerview.adapter as VideoAdapter).removeNull()
        }
        this.itemList.addAll(itemList)
        view!!.festivalrecyclerview.adapter?.notifyDataSetChanged()
    }

    override fun resetPaginationFlag() {
       isLoading=true
    }

    override fun showProgress(visibility: Boolean) {
        // Only hiding stops the swipe spinner; a show request leaves it as it is.
        if (!visibility) view!!.slfestivalFeeds.isRefreshing = visibility
        if (!isLoading) view!!.pbfestivalFeeds.visibility = isVisible(visibility)
    }

    override fun showContent(visibility: Boolean) {
        // Visibility changes only while the list is empty, so later page loads never hide items
        // already shown.
        if (itemList.isEmpty()) view!!.festivalrecyclerview.visibility = isVisible(visibility)
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        // With no items, a full-screen message with a retry button appears; otherwise the current
        // list stays and the message shows as a snackbar.
        if (itemList.isEmpty()) {
            view!!.layoutNoItem.visibility = isVisible(visibility)
            view!!.tvNoItem.text = message
            view!!.btnRetry.visibility = View.VISIBLE
            view!!.btnRetry.clicks()
                    .subscribe {
                        view!!.layoutNoItem.visibility = View.GONE
                        mPresenter.fetchvideoList(false)
                    }
                    .addTo(mCompositeDisposable)
        } else {
            showErrorSnack(message)
        }

    }

    fun showErrorSnack(message: String) {
        // Clearing the flag lets the next near-end scroll request the page again, after the
        // placeholder is removed and the refresh spinner stopped.
        isLoading=false
        view!!.rlfestivalContent.snack(message)
        (view!!.festivalrecyclerview.adapter as VideoAdapter).removeNull()
        if (view!!.slfestivalFeeds.isRefreshing) view!!.slfestivalFeeds.isRefreshing = false
    }



    override fun handleNoInternet() {
        // With an empty list, only the progress indicators are hidden.
        if (itemList.isEmpty()) showProgress(false) else {
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }

    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {

    }
    override fun onInternetReconnected() {
    }
    companion object {

        /**
         * Returns a new fragment; neither argument is read.
         */
        fun newInstance(instance: Int, context: Context): VideoFragment {
            val fragmentShop = VideoFragment()
            return fragmentShop
        }
    }
}
