/*
 * Shows one festival post: its banner image, its HTML description in a WebView, a horizontal list
 * of related posts, and a native ad. newInstance stores the post id, title and read flag in the
 * arguments. onViewCreated injects the presenter and session holder, registers this view with the
 * presenter, reads those arguments and asks for the details. The presenter answers through the
 * FragmentView callbacks: setFestivalList renders the first post and only then requests the
 * related posts, which arrive in setFestivalRelatedPostList. Injection and the creation of
 * mCompositeDisposable come before any presenter call, since the callbacks use both.
 */
package com.obdezo.tv.festival

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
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
import com.obdezo.tv.fragment.FestivalPresenter
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.shareddata.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.festivaldetialpage.*
import kotlinx.android.synthetic.main.festivaldetialpage.view.*
import org.jetbrains.anko.startActivity
import javax.inject.Inject

class FestivalDetailFragment : BaseFragment(), FestivalPresenter.FragmentView {
    companion object {
        const val POST_ID: String = "postId"
        const val Festial_Title: String = "title"
        const val IS_read: String = "is_read"
        const val Festial_Flag: String = "flag"
        /**
         * The fragment reads these three values back in onViewCreated under the same keys.
         */
        fun newInstance(postId: Int, title: String, is_read: String): FestivalDetailFragment {
            val fragment = FestivalDetailFragment()
            val bundle = Bundle()
            bundle.putInt(POST_ID, postId)
            bundle.putString(Festial_Title, title)
            bundle.putString(IS_read, is_read)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setFestivalRelatedPostList(itemList: ArrayList<PostsItem?>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // Does nothing when the view is gone or lacks the related list.
        view?.ralatedrecyclerview?.let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = RelatedPostAdapter(itemList) { position ->
                itemList[position]?.let {
                    activity?.startActivity<FestivalActivity>(POST_ID to it.id, Festial_Title to it.title, Festial_Flag to "1", IS_read to "3")
                }
            }
        }
    }

    private var festivalId=0
    private var isLoading = false
    @Inject
    lateinit var mPresenter: FestivalPresenter
    @Inject
    lateinit var mSessionHolder: SessionHolder
    /**
     * Holds every post passed to setFestivalList; entries are only ever added.
     */
    val itemList: ArrayList<PostsItem?> = ArrayList()
    private var discription = ""
    private var festivalName = ""
    private var is_read = ""
    /**
     * Shows the details of the first post and fetches the related posts
     *
     * @param post List of data to be appended
     */
    override fun setFestivalList(post: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        // post[0] is read below, so an empty list throws IndexOutOfBoundsException.
        this.itemList.addAll(post)
        view!!.llNoItem.gone()

        post[0]?.let {
            // A post without content renders an empty description.
            discription = it.content ?: ""
            it.thumbnailImages?.let {
                view!!.ivfestivalbanner.BigloadImage(it.full)
            }


            // 1. Create a tf Typeface variable
            val typeface = Typeface.createFromAsset(resources.assets, "calibri.ttf")

            // 2. Access webview settings
            val settings = view!!.tvfestivaldiscription.settings;
            settings.defaultFontSize=18
            // Update the settings
            settings.javaScriptEnabled=true
            settings.fixedFontFamily=typeface.toString()
            view!!.tvfestivaldiscription.isHorizontalScrollBarEnabled=false
            view!!.tvfestivaldiscription.settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Returning true for ACTION_MOVE consumes drag events, so the WebView does not scroll
            // itself, while other touches still reach it.
            view!!.tvfestivaldiscription.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if(event.action== MotionEvent.ACTION_MOVE){
                        return true
                    }
                    return false
                }
            })
            view!!.tvfestivaldiscription.loadData(discription,"text/html","UTF-8")
            // The related posts are requested only after the details have been bound.
            mPresenter.fetchFestivalList1()
        }
    }
    /**
     * Show/hide progress
     *
     * @param visibility
     */
    override fun showProgress(visibility: Boolean) {
        view!!.pbNewsDetails.visibility = isVisible(visibility)
    }

    /**
     * Show/hide content
     *
     * @param visibility
     */
    override fun showContent(visibility: Boolean) {
        view!!.svContent.visibility = isVisible(visibility)
    }

    /**
     * Set empty view and error messages*
     * @param visibility boolean for show or hide empty view
     * @param message String message to set on text view
     */
    override fun showEmptyView(visibility: Boolean, message: String) {
        // Hiding the empty view only hides it; the content and progress views keep their state.
        view!!.llNoItem.visibility = isVisible(visibility)
        // Showing the empty view also hides the content and the progress bar, and sets the message
        // and Retry.
        if (visibility) {
            view!!.svContent.gone()
            view!!.pbNewsDetails.gone()
            view!!.tvNoItem.text = message
            // Retry fetches the details again for the same festivalId. The subscription is added
            // to mCompositeDisposable, so this relies on onViewCreated having created it.
            view!!.btnRetry.clicks().subscribe {
                mPresenter.fetchFestivalDetails(festivalId)
            }.addTo(mCompositeDisposable)
        }
    }

    /**
     * Reset flag back for calling pagination
     */
    override fun resetPaginationFlag() {

    }

    override fun handleNoInternet() {
        // Only the progress bar is hidden; the content and empty views keep their state.
        view!!.pbNewsDetails.gone()
    }

    /**
     * When internet is back
     */
    override fun onInternetReconnected() {
        mPresenter.fetchFestivalDetails(festivalId)
    }


    override val mContext: Context? get() {
        // Null while the fragment is not attached.
        return context
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.festivaldetialpage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            (it.applicationContext as AppApplication).mComponent.inject(this)
            mPresenter.injectView(this)
            mCompositeDisposable = CompositeDisposable()
            arguments?.let {
                // getInt returns 0 when POST_ID is absent.
                festivalId = it.getInt(POST_ID)
                festivalName = it.getString(Festial_Title)
                is_read= it.getString(IS_read)
                mPresenter.fetchFestivalDetails(festivalId)
                // Only an is_read of "0" makes the presenter call noti_read_status for this post.
                if(is_read=="0")
                {
                    mPresenter.noti_read_status(festivalId.toString())
                }
            }
            // The ad SDK is initialized with the app id from resources before the native ad loads
            // its request.
            MobileAds.initialize(activity, getString(R.string.app_id))
            val adRequest = AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")

            nativeAd.loadAd(adRequest.build())
        }

    }
}
