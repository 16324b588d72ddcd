/*
 * Fetches an "our-shows" banner list, a paged list of all videos and a paged category video list
 * from EndPoints, and hands each result to a FragmentView. Each request is a multipart form that
 * carries the session token as nrauth, so injectView and the injection of mSessionHolder must both
 * happen before any fetch. Every fetch checks connectivity, shows progress on subscribe, observes
 * on the main thread and adds its subscription to the view's composite disposable. The two page
 * counters advance only when a full page arrives, and a swipe resets them to 1. An error response,
 * a null body or a thrown error all end in an empty view with a generic message.
 */
package com.obdezo.tv.ourshow

import android.util.Log

import com.obdezo.tv.commons.extensions.getObjectList
import com.obdezo.tv.commons.extensions.isInternetAvailable
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.shareddata.base.BaseView
import com.obdezo.tv.shareddata.endPoints.EndPoints
import com.obdezo.tv.shareddata.model.CommonPaginationResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

import javax.inject.Inject

import okhttp3.MultipartBody

import retrofit2.Response

/**
 * mApi comes in through constructor injection, while mSessionHolder is injected into its field
 * afterwards, so neither may be used before injection has finished.
 */
class OurshowPresenter @Inject constructor(private val mApi: EndPoints) {

    /**
     * The next page of fetchallvideo; fetchcategoryallvideo pages with categoryPageIndex. A swipe
     * resets each to 1.
     */
    private var pageIndex = 1
    /**
     * categoryPageIndex stays put on a short or empty page, so a later call asks for that same
     * page again.
     */
    private var categoryPageIndex = 1
    /**
     * Sent as count by the banner and category requests, and it is also the full-page size that
     * lets the category list advance; fetchallvideo sends and compares against a fixed 5 instead.
     */
    private var itemCount = 10
    /**
     * This is read by every fetch and handler, so calling any of them before injectView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: FragmentView

    /**
     * ACCESS_TOKEN is read fresh for each request and is sent as the nrauth form field.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Besides these setters, the presenter relies on the BaseView members mContext,
     * mCompositeDisposable, showProgress, showContent, showEmptyView and handleNoInternet.
     */
    interface FragmentView : BaseView {
        /**
         * The banner fetch calls this with both flags left at their defaults.
         */
        fun setNewsList(
            itemList: ArrayList<PostsItem>,
            resetFlag: Boolean = false,
            isFromSwipe: Boolean = false
        )

        /**
         * resetFlag is true when a page came back with fewer than 5 items (including an empty page
         * after the first), and isFromSwipe passes on whether the call reset the paging.
         */
        fun setVideoList(
            itemList: ArrayList<PostsItem>,
            resetFlag: Boolean = false,
            isFromSwipe: Boolean = false
        )
        /**
         * This uses the same flag rules as setVideoList, but the full-page test here is against
         * itemCount.
         */
        fun setCategoryVideoList(
            itemList: ArrayList<PostsItem>,
            resetFlag: Boolean = false,
            isFromSwipe: Boolean = false
        )

        fun resetPaginationFlag()
    }


    /**
     * This must run before any fetch, because the fetches read fragmentView straight away.
     */
    fun injectView(fragmentView: FragmentView) {
        this@OurshowPresenter.fragmentView = fragmentView
    }

