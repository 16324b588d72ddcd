/*
 * Wraps a private preferences file named FontsPref; each of its four string properties writes as
 * soon as it is assigned.
 */
package com.obdezo.tv.commons.pref

import android.content.Context
import com.obdezo.tv.commons.extensions.getPrefInstance

/**
 * App-wide values in their own preferences: the current section, the live TV address and the
 * interstitial settings. Each is null until first stored.
 */
class FontsPref(context: Context) {

    private val prefs = getPrefInstance(context, "FontsPref")

    var sethomevalue: String?
        get() = prefs.getString("sethomevalue", null)
        set(value) = put("sethomevalue", value)

    var livetvurl: String?
        get() = prefs.getString("livetvurl", null)
        set(value) = put("livetvurl", value)

    var sessionadsdisplay: String?
        get() = prefs.getString("sessionadsdisplay", null)
        set(value) = put("sessionadsdisplay", value)

    /**
     * Kept as text like the others, so it must be converted to a number where it is used.
     */
    var sessionadtimeinterval: String?
        get() = prefs.getString("sessionadtimeinterval", null)
        set(value) = put("sessionadtimeinterval", value)

    /**
     * apply updates the in-memory value at once and saves to disk in the background; a null value
     * removes the key, so the getter returns null again.
     */
    private fun put(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
