/*
 * Small helpers shared by the screens: visibility toggles, Picasso image loading, debug logging,
 * snackbars, a connectivity check, Gson parsing of reply bodies, private preferences, time and
 * date reformatting, video id extraction and ad-row arithmetic. Parsing uses one shared Gson. The
 * date helpers build new SimpleDateFormat objects on every call, since that class keeps mutable
 * parsing state. The two ad-row helpers describe one layout: with adEvery 5, rows 5 and 10 are
 * ads, so 10 items fill rowsWithAds = 10 + 8 / 4 = 12 rows, and row 7 shows item itemBetweenAds =
 * 7 - 7 / 5 = 6.
 */
package com.obdezo.tv.commons.extensions

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.support.design.widget.Snackbar
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.obdezo.tv.fragment.Get_Seesion_Ads
import com.obdezo.tv.notification.NotificationResponse
import com.obdezo.tv.shareddata.model.CommonPaginationResponse
import com.squareup.picasso.Picasso
import retrofit2.Response
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Several helpers exist both as an extension and as a plain function taking the receiver. Both
 * compile to the same JVM signature, so the plain form carries its own @JvmName.
 */
private const val TAG = "ObdezoTv"
/**
 * Parsed as UTC in newchangeToLocalDateFormate; LOCAL_DATE is written with the device locale, so
 * month names follow its language.
 */
private const val SERVER_DATE = "yyyy-MM-dd HH:mm:ss"
private const val LOCAL_DATE = "dd MMM yyyy"
private val gson = Gson()
/**
 * Group 1 is the run of letters, digits, underscores and hyphens after v= (which must follow ? or
 * &), youtu.be/ or embed/. It stops at the first other character, so ...?v=abc&t=5 gives abc.
 */
private val youTubeId = Regex("(?:[?&]v=|youtu\\.be/|embed/)([\\w-]+)")

/**
 * GONE also gives up the view's layout space, unlike INVISIBLE.
 */
fun Boolean.isVisible(): Int = if (this) View.VISIBLE else View.GONE

@JvmName("isVisibleOf")
fun isVisible(flag: Boolean): Int = flag.isVisible()

fun View.gone() {
    visibility = View.GONE
}

@JvmName("goneOf")
fun gone(view: View) = view.gone()

fun View.visible() {
    visibility = View.VISIBLE
}

@JvmName("visibleOf")
fun visible(view: View) = view.visible()

/**
 * Loads url with Picasso. The placeholder shown while loading is loading, else the first non-zero
 * of placeholder and placeHolder (two spellings callers use); errorDrawable falls back to the
 * same. fit resizes to the view with a center crop. A null or blank url shows only the placeholder.
 */
fun ImageView.loadImage(
    url: String?,
    loading: Int? = null,
    errorDrawable: Int? = null,
    placeholder: Int = 0,
    fit: Boolean = false,
    placeHolder: Int = 0
) {
    // Blank text becomes null, because Picasso rejects an empty path but treats a null one as no
    // image and shows only the placeholder.
    val request = Picasso.with(context).load(url?.takeIf { it.isNotBlank() })
    // When both spellings are set, placeholder wins; placeholder 0 with placeHolder
    // R.drawable.banner gives the banner.
    val fallback = if (placeholder != 0) placeholder else placeHolder
    // An explicit loading of 0 is not null, so it turns the placeholder off instead of falling
    // back; errorDrawable of 0 below works the same way.
    val whileLoading = loading ?: fallback
    if (whileLoading != 0) request.placeholder(whileLoading)
    val onError = errorDrawable ?: fallback
    if (onError != 0) request.error(onError)
    if (fit) request.fit().centerCrop()
    request.into(this)
}

/** Loads the full-size image (detail banners), without resizing. */
fun ImageView.BigloadImage(url: String?) {
    Picasso.with(context).load(url?.takeIf { it.isNotBlank() }).into(this)
}

fun String.log() {
    Log.d(TAG, this)
}

@JvmName("logOf")
fun log(message: String) = message.log()

fun View.snack(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
}

