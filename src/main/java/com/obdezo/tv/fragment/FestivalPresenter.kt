/*
 * Fetches festival posts and marks festival notifications as read by posting multipart form
 * requests to the EndPoints API, then drives an injected FragmentView with the results on the main
 * thread. injectView must be called before any fetch, because every method reads the lateinit
 * fragmentView first, and mSessionHolder must be field-injected to supply the token sent with each
 * request. Both list fetches share pageIndex: a full page advances it and a swipe resets it to 1,
 * while the detail fetch only sends its current value. Each subscription goes into the view's
 * composite disposable, and failed loads go through handleFailure or handleException, which hide
 * the content and show an error empty view.
 */
package com.obdezo.tv.fragment

import android.util.Log

import com.obdezo.tv.AppApplication
import com.obdezo.tv.commons.extensions.getObjectList
import com.obdezo.tv.commons.extensions.isInternetAvailable
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.shareddata.base.BaseView
import com.obdezo.tv.shareddata.endPoints.EndPoints
import com.obdezo.tv.shareddata.model.CommonPaginationResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import java.util.ArrayList

import javax.inject.Inject

import okhttp3.MultipartBody

import retrofit2.Response

/**
 * EndPoints arrives through constructor injection, but SessionHolder arrives separately through
 * field injection, so both must be injected before any request is built.
 */
class FestivalPresenter @Inject constructor(private val mApi: EndPoints) {

    /**
     * Assigned only by injectView; calling any fetch before that throws
     * UninitializedPropertyAccessException because the field is lateinit.
     */
    private lateinit var fragmentView: FragmentView
    /**
     * Next page to request, starting at 1. Only a full page advances it, so after a short page a
     * later call asks for that same page again.
     */
    private var pageIndex: Int = 1
    /**
     * Sent as "count"; the full-page checks below compare against it.
     */
    private var itemCount: Int = 10

    /**
     * Besides these three callbacks, the view gets mContext, mCompositeDisposable, showProgress,
     * showContent, showEmptyView and handleNoInternet from BaseView, and the presenter uses all of
     * them.
     */
    interface FragmentView : BaseView {
        fun resetPaginationFlag()
        /**
         * The presenter passes resetFlag as true only when a page came back with fewer than
         * itemCount items and was not an empty first page; isFromSwipe is forwarded unchanged from
         * the fetch.
         */
        fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun setFestivalRelatedPostList(itemList: ArrayList<PostsItem?>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
    }

    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Loads the next page of festival posts; isFromSwipe restarts paging at page 1 and is also
     * forwarded to setFestivalList.
     */
    fun fetchFestivalList(isFromSwipe: Boolean = false) {
        // With no connection nothing is requested and pageIndex is left unchanged, even on a
        // swipe, because the reset comes after this check.
        if (!isInternetAvailable(fragmentView.mContext)) {
            fragmentView.handleNoInternet()
            return
        }

        if (isFromSwipe) {
            pageIndex = 1
        }

        // Page and count are sent as strings built from pageIndex and itemCount, together with the
        // session token and the fixed post type.
        val getPostListrequest = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("post_type", "festival")
                .addFormDataPart("page", "" + pageIndex)
                .addFormDataPart("count", "" + itemCount)
                .build()

        // No subscribeOn is applied here; observeOn moves the onNext and onError callbacks to the
        // main thread so that they can update the view.
        val disposable =
                mApi.get_post(getPostListrequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // doOnSubscribe runs at subscription time on the calling thread, not
                            // on the main thread set by observeOn.
                            fragmentView.showProgress(true)
                        }
                        .subscribeBy(
                                onNext = {
                                    fragmentView.showProgress(false)
                                    if (it.body() != null) {
                                        // A body whose status is anything other than "ok" is
                                        // logged and then handled exactly like a missing body.
                                        if (it.body()!!.getStatus() == "ok") {
                                            fragmentView.showContent(true)

                                            val FestivalList: ArrayList<PostsItem> = getObjectList(it, PostsItem())
                                            // A full page means more pages may follow
                                            if (FestivalList.size == itemCount) {
                                                // Example: with itemCount 10, getting 10 items on
                                                // page 2 sets pageIndex to 3, so the next call
                                                // continues from there.
                                                ++pageIndex
                                                fragmentView.setFestivalList(FestivalList, isFromSwipe = isFromSwipe)
                                            } else {
                                                // Example: with itemCount 10, 0 items on page 1
                                                // shows the plain empty view, while 0 items on page
                                                // 3, or 4 items on page 1, goes to setFestivalList
                                                // with resetFlag true.
                                                if (FestivalList.size <= 0 && pageIndex <= 1) {
                                                    fragmentView.showContent(false)
                                                    fragmentView.showProgress(false)
                                                    fragmentView.showEmptyView()
                                                } else {
                                                    fragmentView.setFestivalList(FestivalList, true, isFromSwipe = isFromSwipe)
                                                }
                                            }

                                        } else {
                                            log("ERROR : status : " + it.body()!!.getStatus())
                                            handleFailure(it)
                                        }
                                    } else {
                                        handleFailure(it)
                                    }
                                },
                                onError = {
                                    if (fragmentView.mContext != null) {
                                        it.printStackTrace()
                                        handleException(it)
                                    }
                                }
                        )

        // Because the subscription is added to the view's composite, disposing that composite
        // cancels the request so no later callback reaches the view.
        disposable.addTo(fragmentView.mCompositeDisposable)

    }
    /**
     * Sends the same request and follows the same paging rules as fetchFestivalList, but delivers
     * the list to setFestivalRelatedPostList. It shares pageIndex with fetchFestivalList, so calls
     * to either method advance the same counter.
     */
    fun fetchFestivalList1(isFromSwipe: Boolean = false) {
        if (!isInternetAvailable(fragmentView.mContext)) {
            fragmentView.handleNoInternet()
            return
        }

        if (isFromSwipe) {
            pageIndex = 1
        }

        val getPostListrequest = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("post_type", "festival")
                .addFormDataPart("page", "" + pageIndex)
                .addFormDataPart("count", "" + itemCount)
                .build()

        val disposable =
                mApi.get_post(getPostListrequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            fragmentView.showProgress(true)
                        }
                        .subscribeBy(
                                onNext = {
                                    fragmentView.showProgress(false)
                                    if (it.body() != null) {
                                        if (it.body()!!.getStatus() == "ok") {
                                            fragmentView.showContent(true)

                                            // The cast changes only the static element type to
                                            // nullable PostsItem; the same list object is passed
                                            // on.
                                            val FestivalList: ArrayList<PostsItem?> = getObjectList(it, PostsItem()) as ArrayList<PostsItem?>
                                            // A full page means more pages may follow
                                            if (FestivalList.size == itemCount) {
                                                ++pageIndex
                                                fragmentView.setFestivalRelatedPostList(FestivalList, isFromSwipe = isFromSwipe)
                                            } else {
                                                if (FestivalList.size <= 0 && pageIndex <= 1) {
                                                    fragmentView.showContent(false)
                                                    fragmentView.showProgress(false)
                                                    fragmentView.showEmptyView()
                                                } else {
                                                    fragmentView.setFestivalRelatedPostList(FestivalList, true, isFromSwipe = isFromSwipe)
                                                }
                                            }

                                        } else {
                                            log("ERROR : status : " + it.body()!!.getStatus())
                                            handleFailure(it)
                                        }
                                    } else {
                                        handleFailure(it)
                                    }
                                },
                                onError = {
                                    if (fragmentView.mContext != null) {
                                        it.printStackTrace()
                                        handleException(it)
                                    }
                                }
                        )

        disposable.addTo(fragmentView.mCompositeDisposable)

    }

