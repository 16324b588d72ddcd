/*
 * Fills only the session holder field of a SchedulePresenter that already exists.
 * SchedulePresenter_Factory applies a MembersInjector of this type after calling the constructor,
 * so the constructor cannot rely on mSessionHolder.
 */
package com.obdezo.tv.schedule;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchedulePresenter_MembersInjector implements MembersInjector<SchedulePresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public SchedulePresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<SchedulePresenter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new SchedulePresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(SchedulePresenter instance) {
    // Rejects a null presenter before the provider is queried, so a bad call never asks for a
    // SessionHolder.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
