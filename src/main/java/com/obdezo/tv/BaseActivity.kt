/*
 * Base for screens that share a toolbar and a no-internet retry flow. Subclasses add their Rx
 * subscriptions to mCompositeDisposable, which is released in onDestroy. They must also implement
 * onInternetReconnected, which onActivityResult calls when a screen started with
 * REQUEST_CODE_NO_INTERNET returns. setupToolbar does nothing unless the layout includes
 * R.id.toolbar.
 */
package com.obdezo.tv

import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.obdezo.tv.commons.extensions.gone
import com.obdezo.tv.commons.extensions.isVisible

import io.reactivex.disposables.CompositeDisposable

abstract class BaseActivity : AppCompatActivity() {

    companion object {
        const val REQUEST_CODE_NO_INTERNET = 1001
    }

    open val mCompositeDisposable = CompositeDisposable()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // The inner when matches resultCode against the constant, so the callback fires only
            // if the returned result code is also 1001. Any other result, including RESULT_OK or
            // RESULT_CANCELED, does nothing.
            REQUEST_CODE_NO_INTERNET -> when (REQUEST_CODE_NO_INTERNET) {
                resultCode -> {
                    onInternetReconnected()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // clear disposes the current subscriptions. dispose then leaves the container disposed, so
        // anything added later is disposed at once.
        mCompositeDisposable.clear()
        mCompositeDisposable.dispose()
    }

    override fun onStart() {
        super.onStart()

    }

    fun setupToolbar(
        title: String = "",
        isTitleCenter: Boolean = false,
        isBackVisible: Boolean = false,
        isSearchVisible: Boolean = true,
        isimageCenter: Boolean = false,
        isSearchTextVisible: Boolean = false,
        hideTitles: Boolean = false

    ) {
        // When the toolbar is present, the layout must also contain every id looked up below.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            val toolbarTitle = findViewById<TextView>(R.id.tvToolbarTitle)
            toolbarTitle.visibility = isVisible(isTitleCenter)
            toolbarTitle.text = title
            val toolbarimage = findViewById<ImageView>(R.id.tvToolbarimage)
            toolbarimage.visibility = isVisible(isimageCenter)
            val backIcon = findViewById<ImageView>(R.id.icBack)
            backIcon.visibility = isVisible(isBackVisible)
            val searchIcon = findViewById<ImageView>(R.id.ivSearchIcon)
            searchIcon.visibility = isVisible(isSearchVisible)
            val searchText = findViewById<EditText>(R.id.etSearchText)
            searchText.visibility = isVisible(isSearchTextVisible)
            setSupportActionBar(toolbar)
            // This runs after the centered title's visibility was set, so hideTitles overrides
            // isTitleCenter.
            if (hideTitles) {
                toolbarTitle.gone()
            }
        }

    }

    abstract fun onInternetReconnected()

}
