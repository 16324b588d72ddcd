/*
 * Shows a paginated, pull-to-refresh schedule list and acts as the view that SchedulePresenter
 * reports to. onCreate injects dependencies, attaches itself to the presenter, sets the session
 * token, requests the first page and then builds the UI. The presenter calls back into
 * setScheduleList, showProgress, showEmptyView and the no-internet hooks. isLoading is shared
 * state that blocks further page requests while one is pending. Scrolling near the end appends a
 * null loader entry through the adapter and asks for another page, and setScheduleList or
 * showErrorSnack removes that entry again.
 */
package com.obdezo.tv.schedule

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView

import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.PostsItem

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.activity_schedule.*

import javax.inject.Inject

class ScheduleActivity : BaseActivity(), SchedulePresenter.FragmentView {

    @Inject
    lateinit var mPresenter: SchedulePresenter
    @Inject
    lateinit var mSessionHolder: SessionHolder
    var isLoading: Boolean = false
    val itemList = ArrayList<PostsItem?>()
    override fun setScheduleList(itemList: ArrayList<PostsItem?>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // The presenter's resetFlag becomes isLoading, so passing true stops the scroll listener
        // from asking for more pages.
        isLoading = resetFlag
        // A swipe refresh replaces the whole list; otherwise the trailing loader entry is dropped
        // and the new page is appended after the existing items.
        if (isFromSwipe) {
            this.itemList.clear()
        }
        else{
            (schedulerecyclerview.adapter as ScheduleListingAdpater).removeNull()
        }
        this.itemList.addAll(itemList)
        schedulerecyclerview.adapter?.notifyDataSetChanged()
    }

    override fun resetPaginationFlag() {
        isLoading = true
    }

    override fun showProgress(visibility: Boolean) {
        if (!visibility) {
            slscheduleFeeds.isRefreshing = false
        }
        // The central progress bar is shown only while isLoading is false, which means during
        // paging or a swipe refresh it stays hidden and the loader row or refresh spinner is used
        // instead.
        if (!isLoading) pbNewsFeeds.visibility = visibility.isVisible()
    }

    override fun showContent(visibility: Boolean) {
        if (itemList.isEmpty()) {
            schedulerecyclerview.visibility = visibility.isVisible()
        }
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        // The full-screen empty view with retry is used only when nothing has loaded yet; once
        // items exist, the message goes to a snackbar instead.
        if (itemList.isEmpty()) {
            layoutNoItem.visibility = visibility.isVisible()
            tvNoItem.text = message
            btnRetry.visibility = View.VISIBLE
            // Retry hides the empty view and requests a non-refresh page, and its subscription is
            // held in mCompositeDisposable.
            btnRetry.clicks().map(VoidToUnit)
                .subscribe {
                    layoutNoItem.visibility = View.GONE
                    mPresenter.fetchhomeSchedule(false)
                }.addTo(mCompositeDisposable)
        } else {
            showErrorSnack(message)
        }
    }

    fun showErrorSnack(message: String) {
        // Clearing isLoading lets the next scroll ask again for the page that failed, once the
        // loader row has been removed.
        isLoading = false
        rlscheduleContent.snack(message)
        (schedulerecyclerview.adapter as ScheduleListingAdpater).removeNull()
        if (slscheduleFeeds.isRefreshing) slscheduleFeeds.isRefreshing = false
    }

    override fun handleNoInternet() {
        if (itemList.isEmpty())
            showProgress(false)
        else {
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }

    override fun onInternetReconnected() {
        mPresenter.fetchhomeSchedule(false)
    }

    override val mContext: Context? get() {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule)

        val scheduleActivity = this;
        scheduleActivity?.let {
            val application = it.applicationContext as AppApplication
            application.mComponent.inject(this)
            mPresenter.injectView(this)
            mSessionHolder.setACCESS_TOKEN("YOUR_ACCESS_TOKEN")
            mPresenter.fetchhomeSchedule()
            setupUi()
        }

    }


    private fun setupUi() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)?.let {
            it.findViewById<ImageView>(R.id.icBack).clicks().map(VoidToUnit).subscribe {
                onBackPressed()
            }
        }
        setupToolbar("SCHEDULE", true, true,false)
        slscheduleFeeds.setOnRefreshListener {
            // Setting isLoading here keeps the scroll listener from starting a page load while the
            // refresh is running.
            isLoading = true
            mPresenter.fetchhomeSchedule(true)
        }

        schedulerecyclerview?.let { itemrecycler ->
            itemrecycler.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL, false
            )
            itemrecycler.adapter = ScheduleListingAdpater(itemList) {
            }

            // Load the next page once the last visible item is within 3 of the end
            RxRecyclerView.scrollEvents(itemrecycler)
                .subscribe() {
                    // Despite the name this is the adapter's total item count: with 20 items and
                    // last visible position 17, 20 <= 17 + 3 fires a load.
                    val visibleItemCount = (itemrecycler.layoutManager as LinearLayoutManager).itemCount
                    val pastVisibleItems =
                        (itemrecycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (visibleItemCount > 0) {
                        if (visibleItemCount <= (pastVisibleItems + 3) && !isLoading) {
                            // The flag is set before the request so that later scroll events do
                            // not queue duplicate page loads.
                            isLoading = true
                            (itemrecycler.adapter as ScheduleListingAdpater).addNull()
                            mPresenter.fetchhomeSchedule(false)
                        }
                    }

                }.addTo(mCompositeDisposable)


        }

    }


}
