/*
 * Shows one event's details. The fragment reads its id, title and read state from its arguments
 * and asks the injected EventPresenter for the details. The presenter answers through the
 * FragmentView methods, which toggle the progress, content and empty states or deliver the posts.
 * The first delivered post supplies the banner image and the HTML description rendered in a
 * WebView. When the read state is "0", the fragment also asks the presenter to mark the item as
 * read.
 */
package com.obdezo.tv.festival

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.BigloadImage
import com.obdezo.tv.commons.extensions.gone
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.fragment.EventPresenter
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.shareddata.base.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class EventDetailFragment : BaseFragment(), EventPresenter.FragmentView {
    private var festivalId = 0
    private var isLoading = false
    private var festivalName = ""
    private var discription=""

    private var is_read = ""
    /**
     * Appends every delivered post to itemList but renders only the first one; resetFlag and
     * isFromSwipe are not read here.
     */
    override fun setFestivalList(post: ArrayList<PostsItem>, resetFlag: Boolean, isFromSwipe: Boolean) {
        this.itemList.addAll(post)
        view!!.findViewById<View>(R.id.llNoItem).gone()

        if (post[0] != null) {
            discription=post[0].content ?: ""

            // The banner loads only when the post carries thumbnail images, and it uses their full
            // entry.
            post[0]!!.thumbnailImages?.let {
                val festivalbanner = view!!.findViewById<ImageView>(R.id.ivfestivalbanner)
                festivalbanner.BigloadImage(it.full)
            }
            val my_custom_font = "calibri.ttf"
            val tvfestivaldiscription = view!!.findViewById<WebView>(R.id.tvfestivaldiscription)!!
            val webSettings = tvfestivaldiscription.getSettings()
            webSettings.setDefaultFontSize(18)


            val typeface = Typeface.createFromAsset(getResources().assets, my_custom_font)
            webSettings.javaScriptEnabled = true

            webSettings.fixedFontFamily = typeface.toString()

            view!!.findViewById<WebView>(R.id.tvfestivaldiscription).isHorizontalScrollBarEnabled = false
            val webContentSettings = view!!.findViewById<WebView>(R.id.tvfestivaldiscription).getSettings()
            webContentSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

            // Swallow move events so the description does not scroll on its own
            view!!.findViewById<WebView>(R.id.tvfestivaldiscription).setOnTouchListener(object : View.OnTouchListener {

                override fun onTouch(v: View, m: MotionEvent): Boolean {

                    // Only ACTION_MOVE is consumed; returning false for taps and other actions
                    // still lets the WebView handle them.
                    if (m.getAction() == MotionEvent.ACTION_MOVE) {
                        return true
                    }
                    return false
                }
            })
            // The description is loaded as an HTML string in UTF-8, so markup in the post content
            // is rendered rather than shown as text.
            view!!.findViewById<WebView>(R.id.tvfestivaldiscription).loadData(discription, "text/html", "UTF-8");

        }

    }

    override fun showProgress(visibility: Boolean) {
        val pbNewsDetails = view!!.findViewById<ProgressBar>(R.id.pbNewsDetails)
        pbNewsDetails!!.visibility = visibility.isVisible()
    }

    override fun showContent(visibility: Boolean) {
        val  svContent = view!!.findViewById<ScrollView>(R.id.svContent)
        svContent!!.visibility = visibility.isVisible()
    }

    override fun onInternetReconnected() {

        // Repeats the fetch with the stored id once connectivity returns.
        mPresenter.fetchFestivalDetails(festivalId)

    }

    override fun showEmptyView(visibility: Boolean, message: String) {

        val llNoItem = view!!.findViewById<View>(R.id.llNoItem)!!
        llNoItem.visibility = visibility.isVisible()
        // While the empty view is shown, content and progress are hidden, leaving only the message
        // and the retry button. Hiding the empty view leaves the other views as they are.
        if (visibility) {
            val svContent = view!!.findViewById<ScrollView>(R.id.svContent)!!
            svContent.gone()

            val pbNewsDetails = view!!.findViewById<ProgressBar>(R.id.pbNewsDetails)!!
            pbNewsDetails.gone()

            val tvNoItem = view!!.findViewById<TextView>(R.id.tvNoItem)!!
            tvNoItem.text = message
            val btnRetry = view!!.findViewById<Button>(R.id.btnRetry)!!
            // Retry repeats the fetch for the same id. The subscription goes into
            // mCompositeDisposable, which onViewCreated creates before any callback can reach this
            // point.
            btnRetry.clicks().subscribe {
                mPresenter.fetchFestivalDetails(festivalId)
            }.addTo(mCompositeDisposable)
        }

    }

    override fun handleNoInternet() {
        val pbNewsDetails = view!!.findViewById<ProgressBar>(R.id.pbNewsDetails)!!
        pbNewsDetails.gone()
    }

    /**
     * Returns the fragment's current context, which is null while the fragment is not attached.
     */
    override val mContext: Context? get() {
        return context
    }

    @Inject
    lateinit var mPresenter: EventPresenter

    @Inject
    lateinit var mSessionHolder: SessionHolder

    val itemList = ArrayList<PostsItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.festivaldetialpage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything below runs only when a context exists. Injection must come before injectView
        // and the fetch, because both use mPresenter.
        context?.let {
            (it.applicationContext as AppApplication)
                    .mComponent
                    .inject(this)
            mPresenter.injectView(this)
            mCompositeDisposable = CompositeDisposable()
            arguments?.let { bundle ->
                festivalId = bundle.getInt(EventDetailFragment.POST_ID)
                festivalName = bundle.getString(EventDetailFragment.Festial_Title)
                is_read = bundle.getString(EventDetailFragment.IS_read)
                mPresenter.fetchFestivalDetails(festivalId)

                // Only an unread item ("0") triggers noti_read_status, with the id passed as a
                // string.
                if (is_read.equals("0")){
                    mPresenter.noti_read_status(festivalId.toString())
                }


            }
        }
    }

    override fun resetPaginationFlag() {

    }


    /**
     * These keys name both the hosting activity's intent extras and this fragment's argument
     * entries. Festial_Flag is not read by this fragment.
     */
    companion object {
        const val POST_ID = "postId"
        const val IS_read = "is_read"
        const val Festial_Title = "title"
        const val Festial_Flag = "flag"

        /**
         * Stores the id, title and read state as fragment arguments so onViewCreated can read them
         * back, even after the system recreates the fragment.
         */
        fun newInstance(postId: Int, title: String, is_read: String): EventDetailFragment {
            val fragment = EventDetailFragment()
            val bundle = Bundle()
            bundle.putInt(EventDetailFragment.POST_ID, postId)
            bundle.putString(EventDetailFragment.Festial_Title, title)
            bundle.putString(EventDetailFragment.IS_read, is_read)
            fragment.arguments = bundle
            return fragment
        }
    }
}
