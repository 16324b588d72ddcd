/*
 * Drives a paged list of vrat-katha posts for a view. Each fetch method checks connectivity,
 * builds a multipart form with the session access token, the post type and paging fields, and
 * posts it through get_post on EndPoints. The parsed PostsItem list then goes back through
 * FragmentView on the main thread. injectView must run before any other call, and pageIndex is
 * shared by all three fetch methods, so a page advanced by one is the page the next one requests.
 * Every subscription is added to the view's mCompositeDisposable, so the view's container holds
 * it.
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

class VratKathaPresenter @Inject constructor(private val mApi: EndPoints) {

    /**
     * Set only through injectView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: FragmentView

    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Next page to request, starting at 1. It only grows by one after a full page and goes back to
     * 1 on a swipe refresh.
     */
    private var pageIndex = 1
    /**
     * Sent as count and also used as the full-page test: a reply of exactly this many items means
     * more may follow.
     */
    private var itemCount = 10

    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    /**
     * Loads the next page of the main list. With isFromSwipe true it restarts at page 1 so the
     * view can replace what it shows.
     */
    fun fetchFestivalList(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            if (isFromSwipe) {
                pageIndex = 1
            }

            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN).addFormDataPart(
                    "post_type",
                    "vrat-katha"
                )
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString()).build()

            // observeOn puts the callbacks on the main thread, so the view calls below run there.
            // Progress is shown as soon as the subscription starts and hidden in each result path.
            mApi.get_post(requestBody).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                fragmentView.showProgress(true)
            }.subscribeBy(onError = {

                if (fragmentView.mContext != null) {
                    it.printStackTrace()
                    handleException(it)
                }

            },
                onNext = {

                    fragmentView.showProgress(false)
                    val response = it.body()

                    if (response != null) {
                        // Only the body's status string "ok" counts as success; a reply with any
                        // other status goes to handleFailure.
                        if (response.status == "ok") {
                            fragmentView.showContent(true)

                            val itemList: ArrayList<PostsItem> =
                                it.getObjectList(PostsItem())

                            // With itemCount 10, a reply of 10 items moves pageIndex from 1 to 2
                            // and passes resetFlag false. A reply of 7 items passes resetFlag true
                            // and leaves pageIndex as it is. A reply of 0 items on page 1 shows
                            // the empty view. A reply of 0 items on page 2 or later falls to the
                            // last branch and passes an empty list with resetFlag true.
                            if (itemList.size == itemCount) {
                                pageIndex++
                                fragmentView.setFestivalList(itemList, false, isFromSwipe)
                            } else if (itemList.size <= 0 && pageIndex <= 1) {
                                fragmentView.showContent(false)
                                fragmentView.showProgress(false)
                                fragmentView.showEmptyView()
                            } else {
                                fragmentView.setFestivalList(itemList, true, isFromSwipe)
                            }
                        } else {
                            log("ERROR : status : ${response.status}")
                            handleFailure(it)
                        }
                    } else {
                        // A null body, which Retrofit gives for a non-2xx reply, is treated as a
                        // failure and reported with the response code and message.
                        handleFailure(it)
                    }
                }).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Uses the same paging and branch rules as fetchFestivalList, but hands results to
     * setFestivalRelatedPostList. It shares pageIndex with that method, so calling both moves the
     * same page counter.
     */
    fun fetchFestivalList1(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            if (isFromSwipe) {
                pageIndex = 1
            }

            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN).addFormDataPart(
                    "post_type",
                    "vrat-katha"
                )
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString()).build()

            mApi.get_post(requestBody).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                fragmentView.showProgress(true)
            }.subscribeBy(onError = {

                if (fragmentView.mContext != null) {
                    it.printStackTrace()
                    handleException(it)
                }

            },
                onNext = {

                    fragmentView.showProgress(false)
                    val response = it.body()

                    if (response != null) {
                        if (response.status == "ok") {
                            fragmentView.showContent(true)

                            val itemList: ArrayList<PostsItem> =
                                it.getObjectList(PostsItem())

                            if (itemList.size == itemCount) {
                                pageIndex++
                                fragmentView.setFestivalRelatedPostList(itemList, false, isFromSwipe)
                            } else if (itemList.size <= 0 && pageIndex <= 1) {
                                fragmentView.showContent(false)
                                fragmentView.showProgress(false)
                                fragmentView.showEmptyView()
                            } else {
                                fragmentView.setFestivalRelatedPostList(itemList, true, isFromSwipe)
                            }
                        } else {
                            log("ERROR : status : ${response.status}")
                            handleFailure(it)
                        }
                    } else {
                        handleFailure(it)
                    }
                }).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Requests a single post by post_id while still sending the current pageIndex and itemCount.
     * pageIndex is left unchanged. The result goes to setFestivalList with both flags false, so no
     * empty-list or short-page check is made here.
     */
    fun fetchFestivalDetails(postid: Int) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN).addFormDataPart(
                    "post_type",
                    "vrat-katha"
                )
                .addFormDataPart("page", pageIndex.toString())
                .addFormDataPart("count", itemCount.toString())
                .addFormDataPart("post_id", postid.toString()).build()

            mApi.get_post(requestBody).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                fragmentView.showProgress(true)
            }.subscribeBy(onError = {

                if (fragmentView.mContext != null) {
                    it.printStackTrace()
                    handleException(it)
                }

            },
                onNext = {
                    fragmentView.showProgress(false)
                    val response = it.body()
                    if (response != null) {
                        if (response.status == "ok") {
                            fragmentView.showContent(true)
                            val itemList: ArrayList<PostsItem> = it.getObjectList(PostsItem())
                            fragmentView.setFestivalList(itemList, false, false)
                        } else {

                            log("ERROR : status : ${response.status}")
                            handleFailure(it)
                        }
                    } else {
                        handleFailure(it)
                    }
                }).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * This marks a notification post as read. It shows no progress, and an error or non-ok status
     * is only logged, so the shown post stays.
     */
    fun noti_read_status(post_id: String) {
        fragmentView?.let { view ->
            if (!fragmentView.mContext.isInternetAvailable()) {
                fragmentView.handleNoInternet()
            } else {
                val requestBody_fetch_notifications = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN).addFormDataPart("regi_id", AppApplication.refreshtoken.setrefreshtoken)
                    .addFormDataPart("post_id", post_id).addFormDataPart("post_type", "vrat-katha").build()
                mApi.noti_read_status(requestBody_fetch_notifications).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {

                }.subscribeBy(onError = {
                    log("ERROR : message : ${it.message}")
                }, onNext = {
                    val response = it.body()
                    if (response != null) {
                        if (response.status == "ok") {
                            Log.e("dda", it.toString())
                        } else {
                            log("ERROR : status : ${response.status}")
                        }
                    } else {
                        log("ERROR : status : ${it.code()}")
                    }
                }
                ).addTo(view.mCompositeDisposable)
            }
        }
    }

    /**
     * Handles replies that arrived but could not be used. It hides both content and progress
     * before showing the empty view, so no spinner stays on screen.
     */
    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * Counterpart to handleFailure for errors raised in the request stream. It ends in the same
     * empty view with the same message.
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : ${e.message}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }


    fun fetchLatLng() {

    }


    /**
     * The view this presenter drives. Through BaseView it must also supply mContext,
     * mCompositeDisposable and the progress, content, empty-view and no-internet calls used above.
     */
    interface FragmentView : BaseView {

        fun resetPaginationFlag()

        /**
         * resetFlag is true whenever a page held fewer than itemCount items, an empty later page
         * included. isFromSwipe tells the view that the request restarted at page 1.
         */
        fun setFestivalList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun setFestivalRelatedPostList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)

    }
}
