/*
 * Loads paginated schedule posts for a fragment view and reports loading, content, empty and error
 * states back to it. injectView must run before fetchhomeSchedule, because fragmentView is
 * lateinit and is read first thing. Each fetch posts a multipart form with the session token, post
 * type, page and count. It observes the result on the main thread and adds the subscription to the
 * view's composite disposable. pageIndex persists between calls: it advances only after a full
 * page and returns to 1 on a swipe refresh.
 */
package com.obdezo.tv.schedule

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
import okhttp3.RequestBody

import retrofit2.Response

class SchedulePresenter @Inject constructor(
    private val mApi: EndPoints
) {


    @Inject
    lateinit var mSessionHolder: SessionHolder
    private lateinit var fragmentView: FragmentView
    /**
     * The next page to request, starting at 1; itemCount is both the page size sent and the
     * threshold for deciding that a page was full.
     */
    private var pageIndex = 1
    private var itemCount = 10


    fun injectView(fragmentView: FragmentView) {
        this.fragmentView = fragmentView
    }

    fun fetchhomeSchedule(isFromSwipe: Boolean = false) {
        when {
            // Without a connection no request is made and pageIndex is left unchanged.
            !isInternetAvailable(fragmentView.mContext) -> fragmentView.handleNoInternet()

            else -> {

                when {
                    isFromSwipe -> {
                        // A swipe refresh restarts paging from the first page.
                        pageIndex = 1
                    }
                }


                val body: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)

                    .addFormDataPart("nrauth", mSessionHolder.ACCESS_TOKEN)
                    .addFormDataPart("post_type", "schedule")
                    .addFormDataPart("page", pageIndex.toString())
                    .addFormDataPart("count", itemCount.toString())
                    .build()

                mApi.get_post(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Progress is shown on subscribe and cleared on the first response; on the
                        // error path handleException clears it.
                        fragmentView.showProgress(true)
                    }
                    .subscribeBy(
                        onNext = { response ->
                            fragmentView.showProgress(false)
                            val responseBody = response.body()
                            when {
                                // Retrofit gives a null body for non-2xx responses, and that case
                                // is treated as a failure.
                                responseBody == null -> handleFailure(response)
                                responseBody.status == "ok" -> {
                                    fragmentView.showContent(true)
                                    val itemList =
                                        response.getObjectList(PostsItem()) as ArrayList<PostsItem?>

                                    when {
                                        // A full page, e.g. 10 of 10, means more may follow, so
                                        // the next call asks for the following page and resetFlag
                                        // is false.
                                        itemList.size == itemCount -> {
                                            pageIndex++
                                            fragmentView.setScheduleList(itemList, false, isFromSwipe)
                                        }
                                        itemList.size <= 0 -> {
                                            // An empty result on page 1 means there is no schedule
                                            // at all; on a later page it means the previous full
                                            // page was the last, which is passed on with resetFlag
                                            // true.
                                            when (pageIndex <= 1) {
                                                true -> {
                                                    fragmentView.showContent(false)
                                                    fragmentView.showProgress(false)
                                                    fragmentView.showEmptyView()
                                                }
                                                false -> fragmentView.setScheduleList(itemList, true, isFromSwipe)
                                            }
                                        }
                                        else -> {
                                            // A short page, e.g. 7 of 10, is the last one;
                                            // pageIndex stays the same, so a repeat call requests
                                            // that same page again.
                                            fragmentView.setScheduleList(itemList, true, isFromSwipe)
                                        }
                                    }
                                }
                                else -> {
                                    log("ERROR : status : ${responseBody.status}")
                                    handleFailure(response)
                                }
                            }
                        },
                        onError = {
                            when {
                                // Errors are handled only while the view still has a context.
                                fragmentView.mContext!= null -> {
                                    it.printStackTrace()
                                    handleException(it)
                                }
                            }
                        }
                    ).addTo(fragmentView.mCompositeDisposable)
            }
        }
    }

    /**
     * Shared end state for unusable responses: hides content and progress, then shows the empty
     * view with a generic message.
     */
    private fun handleFailure(
        response: Response<CommonPaginationResponse>
    ) {
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * Same end state as handleFailure, for errors raised in the request stream.
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : ${e.message}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }
    fun fetchLatLng() {
    }

interface FragmentView : BaseView {


    /**
     * resetFlag is true when the delivered page is the last one, being shorter than itemCount or
     * empty; isFromSwipe is passed through unchanged from the fetch call.
     */
    fun setScheduleList(itemList: ArrayList<PostsItem?>, resetFlag: Boolean = false, isFromSwipe: Boolean = false)

    fun resetPaginationFlag()

}


}
