/*
 * Main screen of the app: a drawer menu and a bottom tab bar swap fragments into one container.
 * Each switch recolors the four tab labels and icons and records the current screen key ("home",
 * "video", "ourshow", "festival" or "vratkatha") in the app preferences as sethomevalue. That key
 * steers search, the tab guards that skip reloading the tab already shown, and back handling,
 * which returns to home before leaving. Notification preferences flow two ways: setNotification
 * stores the server's flags in SessionHolder, and the dialog built by notificationdialog seeds its
 * switches from those flags and sends changes through NotificationPresenter. onCreate must inject
 * dependencies before the presenter, the session holder or the progress dialog are used.
 */
package com.obdezo.tv

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.activity.AboutActivity
import com.obdezo.tv.activity.ContactActivity
import com.obdezo.tv.commons.helper.ForceUpdateChecker
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.FestivalFragment
import com.obdezo.tv.fragment.HomeFragment
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.fragment.VideoFragment
import com.obdezo.tv.fragment.VratKathaFragment
import com.obdezo.tv.notification.NotificationActivity
import com.obdezo.tv.notification.NotificationData
import com.obdezo.tv.notification.NotificationPresenter
import com.obdezo.tv.notification.ProgressDialogshow
import com.obdezo.tv.ourshow.OurShowFragment
import com.obdezo.tv.search.SearchActivity

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Acts as the drawer's item listener, the view for NotificationPresenter and the listener for
 * ForceUpdateChecker, so callbacks from all three land on this one activity.
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, NotificationPresenter.FragmentView, ForceUpdateChecker.OnUpdateNeededListener {


    /**
     * Built once in onCreate by ProgressDialogshow and reused for every showProgress call.
     */
    lateinit var dialogshow: Dialog
    /**
     * Called back by ForceUpdateChecker with the address to update from. The dialog offers two
     * exits: open updateUrl through redirectStore, or finish this activity.
     */
    override fun onUpdateNeeded(updateUrl: String) {
        val dialog = AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update",
                        DialogInterface.OnClickListener { dialog, which -> redirectStore(updateUrl) }).setNegativeButton("No, thanks",
                        DialogInterface.OnClickListener { dialog, which -> finish() }).create()
        dialog.show()
        // Set after show so that neither the back key nor a tap outside can close the dialog, and
        // the user must pick one of the two buttons.
        dialog.setCancelable(false)
    }

    /**
     * Created in onCreate, where this activity is registered as its listener.
     */
    lateinit var ForceUpdate: ForceUpdateChecker
    /**
     * Opens updateUrl with ACTION_VIEW, so whichever installed app handles that URI shows it.
     */
    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        // NEW_TASK starts the target in its own task instead of stacking it on this activity's
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /**
     * The presenter's list, paging, connectivity and error callbacks are left empty. This activity
     * uses the presenter only for notification settings, through setNotification and showProgress.
     */
    override fun showContent(show: Boolean) {

    }

    override fun setNewsList(itemsList: ArrayList<PostsItem>, isTopPagination: Boolean, isFromSwipe: Boolean) {
    }

    override fun handleNoInternet() {

    }

    override fun onInternetReconnected() {

    }

    /**
     * Maps each server flag to a Boolean in SessionHolder. Only the exact string "0" means off, so
     * "1" or any other value counts as on. The stored values seed the switches in
     * notificationdialog and fill in the unchanged categories when one switch is tapped.
     */
    override fun setNotification(itemList: NotificationData) {
        mSessionHolder.allNotification = itemList.main_noti_status != "0"
        mSessionHolder.videoNotification = itemList.video_noti != "0"
        mSessionHolder.textNotification = itemList.txt_noti != "0"
        mSessionHolder.vratkathaNotification = itemList.vrat_noti != "0"

    }

    override fun showErrorSnack(errMsgStr: String) {
    }

    override fun showEmptyView(emptyVisi: Boolean, errMsgStr: String) {
    }

    override fun resetPaginationFlag() {

    }

    /**
     * Hands the presenter this activity as its Context.
     */
    override val mContext: Context? get() {
        return this
    }

    /**
     * Toggles the shared progress dialog. The dialog is assigned only in onCreate after injection,
     * so a call before that throws UninitializedPropertyAccessException.
     */
    override fun showProgress(progressVisi: Boolean) {
        if (progressVisi)
            dialogshow.show()
        else
            dialogshow.dismiss()

    }

    /**
     * Filled by the component injection in onCreate; injectView then attaches this activity as its
     * view.
     */
    @Inject
    lateinit var mPresenter: NotificationPresenter

    /**
     * Holds the four notification flags that setNotification writes and notificationdialog reads.
     */
    @Inject
    lateinit var mSessionHolder: SessionHolder
    /**
     * True only for the 2000 ms after a first back press on the home screen; see onBackPressed.
     */
    private var doubleBackToExitPressedOnce = false
    private lateinit var drawer: DrawerLayout
    /**
     * Links the drawer to the toolbar's home button. It must be synced in onPostCreate and fed
     * configuration changes and menu selections, as done below.
     */
    private lateinit var toggle: ActionBarDrawerToggle

    /**
     * Handles every drawer menu item. Whatever is picked, the drawer is closed afterwards and true
     * is returned, so the item counts as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_aboutus -> {

                // An empty array means the started activity receives no intent extras.
                AnkoInternals.internalStartActivity(this, AboutActivity::class.java, arrayOf())

            }
            R.id.action_contactus -> {

                AnkoInternals.internalStartActivity(this, ContactActivity::class.java, arrayOf())
            }
            // Tries the store app first through a market: URI. When no app handles that scheme,
            // startActivity throws ActivityNotFoundException and the same listing opens as a web
            // page instead.
            R.id.action_rateus -> {
                val appPackageName = packageName
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (exception: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            }

            // Festivals has no bottom tab, so all four tabs are greyed and unselected before the
            // fragment is swapped in.
            R.id.action_festival -> {

                findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
                findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
                findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
                findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)
                // These toolbar flags are the same for every non-home screen in this class; only
                // the home screen passes a different set.
                setupToolbar("FESTIVALS", true, false, false, false, false, false)
                // Unlike the bottom tabs, this branch does not check sethomevalue, so picking
                // Festivals while it is already showing builds and commits a fresh fragment.
                val fragment = FestivalFragment.newInstance(0, this)
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
                // Records "festival" so that search, back handling and the tab guards know which
                // screen is showing.
                AppApplication.getPrefs()!!.sethomevalue = "festival"

                // The banner container is hidden on every screen switch in this activity.
                val bannerAd = findViewById<LinearLayout>(R.id.BannerAd)!!
                bannerAd.visibility = View.GONE

            }
            // Same steps as the Festivals branch, with the VRAT KATHA title, VratKathaFragment and
            // the key "vratkatha".
            R.id.action_vratkatha -> {

                findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
                findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
                findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
                findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)
                setupToolbar("VRAT KATHA", true, false, false, false, false, false)
                val fragment = VratKathaFragment.newInstance(0, this)
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
                AppApplication.getPrefs()!!.sethomevalue = "vratkatha"
                val bannerAd = findViewById<LinearLayout>(R.id.BannerAd)!!
                bannerAd.visibility = View.GONE

            }
            // Builds a new settings dialog on every selection and keeps it in notificationdialog,
            // replacing any earlier reference.
            R.id.action_notification -> {
                notificationdialog = notificationdialog(this)
                notificationdialog!!.show()
            }
            // Shares a plain-text message with the store link for this package through the system
            // chooser, so the user picks the target app.
            R.id.action_shareapp -> {
                val shareBody = "sent from 'Sample TV' Install it from Google Play: https://play.google.com/store/apps/details?id=" + packageName
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                startActivity(Intent.createChooser(sharingIntent, "Share via"))
            }
        }
        // Runs after every branch, including the ones that started another activity.
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Wires up the whole screen. The home tab and HomeFragment are selected first, dependencies
     * are injected, and only then are the presenter, the progress dialog and the tab click streams
     * set up. The update check and the notification event subscription come last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // This first home setup passes true as the last toolbar flag, while later returns to home
        // from a tab or the back key pass false.
        setupToolbar("DEMO TV", false, false, false, true, false, true)

        // The search screen gets sethomevalue as the "searchtype" extra. The value is read at tap
        // time, so search receives the key of whichever screen is showing then.
        ivSearchIcon.clicks().subscribe { AnkoInternals.internalStartActivity(this, SearchActivity::class.java, arrayOf(Pair("searchtype", AppApplication.getPrefs()!!.sethomevalue))) }.addTo(mCompositeDisposable)
        // ivSearchIcon and toolbar come from the synthetic layout properties, which resolve only
        // after setContentView above.
        setSupportActionBar(toolbar)

        drawer = drawer_layout as DrawerLayout
        // The two string resources are the accessibility descriptions for opening and closing the
        // drawer.
        toggle = ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close)
        drawer.addDrawerListener(toggle)
        // Showing the home button gives the toggle a button to turn into the drawer indicator.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        navigationView.setNavigationItemSelectedListener(this)
        // A null tint lets the menu icons draw in their own colors instead of the default tint.
        navigationView.itemIconTintList = null

        // Marks the home tab as selected, to match the HomeFragment committed below.
        findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.black))
        findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home_selected)

        val bannerAd = findViewById<LinearLayout>(R.id.BannerAd)!!
        bannerAd.visibility = View.GONE

        val fragment = HomeFragment.newInstance(0, this)
        // replace removes whatever fragment is in the container and adds this one; every screen
        // switch in this class goes through the same container.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()

        // Starting value of the current-screen key. onBackPressed treats "home" as the one screen
        // from which the app may exit.
        AppApplication.getPrefs()!!.sethomevalue = "home"


        (application as AppApplication).mComponent.inject(this)

        // mPresenter and mSessionHolder are lateinit and are set only by the injection just above,
        // so this call and everything after it depend on that order.
        mPresenter.injectView(this)
        // Must exist before the presenter can call showProgress.
        dialogshow = ProgressDialogshow.progressDialog(this)

        // Video tab: when video is already showing, the guard skips the reload. Otherwise it
        // highlights only the video tab, swaps in VideoFragment and records "video".
        findViewById<ImageView>(R.id.videoimageicon).clicks().subscribe {
            if (AppApplication.getPrefs()!!.sethomevalue != "video") {
                findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.black))
                findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
                findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
                findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video_selected)
                findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)

                setupToolbar("YOUTUBE VIDEO", true, false, false, false, false, false)
                val fragment = VideoFragment.newInstance(0, this)
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
                AppApplication.getPrefs()!!.sethomevalue = "video"

                val bannerAd = findViewById<LinearLayout>(R.id.BannerAd)!!
                bannerAd.visibility = View.GONE
            }

        }

        // Home tab: same guard pattern, restoring the home highlight, HomeFragment and the "home"
        // key.
        findViewById<ImageView>(R.id.homeimageicon).clicks().subscribe {
            if (AppApplication.getPrefs()!!.sethomevalue != "home") {
                findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.black))
                findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home_selected)
                findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
                findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
                findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)
                setupToolbar("DEMO TV", false, false, false, true, false, false)
                val fragment = HomeFragment.newInstance(0, this)
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
                AppApplication.getPrefs()!!.sethomevalue = "home"
                val bannerAd = findViewById<LinearLayout>(R.id.BannerAd)!!
                bannerAd.visibility = View.GONE

            }

        }

        // Notification tab: has no guard and does not change sethomevalue, because it opens
        // NotificationActivity instead of replacing the fragment. The key therefore keeps naming
        // the screen underneath, for example "video" after coming from the video tab.
        findViewById<ImageView>(R.id.notificationimageicon).clicks().subscribe {
            findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
            findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
            findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
            findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.black))
            findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
            findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
            findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
            findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification_selected)

            val intent = Intent(this, NotificationActivity::class.java)
            // Request code 2 tags this launch for any result callback of this activity.
            startActivityForResult(intent,2)
            val bannerAd = findViewById<LinearLayout>(R.id.BannerAd)!!
            bannerAd.visibility = View.GONE

        }

        // Our Show tab is guarded by the "ourshow" key like the others; after hiding the banner
        // container it also removes the container's child views.
        findViewById<ImageView>(R.id.panchangeimageicon).clicks().subscribe {
            if (AppApplication.getPrefs()!!.sethomevalue != "ourshow") {
                findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.black))
                findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
                findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))

                findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
                findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow_selected)
                findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
                findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)

                setupToolbar("OUR SHOW", true, false, false, false, false, false)
                val fragment = OurShowFragment.newInstance(0, this)
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()

                AppApplication.getPrefs()!!.sethomevalue = "ourshow"
                val bannerAd = findViewById<LinearLayout>(R.id.BannerAd)!!

                bannerAd.visibility = View.GONE

                findViewById<LinearLayout>(R.id.BannerAd).removeAllViews()

            }
        }

        // Opens a mail composer for the contact address through ACTION_SENDTO with a mailto: URI.
        // If no mail app is installed, the exception is only logged.
        findViewById<ImageView>(R.id.imgconnectmail).clicks().subscribe {

            val emailIntent = Intent(Intent.ACTION_SENDTO)

            emailIntent.data = Uri.parse("mailto:info@demotv.example")
            try {
                startActivity(emailIntent)
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }

        }

        // The social icons from here down share one pattern: a fixed profile address opened with
        // ACTION_VIEW, differing only in the address.
        findViewById<ImageView>(R.id.imgconnectyoutube).clicks().subscribe {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UC_EXAMPLE_CHANNEL_ID"))
            // Only Chrome may handle this link, so it isn't opened in another browser or app.
            // Without Chrome the tap is caught and logged.
            intent.`package` = "com.android.chrome"
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }

        }
        // Same pattern as the icon above, with its own profile address.
        findViewById<ImageView>(R.id.imgconnectlinkedin).clicks().subscribe {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sampletv_channel"))
            intent.`package` = "com.android.chrome"
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }

        }

        findViewById<ImageView>(R.id.imgconnecttwitter).clicks().subscribe {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/demotv"))
            intent.`package` = "com.android.chrome"
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }
        }
        findViewById<ImageView>(R.id.imgconnectfb).clicks().subscribe {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SampleTV"))
            intent.`package` = "com.android.chrome"
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }

        }
        findViewById<ImageView>(R.id.imgconnectsharechat).clicks().subscribe {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://sharechat.com/sampletv"))
            intent.`package` = "com.android.chrome"
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }

        }
        findViewById<ImageView>(R.id.imgconnecthello).clicks().subscribe {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://m.helo-app.com/al/example"))
            intent.`package` = "com.android.chrome"
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }


        }
        findViewById<ImageView>(R.id.imgconnecttelegram).clicks().subscribe {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/sampletv"))
            intent.`package` = "com.android.chrome"
            try {
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                exception.printStackTrace()
            }

        }


        // Taps on the bottom layout are consumed without any action
        findViewById<LinearLayout>(R.id.bottomlayput).clicks().subscribe {
        }


        // The checker is built with this activity as both context and listener, then configured
        // again through its builder calls and started. A needed update arrives at onUpdateNeeded.
        ForceUpdate = ForceUpdateChecker(this, this)
        ForceUpdate.with(this).onUpdateNeeded(this).check()
        // Subscribed last, after the tab views exist, since the handler looks them up by id.
        setupNotificationCallback()

    }

    /**
     * Syncing in onPostCreate runs after any saved drawer state is restored, so the indicator
     * matches whether the drawer is open.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        toggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Lets the toggle refresh its indicator for the new configuration.
        toggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A tap on the home button is consumed by the toggle, which opens or closes the drawer;
        // other items fall through to the default handling.
        if (toggle.onOptionsItemSelected(item))
            return true

        return super.onOptionsItemSelected(item)
    }

    /**
     * Last settings dialog built from the drawer, or null before the first one.
     */
    var notificationdialog: Dialog? = null
    var daydisplay: String = ""
    var vikramsavant: String = "2075"

    /**
     * Builds the full-screen notification settings dialog. Switches start from the SessionHolder
     * flags. The master switch sends all-on or all-off and enables or disables the three category
     * switches. Each category switch sends one request with its own new state and the stored state
     * of the other two. The dialog closes through the back key or the close icon.
     */
    fun notificationdialog(context: Context): Dialog {
        val view: View = LayoutInflater.from(context).inflate(R.layout.notification_dialog, null)
        val dialog = Dialog(context)
        dialog.setContentView(view)
        dialog.setCancelable(false)
        // A transparent window background means only the inflated layout is drawn; with
        // MATCH_PARENT below, that layout fills the screen.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val wlmp: WindowManager.LayoutParams = dialog.window!!.attributes
        wlmp.gravity = Gravity.CENTER
        dialog.window!!.attributes = wlmp
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Initial states come from SessionHolder, so they reflect the last flags stored by
        // setNotification.
        dialog.findViewById<Switch>(R.id.allnotification).isChecked = mSessionHolder.allNotification
        dialog.findViewById<Switch>(R.id.textnotification).isChecked = mSessionHolder.textNotification
        dialog.findViewById<Switch>(R.id.videonotification).isChecked = mSessionHolder.videoNotification
        dialog.findViewById<Switch>(R.id.textvratkatha).isChecked = mSessionHolder.vratkathaNotification

        // With the master switch off, the category switches are disabled, so they can change only
        // after the master is turned on again.
        if (!dialog.findViewById<Switch>(R.id.allnotification).isChecked) {
            dialog.findViewById<Switch>(R.id.textnotification).isEnabled = false

            dialog.findViewById<Switch>(R.id.videonotification).isEnabled = false

            dialog.findViewById<Switch>(R.id.textvratkatha).isEnabled = false

        }
        // This listener fires on any change to the master's checked state. The category switches
        // use click listeners instead, which fire only on user taps, so setting their isChecked
        // here sends no extra requests.
        dialog.findViewById<Switch>(R.id.allnotification).setOnCheckedChangeListener ({ buttonView, isChecked ->
            if (isChecked) {

                // All six parameters are "1" when the master is turned on and all "0" when it is
                // turned off. The category switches are then checked or unchecked and enabled or
                // disabled to match.
                mPresenter.notification_setting("1", "1", "1", "1", "1", "1")
                dialog.findViewById<Switch>(R.id.textnotification).isChecked = true
                dialog.findViewById<Switch>(R.id.videonotification).isChecked = true
                dialog.findViewById<Switch>(R.id.textnotification).isEnabled = true
                dialog.findViewById<Switch>(R.id.videonotification).isEnabled = true
                dialog.findViewById<Switch>(R.id.textvratkatha).isEnabled = true
                dialog.findViewById<Switch>(R.id.textvratkatha).isChecked = true

            } else {

                mPresenter.notification_setting("0", "0", "0", "0", "0", "0")
                dialog.findViewById<Switch>(R.id.textnotification).isChecked = false
                dialog.findViewById<Switch>(R.id.videonotification).isChecked = false
                dialog.findViewById<Switch>(R.id.textnotification).isEnabled = false
                dialog.findViewById<Switch>(R.id.videonotification).isEnabled = false
                dialog.findViewById<Switch>(R.id.textvratkatha).isEnabled = false
                dialog.findViewById<Switch>(R.id.textvratkatha).isChecked = false

            }


        })

        dialog.findViewById<Switch>(R.id.textnotification).setOnClickListener ({
            val videonotificaion: String
            val vratlnotificaion: String
            // The video and vrat katha values come from SessionHolder, not from the other switches
            // on screen.
            videonotificaion = if (mSessionHolder.videoNotification) "1"
            else
                "0"
            vratlnotificaion = if (mSessionHolder.vratkathaNotification) "1"
            else
                "0"
            // isChecked already holds the new state when the click listener runs. Example: with
            // video stored on and vrat katha stored off, turning text on sends ("1", "1", "0",
            // "0", "1", "0").
            if (dialog.findViewById<Switch>(R.id.textnotification).isChecked) {


                // The first parameter stays "1" because these switches are enabled only while the
                // master is on. The third and fourth parameters are always "0" from the category
                // switches.
                mPresenter.notification_setting("1", "1", "0", "0", videonotificaion, vratlnotificaion)


            } else {

                mPresenter.notification_setting("1", "0", "0", "0", videonotificaion, vratlnotificaion)

            }


        })
        dialog.findViewById<Switch>(R.id.videonotification).setOnClickListener ({

            val textnotificaion: String
            val vratlnotificaion: String
            textnotificaion = if (mSessionHolder.textNotification) "1"
            else
                "0"
            vratlnotificaion = if (mSessionHolder.vratkathaNotification) "1"
            else
                "0"

            // Same scheme, with the video state in the fifth position. Example: with text stored
            // off and vrat katha stored on, turning video off sends ("1", "0", "0", "0", "0",
            // "1").
            if (dialog.findViewById<Switch>(R.id.videonotification).isChecked) {


                mPresenter.notification_setting("1", textnotificaion, "0", "0", "1", vratlnotificaion)


            } else {

                mPresenter.notification_setting("1", textnotificaion, "0", "0", "0", vratlnotificaion)

            }


        })
        dialog.findViewById<Switch>(R.id.textvratkatha).setOnClickListener ({

            val textnotificaion: String
            val videonotificaion: String
            textnotificaion = if (mSessionHolder.textNotification) "1"
            else
                "0"
            videonotificaion = if (mSessionHolder.videoNotification) "1"
            else
                "0"

            // The vrat katha state goes in the sixth position; the text and video values come from
            // SessionHolder.
            if (dialog.findViewById<Switch>(R.id.textvratkatha).isChecked) {


                mPresenter.notification_setting("1", textnotificaion, "0", "0", videonotificaion, "1")


            } else {

                mPresenter.notification_setting("1", textnotificaion, "0", "0", videonotificaion, "0")

            }


        })


        // The dialog is non-cancelable, so the back key would not close it on its own. This
        // listener dismisses it on back and consumes the key, while other keys pass through.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    dialog.dismiss()


                    return true
                } else
                    return false
            }
        })

        // The close icon only dismisses the dialog; each switch change was already sent when it
        // happened.
        dialog.findViewById<ImageView>(R.id.ivcloseIcon).clicks().subscribe {
            dialog.dismiss()

        }


        return dialog

    }

    /**
     * On the home screen, the first back press only arms the exit and shows a toast; a second
     * press within 2000 ms runs the default back handling. Example: presses at 0 ms and 1500 ms
     * exit, while presses at 0 ms and 2500 ms just show the toast twice. On any other screen, back
     * returns to home instead.
     */
    override fun onBackPressed() {
        if (AppApplication.getPrefs()!!.sethomevalue == "home") {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                return
            }
            doubleBackToExitPressedOnce = true
            Toast.makeText(this, "Press back again to exit the app", Toast.LENGTH_SHORT).show()

            // Clears the flag after 2000 ms, closing the window for the second press.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        } else {
            // Mirrors the home tab handler without its guard, since this branch runs only when the
            // key is not "home".
            findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.black))
            findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
            findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
            findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))

            findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home_selected)
            findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
            findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
            findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)

            setupToolbar("DEMO TV", false, false, false, true, false, false)
            val fragment = HomeFragment.newInstance(0, this)
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
            // Setting "home" here means the next back press goes through the exit check above.
            AppApplication.getPrefs()!!.sethomevalue = "home"

            val bannerAd = findViewById<LinearLayout>(R.id.BannerAd)

            bannerAd.visibility = View.GONE

        }
    }

    // Re-highlights the bottom tab matching the current toolbar title when a notification event arrives
    @SuppressLint("CheckResult")
    private fun setupNotificationCallback() {
        (application as AppApplication).notificationPublishSubject.subscribe {
            // "schedule" events are received but change nothing, and values other than "schedule"
            // and "noti" are ignored.
            if (it == "schedule") {

            } else if (it == "noti") {


                // The toolbar title decides which tab to highlight; the titles compared are the
                // ones each screen passes to setupToolbar. Festivals and vrat katha have no tab,
                // so their branches grey all four. A title matching none of them leaves the tabs
                // as they are.
                if (findViewById<TextView>(R.id.tvToolbarTitle).text == "DEMO TV") {
                    findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.black))
                    findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))

                    findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home_selected)
                    findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
                    findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
                    findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)

                } else if (findViewById<TextView>(R.id.tvToolbarTitle).text == "YOUTUBE VIDEO") {
                    findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.black))
                    findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))

                    findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
                    findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
                    findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video_selected)
                    findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)


                } else if (findViewById<TextView>(R.id.tvToolbarTitle).text == "OUR SHOW") {


                    findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.black))
                    findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))

                    findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
                    findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow_selected)
                    findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
                    findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)


                } else if (findViewById<TextView>(R.id.tvToolbarTitle).text == "FESTIVALS") {
                    findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))

                    findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
                    findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
                    findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
                    findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)

                } else if (findViewById<TextView>(R.id.tvToolbarTitle).text == "VRAT KATHA") {
                    findViewById<TextView>(R.id.txthome).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtpanchang).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtvideo).setTextColor(resources.getColor(R.color.colorGrayText))
                    findViewById<TextView>(R.id.txtnotification).setTextColor(resources.getColor(R.color.colorGrayText))

                    findViewById<ImageView>(R.id.homeimageicon).setImageResource(R.drawable.home)
                    findViewById<ImageView>(R.id.panchangeimageicon).setImageResource(R.drawable.ourshow)
                    findViewById<ImageView>(R.id.videoimageicon).setImageResource(R.drawable.video)
                    findViewById<ImageView>(R.id.notificationimageicon).setImageResource(R.drawable.notification)

                }
            }
        }.addTo(mCompositeDisposable)

    }
}
