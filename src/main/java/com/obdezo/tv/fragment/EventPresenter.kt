/*
 * Loads festival posts from the get_post endpoint as multipart form requests and sends the results
 * to a FragmentView, which gets calls for offline state, progress, content, list data and the
 * empty view. Call injectView before any fetch, because fragmentView is lateinit and every fetch
 * reads it first. pageIndex is shared by both fetch methods: fetchFestivalList moves it forward on
 * full pages, and a swipe sets it back to 1. Each subscription is added to the view's
 * mCompositeDisposable, so the view decides when it is disposed. Failed or non-ok replies go
 * through handleFailure or handleException, which hide content and show an error empty view.
 */
package com.obdezo.tv.fragment

import android.util.Log

import com.obdezo.tv.AppApplication
import com.obdezo.tv.commons.extensions.isInternetAvailable
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.extensions.getObjectList
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.shareddata.base.BaseView
import com.obdezo.tv.shareddata.endPoints.EndPoints
import com.obdezo.tv.shareddata.model.CommonPaginationResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

/**
 * EndPoints comes in through the constructor, but SessionHolder is field-injected, so
 * mSessionHolder is only ready once injection has finished after construction.
 */
class EventPresenter @Inject constructor(private val mApi: EndPoints) {

    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Number of the next page to request. It starts at 1, rises by one after each full page and
     * goes back to 1 on a swipe refresh.
     */
    private var pageIndex = 1
    /**
     * Page size. It is sent as "count" and compared with the returned list size to decide whether
     * a page was full.
     */
    private var itemCount = 10

