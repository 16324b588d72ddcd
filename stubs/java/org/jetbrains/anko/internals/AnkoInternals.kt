// Stand-in for Anko's org.jetbrains.anko.internals.AnkoInternals (not the real library): starts an activity with the pairs as extras.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            // String, Int, Long and Boolean are Serializable, and the extras keep the value as it is.
            when (value) {
                // Parcelable, Bundle or non-String CharSequence values that are not Serializable
                // throw here, though Anko puts them as extras.
                null -> intent.putExtra(key, null as String?)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has type ${value.javaClass.name}")
            }
        }
        ctx.startActivity(intent)
    }
}