fun Context?.isInternetAvailable(): Boolean {
    // A null context yields a null manager, and so false.
    val manager = this?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    // With no active network the chain gives null, which == true turns into false.
    return manager?.activeNetworkInfo?.isConnected == true
}

@JvmName("isInternetAvailableOf")
fun isInternetAvailable(context: Context?): Boolean = context.isInternetAvailable()

/** The body's "data" array parsed into items of model's class; empty when it is not an array. */
fun <T : Any> Response<CommonPaginationResponse>.getObjectList(model: T): ArrayList<T> {
    val data = body()?.data
    // A missing body, as on an error reply, or data that is an object or a primitive yields a new
    // empty list, never null.
    if (data == null || !data.isJsonArray) return ArrayList()
    // model serves only for its runtime class; each array element is parsed on its own into a new
    // instance.
    return data.asJsonArray.mapTo(ArrayList<T>()) { gson.fromJson(it, model.javaClass) }
}

@JvmName("getObjectListOf")
fun <T : Any> getObjectList(response: Response<CommonPaginationResponse>, model: T): ArrayList<T> =
    response.getObjectList(model)

/** body.data parsed into model's class; model itself when there is no data. */
fun Response<Get_Seesion_Ads>.getSessionObject(model: Any): Any = parseObject(body()?.data, model)

/** body.data (JSON "details") parsed into model's class; model itself when there is no data. */
fun Response<NotificationResponse>.getnotificationObject(model: Any): Any = parseObject(body()?.data, model)

/**
 * model is also returned when Gson yields null for the element.
 */
private fun parseObject(data: JsonElement?, model: Any): Any =
    data?.let { gson.fromJson(it, model.javaClass) } ?: model

fun getPrefInstance(context: Context, name: String): SharedPreferences =
    context.getSharedPreferences(name, Context.MODE_PRIVATE)

/** A slider interval between 3 and 6 seconds, in ms. */
fun getRandom(): Long = (3000L..6000L).random()

/** "hh:mm a" (e.g. "09:30 PM") to "HH:mm" ("21:30"); other text is returned unchanged, null as "". */
fun convertTimeFormate(time: String?): String {
    if (time == null) return ""
    return try {
        // Locale.ENGLISH lets AM and PM match whatever the device language is; 12:05 AM becomes
        // 00:05.
        SimpleDateFormat("HH:mm", Locale.ENGLISH).format(SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time))
    } catch (e: ParseException) {
        time
    }
}

/**
 * The server's UTC date ("yyyy-MM-dd HH:mm:ss") as a local date ("dd MMM yyyy"); other text is
 * returned unchanged, null as "".
 */
fun String?.newchangeToLocalDateFormate(): String {
    if (this == null) return ""
    return try {
        val server = SimpleDateFormat(SERVER_DATE, Locale.ENGLISH)
        // The text is read as UTC and the output formatter uses the device zone, so 23:30 UTC on a
        // device two hours ahead shows the following day.
        server.timeZone = TimeZone.getTimeZone("UTC")
        SimpleDateFormat(LOCAL_DATE, Locale.getDefault()).format(server.parse(this))
    } catch (e: ParseException) {
        this
    }
}

@JvmName("newchangeToLocalDateFormateOf")
fun newchangeToLocalDateFormate(date: String?): String = date.newchangeToLocalDateFormate()

/** The video id of a watch URL (v=), youtu.be/ID or embed/ID; other text up to any "&". */
fun String.idFromUrl(): String = youTubeId.find(this)?.groupValues?.get(1) ?: substringBefore('&')

@JvmName("idFromUrlOf")
fun idFromUrl(url: String): String = url.idFromUrl()

fun Activity.hideKeyboard() {
    // Without a focused view the decor view's window token is used, so the keyboard can still be
    // closed.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The item shown at row [position] of a list whose every [adEvery]-th row after 0 is an ad row set
 * between the items: the ad rows before it are skipped.
 */
fun itemBetweenAds(position: Int, adEvery: Int) = position - position / adEvery

/**
 * The rows of [size] items with one ad row after the first [adEvery] items and after each
 * [adEvery] - 1 more, when an item follows it.
 */
fun rowsWithAds(size: Int, adEvery: Int) = size + (size - 2) / (adEvery - 1)
