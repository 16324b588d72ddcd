/*
 * Dagger component that builds its bindings from RetrofitModule and SessionHolderModule. Each
 * inject method fills the @Inject members of the given activity or fragment. A screen must call
 * its inject method before it touches those members. Dagger generates the implementation as
 * DaggerAppComponent.
 */
package com.obdezo.tv.injection.component

import com.obdezo.tv.MainActivity
import com.obdezo.tv.festival.EventDetailFragment
import com.obdezo.tv.festival.FestivalDetailFragment
import com.obdezo.tv.fragment.AvailableOnFragment
import com.obdezo.tv.fragment.FestivalFragment
import com.obdezo.tv.fragment.HomeFragment
import com.obdezo.tv.fragment.VideoFragment
import com.obdezo.tv.fragment.VratKathaFragment
import com.obdezo.tv.injection.module.RetrofitModule
import com.obdezo.tv.injection.module.SessionHolderModule
import com.obdezo.tv.notification.NotificationActivity
import com.obdezo.tv.notification.NotificationDetailsActivity
import com.obdezo.tv.notification.NotificationFragment
import com.obdezo.tv.ourshow.MoreVideoFragment
import com.obdezo.tv.ourshow.OurShowDetailsActivity
import com.obdezo.tv.ourshow.OurShowFragment
import com.obdezo.tv.schedule.ScheduleActivity
import com.obdezo.tv.search.SearchActivity
import com.obdezo.tv.search.SearchFragment
import com.obdezo.tv.vratkatha.VratKathaDetailFragment

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = arrayOf(RetrofitModule::class, SessionHolderModule::class))
interface AppComponent {
    fun inject(activity: MainActivity)
    fun inject(fragment: EventDetailFragment)
    fun inject(fragment: FestivalDetailFragment)
    fun inject(fragment: AvailableOnFragment)
    fun inject(fragment: FestivalFragment)
    fun inject(fragment: HomeFragment)
    fun inject(fragment: VideoFragment)
    fun inject(fragment: VratKathaFragment)

    /**
     * Dagger picks the overload by the argument's static type, so every screen that has injected
     * members needs its own method here.
     */
    fun inject(activity: NotificationActivity)
    fun inject(activity: NotificationDetailsActivity)
    fun inject(fragment:NotificationFragment)
    fun inject(fragment: MoreVideoFragment)

    fun inject(activity: OurShowDetailsActivity)
    fun inject(fragment:OurShowFragment)
    fun inject(activity: ScheduleActivity)
    fun inject(activity: SearchActivity)
    fun inject(fragment: SearchFragment)
    fun inject(fragment: VratKathaDetailFragment)

}
