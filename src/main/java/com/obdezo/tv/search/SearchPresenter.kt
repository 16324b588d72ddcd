/*
 * Builds multipart search requests against the EndPoints API and routes results to one of two
 * injected views: a FragmentView for paged result lists and an ActivityView for suggestions. Both
 * views are lateinit, so the matching injectView overload must run before the fetch that uses that
 * view. fetchSearchNews subscribes itself and moves the shared pageIndex forward only when a full
 * page arrives, so the next call asks for the following page. fetchSearchSuggestions returns a
 * materialized Observable for the caller to subscribe to. On the first page, failures show the
 * empty view; on later pages they show a snack.
 */
package com.obdezo.tv.search

import com.obdezo.tv.commons.extensions.getObjectList
import com.obdezo.tv.commons.extensions.isInternetAvailable
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.shareddata.base.BaseView
import com.obdezo.tv.shareddata.endPoints.EndPoints
import com.obdezo.tv.shareddata.model.CommonPaginationResponse
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import okhttp3.MultipartBody
import retrofit2.Response
import javax.inject.Inject

class SearchPresenter @Inject constructor(private val mApi: EndPoints) {

    @Inject
    lateinit var mSessionHolder: SessionHolder

    private lateinit var activityView: ActivityView
    private lateinit var fragmentView: FragmentView

    /**
     * One-based page number sent as "page". Both fetch methods share it, so suggestion requests
     * use whatever page the news search has reached.
     */
    private var pageIndex = 1
    /**
     * Page size sent as "count". A response with exactly this many items is taken to mean more
     * pages may follow.
     */
    private var itemCount = 10

    /**
     * Call before a new query so the next fetch starts again from page 1.
     */
    fun resetPageIndex(){
        pageIndex = 1
    }

    interface ActivityView : BaseView {
        fun setSearchItems(itemList: ArrayList<PostsItem?>)
    }

    interface FragmentView : BaseView {
        /**
         * The presenter passes resetFlag true when a page shorter than itemCount arrives.
         */
        fun setSearchItems(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun showNoDataSnack(message: String)
    }

    fun injectView(activityView: SearchPresenter.ActivityView) {
        this.activityView = activityView
    }

    fun injectView(fragmentView: SearchPresenter.FragmentView) {
        this.fragmentView = fragmentView
    }

    /**
     * isFromSwipe restarts paging at page 1 and is forwarded unchanged to setSearchItems.
     */
    fun fetchSearchNews(searchItem: String, searchtype : String, isFromSwipe: Boolean = false) {

        // Checked before the request is built, so when offline no call is made and pageIndex is
        // left as it was.
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
            return
        }

        if(isFromSwipe){
            pageIndex = 1
        }

        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("search", searchItem)
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString())
                .addFormDataPart("post_type", searchtype)
                .build()

        // Results are observed on the main thread because every callback touches the view. The
        // subscription is added to the view's composite disposable, so it is disposed together
        // with the view's other subscriptions.
        mApi.fetchSearchItems(multipartBuilder)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    fragmentView.showEmptyView(false)
                    fragmentView.showProgress(true)
                }
                .subscribeBy(
                        onNext = { response ->
                            if (fragmentView.mContext != null) {

                                fragmentView.showProgress(false)

                                if (response.body() != null) {
                                    //successful
                                    if (response.body()!!.status == "ok") {
                                        fragmentView.showContent(true)

                                        val list = response.getObjectList(PostsItem())

                                        // Example with itemCount 10: a 10-item page on page 1
                                        // moves pageIndex to 2. A 4-item page leaves pageIndex
                                        // unchanged and is delivered with resetFlag true. An empty
                                        // page while pageIndex is 1 shows the empty view instead.
                                        if(list.size == itemCount){
                                            pageIndex += 1
                                            fragmentView.setSearchItems(list, isFromSwipe = isFromSwipe)

                                        }else if(list.size <=0 && pageIndex <= 1){
                                            fragmentView.showContent(false)
                                            fragmentView.showProgress(false)
                                            fragmentView.showEmptyView(true, "Search item not found")
                                        }else{
                                            fragmentView.setSearchItems(list, true, isFromSwipe)
                                        }

                                    } else {
                                        //failure
                                        handleFailure(response, pageIndex)
                                    }
                                    return@subscribeBy
                                }
                            }
                            //failure: no body, or the view has no context
                            handleFailure(response, pageIndex)
                        },
                        onError = {
                            if (fragmentView.mContext != null) {
                                it.printStackTrace()
                                //failure
                                handleException(it, pageIndex)
                            }
                        }
                ).addTo(fragmentView.mCompositeDisposable)
    }

    /**
     * Unlike fetchSearchNews, the request body is built before the connectivity check, and the
     * caller does the subscribing. materialize wraps each response and any error as a
     * Notification, so errors arrive as items instead of ending the stream. Returns null when
     * offline.
     */
    fun fetchSearchSuggestions(query: String, serchtype : String): Observable<Notification<Response<CommonPaginationResponse>>>? {

        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("search", query)
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString())
                .addFormDataPart("post_type", serchtype)
                .build()

        if (!activityView.mContext.isInternetAvailable()) {
            activityView.handleNoInternet()
            return null
        }

        return mApi.fetchSearchItems(multipartBuilder)
                .doOnSubscribe {
                    activityView.showProgress(true)
                }.materialize()
    }

    /**
     * pageIndex is the presenter's current page. When it is 1, the message goes to the empty view;
     * otherwise it goes to a snack.
     */
    private fun handleFailure(response: retrofit2.Response<CommonPaginationResponse>, pageIndex: Int) {
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        if (pageIndex == 1) fragmentView.showEmptyView(message = response.message()) else fragmentView.showNoDataSnack(response.message())
    }

    /**
     * Same page-based split as handleFailure, using the exception's localized message.
     */
    private fun handleException(e: Throwable, pageIndex: Int) {
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        if (pageIndex == 1) fragmentView.showEmptyView(message = e.localizedMessage) else fragmentView.showNoDataSnack(e.localizedMessage)
    }

}
