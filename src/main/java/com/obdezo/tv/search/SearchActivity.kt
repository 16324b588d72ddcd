/*
 * Runs a search screen that shows live suggestions while the user types and opens the chosen
 * result. The content type comes from the intent extra and sets search_value, which is passed to
 * the presenter and to SearchFragment. initSearchObserver watches the text field, asks the
 * presenter for suggestions, and fills postItems, which the list adapter shares. Pressing the
 * search icon or the keyboard's search action shows a SearchFragment instead, hides the list, and
 * restarts the observer. onCreate must reach initSearchObserver before onDestroy or either search
 * trigger runs, because both call dispose on the lateinit disposable.
 */
package com.obdezo.tv.search

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.EditorInfo

import com.jakewharton.rxbinding2.view.clicks
import com.obdezo.tv.AppApplication
import com.obdezo.tv.BaseActivity
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.getObjectList
import com.obdezo.tv.commons.extensions.gone
import com.obdezo.tv.commons.extensions.hideKeyboard
import com.obdezo.tv.commons.extensions.isVisible
import com.obdezo.tv.commons.extensions.visible
import com.obdezo.tv.commons.pref.SessionHolder
import com.obdezo.tv.festival.FestivalActivity
import com.obdezo.tv.fragment.PostsItem
import com.obdezo.tv.ourshow.OurShowDetailsActivity
import com.obdezo.tv.shareddata.RxSearchObs
import com.obdezo.tv.vratkatha.VratKathaActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search.*

import org.jetbrains.anko.startActivity

class SearchActivity : BaseActivity(),
    SearchPresenter.ActivityView {

    @Inject
    lateinit var mSessionHolder: SessionHolder

    @Inject
    lateinit var mPresenter: SearchPresenter

    private var searchtype = ""
    private lateinit var disposable : Disposable
    /**
     * Every visibility value passed to showProgress is also emitted here for any subscriber.
     */
    val progressSubject: PublishSubject<Boolean> = PublishSubject.create()


    companion object {
        const val Search_Type = "searchtype"
    }

    override val mContext: Context?
        get() = this

    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends whichever suggestion subscription initSearchObserver created last.
        disposable.dispose()
    }

    override fun showProgress(visibility: Boolean) {
        pbSearchItems.visibility = isVisible(visibility)
        progressSubject.onNext(visibility)

    }

    override fun showEmptyView(visibility: Boolean, message: String) {
    }

    override fun showContent(visibility: Boolean) {
    }

    override fun setSearchItems(itemList: ArrayList<PostsItem?>) {

    }

    override fun handleNoInternet() {
    }

    override fun onInternetReconnected() {
    }

    private val postItems = ArrayList<PostsItem?>()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as AppApplication).mComponent.inject(this)
        mPresenter.injectView(this)
        setContentView(R.layout.activity_search)
        setupToolbar("",false,true,true,false,true,true)
        icBack.clicks().subscribe { onBackPressed() }
        // Maps the extra to the presenter's type: "festival" stays "festival", "vratkatha" becomes
        // "vrat-katha", and any other value becomes "video".
        searchtypevalue  = intent.getStringExtra(Search_Type)
        if (searchtypevalue .equals("festival")) {
            search_value= "festival"
        } else if (searchtypevalue .equals("vratkatha")) {
            search_value= "vrat-katha"
        } else {
            search_value= "video"
        }
         // A full search replaces the fragment in flfestivalDetails with the current text, then
         // clears and hides the suggestion list.
         ivSearchIcon.clicks().subscribe({
            val fragment = SearchFragment.newInstance(etSearchText.text.toString(),search_value)
            supportFragmentManager.beginTransaction().replace(R.id.flfestivalDetails,fragment).commit()
             postItems.clear()
             gone(rvSearchResult)
             hideKeyboard()
             showProgress(false)
             // The old subscription is disposed before a new one is made, so only one observer
             // fills postItems from the same text field.
             disposable.dispose()
             initSearchObserver()
         })

        etSearchText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                val fragment = SearchFragment.newInstance(etSearchText.text.toString() ,search_value)
                supportFragmentManager.beginTransaction().replace(R.id.flfestivalDetails,fragment).commit()
                gone(rvSearchResult)
                hideKeyboard()
                showProgress(false)
                postItems.clear()
                disposable.dispose()
                initSearchObserver()
            }
            // Returning true consumes every editor action, not only the search action.
            true
        }



        rvSearchResult.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            // The adapter holds the same postItems list, so clearing or refilling it here changes
            // what is shown after notifyDataSetChanged.
            adapter = SearchResultAdapter(postItems) {
                // The callback passes the clicked position, and null entries open nothing.
                if (postItems[it] != null) {


                    if (searchtypevalue.equals("festival")) {
                        // Festival and vrat katha results open their screens with the post id and
                        // title, plus flag "1" and is_read "3".
                        startActivity<FestivalActivity>("postId" to postItems[it]!!.id, "title" to postItems[it]!!.title,"flag" to "1"  ,"is_read" to "3")
                    } else if (searchtypevalue.equals("vratkatha")) {
                        startActivity<VratKathaActivity>("postId" to postItems[it]!!.id, "title" to postItems[it]!!.title,"flag" to "1" ,"is_read" to "3")
                    } else {
                        // Every other type opens video details with the id as text, the title, the
                        // post URL and the video link.
                        OurShowDetailsActivity.openvideoDetails(this@SearchActivity,postItems[it]!!.id.toString(), postItems[it]!!.title, postItems[it]!!.post_url,postItems[it]!!.video_link_txt)
                    }
                }
            }
        }


        initSearchObserver()
    }
    var searchtypevalue: String = ""
    var  search_value : String =""
    fun initSearchObserver() {
        // Input is debounced by 300 ms, so quick typing gives one query after the pause. Texts of
        // 2 characters or fewer are dropped: "ga" is ignored and "gan" is sent. switchMap drops
        // the pending request when newer text arrives, so only the latest query updates the list.
        disposable  = RxSearchObs.fromView(etSearchText)
            .debounce(300, TimeUnit.MILLISECONDS)
            .filter { it.length > 2 }
            .observeOn(AndroidSchedulers.mainThread())
            .switchMap { mPresenter.fetchSearchSuggestions(it,search_value)}
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { showProgress(false) }, onNext = {
                if (it.isOnNext) {
                    showProgress(false)
                    postItems.clear()
                    visible(rvSearchResult)
                    // The response value is turned into a PostsItem list, which replaces the old
                    // results before the adapter is told to redraw.
                    postItems.addAll(it.value?.getObjectList(PostsItem()) as ArrayList<PostsItem?>)
                    rvSearchResult.adapter?.notifyDataSetChanged()
                } else if (it.isOnError) {
                    showProgress(false)
                }
            })
    }
}
