/*
 * Under-maintenance screen that shows only a toolbar title; its back handling closes the app's
 * task stack rather than stepping back to an earlier screen.
 */
package com.obdezo.tv.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.R

class MaitanceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maitance)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let { bar ->
            bar.findViewById<ImageView>(R.id.icBack).clicks()
                    .subscribe {
                        onBackPressed()
                    }
        }


        setupToolbar("Under Maintainanace", isTitleCenter = true, isBackVisible = true, isSearchVisible = false)

    }

    override fun onInternetReconnected() {}
    /**
     * finishAffinity closes this activity and every one beneath it in the task with the same
     * affinity, so back exits instead of revealing earlier screens.
     */
    override fun onBackPressed() {
        finishAffinity()
        finish()
    }
}
