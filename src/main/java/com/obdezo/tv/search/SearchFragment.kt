package com.obdezo.tv.search

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.extensions.snack
import com.obdezo.tv.commons.extensions.gone
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.festival.FestivalAdapter
import com.obdezo.tv.festival.VideoAdapter
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.shareddata.base.BaseFragment
import com.obdezo.tv.vratkatha.VratKathaActivity
import com.obdezo.tv.vratkatha.VratKathaAdapter

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_search.*
import kotlinx.android.synthetic.main.fragment_search.view.*

import org.jetbrains.anko.startActivity

class SearchFragment : BaseFragment(), SearchPresenter.FragmentView {

    /**
     * This is true while a page or refresh request is in flight. It blocks new pagination requests
     * and suppresses the centre progress bar.
     */
    private var isLoading = false

    @Inject
    lateinit var mPresenter: SearchPresenter

    /**
     * This must be assigned in onViewCreated before initUi, because VideoAdapter receives it there
     * and reading a lateinit before assignment throws.
     */
    lateinit var mfragment: Fragment

    companion object {
        private const val SEARCH_ITEM = "searchItem"
        private const val SEARCH_TYPE = "searchtype"

        /**
         * @param tag Search item, on which we have to do search operation.
         * @return A new instance of fragment SearchFragment.
         * use this method for creating instance of Search Fragment.
         */
        fun newInstance(tag: String,searchtype:String): SearchFragment {
            // Values go into the arguments bundle rather than fields, so they are restored when
            // the system recreates the fragment.
            val fragment = SearchFragment()
            val args = Bundle()
            args.putString(SEARCH_ITEM, tag)
            args.putString(SEARCH_TYPE,searchtype)
            fragment.arguments = args
            return fragment
        }
    }

    private var searchTag: String = ""
    private var searchtype: String = ""
    private val itemList = ArrayList<PostsItem>()
    private var searchItem: String = ""
    private var searchtypenew: String = ""

    override val mContext: Context? get() {
        return context
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection, argument reading and the first request happen only while a context is
        // attached. Until then mPresenter is uninitialised.
        context?.let {
            // injecting the components on demand
            (it.applicationContext as AppApplication).mComponent.inject(this)

            //Injecting the presenter View
            mPresenter.injectView(this)
            //getting current fragment
            mfragment = this

            //receiving arguments values
            arguments?.let {
                // Both keys are always written by newInstance.
                searchTag = it.getString(SEARCH_ITEM)
                searchtypenew = it.getString(SEARCH_TYPE)
            }

            //configuring UI
            initUi()

            //requesting news for a specific keyword
            mPresenter.fetchSearchNews(searchTag, searchtypenew)


        }
    }

    /**
     * this method is responsible for fetching data from an api from keyword
     * passed by user
     * @param searchItem Name of item to search.
     */
    fun fetchSearchItem(searchItem: String, searchtype: String) {
        // initUi picks the adapter from searchtypenew, and the request below also uses it, so the
        // searchtype argument only updates its own field.
        this.searchtype = searchtype
        tvSearchResult.setText("")
        // The earlier initUi's scroll subscription and any request of the earlier search end here.
        mCompositeDisposable.clear()
        initUi()
        this.searchItem = searchItem
        // Paging, refresh, retry and the heading go on with the new term.
        searchTag = searchItem

        //checking whether previously fetched data exits or not
        if (!itemList.isEmpty()) {
            //clearing previously fetched data
            itemList.clear()
            //Resetting pageIndex
            mPresenter.resetPageIndex()
            //clearing search adapter data
            rvSearchItems.adapter?.notifyDataSetChanged()
        }

        //requesting for new search item
        mPresenter.fetchSearchNews(searchItem, searchtypenew)
    }

