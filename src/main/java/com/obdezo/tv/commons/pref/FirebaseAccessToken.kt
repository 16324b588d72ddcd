/*
 * Stores one push token string in a private preferences file named FirebaseAccessToken.
 */
package com.obdezo.tv.commons.pref

import android.content.Context
import com.obdezo.tv.commons.extensions.getPrefInstance

/**
 * The push token in its own preferences, "" until onNewToken stores one. It is set through
 * setSetrefreshtoken, so the property's setter has another JVM name.
 */
class FirebaseAccessToken(context: Context) {

    private val prefs = getPrefInstance(context, "FirebaseAccessToken")

    /**
     * Assigning null removes the key, so the getter returns "" again.
     */
    @set:JvmName("putSetrefreshtoken")
    var setrefreshtoken: String?
        get() = prefs.getString("setrefreshtoken", "")
        set(value) = prefs.edit().putString("setrefreshtoken", value).apply()

    /**
     * A non-null form for Java callers; it writes through the property setter.
     */
    fun setSetrefreshtoken(value: String) {
        setrefreshtoken = value
    }
}
