/*
 * Screen that hosts the notification list. It sets up the toolbar, injects and binds its
 * presenter, shows a banner ad, and places a NotificationFragment into flNotification. The
 * presenter calls back through FragmentView, and most of those callbacks do nothing here.
 * showProgress toggles a dialog, and showErrorSnack with "true" swaps in a fresh fragment, as does
 * a result with request code 2. The dialog must be set before showProgress is called. Leaving the
 * screen publishes "noti" on the application's notificationPublishSubject.
 */
package com.obdezo.tv.notification

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.fragment.PostsItem
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_notification.*

class NotificationActivity : BaseActivity(), NotificationPresenter.FragmentView {
    // Assigned in onCreate. Reading it earlier, as showProgress would, throws
    // UninitializedPropertyAccessException.
    lateinit var dialogshow: Dialog
    @Inject
    lateinit var mPresenter: NotificationPresenter
    private var isLoading = false

    override fun handleNoInternet() {
    }


    override fun onInternetReconnected() {
    }

    // Only the exact message "true" has an effect: a new NotificationFragment replaces whatever is
    // in flNotification. Every other message is dropped.
    override fun showErrorSnack(msg: String) {
        if (msg == "true") {
            val fragment1 = NotificationFragment.newInstance(0,this)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.flNotification, fragment1)
            fragmentTransaction.commit()
        }
    }

    override fun resetPaginationFlag() {
    }

    override val mContext: Context? get() {
        return this
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
    }

    override fun showContent(visibility: Boolean) {
    }

    // true shows the progress dialog and false dismisses it. The presenter decides when each is
    // sent.
    override fun showProgress(visibility: Boolean) {
        if (visibility == true) {
            dialogshow.show()
        } else {
            dialogshow.dismiss()
        }

    }

    override fun setNewsList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
    }

    override fun setNotification(itemList: NotificationData) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setSupportActionBar(toolbar)
        // The toolbar reference from the synthetic layout lookup is null if the inflated layout
        // lacks it. In that case no toolbar clicks are wired.
        if (toolbar != null) {
            icBack.clicks().subscribe {
                onBackPressed()
            }
            tvToolbarTitle.text = "Notification"
            icBack.visibility = isVisible(true)
            // The lambda reads mPresenter only when the icon is clicked, so it can be wired before
            // injection, which happens a few lines below.
            ivReadAll.clicks().subscribe {
                mPresenter.notification_readall()
            }
        }
        val appApplication = application as AppApplication
        appApplication.mComponent.inject(this)
        // The presenter gets this activity as its FragmentView. From here on its callbacks land in
        // the overrides above.
        mPresenter.injectView(this)
        dialogshow = ProgressDialogshow.progressDialog(this)
        // The banner is built in code and appended to ad_layout. Its unit id comes from the
        // ad_bannernoti string resource.
        val ad_layout = findViewById<View>(R.id.ad_layout) as LinearLayout
        MobileAds.initialize(this, getString(R.string.app_id))
        val mAdView = AdView(this)
        mAdView.adSize = AdSize.BANNER
        mAdView.adUnitId = this.resources.getString(R.string.ad_bannernoti)
        ad_layout.addView(mAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // replace rather than add, so on recreation any fragment already in flNotification is
        // swapped out instead of stacked.
        val fragment = NotificationFragment.newInstance(0,this)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.flNotification, fragment)
        fragmentTransaction.commit()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 2 reloads the list by installing a new fragment. resultCode and data are
        // not checked.
        if (requestCode == 2) {
            val fragment1 = NotificationFragment.newInstance(0,this)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.flNotification, fragment1)
            fragmentTransaction.commit()
        }
    }

    // Both the toolbar arrow and the system back key end up here. The subject is notified before
    // finish, so subscribers hear about it either way.
    override fun onBackPressed() {
        var appApplication = application as AppApplication
        appApplication.notificationPublishSubject.onNext("noti")
        finish()
    }

}
