/*
 * Shows a two-column paged list of posts that the injected presenter loads, and answers the
 * presenter's view callbacks. onViewCreated injects dependencies and starts the first fetch;
 * swipe-to-refresh and scrolling near the end request more. The isLoading flag blocks duplicate
 * page requests and keeps the centre progress bar hidden during paging. Results are appended to
 * itemList, which the adapter reads, or replace it after a swipe.
 */
package com.obdezo.tv.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.availableon.AvailableOnAdapter
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.shareddata.base.BaseFragment
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.available_on_fragment.*
import javax.inject.Inject

class AvailableOnFragment : BaseFragment(), AvailableOnPresenter.FragmentView {
    /**
     * True from the moment a request starts until results or an error arrive.
     */
    var isLoading: Boolean = false
    @Inject
    lateinit var mSessionHolder: SessionHolder
    val itemList: ArrayList<PostsItem?> = ArrayList<PostsItem?>()
    @Inject
    lateinit var mPresenter: AvailableOnPresenter

    override val mContext: Context? get() {
        return context
    }

    companion object {
        fun newInstance(instance: Int, context: Context): AvailableOnFragment {
            val fragment = AvailableOnFragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.available_on_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no attached context, nothing is injected or fetched.
        context?.let { context ->

            (context.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            mSessionHolder.setACCESS_TOKEN("YOUR_ACCESS_TOKEN")
            mPresenter.fetchAvailableOnList()

            setupUi()
        }
    }

    private fun setupUi() {
        slavailableFeeds.setOnRefreshListener {
            isLoading = true
            mPresenter.fetchAvailableOnList(true)
        }
        availablerecyclerview?.let { recyclerview ->
            recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
            // GridLayoutManager extends LinearLayoutManager, so the casts in the scroll handler
            // still succeed.
            recyclerview?.layoutManager = GridLayoutManager(activity , 2)
            recyclerview.adapter = AvailableOnAdapter(itemList) {

            }
            RxRecyclerView.scrollEvents(recyclerview).subscribe { event ->
                val itemCount = (recyclerview?.layoutManager as LinearLayoutManager).itemCount
                // Load the next page once the last visible item is within three of the end
                val lastVisiblePosition = (recyclerview.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 3
                // With 20 items and position 17 the last visible, 17 + 3 = 20 meets itemCount and
                // a fetch starts.
                if (itemCount > 0 && itemCount <= lastVisiblePosition && !isLoading) {
                    isLoading = true
                    (recyclerview.adapter as AvailableOnAdapter).addNull()
                    mPresenter.fetchAvailableOnList()
                }
            }.addTo(mCompositeDisposable)

        }


    }

    override fun setAvailableOnList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // Passing true keeps the scroll listener from requesting further pages.
        isLoading = resetFlag
        layoutNoItem.visibility = View.GONE
        if (isFromSwipe) {
            this.itemList.clear()

        } else
            (availablerecyclerview.adapter as AvailableOnAdapter).removeNull()
        this.itemList.addAll(itemList)
        availablerecyclerview.adapter?.notifyDataSetChanged()
    }

    override fun resetPaginationFlag() {
        isLoading=true
    }

    override fun showProgress(visibility: Boolean) {
        if (!visibility) slavailableFeeds.isRefreshing = false
        // The centre bar is toggled only when no page or refresh load is running.
        if (!isLoading) pbavailableFeeds.visibility = visibility.isVisible()
    }

    override fun showContent(visibility: Boolean) {
        // Once items exist, the list stays visible.
        if (itemList.isEmpty()) availablerecyclerview.visibility = visibility.isVisible()
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        // An empty list gets the full empty view with retry; otherwise a snackbar leaves shown
        // items in place.
        if (itemList.isEmpty()) {
            layoutNoItem.visibility = visibility.isVisible()
            tvNoItem.text = message
            btnRetry.visibility = View.VISIBLE

            btnRetry.clicks().subscribe {
                mPresenter.fetchAvailableOnList()
            }.addTo(mCompositeDisposable)
        } else
            showErrorSnack(message)
    }

    fun showErrorSnack(message: String) {
        // Clearing the flag lets the next scroll retry the page.
        isLoading = false
        rlavailableContent.snack(message)
        (availablerecyclerview.adapter as AvailableOnAdapter).removeNull()
        if (slavailableFeeds.isRefreshing)
            slavailableFeeds.isRefreshing = false
    }

    override fun onInternetReconnected() {
    }

    override fun handleNoInternet() {
        if (itemList.isEmpty())
            showProgress(false)
        else
            showErrorSnack(getString(R.string.err_no_internet))
    }
}