    /**
     * Reading this before injectView throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: FragmentView

    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    /**
     * isFromSwipe restarts paging at page 1 and is also passed on to setFestivalList.
     */
    fun fetchFestivalList(isFromSwipe: Boolean = false) {

        // The offline check comes before the swipe reset, so an offline swipe leaves pageIndex
        // unchanged.
        if (!isInternetAvailable(fragmentView.mContext)) {
            fragmentView.handleNoInternet()
            return
        }

        if (isFromSwipe) {
            pageIndex = 1
        }

        val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("nrauth", "${mSessionHolder.ACCESS_TOKEN}")
            .addFormDataPart("post_type", "lakshya_festival")
            .addFormDataPart("page", "${pageIndex}")
            .addFormDataPart("count", "${itemCount}")
            .build()

        // observeOn puts the callbacks on the main thread because they update the view, and
        // doOnSubscribe shows progress as soon as the request is subscribed.
        mApi.get_post(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { fragmentView.showProgress(true) }
            .subscribeBy(
                onError = { e ->
                    if (fragmentView.mContext != null) {
                        // An error arriving while mContext is null is ignored here, so nothing
                        // calls showProgress(false) for it.
                        e.printStackTrace()
                        handleException(e)
                    }
                },

                onNext = { response: Response<CommonPaginationResponse> ->
                    fragmentView.showProgress(false)
                    val outputResponse = response.body()
                    if (outputResponse != null) {
                        // Only an exact "ok" status counts as success. Any other status goes to
                        // handleFailure.
                        if (outputResponse.status.equals("ok")) {
                            fragmentView.showContent(true)
                            val itemList = getObjectList(response, PostsItem())
                            // A page of exactly 10 items counts as full, so the next call asks for
                            // the following page. For example, page 1 returning 10 items moves
                            // pageIndex to 2, while a 4-item page leaves pageIndex unchanged and
                            // passes resetFlag true.
                            if (itemList.size == itemCount) {
                                pageIndex += 1
                                fragmentView.setFestivalList(itemList, false, isFromSwipe)
                            } else {
                                // The empty view appears only when the first page comes back
                                // empty. For example, page 3 with 0 items still calls
                                // setFestivalList with an empty list and resetFlag true.
                                if (itemList.size <= 0 && pageIndex <= 1) {
                                    fragmentView.showContent(false)
                                    fragmentView.showProgress(false)
                                    fragmentView.showEmptyView()
                                } else {
                                    fragmentView.setFestivalList(itemList, true, isFromSwipe)
                                }
                            }
                        } else {
                            log("ERROR : status : ${outputResponse.status}")
                            handleFailure(response)
                        }
                    } else {
                        handleFailure(response)
                    }
                }
            ).addTo(fragmentView.mCompositeDisposable)

    }

    fun fetchLatLng() {

    }

    /**
     * Sends the same form as the list request, but with post_type "post" and the given post_id. It
     * sends the current pageIndex, which fetchFestivalList may have raised, and never changes it.
     */
    fun fetchFestivalDetails(postid: Int){

        if (!isInternetAvailable(fragmentView.mContext)) {
            fragmentView.handleNoInternet()
            return
        }

        val requestBody: RequestBody =
            MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", "${mSessionHolder.ACCESS_TOKEN}")
                .addFormDataPart("post_type", "post")
                .addFormDataPart("page", "${pageIndex}")
                .addFormDataPart("count", "${itemCount}")
                .addFormDataPart("post_id", "$postid")
                .build()

        mApi.get_post(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { fragmentView.showProgress(true) }
            .subscribeBy(
                onError = { e ->
                    if (fragmentView.mContext != null) {
                        e.printStackTrace()
                        handleException(e)
                    }
                },

                onNext = { response: Response<CommonPaginationResponse> ->
                    fragmentView.showProgress(false)
                    val outputResponse = response.body()
                    if (outputResponse != null) {
                        if (outputResponse.status.equals("ok")) {
                            fragmentView.showContent(true)
                            val itemList = getObjectList(response, PostsItem())


                                // The list goes to the view with both flags false whatever its
                                // size. This path has no empty-view branch.
                                fragmentView.setFestivalList(itemList, false, false)

                        } else {
                            log("ERROR : status : ${outputResponse.status}")
                            handleFailure(response)
                        }
                    } else {
                        handleFailure(response)
                    }
                }
            ).addTo(fragmentView.mCompositeDisposable)
    }

    /**
     * Sends post_id together with AppApplication.refreshtoken.setrefreshtoken as "regi_id".
     */
    fun noti_read_status(post_id: String) {
        if(fragmentView!=null) {
            if (!isInternetAvailable(fragmentView.mContext)) {
                fragmentView.handleNoInternet()
                return
            }
            val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", "${mSessionHolder.ACCESS_TOKEN}")
                .addFormDataPart("regi_id", "${AppApplication.refreshtoken.setrefreshtoken}")
                .addFormDataPart("post_id", "${post_id}")
                .addFormDataPart("post_type", "post")
                .build()
            // This call shows no progress. Its reply, ok or not, is only logged, so the shown post
            // stays.
            mApi.noti_read_status(requestBody)
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { }
                .subscribeBy(
                    onError = { e -> log("ERROR : message : ${e.message}") },
                    onNext = { response: Response<CommonPaginationResponse> ->
                        val outputResponse = response.body()
                        if (outputResponse != null) {
                            if (outputResponse.status.equals("ok")) {
                                Log.e("dda", response.toString())
                            } else {
                                log("ERROR : status : ${outputResponse.status}")
                            }
                        } else {
                            log("ERROR : status : ${response.code()}")
                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Used when the reply is not ok or has no body. It logs the HTTP code and message, then swaps
     * the content for the error empty view.
     */
    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(true, "Something unexpected happen")
    }

    /**
     * Turns off progress for the onError path, which has not done so by this point, and shows the
     * same error empty view as handleFailure.
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : ${e.message}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(true, "Something unexpected happen")
    }

    /**
     * The view contract. mContext, mCompositeDisposable, showProgress, showContent, showEmptyView
     * and handleNoInternet come from BaseView and are called by this presenter.
     */
    interface FragmentView : BaseView {
        fun resetPaginationFlag()
        /**
         * resetFlag is true when a page came back short of itemCount, and false after a full page
         * or a detail fetch.
         */
        fun setFestivalList(
            itemList: ArrayList<PostsItem>,
            resetFlag: Boolean = false,
            isFromSwipe: Boolean = false
        )
    }
}
