/*
 * Process-wide setup that runs once at startup: onCreate stores the instance, builds the Dagger
 * component, creates the two preference holders, initialises the Facebook SDK and asynchronously
 * logs the Firebase instance token. Other code reaches these through the companion's static
 * properties, so they are only usable after onCreate has run.
 */
package com.obdezo.tv

import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Log

import com.facebook.FacebookSdk
import com.google.firebase.iid.FirebaseInstanceId
import com.obdezo.tv.commons.pref.FirebaseAccessToken
import com.obdezo.tv.commons.pref.FontsPref
import com.obdezo.tv.injection.component.AppComponent
import com.obdezo.tv.injection.component.DaggerAppComponent
import com.obdezo.tv.injection.module.RetrofitModule
import com.obdezo.tv.injection.module.SessionHolderModule

import io.reactivex.subjects.PublishSubject

class AppApplication : MultiDexApplication() {

    /**
     * Hot subject with no replay, so subscribers receive only strings emitted after they
     * subscribe.
     */
    val notificationPublishSubject: PublishSubject<String> = PublishSubject.create<String>()

    companion object {

        lateinit var instance: AppApplication

        @get:JvmName("prefs")
        lateinit var prefs: FontsPref

        fun getPrefs() = prefs

        lateinit var refreshtoken: FirebaseAccessToken

        val applicationContext: AppApplication
            get() = instance
    }

    lateinit var mComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading it before this assignment throws.
        instance = this
        methodchange()
        MultiDex.install(applicationContext)

        prefs = FontsPref(applicationContext)
        refreshtoken = FirebaseAccessToken(applicationContext)
        FacebookSdk.sdkInitialize(instance)
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.e("error", "getInstanceId failed", task.exception)
                        return@addOnCompleteListener
                    }
                    // Get new Instance ID token
                    val token = task.result?.token
                    Log.e("token", token)
                }
    }

    fun methodchange() {
        // The base URL comes from the obdezo.baseurl system property and falls back to the
        // built-in default when that is unset. Calling this again replaces mComponent with a fresh
        // graph.
        this.mComponent = DaggerAppComponent.builder()
            .retrofitModule(RetrofitModule(System.getProperty("obdezo.baseurl", "https://app-server.example/")))
            .sessionHolderModule(SessionHolderModule())
            .build()
    }


}
