/*
 * Sends notification requests to the server through the injected endpoints and hands each reply to
 * an attached fragment view. A view must be attached with injectView before any request method
 * runs, because every method reads the lateinit fragmentView. Each request first checks
 * connectivity, then builds a multipart form with the session access token and a registration id.
 * It observes the reply on the Android main thread and adds the subscription to the view's
 * composite disposable. Replies whose body status is "ok" update the view, while other replies and
 * thrown errors go to handlers that hide content and show an empty view.
 */
package com.obdezo.tv.notification

import android.util.Log
import com.obdezo.tv.AppApplication
import com.obdezo.tv.commons.extensions.getObjectList
import com.obdezo.tv.commons.extensions.getnotificationObject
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
import okhttp3.MultipartBody
import retrofit2.Response
import javax.inject.Inject

/**
 * Built by injection with the endpoints; mSessionHolder is injected as a field afterwards, so
 * request methods only work once injection has completed.
 */
class NotificationPresenter @Inject constructor(private val mApi: EndPoints) {

    interface ActivityView : BaseView
    {
        fun getuserlogoutdata(userlogincookie: String)
    }

    interface FragmentView : BaseView {

        fun showErrorSnack(msg : String)
        /**
         * fetchNotificationList passes resetFlag as false for a full page and true for a shorter
         * one, and passes isFromSwipe through unchanged.
         */
        fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)
        fun setNotification(itemList: NotificationData)
        fun resetPaginationFlag()

    }

    /**
     * Set only by injectView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView: FragmentView

    fun injectView(view: FragmentView) {
        fragmentView = view
    }
    @Inject
    lateinit var mSessionHolder: SessionHolder
    /**
     * A 1-based page number sent as the "page" field; it only advances after a full page arrives
     * and goes back to 1 on a swipe refresh.
     */
    private var pageIndex = 1
    /**
     * The page size sent as "count", also compared with the returned list size to tell a full page
     * from the last one.
     */
    private var itemCount = 10


    /**
     * Sends the six toggle strings unchanged as form fields, together with the access token and
     * the session holder's refreshed token as regi_id.
     */
    fun notification_setting(main_noti_status: String,fest_noti: String,saint_noti: String,tmpl_noti: String,Video_noti: String,vrat_noti: String) {
        if (fragmentView != null)
        {
            if (!fragmentView.mContext.isInternetAvailable()) {
                fragmentView.handleNoInternet()
            } else {
                // Logs the token held on AppApplication, while the form below takes regi_id from
                // mSessionHolder.refreshedToken.
                log("reg_id::"+AppApplication.refreshtoken.setrefreshtoken)
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("nrauth",mSessionHolder.ACCESS_TOKEN).addFormDataPart("regi_id",mSessionHolder.refreshedToken).addFormDataPart("main_noti_status",main_noti_status).addFormDataPart("fest_noti",fest_noti).addFormDataPart("saint_noti",saint_noti).addFormDataPart("tmpl_noti",tmpl_noti).addFormDataPart("video_noti",Video_noti).addFormDataPart("vrat_noti",vrat_noti).build()
                mApi.notification_setting(builder)// Api call
                    .observeOn(AndroidSchedulers.mainThread())//observeOn -> Specify a Scheduler on which the observer will observe this Observable.
                    .doOnSubscribe { fragmentView.showProgress(true) }
                    .subscribeBy( // subscribeBy - Subscribes to the Observable and provides callbacks to handle the items it emits and any error or completion notification it issues
                        onError = { handleException(it) },
                        onNext = {
                      if (it.body()?.status == "ok") {
                            fragmentView.showProgress(false)
                            Log.e("dda", it.toString())
                            // The reply is converted using a fresh NotificationData as the
                            // template, then cast back before it is handed to the view.
                            fragmentView.setNotification(it.getnotificationObject(NotificationData()) as NotificationData)

                        } else {
                            handleFailure(it)
                        }
                        })
                    .addTo(fragmentView.mCompositeDisposable)
            }
        }
    }
    /**
     * Worked example with itemCount 10: page 1 returns 10 items, so pageIndex becomes 2 and
     * setNewsList gets false; page 2 returns 4 items, so setNewsList gets true and pageIndex stays
     * 2; if page 1 returns 0 items, the empty view is shown instead.
     */
    fun fetchNotificationList(isFromSwipe: Boolean = false) {
        if (!fragmentView.mContext.isInternetAvailable()) {
            fragmentView.handleNoInternet()
        } else {
            // A swipe restarts from page 1, so the list is fetched again from the top.
            if (isFromSwipe)
                pageIndex = 1

            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                .addFormDataPart("regi_id",AppApplication.refreshtoken.setrefreshtoken)
                .addFormDataPart("count", itemCount.toString())
                .addFormDataPart("page", pageIndex.toString())
                .build()

            mApi.get_notification_list(builder)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { fragmentView.showProgress(true) }
                .subscribeBy(
                    onError = {
                        if (fragmentView.mContext == null) return@subscribeBy
                        it.printStackTrace()
                        handleException(it)
                    },
                    onNext = {
                        fragmentView.showProgress(false)

                        if (it.body()?.status == "ok") {
                            fragmentView.showContent(true)
                            val mList: ArrayList<PostsItem> = it.getObjectList(PostsItem())
                            // A page exactly as large as itemCount means more may follow, so the
                            // next call asks for the following page.
                            if (mList.size == itemCount) {
                                ++pageIndex
                                fragmentView.setNewsList(mList, false, isFromSwipe)
                            } else {
                                // The empty view appears only when the first page is empty; an
                                // empty later page still reaches setNewsList with resetFlag true.
                                if (mList.size <= 0 && pageIndex <= 1) {
                                    fragmentView.showContent(false)
                                    fragmentView.showProgress(false)
                                    fragmentView.showEmptyView(
                                        true,
                                        "No notification available"
                                    )
                                } else {
                                    fragmentView.setNewsList(mList, true, isFromSwipe)
                                }
                            }
                        } else {
                            // Logs the server's status value, when a body exists, before the
                            // shared failure handling runs.
                            it.body()?.let { body -> log("ERROR : status : ${body.status}") }
                            handleFailure1(it)

                        }
                    }
                ).addTo(fragmentView.mCompositeDisposable)
        }
    }

    /**
     * Asks the server to mark notifications read for this token and registration id; on an "ok"
     * reply it hides progress and calls showErrorSnack with the text "true".
     */
    fun notification_readall() {
        if (fragmentView != null)
        {
            if (!fragmentView.mContext.isInternetAvailable()) {
                fragmentView.handleNoInternet()
            } else {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("nrauth",mSessionHolder.ACCESS_TOKEN).addFormDataPart("regi_id",mSessionHolder.refreshedToken).build()
                mApi.notification_read_all(builder)// Api call
                    .observeOn(AndroidSchedulers.mainThread())//observeOn -> Specify a Scheduler on which the observer will observe this Observable.
                    .doOnSubscribe { fragmentView.showProgress(true) }
                    .subscribeBy( // subscribeBy - Subscribes to the Observable and provides callbacks to handle the items it emits and any error or completion notification it issues
                        onError = { handleException(it) },
                        onNext = {
                            if (it.body()?.status == "ok") {
                                fragmentView.showProgress(false)
                                fragmentView.showErrorSnack("true")
                            } else {
                                handleFailure1(it)
                            }
                        }

                    )
                    .addTo(fragmentView.mCompositeDisposable)
            }
        }
    }
    /**
     * Handles non-ok replies carrying CommonPaginationResponse, used by the list and read-all
     * requests.
     */
    private fun handleFailure1(response: Response<CommonPaginationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        // Progress is hidden here too, because the success branch that would hide it is never
        // reached.
        fragmentView.showEmptyView(true, "Something unexpected happen")
    }

    /**
     * Takes the same steps as handleFailure1, but for NotificationResponse replies from the
     * settings request.
     */
    private fun handleFailure(response: Response<NotificationResponse>) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(true, "Something unexpected happen")
    }

    /**
     * A failed request (network error, timeout) takes the same steps as a failed reply.
     */
    private fun handleException(e: Throwable) {
        // Log.e rejects a null message, so fall back to the throwable's description
        Log.e("ERRORmessage", e.message ?: e.toString())
        // These view calls match the two failure handlers, so every kind of failure ends in the
        // same empty state.
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(true, "Something unexpected happen")
    }
}