    /**
     * This always asks for page 1 with itemCount items and keeps no paging state, and isFromSwipe
     * is accepted but never read.
     */
    fun fetchhomebanner(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {

            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("post_type","banner")
                .addFormDataPart("banner_type", "our-shows")
                .addFormDataPart("page","1")
                .addFormDataPart("count", itemCount.toString())
                .build()

            // observeOn moves the response callbacks onto the main thread so they can touch the
            // view; the thread the request itself runs on is not set here.
            mApi.get_banners(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    fragmentView.showProgress(true)
                }
                .subscribeBy(
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace()
                            // The error is only passed on while the view still has a context, so
                            // the view is not touched once the context is null.
                            handleException(it)
                        }
                    },
                    onNext = { response ->
                        fragmentView.showProgress(false)
                        val body = response.body()
                        when {
                            // Retrofit leaves the body null for an unsuccessful HTTP response, and
                            // that case goes to handleFailure; a body whose status is anything
                            // other than "ok" is treated the same way.
                            body != null -> {
                                if (body.status == "ok") {
                                    fragmentView.showContent(true)
                                    val videoList =
                                        getObjectList(response, PostsItem())
                                    fragmentView.setNewsList(videoList)

                                } else {
                                    log("ERROR : status : ${body.status}")
                                    handleFailure(response)
                                }
                            }
                            else -> {
                                handleFailure(response)
                            }
                        }
                    }
                )
                .addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * This pages through posts five at a time, using pageIndex as the page to request next.
     */
    fun fetchallvideo(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            // Resetting here, before the form is built, means a swipe always fetches page 1 even
            // if earlier pages were loaded.
            if (isFromSwipe) {
                pageIndex = 1
            }
                val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                    .addFormDataPart("post_type","video")
                    .addFormDataPart("page", "$pageIndex")
                    .addFormDataPart("count", "5")
                    .build()

                mApi.get_post(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        fragmentView.showProgress(true)
                    }
                    .subscribeBy(
                        onError = {
                            if (fragmentView.mContext != null) {
                                it.printStackTrace()
                                handleException(it)
                            }
                        },
                        onNext = { response ->
                            fragmentView.showProgress(false)
                            val body = response.body()
                            when {
                                body != null -> {
                                    if (body.status == "ok") {
                                        fragmentView.showContent(true)

                                        val videoList =
                                            getObjectList(response, PostsItem())
                                        // A full page means more pages may follow
                                        if (videoList.size == 5) {
                                            // For example, if page 2 returns 5 items, pageIndex
                                            // becomes 3, the list goes to the view with resetFlag
                                            // false, and the next call asks for page 3.
                                            pageIndex++
                                            fragmentView.setVideoList(
                                                videoList,
                                                false,
                                                isFromSwipe
                                            )
                                        } else {
                                            // For example, if page 2 returns 3 items, the view
                                            // gets them with resetFlag true and pageIndex stays at
                                            // 2.
                                            if (videoList.size <= 0) {
                                                // An empty page after page 1 means the end was
                                                // reached, so the view is told to stop paging; an
                                                // empty first page means there is no content at all,
                                                // so the empty view is shown.
                                                if (pageIndex > 1) {
                                                    fragmentView.setVideoList(videoList,
                                                        true, isFromSwipe)
                                                } else {
                                                    fragmentView.showContent(false)
                                                    fragmentView.showProgress(false)
                                                    fragmentView.showEmptyView()
                                                }
                                            } else {
                                                fragmentView.setVideoList(
                                                    videoList,
                                                    true,
                                                    isFromSwipe
                                                )
                                            }
                                        }
                                    } else {
                                        log("ERROR : status : ${body.status}")
                                        handleFailure(response)
                                    }
                                }
                                else -> {
                                    handleFailure(response)
                                }
                            }
                        }
                    )
                    .addTo(fragmentView.mCompositeDisposable)

        }
    }
    /**
     * This follows the same paging rules as fetchallvideo, but it calls fetchcategory_list, counts
     * with categoryPageIndex and uses itemCount as the page size; the form holds no category field
     * beyond these values.
     */
    fun fetchcategoryallvideo(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            if (isFromSwipe) {
                // A swipe resets only the category counter, so pageIndex is left unchanged.
                categoryPageIndex = 1
            }
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("post_type","video")
                .addFormDataPart("page", "$categoryPageIndex")
                .addFormDataPart("count", itemCount.toString())
                .build()

            mApi.fetchcategory_list(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    fragmentView.showProgress(true)
                }
                .subscribeBy(
                    onError = {
                        if (fragmentView.mContext != null) {
                            it.printStackTrace()
                            handleException(it)
                        }
                    },
                    onNext = { response ->
                        fragmentView.showProgress(false)
                        val body = response.body()
                        when {
                            body != null -> {
                                if (body.status == "ok") {
                                    fragmentView.showContent(true)
                                    val videoList =
                                        getObjectList(response, PostsItem())
                                    // A full page means more pages may follow
                                    if (videoList.size == itemCount) {
                                            // With itemCount at 10, a first page of 10 items
                                            // raises categoryPageIndex to 2, while 7 items would
                                            // leave it at 1 and send resetFlag true.
                                            categoryPageIndex++
                                        fragmentView.setCategoryVideoList(
                                            videoList,
                                            false,
                                            isFromSwipe
                                        )
                                    } else {
                                        if (videoList.size <= 0) {
                                            if (categoryPageIndex > 1) {
                                                   fragmentView.setCategoryVideoList(videoList,
                                                       true, isFromSwipe)
                                            } else {
                                                fragmentView.showContent(false)
                                                fragmentView.showProgress(false)
                                                fragmentView.showEmptyView()
                                                Log.e("lastpostion : ","lastpostion")
                                            }
                                        } else {
                                            fragmentView.setCategoryVideoList(
                                                videoList,
                                                true,
                                                isFromSwipe
                                            )
                                        }
                                    }
                                } else {
                                    log("ERROR : status : ${body.status}")
                                    handleFailure(response)
                                }
                            }
                            else -> {
                                handleFailure(response)
                            }
                        }
                    }
                )
                .addTo(fragmentView.mCompositeDisposable)

        }
    }
    fun fetchLatLng() {

    }



    /**
     * This handles both a null body and a non-"ok" status: it logs the HTTP code and message, then
     * hides content and progress before showing the generic empty view.
     */
    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * Progress has to be hidden here, because onNext never runs on the error path, and the spinner
     * shown in doOnSubscribe would otherwise stay visible.
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : ${e.message}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }
}
