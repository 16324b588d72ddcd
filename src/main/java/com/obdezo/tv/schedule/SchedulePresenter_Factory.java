/*
 * Builds a SchedulePresenter in two steps: it passes an EndPoints value to the constructor, then
 * fills the remaining fields through the supplied MembersInjector. The constructor and create only
 * store the two collaborators, and all work happens in get.
 */
package com.obdezo.tv.schedule;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchedulePresenter_Factory implements Factory<SchedulePresenter> {
  private final MembersInjector<SchedulePresenter> schedulePresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public SchedulePresenter_Factory(
      MembersInjector<SchedulePresenter> schedulePresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.schedulePresenterMembersInjector = schedulePresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public SchedulePresenter get() {
    // Each call constructs a new presenter. MembersInjectors.injectMembers runs the field injector
    // on that presenter and returns the same instance, so fields set by the injector are still
    // unset while the constructor runs.
    return MembersInjectors.injectMembers(
        schedulePresenterMembersInjector, new SchedulePresenter(mApiProvider.get()));
  }

  public static Factory<SchedulePresenter> create(
      MembersInjector<SchedulePresenter> schedulePresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new SchedulePresenter_Factory(schedulePresenterMembersInjector, mApiProvider);
  }
}
