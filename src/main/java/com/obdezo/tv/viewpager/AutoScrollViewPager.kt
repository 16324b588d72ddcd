/*
 * Drives paging with a main-thread Handler that keeps reposting one Runnable, so a single step
 * loop runs while autoScrolling is set. A press stops that loop and the release restarts it;
 * attaching to a window again resumes it. Slower automatic moves come from putting a
 * duration-scaling Scroller in place of ViewPager's own by reflection, with the factor applied
 * only around scrollOnce's page change.
 */
package com.obdezo.tv.viewpager

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

/**
 * A ViewPager that moves to the next page every interval ms (back to the first after the last when
 * cycling), pauses while touched if asked, and stretches its automatic page changes by the
 * duration factor. With SLIDE_BORDER_MODE_TO_PARENT a swipe past the first or last page is left to
 * the parent.
 */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    companion object {
        const val SLIDE_BORDER_MODE_NONE = 0
        const val SLIDE_BORDER_MODE_TO_PARENT = 1
    }

    /**
     * Milliseconds between automatic steps; also the delay before scrolling resumes after a touch
     * or a reattach.
     */
    private var interval = 1500L
    private var cycle = true
    private var stopScrollWhenTouch = true
    private var durationFactor = 1.0
    private var slideBorderMode = SLIDE_BORDER_MODE_NONE
    private var autoScrolling = false
    /**
     * Set only when a press stopped the loop, so a release restarts scrolling only in that case.
     */
    private var stoppedByTouch = false
    private var downX = 0f
    private var scroller: DurationScroller? = null
    private val scrollHandler = Handler(Looper.getMainLooper())
    private val step = object : Runnable {
        override fun run() {
            scrollOnce()
            // Reposting itself keeps the loop going until removeCallbacks cancels it.
            scrollHandler.postDelayed(this, interval)
        }
    }

    init {
        // ViewPager keeps its Scroller private; without it the duration factor has no effect.
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            scroller = DurationScroller(context).also { field.set(this, it) }
        } catch (e: Exception) {
            scroller = null
        }
    }

    fun setInterval(interval: Long) {
        this.interval = interval
    }

    fun setCycle(cycle: Boolean) {
        this.cycle = cycle
    }

    fun setStopScrollWhenTouch(stopScrollWhenTouch: Boolean) {
        this.stopScrollWhenTouch = stopScrollWhenTouch
    }

    fun setAutoScrollDurationFactor(factor: Double) {
        durationFactor = factor
    }

    fun setSlideBorderMode(mode: Int) {
        slideBorderMode = mode
    }

    /** Starts scrolling; the first step comes after delayTimeInMills. */
    fun startAutoScroll(delayTimeInMills: Int) {
        autoScrolling = true
        // Removing first means repeated starts never run two loops.
        scrollHandler.removeCallbacks(step)
        scrollHandler.postDelayed(step, delayTimeInMills.toLong())
    }

    private fun stopAutoScroll() {
        autoScrolling = false
        scrollHandler.removeCallbacks(step)
    }

    private fun scrollOnce() {
        // With no adapter or a single page this step does nothing, but the loop keeps running.
        val count = adapter?.count ?: return
        if (count < 2) return
        val next = currentItem + 1
        // setCurrentItem starts the Scroller at once, so the factor covers only this move; a
        // factor of 3 turns a 400 ms move into 1200 ms.
        scroller?.factor = durationFactor
        when {
            next < count -> setCurrentItem(next, true)
            cycle -> setCurrentItem(0, true)
        }
        // Reset, so the user's own swipes keep their normal speed.
        scroller?.factor = 1.0
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopScrollWhenTouch) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> if (autoScrolling) {
                    stoppedByTouch = true
                    stopAutoScroll()
                }
                // Release resumes only after a full interval, not at once.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (stoppedByTouch) {
                    stoppedByTouch = false
                    startAutoScroll(interval.toInt())
                }
            }
        }
        val handled = super.dispatchTouchEvent(ev)
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) downX = ev.x
            val last = (adapter?.count ?: 0) - 1
            // On page 0, moving right of the press point pulls toward a page before the first; on
            // the last page, moving left pulls past it.
            if ((currentItem == 0 && ev.x > downX) || (currentItem == last && ev.x < downX)) {
                // Lets the parent intercept the rest of the gesture again.
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return handled
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes only if scrolling was on when the view left, since detaching leaves
        // autoScrolling unchanged.
        if (autoScrolling) startAutoScroll(interval.toInt())
    }

    override fun onDetachedFromWindow() {
        // The handler would otherwise keep stepping (and hold this view) after it left the screen.
        scrollHandler.removeCallbacks(step)
        super.onDetachedFromWindow()
    }

    private class DurationScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        var factor = 1.0

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
        }
    }
}
