/*
 * Decides, at the moment check is called, whether to ask for an update. check reads the values
 * remote config holds at that moment and fetches nothing itself. It compares the required version
 * with the installed versionName and, when they differ, hands the store URL to the listener.
 */
package com.obdezo.tv.commons.helper

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Tells the listener the store URL when remote config requires an update and names a version
 * other than the installed one. with and onUpdateNeeded replace the constructor's values.
 */
class ForceUpdateChecker(private var context: Context, private var listener: OnUpdateNeededListener?) {

    companion object {
        const val KEY_UPDATE_REQUIRED = "force_update_required"
        const val KEY_CURRENT_VERSION = "force_update_current_version"
        const val KEY_UPDATE_URL = "force_update_store_url"
    }

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String)
    }

    /**
     * Both setters return this, so they can be chained before check.
     */
    fun with(context: Context) = apply { this.context = context }

    fun onUpdateNeeded(listener: OnUpdateNeededListener?) = apply { this.listener = listener }

    fun check() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (!remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) return
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Plain string inequality, so a remote version that is older, newer or just written
        // differently all trigger the listener.
        if (remoteConfig.getString(KEY_CURRENT_VERSION) != installed) {
            listener?.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL))
        }
    }
}
