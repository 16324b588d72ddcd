/*
 * Feeds a ViewPager with one full-page ImageView per post. Each page's view is also the key object
 * handed back to the pager, so isViewFromObject can compare by identity and destroyItem can cast
 * it back to a View.
 */
package com.obdezo.tv.fragment

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.loadImage

/**
 * One banner image per post, filling the pager page.
 */
class SliderAdapter(private val activity: Activity?, private val items: ArrayList<PostsItem>) : PagerAdapter() {

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A null activity falls back to the container's context.
        val banner = ImageView(activity ?: container.context)
        banner.scaleType = ImageView.ScaleType.CENTER_CROP
        banner.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A post without images passes a null url, so only the banner placeholder shows.
        banner.loadImage(items[position].thumbnailImages?.full, placeholder = R.drawable.banner)
        container.addView(banner)
        return banner
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
