/*
 * Hosts a MoreVideoFragment in the flfestivalDetails container. The fragment is built from the
 * postid, title and slag extras that openSliderNewsDetails puts on the launching intent. Both the
 * toolbar's back icon and the system back button end the activity.
 */
package com.obdezo.tv.ourshow

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.FrameLayout
import android.widget.ImageView

import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.R

import org.jetbrains.anko.internals.AnkoInternals

class MoreVideoActivity : BaseActivity() {
    var baseFragment: MoreVideoFragment? = null
    private lateinit var playerContainer: FrameLayout

    companion object {
        var fa: Activity? = null
        /**
         * Starts this activity with the three strings as extras, under the same keys that onCreate
         * reads back.
         */
        fun openSliderNewsDetails(activity: Activity, postid: String, title: String, slag: String) {
            AnkoInternals.internalStartActivity(activity, MoreVideoActivity::class.java,
                    arrayOf("postid" to postid, "title" to title, "slag" to slag))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_video)

        // An extra missing from the intent comes back as null and is passed on to the fragment
        // unchanged.
        val postid = intent.getStringExtra("postid")
        val title = intent.getStringExtra("title")
        val slag = intent.getStringExtra("slag")

        val fragment = MoreVideoFragment.newInstance(postid, title, slag)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.findViewById<ImageView>(R.id.icBack)?.clicks()?.subscribe {
            onBackPressed()
        }


        setupToolbar(title, true, true, false)
        supportFragmentManager.beginTransaction().apply {
            // replace removes any fragment already in the container, so the container holds only
            // this new fragment.
            replace(R.id.flfestivalDetails, fragment!!)
            commit()
        }
    }

    override fun onInternetReconnected() {

    }

    /**
     * Finishes directly instead of calling super, which skips the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }
}
