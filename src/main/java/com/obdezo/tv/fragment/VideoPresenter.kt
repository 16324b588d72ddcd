/*
 * Fetches video posts from the get_post endpoint as multipart form requests, and reports a post as
 * read through noti_read_status. injectView must run before any other call, since every method
 * reads the lateinit fragmentView for its context, progress and content toggles, and disposable
 * container. The three list fetches share pageIndex: a swipe resets it to 1, a full page of
 * itemCount items advances it, and a shorter page is passed on with true as setFestivalList's
 * second argument. Results are observed on the Android main thread, and each subscription joins
 * the view's composite disposable. A null body, a status other than "ok" or a thrown error ends in
 * handleFailure or handleException, which hide content and show the empty view with a message.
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
import javax.inject.Inject
import okhttp3.MultipartBody
import retrofit2.Response

/**
 * mApi comes through constructor injection while mSessionHolder is field-injected, so both must be
 * supplied by the injector before any fetch runs.
 */
class VideoPresenter @Inject constructor(private val mApi: EndPoints) {

    /**
     * Supplies ACCESS_TOKEN, which every request sends as the "nrauth" form field.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder


    /**
     * Set only by injectView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: FragmentView
    /**
     * One page counter is shared by fetchvideoList, fetchFestivalDetails and fetchslagvisevideo,
     * so mixing calls without a swipe reset continues from the same page; for example, after one
     * full page of 10 the next call of any of the three asks for page 2.
     */
    private var pageIndex = 1
    /**
     * Sent as "count"; the full-page checks below compare against it.
     */
    private var itemCount = 10