    private fun initUi() {
        //***************** Swipe to Refresh *************//

        slSearchItems.setOnRefreshListener {
            // clearing current message list for refreshing
            isLoading = true
            // Setting isLoading first stops showProgress from showing the centre progress bar,
            // because the swipe indicator already shows the refresh.
            mPresenter.fetchSearchNews(searchTag, searchtypenew, true)
        }


        // -----------------Empty View (Initial State) ---------------------------------//
        llNoDataContent?.let {
            //setting visibility of retry  button to gone
            it.btnRetry.gone()

            //setting empty view message
            it.tvNoItem.text = "Type something to search..."
        }


        //***************** Adapter & Pagination Configuration **************//
        rvSearchItems?.let {
            //setting up layout manager and adapter
            if (searchtypenew == "festival") {
                it.layoutManager = LinearLayoutManager(it.context)
                // GridLayoutManager is a subclass of LinearLayoutManager, so the
                // LinearLayoutManager casts in the scroll handler below also hold for this
                // two-column grid.
                it.layoutManager = GridLayoutManager(activity, 2)
                it.adapter = FestivalAdapter(itemList as ArrayList<PostsItem?>) { position ->
                    if (itemList[position] != null) {

                        // If the fragment has been detached, the click is ignored instead of
                        // starting an activity.
                        activity?.let { it1 ->
                            val pairs = arrayOf(
                                    Pair("postId", itemList[position].id),
                                    Pair("title", itemList[position].title),
                                    Pair("flag", "1"),
                                    Pair("is_read","3")
                            )
                            // Anko places each pair into the started activity's intent extras.
                            it1.startActivity<FestivalActivity>(*pairs)
                        }
                    }
                }

                //managing pagination
                RxRecyclerView.scrollEvents(it)
                        .subscribe { _ ->
                            //configuring pagination
                            val itemCount = (it.layoutManager as LinearLayoutManager).getItemCount()
                            val lastVisibleItem = (it.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                            //checking whether data on in list is greater than zero or not
                            if (itemCount > 0) {

                                //checking whether the current item count is same or less than the displayed item.
                                if ((itemCount <= (lastVisibleItem + 3)) && !isLoading) {
                                    // The flag is set before the null placeholder and the request,
                                    // so further scroll events cannot start a second page request.
                                    // It is cleared by showErrorSnack, or by setSearchItems
                                    // according to resetFlag.
                                    isLoading = true
                                    //adding null item to induce loading
                                    (it.adapter as FestivalAdapter).addNull()

                                    mPresenter.fetchSearchNews(searchTag, searchtypenew)
                                }
                            }
                        }
                        .addTo(mCompositeDisposable)
            } else if (searchtypenew == "vrat-katha") {
                it.layoutManager = LinearLayoutManager(it.context)
                it.layoutManager = GridLayoutManager(activity, 2)
                it.adapter = VratKathaAdapter(itemList as ArrayList<PostsItem?>) { position ->
                    if (itemList[position] != null) {

                        activity?.let { it1 ->
                            val pairs = arrayOf(
                                    Pair("postId", itemList[position].id),
                                    Pair("title", itemList[position].title),
                                    Pair("flag", "1"),
                                    Pair("is_read","3")
                            )
                            it1.startActivity<VratKathaActivity>(*pairs)

                        }
                    }
                }

                //managing pagination
                RxRecyclerView.scrollEvents(it)
                        .subscribe { _ ->
                            //configuring pagination
                            val itemCount = (it.layoutManager as LinearLayoutManager).getItemCount()
                            val lastVisibleItem = (it.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                            //checking whether data on in list is greater than zero or not
                            if (itemCount > 0) {

                                //checking whether the current item count is same or less than the displayed item.
                                if ((itemCount <= (lastVisibleItem + 3)) && !isLoading) {
                                    isLoading = true
                                    //adding null item to induce loading
                                    (it.adapter as VratKathaAdapter).addNull()

                                    mPresenter.fetchSearchNews(searchTag, searchtypenew)
                                }
                            }
                        }
                        .addTo(mCompositeDisposable)
            } else {
                it.layoutManager = LinearLayoutManager(it.context)
                // The !! throws if the fragment is not attached to an activity when the UI is set
                // up.
                it.adapter = VideoAdapter(mfragment, activity!!, itemList as ArrayList<PostsItem?>) { position ->
                    val data = itemList[position]
                }

                //managing pagination
                RxRecyclerView.scrollEvents(it)
                        .subscribe { _ ->
                            //configuring pagination
                            val itemCount = (it.layoutManager as LinearLayoutManager).getItemCount()
                            val lastVisibleItem = (it.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

                            //checking whether data on in list is greater than zero or not
                            if (itemCount > 0) {

                                //checking whether the current item count is same or less than the displayed item.
                                if ((itemCount <= (lastVisibleItem + 3)) && !isLoading) {
                                    isLoading = true
                                    //adding null item to induce loading
                                    (it.adapter as VideoAdapter).addNull()

                                    mPresenter.fetchSearchNews(searchTag, searchtypenew)
                                }
                            }
                        }
                        .addTo(mCompositeDisposable)
            }
        }
    }

    /**
     * Invoked when we are back from offline. Retry Request for UI was loaded without data.
     */
    override fun onInternetReconnected() {
        mPresenter.fetchSearchNews(searchTag, searchtypenew)
    }

    /**
     * Invoked when the network is not available. Retry Request for UI was loaded without data.
     */
    override fun handleNoInternet() {
        //checking the data contents preset or not
        if (itemList.isEmpty()) {
            // If there is nothing to show, the loading indicators are stopped rather than a
            // snackbar being shown over an empty screen.
            showProgress(false)
        } else {
            //on having data ,showing snackbar to show errors
            showErrorSnack(getString(R.string.err_no_internet))
        }
    }

    /**
     * This method shows error snackbar.
     * @param message Message received from Api or from code.
     */
    private fun showErrorSnack(message: String) {
        log(" ERROR CAME : MESSAGE : $message")

        //removing scroll loading if enable
        isLoading = false

        //checking if server response is blank or not
        if (message != "") {
            // A blank message skips the snackbar, but the null placeholder below is still removed
            // so the loading row does not stay.
            rlContent.snack(message)
        } //else do nothing
        // Remove Null (For pagination smooth flow)

        if (searchtypenew == "festival") {
            (rvSearchItems.adapter as FestivalAdapter).removeNull()
        } else if (searchtypenew == "vrat-katha") {
            (rvSearchItems.adapter as VratKathaAdapter).removeNull()
        } else {
            (rvSearchItems.adapter as VideoAdapter).removeNull()
        }
    }


    /**
     * Initializing data which we previously received from our activity
     */
    private fun initData() {
        //getting data from arguments
        arguments?.let {
            //searchItem String.
            if (it.containsKey(SEARCH_ITEM)) {
                searchTag = it.getString(SEARCH_ITEM)
            }
        }
    }

    override fun showProgress(visibility: Boolean) {
        //progress bar for progress refresh
        if (!visibility) {
            // The swipe indicator is only ever turned off here; turning it on is left to the pull
            // gesture itself.
            slSearchItems.isRefreshing = false
        }

        //enabling progress only when call for the very first time , not for the case when pull to refresh is used.
        if (isLoading.not()) {
            // Because of this check, the centre progress bar follows visibility only when no
            // pagination or swipe request is marked as loading.
            pbSearchItems.setVisibility(visibility.isVisible())
        }
    }

    override fun showContent(visibility: Boolean) {
        if (itemList.isEmpty()) {
            // The list is shown or hidden only while it holds no items, so a later call cannot
            // hide results already on screen.
            rvSearchItems.visibility = visibility.isVisible()
        }
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        llNoDataContent.visibility = visibility.isVisible()
        tvNoItem.text = message
        // The retry button is always hidden, whatever message is shown.
        btnRetry.gone()
    }

    /**
     * this method helps to show snack when no data found for any type of request
     * @param message Message passed by server.
     */
    override fun showNoDataSnack(message: String) {
        //showing error snack
        showErrorSnack(message)
    }

    /**
     * this method helps to set Search items to adapter when data Arrives
     */
    @SuppressLint("SetTextI18n")
    override fun setSearchItems(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // resetFlag decides whether pagination stays blocked after this page. When it is true, the
        // scroll handler never asks for more.
        isLoading = resetFlag
        // The heading shows searchTag, the term searched last.
        tvSearchResult.setText("Search Results for: \"" + searchTag.toString() + "\" ")


        isLoading = resetFlag //as the work of swipe is finished now


        //checking whether the call fired was for refreshing purposes or not
        if (isFromSwipe) {
            //when request is from refresh , clear previous data
            this.itemList.clear()
        } else {
            // Remove Null (For pagination smooth flow)
            if (searchtypenew == "festival") {
                (rvSearchItems.adapter as FestivalAdapter).removeNull()
            } else if (searchtypenew == "vrat-katha") {
                (rvSearchItems.adapter as VratKathaAdapter).removeNull()
            } else {
                (rvSearchItems.adapter as VideoAdapter).removeNull()
            }
        }

        //adding new data coming from server
        this.itemList.addAll(itemList)

        //notifying data for adapter
        rvSearchItems.adapter?.notifyDataSetChanged()
    }


    /**
     * This is only ever set, to true, in onHiddenChanged when the tag equals "Posts".
     */
    private var isApiEnable = false

    /**
     * this method is responsible for handling the visibility of fragments
     * @param hidden these  are boolean value either false or true.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The search tag is re-read from the arguments on every visibility change.
        initData()
        println("searchTag = $searchTag")
        if (searchTag == "Posts") {
            isApiEnable = true
        }
    }

}
