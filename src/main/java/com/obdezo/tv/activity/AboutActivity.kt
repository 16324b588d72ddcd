/*
 * Shows a fixed about text from a string resource under a centered toolbar title, with a back icon
 * that returns to the previous screen.
 */
package com.obdezo.tv.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.R

class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The back icon sits inside the toolbar layout, so it is looked up on the toolbar; each
        // click calls onBackPressed.
        toolbar?.let { bar ->
            bar.findViewById<ImageView>(R.id.icBack).clicks()
                    .subscribe {
                        onBackPressed()
                    }
        }
        setupToolbar("ABOUT EXAMPLE NETWORK", isTitleCenter = true, isBackVisible = true, isSearchVisible = false)
        val resId = R.string.about_us
        findViewById<TextView>(R.id.abouttxt).text = resources.getString(resId)
    }

    /**
     * Left empty: nothing on this screen is reloaded when connectivity returns.
     */
    override fun onInternetReconnected() {}
}
