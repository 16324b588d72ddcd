/*
 * Loads a paged list of channel-operator posts and sets the view's progress, content, list and
 * empty states from each result. injectView must run before fetchAvailableOnList, since
 * fragmentView is lateinit. Each request sends the session access token, post type, page and page
 * size as a multipart form. A full page moves pageIndex forward so the next call asks for the
 * following page, and a swipe starts again from page 1. Subscriptions go into the view's composite
 * disposable, and errors or non-ok replies end in an empty view with a message.
 */
package com.obdezo.tv.fragment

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
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import javax.inject.Inject

class AvailableOnPresenter @Inject constructor(private val mApi: EndPoints) {

    /**
     * Reading this before injectView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var fragmentView    : FragmentView
    @Inject lateinit var mSessionHolder  : SessionHolder

    /**
     * One-based page number sent as "page". It only grows after a full page arrives.
     */
    private var pageIndex = 1
    /**
     * Page size sent as "count". It is also the size that marks a page as full.
     */
    private var itemCount = 10

    /**
     * Handle initialization of [fragmentView], so that we can use fragmentView's methods.
     *
     * @param fragmentView
     */
    fun injectView(fragmentView : FragmentView){
        this.fragmentView = fragmentView
    }

    fun fetchLatLng() {

    }

    /**
     * API Request for getting the available-on list.
     */
    fun fetchAvailableOnList(isFromSwipe:Boolean = false){

        // With no connection no request is sent and pageIndex stays the same.
        if (!fragmentView.mContext.isInternetAvailable()){
            fragmentView.handleNoInternet()
        }else{

            if (isFromSwipe){
                pageIndex = 1
            }

            val requestBody: RequestBody =
                MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("nrauth",mSessionHolder.ACCESS_TOKEN)
                    .addFormDataPart("post_type","channel_operator")
                    .addFormDataPart("page",pageIndex.toString())
                    .addFormDataPart("count",itemCount.toString())
                    .build()

            // Results are delivered on the main thread, so the view callbacks below can change the
            // UI.
            mApi.get_post(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    fragmentView.showProgress(true)
                }
                .subscribeBy(
                    onError = {
                        if(fragmentView.mContext!=null) {
                            it.printStackTrace()
                            handleException(it)
                        }
                    },
                    onNext = {
                        fragmentView.showProgress(false)
                        if(it.body()!=null){
                            if(it.body()?.status == "ok"){
                                fragmentView.showContent(true)
                                val itemList = it.getObjectList(PostsItem())
                                // With itemCount 10, a page of 10 items moves pageIndex from 1 to
                                // 2 and passes resetFlag false. A page of 4 items passes true.
                                if (itemList.size == itemCount) {
                                    pageIndex++
                                    fragmentView.setAvailableOnList(itemList,false,isFromSwipe)
                                }else if (itemList.size > 0 || pageIndex >1){
                                    fragmentView.setAvailableOnList(itemList,true,isFromSwipe)
                                }else{
                                    // Only an empty first page gets here.
                                    fragmentView.showContent(false)
                                    fragmentView.showProgress(false)
                                    fragmentView.showEmptyView()
                                }
                            }else{
                                log("ERROR : status : ${it.body()?.status}")
                                handleFailure(it)
                            }
                        }else{
                            handleFailure(it)
                        }
                    }
                )
                .addTo(fragmentView.mCompositeDisposable)

        }

    }

    /**
     * If got something not ok then this will be called.
     * Handling error response here.
     * @param response : Response<CommonPaginationResponse>
     */
    private fun handleFailure(response: Response<CommonPaginationResponse>) {
        // Reached when the body is null or its status is not "ok".
        log("ERROR : status : ${response.code()} \n message : ${response.message()}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * If exception occurred while calling api.
     * this method will handle is here.
     *
     * @param e
     */
    private fun handleException(e: Throwable) {
        log("ERROR : message : ${e.message}")
        fragmentView.showContent(false)
        fragmentView.showProgress(false)
        fragmentView.showEmptyView(message = "Something unexpected happen")
    }

    /**
     * View stuffs for this screen.
     *
     */
    interface FragmentView : BaseView {
        fun setAvailableOnList(itemList: ArrayList<PostsItem>, resetFlag: Boolean=false,isFromSwipe:Boolean=false)
        fun resetPaginationFlag()
    }

}
