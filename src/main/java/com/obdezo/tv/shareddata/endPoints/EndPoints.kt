/*
 * Declares the app's HTTP calls as a Retrofit interface whose methods each issue a POST and return
 * an RxJava Observable of the raw Retrofit Response. Most methods send a prebuilt RequestBody that
 * the caller must assemble; only fetchCategoryPost and fetchcheckRecentPosts pass their parameters
 * as URL query strings instead. Most calls decode into CommonPaginationResponse; the ad session,
 * live-code and notification-setting calls use their own types. Wrapping in Response lets callers
 * check the HTTP status and error body, rather than getting an error for non-2xx codes.
 */
package com.obdezo.tv.shareddata.endPoints

import com.obdezo.tv.fragment.Get_Seesion_Ads
import com.obdezo.tv.notification.NotificationResponse
import com.obdezo.tv.shareddata.model.CommonPaginationResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface EndPoints {


    /**
     * The relative path starts with api/ rather than ciapi/kartavyapi/, so it resolves against the
     * base URL to a different route than the others; postType defaults to "post".
     */
    @POST("api/get_category_posts")
    fun fetchCategoryPost(
            @Query("nrauth") authToken: String, @Query("slug") slug: String,
            @Query("page") page: Int, @Query("count") count: Int, @Query("post_type") postType: String = "post"
    ): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/kartavyapi/get_category_list")
    fun fetchcategory_list(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    /**
     * This has the same path as fetchcategory_list; the two differ only in name.
     */
    @POST("ciapi/kartavyapi/get_category_list")
    fun fetchCategoryList(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/kartavyapi/get_category_posts")
    fun fetchCategoryPost1(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/kartavyapi/get_slider_posts")
    fun fetchSliderPost1(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>

    @POST("ciapi/kartavyapi/get_recent_posts")
    fun fetchRecentPosts(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    /**
     * The path is get_recent_post, singular, unlike fetchRecentPosts; the token goes in the nrauth
     * query parameter and postType defaults to "post".
     */
    @POST("ciapi/kartavyapi/get_recent_post")
    fun fetchcheckRecentPosts(
            @Query("nrauth") authToken: String,
            @Query("page") page: Int, @Query("count") count: Int, @Query("post_type") postType: String = "post"
    ): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/kartavyapi/get_search_results")
    fun fetchSearchItems(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/kartavyapi/get_live_embedded_code")
    fun get_live_embedded_code(@Body body: RequestBody): Observable<Response<Get_Seesion_Ads>>


    @POST("ciapi/kartavyapi/get_ad_session_time")
    fun get_ad_session_time(@Body body: RequestBody): Observable<Response<Get_Seesion_Ads>>


    @POST("ciapi/kartavyapi/get_banners")
    fun get_banners(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>

    @POST("ciapi/kartavyapi/get_notification_list")
    fun get_notification_list(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>

    @POST("ciapi/kartavyapi/get_post")
    fun get_post(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>

    @POST("ciapi/kartavyapi/insert_regi_id")
    fun insert_regi_id(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/kartavyapi/noti_read_status")
    fun noti_read_status(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/kartavyapi/notification_read_all")
    fun notification_read_all(@Body body: RequestBody): Observable<Response<CommonPaginationResponse>>


    @POST("ciapi/kartavyapi/notification_setting")
    fun notification_setting(@Body body: RequestBody): Observable<Response<NotificationResponse>>

}
