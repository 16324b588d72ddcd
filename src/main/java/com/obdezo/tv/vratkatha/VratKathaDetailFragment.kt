/*
 * Shows one vrat katha post, then a horizontal row of related posts. onViewCreated injects the
 * presenter and session, attaches the fragment as the presenter's view, and reads the post id,
 * title and read flag from the arguments before asking for details. The presenter answers through
 * setFestivalList, which renders the first post and only then requests related posts. Those arrive
 * in setFestivalRelatedPostList. Progress, content and empty-state callbacks switch which view is
 * visible, and retry or reconnect refetch the same id.
 */
package com.obdezo.tv.vratkatha

import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.BigloadImage
import com.obdezo.tv.commons.extensions.gone
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.fragment.VratKathaPresenter
import com.obdezo.tv.shareddata.base.BaseFragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import kotlinx.android.synthetic.main.vratkathadetailsfragment.*
import org.jetbrains.anko.startActivity

class VratKathaDetailFragment : BaseFragment(), VratKathaPresenter.FragmentView {

    /**
     * Filled by the application component in onViewCreated; any use before that injection throws,
     * because the property is lateinit.
     */
    @Inject
    lateinit var  mPresenter  : VratKathaPresenter


    @Inject
    lateinit var mSessionHolder: SessionHolder

    /**
     * Set from the POST_ID argument and otherwise 0; retry and reconnect reuse it.
     */
    private var festivalId: Int = 0
    private var festivalName: String = ""
    /**
     * Only "0" makes onViewCreated mark the post as read; related-post taps open the next screen
     * with "3".
     */
    private var is_read = ""
    /**
     * setFestivalList appends each batch it receives here.
     */
    val itemList = ArrayList<PostsItem?>()
    private var discription: String = ""

    /**
     * No pagination state is kept, so there is nothing to reset.
     */
    override fun resetPaginationFlag() {
        return
    }

    /**
     * Only post[0] is rendered: its content becomes the WebView body, and the related-post request
     * is sent last, so related posts are asked for only after details arrive.
     */
    override fun setFestivalList(post: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        itemList.addAll(post)
        llNoItem.gone()
        post[0]?.let {
            discription = it.content ?: ""
            post[0]!!.thumbnailImages?.let {
                ivfestivalbanner.BigloadImage(it.full)
            }
            // fromHtml turns markup and entities in the title into styled text.
            tvTitle.text = Html.fromHtml(post[0]!!.title)
            tvfestivaldiscription.settings.defaultFontSize = 18
            val manager = resources.assets
            val typeface = Typeface.createFromAsset(manager, "calibri.ttf")
            // The WebView is configured before loadData so the settings apply to this load.
            tvfestivaldiscription.getSettings().javaScriptEnabled = true
            tvfestivaldiscription.getSettings().setFixedFontFamily(typeface.toString())
            tvfestivaldiscription.setHorizontalScrollBarEnabled(false)
            tvfestivaldiscription.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
            // Consume move events so the WebView does not scroll on its own
            tvfestivaldiscription.setOnTouchListener(object: View.OnTouchListener{
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    // Down, up and other actions return false, so the WebView still handles them.
                    return event.action == MotionEvent.ACTION_MOVE
                }
            })
            // The content string is shown as an HTML page with UTF-8 encoding.
            tvfestivaldiscription.loadData(discription, "text/html", "UTF-8")
            mPresenter.fetchFestivalList1()
        }
    }

    /**
     * The parameter shadows the itemList field, so the adapter gets the presenter's list and not
     * the accumulated one. Each call replaces both the layout manager and the adapter.
     */
    override fun setFestivalRelatedPostList(itemList: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        ralatedrecyclerview?.let {
            ralatedrecyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            // A tap starts a new VratKathaActivity with the tapped post's id and title, flag "1"
            // and is_read "3". Because the value is not "0", opening a post this way does not mark
            // it as read.
            val adapter = VratKathaRelatedPostAdapter(itemList as ArrayList<PostsItem?>) {position ->
                var item= itemList[position]
                item?.let{
                    // activity is null once the fragment is detached, and then the tap is ignored.
                    if(activity!=null){
                        activity!!.startActivity<VratKathaActivity>(
                            "postId" to item.id,
                            "title" to item.title,
                            "flag" to "1","is_read" to "3"
                            )
                    }
                }
            }
            ralatedrecyclerview.adapter = adapter
        }
    }

    override fun showProgress(visibility: Boolean) {
        // isVisible maps the Boolean to a View visibility constant.
        pbNewsDetails.visibility = visibility.isVisible()
    }

    override fun showContent(visibility: Boolean) {
        svContent.visibility = visibility.isVisible()
    }

    override fun showEmptyView(visibility: Boolean, message: String) {
        llNoItem.visibility = visibility.isVisible()
        // A visible empty view hides the content and progress, shows the message, and its Retry
        // refetches the same festivalId.
        if (visibility) {
            svContent.gone()
            pbNewsDetails.gone()
            tvNoItem.text = message
            btnRetry.clicks().subscribe {
                mPresenter.fetchFestivalDetails(festivalId)
            }.addTo(mCompositeDisposable)
        }
    }

    override fun handleNoInternet() {
        // Only the spinner is hidden; the content and empty views keep their state.
        pbNewsDetails.gone()
    }

    override fun onInternetReconnected() {
        // Refetching restarts the whole chain: details first, then related posts.
        mPresenter.fetchFestivalDetails(festivalId)
    }

    /**
     * Read on each access, so it is null while the fragment is detached.
     */
    override val mContext get() = context

    companion object {

        /**
         * These keys match the extra names passed when a related post opens VratKathaActivity.
         */
        const val POST_ID = "postId"
        const val Festial_Title = "title"
        const val Festial_Flag = "flag"
        const val IS_read = "is_read"

        /**
         * Only the id, title and read flag are stored; the Festial_Flag key is not written here.
         */
        fun newInstance(postId: Int,title: String,is_read: String) = VratKathaDetailFragment().apply {
            arguments = Bundle().apply {
                putInt(POST_ID, postId)
                putString(Festial_Title,title)
                putString(IS_read,is_read)
            }
        }
    }

    private var isLoading = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vratkathadetailsfragment, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this@VratKathaDetailFragment)
            mPresenter.injectView(this@VratKathaDetailFragment)
            // A new container is made for each view creation; the retry click subscription is
            // added to it.
            mCompositeDisposable = CompositeDisposable()
            arguments?.let {
                festivalId = it.getInt(POST_ID)
                festivalName = it.getString(Festial_Title)
                is_read = it.getString(IS_read)
                mPresenter.fetchFestivalDetails(festivalId)
                // Compared as a string: a read flag of "0" with id 42 sends "42" to
                // noti_read_status.
                if (is_read == "0") {
                    mPresenter.noti_read_status(festivalId.toString())
                }
            }
            // The ad view is loaded after the SDK is initialized with the app id string resource,
            // and the request registers one test device.
            MobileAds.initialize(activity, getString(R.string.app_id))
            val adRequest1 = AdRequest.Builder().addTestDevice("DD988C52888B07BE77FBBD12D7BCAA64")
            nativeAd.loadAd(adRequest1.build())
        }
    }
}
