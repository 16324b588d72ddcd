/*
 * Builds form-encoded multipart requests that carry the session's access token, sends them through
 * the injected endpoint interface, and handles each reply on the Android main thread. injectView
 * must run before any fetch, because every fetch reads the view's context and disposable container
 * and calls its display callbacks. Banner and video results go to the view as lists. The
 * live-stream address and the ad timing values go into the application preferences, and the
 * registration outcome goes into the session holder. Each subscription is added to the view's
 * composite disposable, so clearing that container drops any pending replies.
 */
package com.obdezo.tv.fragment

import android.util.Log
import com.obdezo.tv.AppApplication
import com.obdezo.tv.commons.extensions.getObjectList
import com.obdezo.tv.commons.extensions.getSessionObject
import com.obdezo.tv.commons.extensions.isInternetAvailable
import com.obdezo.tv.commons.extensions.log
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.shareddata.base.BaseView
import com.obdezo.tv.shareddata.endPoints.EndPoints
import com.obdezo.tv.shareddata.model.CommonPaginationResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import okhttp3.MultipartBody
import retrofit2.Response
import javax.inject.Inject

class HomePresenter @Inject constructor(private val mApi: EndPoints) {
    /**
     * Filled by field injection after construction. Every request reads the access token from it,
     * so injection must finish before any fetch runs.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Next video page to request. It starts at 1, advances after each full page and returns to 1
     * on a swipe refresh; only fetchallvideo reads or changes it.
     */
    private var pageIndex = 1
    /**
     * Sent as the count for banners and videos, and also the size a video page must reach for the
     * next page to be requested.
     */
    private var itemCount = 10
    /**
     * Assigned only by injectView; reading it earlier throws, because a lateinit property has no
     * value until it is set.
     */
    private lateinit var fragmentView: FragmentView

    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    interface FragmentView : BaseView {
        fun resetPaginationFlag()
        /**
         * fetchhomebanner calls this with the default flags.
         */
        fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        /**
         * fetchallvideo passes resetFlag true when a page holds fewer than itemCount items, and
         * passes isFromSwipe through unchanged.
         */
        fun setVideoList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
    }


    fun fetchLatLng() {

    }

    /**
     * Sends the access token and device details, then stores only the stream address from the
     * returned embed code in preferences. It never changes the view's progress or content state,
     * and a failure is only logged.
     */
    fun get_livetvurl() {

        if (fragmentView == null) {
            return
        }
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
            return
        }

        // Create request body
        val mRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
            .addFormDataPart("device_id", mSessionHolder.DEVICE_ID)
            .addFormDataPart("brand", mSessionHolder.BRAND)
            .addFormDataPart("model", mSessionHolder.MODEL)
            .addFormDataPart("os_version", mSessionHolder.OS_VERSION)
            .build()




        val observable = mApi.get_live_embedded_code(mRequestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {

            }

        observable.subscribeBy(
            onError = {
                if (fragmentView.mContext != null) {
                    it.printStackTrace()
                    Log.e("get session", it.message)
                }


            },
            onNext = {
                val mGet_Seesion_Ads = it.body()

                if (mGet_Seesion_Ads != null) {
                    if (mGet_Seesion_Ads.status == "ok") {

                            val mlivetv_url = it.getSessionObject(is_liveurl()) as is_liveurl
                            AppApplication.prefs.livetvurl = ""
                            AppApplication.prefs.livetvurl = mlivetv_url.code

                        // Keep only the address following "src=" in the embed code
                        val url = AppApplication.prefs.livetvurl!!.substring(AppApplication.prefs.livetvurl!!.indexOf("src=") + 4).split(" ")
                        AppApplication.prefs.livetvurl = ""
                        // Example: a code of src=abc width=1 leaves "abc width=1" after the
                        // marker, and splitting on spaces keeps "abc". If "src=" is absent,
                        // indexOf gives -1, so the substring starts at index 3.
                        AppApplication.prefs.livetvurl = url[0].toString()

                        }

                    }



            }
        ).addTo(fragmentView.mCompositeDisposable)

    }


