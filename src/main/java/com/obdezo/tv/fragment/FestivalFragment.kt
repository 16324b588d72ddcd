/*
 * Shows posts from a presenter in a two-column list, with pull-to-refresh and loading of further
 * pages on scroll. The presenter fetches data and calls back through the view methods here, which
 * update the list, the spinners and the empty state. itemList holds the rows for the adapter, and
 * isLoading is shared by the refresh, scroll, progress and error paths to block duplicate page
 * requests. Dependencies must be injected before the presenter is attached and the first fetch
 * starts.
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
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.festival.FestivalAdapter
import com.obdezo.tv.shareddata.base.BaseFragment

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.festival_fragment.*

import org.jetbrains.anko.startActivity

import javax.inject.Inject

class FestivalFragment : BaseFragment(), FestivalPresenter.FragmentView {

    /**
     * Rows shown by the adapter; callbacks clear it or append to it and then notify the adapter.
     */
    val itemList = ArrayList<PostsItem?>()
    override val mContext: Context?
        get() = context

    @Inject
    lateinit var mPresenter: FestivalPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * While true, scrolling starts no new fetch and showProgress leaves the central progress bar
     * unchanged.
     */
    private var isLoading: Boolean = false


    companion object {
        fun newInstance(instance: Int, context: Context): FestivalFragment {

            return FestivalFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.festival_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection needs the application context, so all setup is skipped when the fragment has
        // no context.
        context?.let {
            val appComponent = (it.applicationContext as AppApplication).mComponent
            // Must run before injectView and the fetch, since reading an unset lateinit field
            // throws.
            appComponent.inject(this)
            mPresenter.injectView(this)

            mSessionHolder.ACCESS_TOKEN = "YOUR_ACCESS_TOKEN"

            mPresenter.fetchFestivalList()
            setupUi()

        }


    }

    private fun setupUi() {

        slfestivalFeeds.setOnRefreshListener {
            // Set so that scroll paging stays off and only the refresh spinner shows progress.
            isLoading = true
            mPresenter.fetchFestivalList(true)
        }
        festivalrecyclerview?.apply {
            layoutManager = LinearLayoutManager(context)
            layoutManager = GridLayoutManager(this@FestivalFragment.activity, 2)
            adapter = FestivalAdapter(itemList) {
                // The click callback receives an adapter position; a null entry there opens
                // nothing.
                val item = itemList[it]
                item?.let {

                    activity?.startActivity<FestivalActivity>("postId" to item.id, "title" to item.title, "flag" to "1", "is_read" to "3")
                }
            }


            // Load the next page once the last visible item is within three of the end
            RxRecyclerView.scrollEvents(this).subscribe {
                // The cast works because GridLayoutManager extends LinearLayoutManager.
                val totalItemCount = (layoutManager as LinearLayoutManager).itemCount
                val lastVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                // With 20 items, a last visible position of 17 gives 20 <= 20 and triggers a
                // fetch; position 16 gives 19, so no fetch.
                if (totalItemCount > 0 && totalItemCount <= (lastVisibleItem + 3)) {

                    if (!isLoading) {
                        isLoading = true

                        (adapter as FestivalAdapter).addNull()
                        mPresenter.fetchFestivalList(false)
                    }
                }
            }.addTo(mCompositeDisposable)
        }
    }

    override fun setFestivalRelatedPostList(itemList: ArrayList<PostsItem?>, resetFlag: Boolean, isFromSwipe: Boolean) {

    }

    override fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // The flag passed in decides whether scroll paging is blocked after this result.
        this@FestivalFragment.isLoading = resetFlag
        layoutNoItem.visibility = View.GONE
        // A swipe result replaces the list, while a paged result first removes the null row added
        // before the fetch and then appends.
        if (isFromSwipe) {
            this.itemList.clear()
        } else {
            (festivalrecyclerview.adapter as FestivalAdapter).removeNull()
        }

        this.itemList.addAll(itemList)
        festivalrecyclerview.adapter?.notifyDataSetChanged()
    }

    override fun resetPaginationFlag() {
        isLoading = true
    }

    override fun showProgress(visibility: Boolean) {
        if (!visibility) {
            slfestivalFeeds.isRefreshing = false
        }
        // During a refresh or page load only the refresh spinner changes, not the central progress
        // bar.
        if (!isLoading) {
            pbfestivalFeeds.visibility = visibility.isVisible()
        }
    }

    override fun showContent(visibility: Boolean) {
        // Toggled only while the list is empty, so a failed later page leaves the shown rows
        // visible.
        if (itemList.isEmpty()) {
            festivalrecyclerview.visibility = visibility.isVisible()
        }
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        // An empty list gets the full empty state with a retry button; otherwise only a snackbar
        // appears. Each call here adds another retry click subscription.
        if (itemList.isEmpty()) {
            layoutNoItem.visibility = visibility.isVisible()
            tvNoItem.text = message
            btnRetry.visibility = View.VISIBLE
            btnRetry.clicks().subscribe {
                mPresenter.fetchFestivalList(false)
            }.addTo(mCompositeDisposable)
        } else {
            showErrorSnack(message)
        }
    }

    fun showErrorSnack(message: String) {
        // Cleared so that a later scroll near the end can request the page again.
        isLoading = false
        rlfestivalContent.snack(message)
        (festivalrecyclerview.adapter as FestivalAdapter).removeNull()
        if (slfestivalFeeds.isRefreshing) {
            slfestivalFeeds.isRefreshing = false
        }

    }

    override fun onInternetReconnected() {

    }

    override fun handleNoInternet() {
        // With nothing shown it only stops the spinners; otherwise it keeps the rows and shows the
        // no-internet message.
        if (itemList.isEmpty()) {
            showProgress(false)
        } else {
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }


}
