/*
 * Sets the presenter and session fields on a ScheduleActivity that has already been constructed.
 * The constructor and create only store the two providers, and values are requested from them each
 * time injectMembers runs.
 */
package com.obdezo.tv.schedule;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleActivity_MembersInjector implements MembersInjector<ScheduleActivity> {
  private final Provider<SchedulePresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public ScheduleActivity_MembersInjector(
      Provider<SchedulePresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<ScheduleActivity> create(
      Provider<SchedulePresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new ScheduleActivity_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(ScheduleActivity instance) {
    // A null target fails with NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly from another class, so they must stay visible within this
    // package rather than private.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
