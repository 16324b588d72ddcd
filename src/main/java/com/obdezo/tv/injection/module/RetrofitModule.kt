/*
 * Dagger module that builds the networking stack as singletons: an OkHttp client, a Retrofit
 * instance on top of it, and the EndPoints implementation that Retrofit generates. Dagger resolves
 * them in dependency order: the client first, then Retrofit, then the service. The base URL comes
 * from the constructor argument, so the host is fixed by whoever creates the module.
 */
package com.obdezo.tv.injection.module

import com.obdezo.tv.AppApplication
import com.obdezo.tv.shareddata.endPoints.EndPoints
import com.readystatesoftware.chuck.ChuckInterceptor
import dagger.Module
import dagger.Provides
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RetrofitModule(selectbaseurl: String) {

    var baseurl = selectbaseurl
    @Provides
    @Singleton
    fun provideHttpLogging(): OkHttpClient {

        val interceptor = HttpLoggingInterceptor()
        // At level NONE this interceptor stays in the network chain but logs nothing.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        // The Chuck interceptor runs as an application interceptor with the application context.
        // The network interceptor added last only sees requests that actually go to the network.
        return OkHttpClient.Builder()
                .addInterceptor(ChuckInterceptor(AppApplication.applicationContext))
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)
                .build()

    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(baseurl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .client(okHttpClient)
            .build()


    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): EndPoints {
        return retrofit.create(EndPoints::class.java)
    }


}
