/*
 * Shows a paged notification list in a RecyclerView whose adapter holds the same itemList, so
 * changes here appear after notifyDataSetChanged. The presenter pushes pages through setNewsList
 * and toggles the progress, empty and error states through the FragmentView callbacks.
 * onViewCreated injects dependencies, binds this view to the presenter, builds the list and
 * requests the first page. Pull-to-refresh and scrolling near the end both call
 * fetchNotificationList, with isLoading blocking overlapping page loads. Tapping an item opens a
 * screen chosen by its post_type and finishes the host activity.
 */
package com.obdezo.tv.notification

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.festival.EventActivity
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.shareddata.base.BaseFragment
import com.obdezo.tv.vratkatha.VratKathaActivity

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.fragment_notification.view.*
import org.jetbrains.anko.startActivity
import javax.inject.Inject

class NotificationFragment : BaseFragment(), NotificationPresenter.FragmentView {

    /**
     * Elements are nullable, and the click handler skips any position whose entry is null.
     */
    private val itemList: ArrayList<PostsItem?> = arrayListOf()
    /**
     * While true, scroll events start no new page and showProgress leaves the centre progress bar
     * alone; setNewsList and resetPaginationFlag can keep it true to stop further paging.
     */
    var isLoading: Boolean = false

    @Inject
    lateinit var mPresenter: NotificationPresenter

    /**
     * Hiding always stops the swipe indicator, but the centre progress bar changes only when no
     * page load is under way, so paging never shows a full-screen spinner.
     */
    override fun showProgress(visibility: Boolean) {
        if (!visibility)
            view!!.slNewsFeeds.isRefreshing = false
        if (!isLoading)
            view!!.pbNewsFeeds.visibility = visibility.isVisible()
    }

    override val mContext: Context? get() {
        return context

    }
    companion object {
        /**
         * Both arguments are ignored; each call returns a new fragment with no arguments bundle.
         */
        fun newInstance(instance: Int, context: Context): NotificationFragment {
            return NotificationFragment()
        }
    }

    override fun onInternetReconnected() {
        mPresenter.fetchNotificationList(false)
    }

    /**
     * With nothing loaded yet only the progress is hidden; once items exist a snack is shown and
     * the list stays visible.
     */
    override fun handleNoInternet() {
        if (itemList.isEmpty()) {
            showProgress(false)
        } else {
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }


    /**
     * Visibility changes only while the list is empty; after items arrive the call has no effect.
     */
    override fun showContent(visibility: Boolean) {
        if (itemList.isEmpty())
            view!!.rvNewsFeeds.visibility = visibility.isVisible()
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        if (itemList.isEmpty()) {
            view!!.layoutNoItem.visibility = visibility.isVisible()
            view!!.tvNoItem.text = message
            view!!.btnRetry.visibility = View.GONE
            // Each call adds a new click subscription to mCompositeDisposable, and a click reloads
            // the first page as a non-swipe fetch.
            val retryBtnClick = view!!.btnRetry.clicks().subscribe {
                mPresenter.fetchNotificationList(false)
            }
            retryBtnClick.addTo(mCompositeDisposable)
        } else {
            showErrorSnack(message)
        }
    }

    /**
     * Clearing isLoading lets a later scroll retry the failed page, and removeNull drops the
     * paging row added by addNull.
     */
    override fun showErrorSnack(message: String) {
        isLoading=false
        view!!.rlNewsContent.snack(message)
        (view!!.rvNewsFeeds.adapter as NotificationAdapter).removeNull()
        if (view!!.slNewsFeeds.isRefreshing)
            view!!.slNewsFeeds.isRefreshing = false
    }

    override fun setNotification(itemList: NotificationData) {

    }

    /**
     * resetFlag becomes isLoading. A swipe refresh replaces the list; otherwise the paging row is
     * removed and the page is appended, so 10 items plus a page of 10 gives 20.
     */
    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        isLoading = resetFlag
        if (isFromSwipe)
            this.itemList.clear()
        else
            (view!!.rvNewsFeeds.adapter as NotificationAdapter).removeNull()
        this.itemList.addAll(itemList)
        view!!.rvNewsFeeds.adapter?.notifyDataSetChanged()
    }

    /**
     * Setting the flag stops scroll-triggered paging until setNewsList or showErrorSnack resets
     * it.
     */
    override fun resetPaginationFlag() {
        isLoading = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment has no context, nothing is injected and no fetch starts.
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            setupUi()
            mPresenter.fetchNotificationList(false)
        }

    }

    private fun setupUi() {
        // isLoading is set first so scroll events cannot start a page load while the refreshed
        // list is fetched.
        view!!.slNewsFeeds.setOnRefreshListener {
            isLoading = true
            mPresenter.fetchNotificationList(true)
        }
        view!!.rvNewsFeeds?.let {
            with(it) {
                layoutManager = LinearLayoutManager(context)
                adapter = NotificationAdapter(itemList) { pos: Int ->

                    if (itemList[pos] != null) {
                        // post_type picks the target: "video" opens the details screen, two other
                        // types open their own activities, and any other value falls back to
                        // EventActivity, each passed "0" as the flag.
                        if (itemList[pos]!!.post_type.equals("video")) {
                            NotificationDetailsActivity.openvideoDetails(
                                activity!!,
                                itemList[pos]!!.id.toString(),
                                itemList[pos]!!.title,
                                itemList[pos]!!.post_url,
                                itemList[pos]!!.is_read,
                                "0"
                            )
                       } else if (itemList[pos]!!.post_type.equals("lakshya_festival")) {
                           activity?.startActivity<FestivalActivity>("postId" to itemList[pos]!!.id, "title" to itemList[pos]!!.title,
                               "flag" to "0","is_read" to itemList[pos]!!.is_read)
                       } else if (itemList[pos]!!.post_type.equals("vrat-katha")) {
                           activity?.startActivity<VratKathaActivity>(
                               "postId" to itemList[pos]!!.id,
                               "title" to itemList[pos]!!.title,
                               "flag" to "0" ,"is_read" to itemList[pos]!!.is_read
                           )
                       } else {
                           activity?.startActivity<EventActivity>(
                               "postId" to itemList[pos]!!.id,
                               "title" to itemList[pos]!!.title,
                               "flag" to "0","is_read" to itemList[pos]!!.is_read
                           )
                       }
                       // The host activity is finished after any of the four launches.
                       activity!!.finish()
                    }
                }

                // Load the next page once the last visible item is within 3 of the end
                RxRecyclerView.scrollEvents(this).subscribe { event: RecyclerViewScrollEvent ->
                    val totalItemCount = (layoutManager as LinearLayoutManager).itemCount
                    val lastVisiblePosition =
                        (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (totalItemCount > 0) {
                        // For example, with 20 items a last visible position of 17 gives 20 >= 20
                        // and loads, but 16 gives 19 and does not; isLoading is set before the
                        // fetch so later scroll events add no second request.
                        if (lastVisiblePosition + 3 >= totalItemCount && !isLoading) {
                            isLoading = true
                            (adapter as NotificationAdapter).addNull()
                            mPresenter.fetchNotificationList(false)
                        }
                    }
                }.addTo(mCompositeDisposable)
            }
        }
    }


}
