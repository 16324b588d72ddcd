/*
 * Exposes session values as properties over the given preferences. Stored strings read back as ""
 * when absent, notification flags default to true, device facts come live from Build, and the
 * device id is created once and then stored.
 */
package com.obdezo.tv.commons.pref

import android.content.SharedPreferences
import android.os.Build
import java.util.UUID

/**
 * The session kept in the SharedPreferences it is given. ACCESS_TOKEN is assigned both as a
 * property and through setACCESS_TOKEN, so the property's setter has another JVM name.
 */
class SessionHolder(private val prefs: SharedPreferences) {

    /**
     * Both routes end in put, so either form of assignment writes the same key.
     */
    @set:JvmName("putACCESS_TOKEN")
    var ACCESS_TOKEN: String
        get() = string("ACCESS_TOKEN")
        set(value) = put("ACCESS_TOKEN", value)

    fun setACCESS_TOKEN(value: String) {
        ACCESS_TOKEN = value
    }

    /** A random id made on first use and kept in the preferences. */
    val DEVICE_ID: String
        get() = prefs.getString("DEVICE_ID", null)
            ?: UUID.randomUUID().toString().also { put("DEVICE_ID", it) }

    /**
     * BRAND, MODEL and OS_VERSION are read from Build on each access and never stored; OS_VERSION
     * is the release string, not the API level.
     */
    val BRAND: String
        get() = Build.BRAND

    val MODEL: String
        get() = Build.MODEL

    val OS_VERSION: String
        get() = Build.VERSION.RELEASE

    /**
     * Stays "" until something assigns it; nothing in this class fills it.
     */
    var refreshedToken: String
        get() = string("refreshedToken")
        set(value) = put("refreshedToken", value)

    var registerSucsess: String
        get() = string("registerSucsess")
        set(value) = put("registerSucsess", value)

    /** The notification flags are on until the server's settings say otherwise. */
    var allNotification: Boolean
        get() = prefs.getBoolean("allNotification", true)
        set(value) = prefs.edit().putBoolean("allNotification", value).apply()

    /**
     * Each flag has its own key and is written independently of allNotification.
     */
    var textNotification: Boolean
        get() = prefs.getBoolean("textNotification", true)
        set(value) = prefs.edit().putBoolean("textNotification", value).apply()

    var videoNotification: Boolean
        get() = prefs.getBoolean("videoNotification", true)
        set(value) = prefs.edit().putBoolean("videoNotification", value).apply()

    var vratkathaNotification: Boolean
        get() = prefs.getBoolean("vratkathaNotification", true)
        set(value) = prefs.edit().putBoolean("vratkathaNotification", value).apply()

    /**
     * Absent keys read as "", so these properties never return null.
     */
    private fun string(key: String): String = prefs.getString(key, null) ?: ""

    private fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
