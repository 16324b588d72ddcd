/*
 * Gives fragments one disposable container tied to both the view and the fragment lifecycle, and
 * turns the no-internet screen's result into a call to onInternetReconnected.
 */
package com.obdezo.tv.shareddata.base

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import com.obdezo.tv.BaseActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * The fragment counterpart of BaseActivity. Subclasses may give mCompositeDisposable a fresh
 * container in onViewCreated; it is cleared with the view and disposed with the fragment.
 */
abstract class BaseFragment : Fragment() {

    open var mCompositeDisposable = CompositeDisposable()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // As in BaseActivity, both codes must be REQUEST_CODE_NO_INTERNET.
        if (requestCode == BaseActivity.REQUEST_CODE_NO_INTERNET && resultCode == BaseActivity.REQUEST_CODE_NO_INTERNET) {
            onInternetReconnected()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear leaves the container usable, so subscriptions added after the view is recreated
        // still work.
        mCompositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once disposed, the container disposes anything added to it straight away.
        mCompositeDisposable.dispose()
    }

    // The support Fragment has no requireView(); subclasses call it once their view exists.
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * Each subclass decides what to run again once the connection is back.
     */
    abstract fun onInternetReconnected()
}