    /**
     * Requests one festival post by post_id. It also sends the current pageIndex and itemCount but
     * neither reads nor changes them, and it hands the whole result to setFestivalList with
     * default flags and no empty-page check.
     */
    fun fetchFestivalDetails(postid:Int) {
        if (!isInternetAvailable(fragmentView.mContext)) {
            fragmentView.handleNoInternet()
            return
        }

        val getPostListrequest = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("post_type", "festival")
                .addFormDataPart("page", "" + pageIndex)
                .addFormDataPart("count", "" + itemCount)
                .addFormDataPart("post_id", "" + postid)
                .build()

        val disposable =
                mApi.get_post(getPostListrequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            fragmentView.showProgress(true)
                        }
                        .subscribeBy(
                                onNext = {
                                    fragmentView.showProgress(false)
                                    if (it.body() != null) {
                                        if (it.body()!!.getStatus() == "ok") {
                                            fragmentView.showContent(true)

                                            val FestivalList: ArrayList<PostsItem> = getObjectList(it, PostsItem())
                                            fragmentView.setFestivalList(FestivalList)

                                        } else {
                                            log("ERROR : status : " + it.body()!!.getStatus())
                                            handleFailure(it)
                                        }
                                    } else {
                                        handleFailure(it)
                                    }
                                },
                                onError = {
                                    if (fragmentView.mContext != null) {
                                        it.printStackTrace()
                                        handleException(it)
                                    }
                                }
                        )

        disposable.addTo(fragmentView.mCompositeDisposable)

    }

    fun fetchLatLng() {
    }

    /**
     * Reports a festival post as read, sending the value from AppApplication.refreshtoken as
     * regi_id; apart from logging, the result changes nothing in the view.
     */
    fun noti_read_status(post_id:String) {
        if (!isInternetAvailable(fragmentView.mContext)) {
            fragmentView.handleNoInternet()
            return
        }

        val getPostListrequest = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("regi_id",AppApplication.refreshtoken.setrefreshtoken)
                .addFormDataPart("post_id", post_id)
                .addFormDataPart("post_type", "festival")
                .build()

        // No progress is shown for this call, and a failed response or error is only logged, so the
        // shown post stays.
        val disposable =    mApi.noti_read_status(getPostListrequest)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {

            }
            .subscribeBy(
                onNext = {
                    if (it.body() != null) {
                        if (it.body()!!.getStatus() == "ok") {
                            Log.e("dda",it.toString())
                        } else {
                            log("ERROR : status : " + it.body()!!.getStatus())
                        }
                    } else {
                        // A null body logs the HTTP status code here, because there is no body
                        // status to read.
                        log("ERROR : status : " + it.code())
                    }
                },
                onError = {
                    log("ERROR : message : " + it.message)
                }
            )

        disposable.addTo(fragmentView.mCompositeDisposable)
    }

    /**
     * Called when the HTTP body is null or its status is not "ok": it logs the code and message,
     * hides the content and progress, and shows the empty view with an error text.
     */
    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : " + response.code() + " \n message : " + response.message())
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(true, "Something unexpected happen")
    }

    /**
     * Leaves the view in the same state as handleFailure, but logs only the message of the thrown
     * error; it is reached only from onError while mContext is non-null.
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : " + e.message)
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(true, "Something unexpected happen")
    }
}