    /**
     * Always asks for page 1 with itemCount entries and never reads or moves pageIndex, so
     * repeated calls fetch the same first page.
     */
    fun fetchhomebanner(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
            return
        }
        // Create request body
        val mRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
            .addFormDataPart("post_type", "banner")
            .addFormDataPart("banner_type", "home")
            .addFormDataPart("page", "1")
            .addFormDataPart("count", itemCount.toString())
            .build()
        val observable = mApi.get_banners(mRequestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Progress shown here is hidden again in onNext or by handleException.
                fragmentView.showProgress(true)
            }
        observable.subscribeBy(
            onError = {
                if (fragmentView.mContext != null) {
                    it.printStackTrace()
                    handleException(it)
                }


            },
            onNext = {
                fragmentView.showProgress(false)
                val mDataResponse = it.body()

                if (mDataResponse != null) {
                    if (mDataResponse.status == "ok") {
                        fragmentView.showContent(true)

                        // An ok status always passes the list on, even an empty one, so the view,
                        // not this presenter, decides what an empty banner list shows.
                        fragmentView.setNewsList(it.getObjectList(PostsItem()))


                    } else {
                        log("ERROR : status : ${mDataResponse.status}")
                        handleFailure(it)

                    }
                } else {
                    handleFailure(it)
                }
            }
        ).addTo(fragmentView.mCompositeDisposable)
    }



    /**
     * Requests one page of videos at the current pageIndex and decides from the page size whether
     * the list may continue, ends, or is empty.
     */
    fun fetchallvideo(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
            return
        }
        // A swipe refresh starts again from page 1, so the view receives the first page again
        // instead of the next one.
        if (isFromSwipe) {
            pageIndex = 1
        }
        // Create request body
        val mRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
            .addFormDataPart("post_type", "video")
            .addFormDataPart("page", pageIndex.toString())
            .addFormDataPart("count", itemCount.toString())

            .build()
        val observable = mApi.get_post(mRequestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                fragmentView.showProgress(true)
            }
        observable.subscribeBy(
            onError = {
                if (fragmentView.mContext != null) {
                    it.printStackTrace()
                    handleException(it)
                }


            },
            onNext = {
                fragmentView.showProgress(false)
                val mDataResponse = it.body()

                if (mDataResponse != null) {
                    if (mDataResponse.status == "ok") {


                        fragmentView.showContent(true)

                        val mList = it.getObjectList(PostsItem())
                        // A full page of exactly 10 items is taken to mean more may follow, so the
                        // page index moves on and the list is not marked as finished.
                        if (mList.size == itemCount) {
                            // With itemCount 10, a page of 10 items moves pageIndex from 1 to 2,
                            // so the next call asks for page 2.
                            pageIndex++
                            fragmentView.setVideoList(mList, isFromSwipe = isFromSwipe)
                        } else if (mList.size > 0 || pageIndex > 1) {
                            // This branch covers a short first page, such as 4 items with
                            // pageIndex 1, or any page after the first, even an empty one with
                            // pageIndex 2. The view gets the list with resetFlag true.
                            fragmentView.setVideoList(mList, true, isFromSwipe)
                        } else {
                            // Only an empty first page reaches here, so the view shows its empty
                            // state and receives no list.
                            fragmentView.showContent(false)
                            fragmentView.showProgress(false)
                            fragmentView.showEmptyView()
                        }

                    } else {
                        log("ERROR : status : ${mDataResponse.status}")
                        handleFailure(it)
                    }
                } else {
                    handleFailure(it)
                }
            }
        ).addTo(fragmentView.mCompositeDisposable)
    }

    /**
     * Sends the refresh token held by the application as regi_id. On an ok reply, it records in
     * the session holder that registration succeeded and which token was sent.
     */
    fun insert_regi_id(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
            return
        }
        // Create request body
        val mRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)

            .addFormDataPart("regi_id", AppApplication.refreshtoken.setrefreshtoken)
            .build()


        val observable = mApi.insert_regi_id(mRequestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Progress shown here is hidden in both callbacks, but the content and empty views
                // are never touched.
                fragmentView.showProgress(true)
            }
        // A failed registration is only logged: the home feed it runs beside stays shown.
        observable.subscribeBy(
            onError = {
                if (fragmentView.mContext != null) {
                    it.printStackTrace()
                    fragmentView.showProgress(false)
                }


            },
            onNext = {
                fragmentView.showProgress(false)
                val mDataResponse = it.body()

                if (mDataResponse != null) {
                    if (mDataResponse.status == "ok") {



                           log("ERROR : status : ${mDataResponse}")
                           // The flag is stored as the string "true", and the token saved next is
                           // the same value sent in this request.
                           mSessionHolder.registerSucsess="true"
                           mSessionHolder.refreshedToken=AppApplication.refreshtoken.setrefreshtoken.toString()
                    } else {
                        log("ERROR : status : ${mDataResponse.status}")
                    }
                } else {
                    log("ERROR : status : ${it.code()}")
                }
            }
        ).addTo(fragmentView.mCompositeDisposable)
    }
    /**
     * Fetches the ad interval settings and copies both values into preferences when the status is
     * ok. Other statuses and errors leave the stored values unchanged.
     */
    fun get_is_add_session() {

        if (fragmentView == null) {
            return
        }
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
            return
        }

        // Create request body
        val mRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
            .build()




        val observable = mApi.get_ad_session_time(mRequestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {

            }

        observable.subscribeBy(
            onError = {
                if (fragmentView.mContext != null) {
                    it.printStackTrace()

                }


            },
            onNext = {
                val mGet_Seesion_Ads = it.body()

                if (mGet_Seesion_Ads != null) {
                    if (mGet_Seesion_Ads.status == "ok") {

                        // Both intervals are stored exactly as the response gives them, with no
                        // parsing or range check here.
                        val mseesiodata = it.getSessionObject(is_seesiodata()) as is_seesiodata
                        Log.e("get session", mGet_Seesion_Ads.toString())
                        AppApplication.prefs.sessionadsdisplay = ""
                        AppApplication.prefs.sessionadsdisplay = mseesiodata.ads_sessions_interval

                        AppApplication.prefs.sessionadtimeinterval = ""
                        AppApplication.prefs.sessionadtimeinterval = mseesiodata.ads_time_interval

                    }

                }



            }
        ).addTo(fragmentView.mCompositeDisposable)

    }



    /**
     * Used when the body is missing or the status is not ok. It logs the HTTP code and message,
     * then replaces the content with the empty view and a generic message.
     */
    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(
            message = "Something unexpected happen"
        )
    }

    /**
     * Used for transport or parsing errors raised before any response arrives. The screen ends in
     * the same state as after handleFailure; only the logged text differs.
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : ${e.message}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(
            message = "Something unexpected happen"
        )
    }
}
