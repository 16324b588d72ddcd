/*
 * Hosts VratKathaDetailFragment for one post and decides where the back action leads. onCreate
 * reads the intent extras, builds the fragment from postId, title and is_read, and wires the
 * toolbar. It keeps is_read and flag for onBackPressed, which both the toolbar icon and the system
 * back use.
 */
package com.obdezo.tv.vratkatha

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.MainActivity
import com.obdezo.tv.R
import com.obdezo.tv.notification.NotificationActivity
import org.jetbrains.anko.startActivity

class VratKathaActivity : BaseActivity() {
    /**
     * Filled from intent extras in onCreate and read only by onBackPressed to choose the back
     * destination.
     */
    private var is_read=""
    private var flag=""
    override fun onInternetReconnected() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_festival)
        // A missing extra yields postId 0.
        val postId = intent.getIntExtra("postId", 0)
        val title = intent.getStringExtra("title")
         is_read = intent.getStringExtra("is_read")
         flag = intent.getStringExtra("flag")

        val fragment = VratKathaDetailFragment.newInstance(postId, title,is_read)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)?.run {
            // Routes icon clicks through onBackPressed, so the icon follows the same flag/is_read
            // routing as system back.
            RxView.clicks(findViewById<ImageView>(R.id.icBack)).map(VoidToUnit).subscribe {
                onBackPressed()
            }
        }

        setupToolbar(
            title = title,
            isTitleCenter = true,
            isBackVisible = true,
            isSearchVisible = false
        )

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.flfestivalDetails, fragment)
            .commit()
    }
    override fun onBackPressed() {
        // flag is checked first, so flag "2" restarts MainActivity and clears the task even when
        // is_read is "0".
        if(flag=="2"){
            startActivity<MainActivity>()
            finishAffinity()
        }else if(is_read == "0" || is_read == "1"){
            // is_read "0" or "1" returns to NotificationActivity; any other value just closes this
            // screen.
            val i = Intent(this, NotificationActivity::class.java)
            startActivityForResult(i, 2)
            finish()
        }else{
            finish()
        }
    }

}
