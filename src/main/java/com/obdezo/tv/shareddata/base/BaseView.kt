package com.obdezo.tv.shareddata.base

import android.content.Context
import io.reactivex.disposables.CompositeDisposable

/**
 * Base view contains some of the most common methods for loading, empty views etc.
 * in this application.
 */
interface BaseView {

    /**
     * Nullable, so callers must check it before using it.
     */
    val mContext: Context?

    val mCompositeDisposable: CompositeDisposable

    /**
     * Shows progress dialog as loading view.
     *
     * @param visibility whether or not loading indicator should be shown in the view.
     */
    fun showProgress(visibility: Boolean)

    //for empty state, no data case
    fun showEmptyView(visibility: Boolean = true, message: String = "")


    /**
     * Shows content view after loading is finished.
     *
     * @param visibility whether or not content view should be shown in the view.
     */
    fun showContent(visibility: Boolean)

    /**
     * Shows no internet connection view.
     */
    fun handleNoInternet()
}
