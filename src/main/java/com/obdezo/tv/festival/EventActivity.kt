/*
 * Hosts an event detail screen. It reads the post id, title, read state and flag from the
 * launching intent, builds an EventDetailFragment from the first three, and places it in the
 * flfestivalDetails container. The flag and read state are kept in fields because onBackPressed
 * uses them to pick the next screen, whether it is reached from the system back key or the toolbar
 * back icon.
 */
package com.obdezo.tv.festival

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.MainActivity
import com.obdezo.tv.R
import com.obdezo.tv.festival.EventDetailFragment.Companion.Festial_Flag
import com.obdezo.tv.festival.EventDetailFragment.Companion.Festial_Title
import com.obdezo.tv.festival.EventDetailFragment.Companion.IS_read
import com.obdezo.tv.festival.EventDetailFragment.Companion.POST_ID
import com.obdezo.tv.notification.NotificationActivity
import org.jetbrains.anko.startActivity

class EventActivity() : BaseActivity() {
    private var is_read=""
    private var flag=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_festival)
        val festivalId = intent.getIntExtra(POST_ID, 0)
        val festivalName = intent.getStringExtra(Festial_Title)
        is_read = intent.getStringExtra(IS_read)
        flag = intent.getStringExtra(Festial_Flag)
        val fragment = EventDetailFragment.newInstance(festivalId,festivalName,is_read)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Inside run the receiver is the toolbar, so icBack is looked up within the toolbar's own
        // view tree.
        findViewById<Toolbar>(R.id.toolbar)?.run {
            val icBack = findViewById<ImageView>(R.id.icBack)
            icBack.clicks().subscribe{
                onBackPressed()
            }
        }
        setupToolbar(festivalName, true, true, false)
        supportFragmentManager.beginTransaction().replace(R.id.flfestivalDetails, fragment).commit()
    }

    override fun onInternetReconnected() {

    }

    override fun onBackPressed() {
        // Flag "2" starts MainActivity and finishes every activity in this task's affinity.
        // Otherwise a read state of "0" or "1" opens NotificationActivity before closing, and any
        // other value just closes.
        if (flag.equals("2")){
            startActivity<MainActivity>()
            finishAffinity()
        }else{
            if (is_read=="0" || is_read=="1"){
                startActivityForResult(Intent(this, NotificationActivity::class.java), 2)
                finish()
            }else{
                finish()
            }
        }

    }
}
