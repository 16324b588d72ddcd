/*
 * Shows schedule posts in a RecyclerView, where a null entry in the backing list stands for a
 * loading row at the end. getItemViewType maps null to the loader type, and onCreateViewHolder
 * inflates the layout for that type. onBindViewHolder fills content rows from the first tag and
 * first category titles. addNull and removeNull wrap page loads so the loader row appears and
 * disappears with an item notification. The adapter holds the caller's ArrayList itself, so any
 * outside change to it must be followed by a notify call.
 */
package com.obdezo.tv.schedule

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.obdezo.tv.R
import com.obdezo.tv.commons.extensions.convertTimeFormate
import com.obdezo.tv.fragment.PostsItem

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.schedulenotificationlayout.view.*

class ScheduleListingAdpater(private val itemList: ArrayList<PostsItem?>, private val onNewsFeedClick: (position: Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Appends the loader placeholder; the notified index is the new last position.
    fun addNull() {
        itemList.add(null)
        notifyItemInserted(itemList.size - 1)
    }

    fun removeNull() {
        // remove(null) drops only the first null and reports whether one existed; when that null
        // was the last row, as addNull places it, the size after removal equals the index it held.
        if (itemList.remove(null)) notifyItemRemoved(itemList.size)
    }

    override fun getItemViewType(position: Int): Int {
        return if (itemList.get(position) == null) VIEW_TYPE_LOADER else VIEW_TYPE_CONTENT
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only content rows are bound; loader rows show a fixed layout and need no data.
        when (getItemViewType(position)) {
            VIEW_TYPE_CONTENT -> {
                val item = itemList[position]

                holder.itemView.apply {
                    if (item != null) {
                        val currentTime = Calendar.getInstance()
                        // Each post must carry at least one tag and one category with non-null
                        // titles, or these element-0 lookups throw.
                        holder.itemView.title.setText(item.tags!!.get(0)!!.title)
                        holder.itemView.datetime.setText(item.categories!!.get(0)!!.title)

                        //************Converting Time to date*****************
                        val startTime =
                            item.categories!!.get(0)!!.title!!.substring(0, 8).trim()
                        // The category title is read as a time range: for "10:00 AM - 11:30 AM",
                        // the first 8 characters give "10:00 AM" as the start, and the text after
                        // the first '-' gives "11:30 AM" as the end.
                        val StartTime = item.categories!!.get(0)!!.title
                        val endTime =
                            StartTime!!.substring(StartTime.indexOf("-") + 1).trim()

                        // Formatting and parsing through the same HH:mm pattern drops the date, so
                        // all three values fall on one day and compare by time of day only.
                        val timeFormat = SimpleDateFormat("HH:mm")

                        val time24String: String = timeFormat.format(currentTime.time)

                        // convertTimeFormate's result must begin with HH:mm, or
                        // SimpleDateFormat.parse throws ParseException.
                        val datetime24 = timeFormat.parse(convertTimeFormate(startTime))
                        val datetime25 = timeFormat.parse(convertTimeFormate(endTime))
                        val presentTime24 = timeFormat.parse(time24String)

                        // Highlight the entry whose time slot contains the current time
                        if (presentTime24.after(datetime24) && presentTime24.before(datetime25)) {
                            // The test is strict after/before, so at exactly the start or end
                            // minute the row keeps the normal colours.
                            holder.itemView.llscheduledFeed.setBackgroundColor(resources.getColor(R.color.shedulecolor))
                            holder.itemView.datetime.setTextColor( resources.getColor(R.color.main_background))
                            holder.itemView.title.setTextColor( resources.getColor(R.color.main_background))
                            holder.itemView.dateicon.setImageResource(R.drawable.time_white)
                        } else {
                            // Both branches set every colour and the icon, because a recycled view
                            // would otherwise keep the highlight from an earlier row.
                            holder.itemView.llscheduledFeed.setBackgroundColor(resources.getColor(R.color.channel_color))
                            holder.itemView.datetime.setTextColor( resources.getColor(R.color.black))
                            holder.itemView.title.setTextColor( resources.getColor(R.color.black))
                            holder.itemView.dateicon.setImageResource(R.drawable.date_icon)
                        }

                        // The callback receives the position captured at bind time, the index into
                        // itemList when the row was bound.
                        RxView.clicks(holder.itemView.llscheduledFeed).map(VoidToUnit)
                            .subscribe {
                                onNewsFeedClick(position)

                            }


                    }
                }
            }


        }
    }


    override fun getItemCount(): Int {
        return itemList.size
    }

    // Any view type other than content, that is the loader type, gets the loader layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONTENT -> {
                HomeViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.schedulenotificationlayout,
                        parent,
                        false
                    )
                )
            }
            else -> {
                LoaderViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_loader_view, parent, false)
                )
            }
        }
    }


    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


    inner class LoaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }


    // Type codes returned by getItemViewType and switched on in onCreateViewHolder.
    companion object {
        const val VIEW_TYPE_LOADER = 0
        const val VIEW_TYPE_CONTENT = 1

    }


}