    /**
     * Must be called before any fetch, because every method reads this view.
     */
    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    /**
     * Loads the next page of video posts, or page 1 again when isFromSwipe is true.
     */
    fun fetchvideoList(isFromSwipe: Boolean = false) {
        // isInternetAvailable returns a nullable value; the !! throws NullPointerException if it
        // is null.
        if (!fragmentView.mContext.isInternetAvailable()!!) {
            // handle no internet
            fragmentView.handleNoInternet()
        } else {
            // A swipe restarts paging so the request asks for the first page again.
            if (isFromSwipe) {
                pageIndex = 1
            }
            // Form fields are token, post type "video", current page and page size; pageIndex is
            // read here at build time, before the response can change it.
            val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "nrauth",
                    mSessionHolder.ACCESS_TOKEN
                )
                .addFormDataPart(
                    "post_type",
                    "video"
                )
                .addFormDataPart(
                    "page",
                    pageIndex.toString()
                )
                .addFormDataPart(
                    "count",
                    itemCount.toString()
                )
                .build()
            // observeOn puts callbacks on the main thread so they may touch the view;
            // doOnSubscribe shows the progress indicator as soon as the request is subscribed.
            val observable = mApi.get_post(formData)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
            val disposable = observable.subscribeBy(
                onError = {
                    if (fragmentView.mContext != null) {
                        // Error handling runs only while the view still has a context; otherwise
                        // the error leaves the view as it is.
                        it.printStackTrace()
                        handleException(it)
                    }
                },
                onNext = {
                    fragmentView.showProgress(false)

                    if (it.body() != null) {
                        // Only the exact string "ok" counts as success; any other status,
                        // including null, goes to handleFailure.
                        if (it.body()!!.status == "ok") {
                            fragmentView.showContent(true)
                            // present data to screen
                            val postsList = it.getObjectList(PostsItem())
                            // With itemCount 10: a 10-item page advances pageIndex and passes
                            // false; 0 items on page 1 shows the empty view; 4 items, or 0 items
                            // on page 3, are passed with true and pageIndex stays put.
                            if (postsList.size == itemCount) {
                                pageIndex++
                                fragmentView.setFestivalList(
                                    postsList,
                                    false,
                                    isFromSwipe
                                )
                            } else if (postsList.size <= 0 && pageIndex <= 1) {
                                // The no-argument showEmptyView is used here, unlike the error
                                // paths, which pass true and a message.
                                fragmentView.showContent(false)
                                fragmentView.showProgress(false)
                                fragmentView.showEmptyView()
                            } else fragmentView.setFestivalList(
                                postsList,
                                true,
                                isFromSwipe
                            )
                        } else {
                            // handle API status error scenario
                            log(
                                "ERROR : status : " + it.body()!!.status
                            )
                            // handleFailure logs the HTTP code and message on top of the status
                            // logged just above.
                            handleFailure(it)
                        }
                    } else {
                        // handle API response error scenario
                        handleFailure(it)
                    }
                }
            )
            // Tying the subscription to the view's container lets the view dispose pending
            // requests together.
            disposable.addTo(fragmentView.mCompositeDisposable)
        }
    }

    //fetchFestivalDetails
    fun fetchFestivalDetails(
        postid: String,
        isFromSwipe: Boolean = false
    ) {
        // Same request and paging as fetchvideoList, but the form also carries "post_id", and the
        // shared pageIndex is used and advanced the same way.
        if (!fragmentView.mContext.isInternetAvailable()!!) {
            // handle no internet
            fragmentView.handleNoInternet()
        } else {
            if (isFromSwipe) {
                pageIndex = 1
            }
            // post_id is added alongside page and count, so results for one post are still paged
            // by itemCount.
            val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "nrauth",
                    mSessionHolder.ACCESS_TOKEN
                )
                .addFormDataPart(
                    "post_type",
                    "video"
                )
                .addFormDataPart(
                    "page",
                    pageIndex.toString()
                )
                .addFormDataPart("post_id", postid)
                .addFormDataPart(
                    "count",
                    itemCount.toString()
                )
                .build()
            val observable = mApi.get_post(formData)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
            val disposable = observable.subscribeBy(
                onError = {
                    if (fragmentView.mContext != null) {
                        it.printStackTrace()
                        handleException(it)
                    }
                },
                onNext = {
                    fragmentView.showProgress(false)
                    if (it.body() != null) {
                        if (it.body()!!.status == "ok") {
                            fragmentView.showContent(true)
                            // present data to screen
                            val postsList: ArrayList<PostsItem> =
                                it.getObjectList(PostsItem())
                            // Same page-size rule as fetchvideoList: only a result of exactly
                            // itemCount advances the shared counter.
                            if (postsList.size == itemCount) {
                                pageIndex++
                                fragmentView.setFestivalList(
                                    postsList,
                                    false,
                                    isFromSwipe
                                )
                            } else if (postsList.size <= 0 && pageIndex <= 1) {
                                fragmentView.showContent(false)
                                fragmentView.showProgress(false)
                                fragmentView.showEmptyView()
                            } else fragmentView.setFestivalList(
                                postsList,
                                true,
                                isFromSwipe
                            )
                        } else {
                            // handle API status error scenario
                            log(
                                "ERROR : status : " + it.body()!!.status
                            )
                            handleFailure(it)
                        }
                    } else {
                        // handle API response error scenario
                        handleFailure(it)
                    }
                }
            )
            disposable.addTo(fragmentView.mCompositeDisposable)
        }
    }
    /**
     * Same request and paging as fetchvideoList with an added "texonomy_slug" form field taken
     * from slug.
     */
    fun fetchslagvisevideo(
        slug: String,
        isFromSwipe: Boolean = false
    ) {
        // The !! here throws if the connectivity check returns null, as in the other fetches.
        if (!fragmentView.mContext.isInternetAvailable()!!) {
            // handle no internet
            fragmentView.handleNoInternet()
        } else {
            if (isFromSwipe) {
                pageIndex = 1
            }
            val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "nrauth",
                    mSessionHolder.ACCESS_TOKEN
                )
                .addFormDataPart(
                    "post_type",
                    "video"
                )
                .addFormDataPart(
                    "page",
                    pageIndex.toString()
                )
                .addFormDataPart("texonomy_slug", slug)
                .addFormDataPart(
                    "count",
                    itemCount.toString()
                )
                .build()
            val observable = mApi.get_post(formData)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
            val disposable = observable.subscribeBy(
                onError = {
                    if (fragmentView.mContext != null) {
                        it.printStackTrace()
                        handleException(it)
                    }
                },
                onNext = {
                    fragmentView.showProgress(false)
                    if (it.body() != null) {
                        if (it.body()!!.status == "ok") {
                            fragmentView.showContent(true)
                            // present data to screen
                            val postsList: ArrayList<PostsItem> =
                                it.getObjectList(PostsItem())
                            // A full page advances the counter shared with the other two list
                            // fetches.
                            if (postsList.size == itemCount) {
                                pageIndex++
                                fragmentView.setFestivalList(
                                    postsList,
                                    false,
                                    isFromSwipe
                                )
                            } else if (postsList.size <= 0 && pageIndex <= 1) {
                                fragmentView.showContent(false)
                                fragmentView.showProgress(false)
                                fragmentView.showEmptyView()
                            } else fragmentView.setFestivalList(
                                postsList,
                                true,
                                isFromSwipe
                            )
                        } else {
                            // handle API status error scenario
                            log(
                                "ERROR : status : " + it.body()!!.status
                            )
                            handleFailure(it)
                        }
                    } else {
                        // handle API response error scenario
                        handleFailure(it)
                    }
                }
            )
            disposable.addTo(fragmentView.mCompositeDisposable)
        }
    }
    // post read status

    fun noti_read_status(post_id: String) {
        // Reports one post as read; the form carries no page or count, so pageIndex is neither
        // read nor changed.
        if (!fragmentView.mContext.isInternetAvailable()!!) {
            // handle no internet
            fragmentView.handleNoInternet()
        } else {

            // regi_id is read from AppApplication.refreshtoken.setrefreshtoken at the time of the
            // call.
            val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "nrauth",
                    mSessionHolder.ACCESS_TOKEN
                )
                .addFormDataPart(
                    "regi_id",
                    AppApplication.refreshtoken.setrefreshtoken
                )
                .addFormDataPart("post_id", post_id)
                .addFormDataPart("post_type", "video")
                .build()
            // The empty doOnSubscribe means no progress indicator is shown for this request.
            val observable = mApi.noti_read_status(formData)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { }

            // Unlike the list fetches, errors here go to handleException without checking
            // mContext.
            val disposable = observable.subscribeBy(
                onError = {
                    handleException(it)
                },
                onNext = {
                    if (it.body() != null) {
                        // A non-ok status, or a null body below, goes to handleFailure, which
                        // hides content and shows the error empty view even though no list was
                        // requested.
                        if (it.body()!!.status == "ok") {

                            // On success the response is only logged; the view is not updated.
                            Log.e("dda", it.toString())

                        } else {
                            // handle API status error scenario
                            handleFailure(it)
                        }
                    } else {
                        // handle API response error scenario
                        handleFailure(it)
                    }
                }
            )

            disposable.addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Loads one post by id; no page or count is sent and pageIndex is untouched, so isFromSwipe is
     * only forwarded to setNewsList.
     */
    fun videodetails(postid: String, isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()!!) {
            // handle no internet
            fragmentView.handleNoInternet()
        } else {


            val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "nrauth",
                    mSessionHolder.ACCESS_TOKEN
                )

                .addFormDataPart("post_id", postid)
                .addFormDataPart("post_type", "video")
                .build()
            // Progress is shown on subscribe and hidden first thing in onNext or by the error
            // handlers.
            val observable = mApi.get_post(formData)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }

            // Errors are handled without the mContext check used by the list fetches.
            val disposable = observable.subscribeBy(
                onError = {

                  handleException(it)

                },
                onNext = {
                    fragmentView.showProgress(false)

                    if (it.body() != null && it.body()!!.status == "ok") {
                        // A null body and a non-ok status share the else branch below, so both end
                        // in handleFailure.
                        fragmentView.showContent(true)


                        val newsList: ArrayList<PostsItem> =
                            it.getObjectList(PostsItem())

                        // An empty result leaves content shown with nothing passed to setNewsList;
                        // progress was already hidden above.
                        if (newsList.isNotEmpty()) {
                            // show video data to screen
                            fragmentView.setNewsList(newsList, true, isFromSwipe)
                        }
                    } else {
                        // handle API response error scenario
                        handleFailure(it)
                    }
                }
            )

            disposable.addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Shared by every method for HTTP-level or status failures; it logs code and message, then
     * swaps content for the error empty view.
     */
    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        log(
            "ERROR : status : " + response.code() + " \n message : " + response.message()
        )
        // Content and progress are both hidden before the empty view so the three view states do
        // not overlap.
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(
            true,
            "Something unexpected happen"
        )
    }

    /**
     * Called for errors raised in the stream; it logs only the exception message and shows the
     * same fixed empty-view message as handleFailure.
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : " + e.message)
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(
            true,
            "Something unexpected happen"
        )
    }

    fun fetchLatLng() {}

    /**
     * Besides these methods, the presenter relies on members reached through BaseView: mContext,
     * mCompositeDisposable, showProgress, showContent, showEmptyView and handleNoInternet.
     */
    interface FragmentView : BaseView {

        fun resetPaginationFlag()
        /**
         * Called by the three list fetches with false after a full page and true after a shorter
         * one.
         */
        fun setFestivalList(
            itemList: ArrayList<PostsItem>,
            resetFlag: Boolean = false,
            isFromSwipe: Boolean = false
        )

        /**
         * Called here only by videodetails, with true as the second argument.
         */
        fun setNewsList(
            itemList: ArrayList<PostsItem>,
            resetFlag: Boolean = false,
            isFromSwipe: Boolean = false
        )
    }
}
