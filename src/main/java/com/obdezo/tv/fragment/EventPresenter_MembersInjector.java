/*
 * Fills the session holder field of an EventPresenter from a single Dagger provider after the
 * presenter has been constructed with its EndPoints.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventPresenter_MembersInjector implements MembersInjector<EventPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public EventPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<EventPresenter> create(Provider<SessionHolder> mSessionHolderProvider) {
    return new EventPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(EventPresenter instance) {
    // Null targets throw NullPointerException before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so instance sharing depends on its scoping.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
