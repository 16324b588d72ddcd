/*
 * Wires an EventDetailFragment by setting its event presenter and session holder fields from two
 * Dagger providers given at construction. The static create method only forwards to the
 * constructor. Each injectMembers call calls get() on both providers, so a fragment that is
 * recreated and injected again receives whatever those providers return at that moment.
 */
package com.obdezo.tv.festival;

import com.obdezo.tv.commons.pref.SessionHolder;
import com.obdezo.tv.fragment.EventPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventDetailFragment_MembersInjector implements MembersInjector<EventDetailFragment> {
  private final Provider<EventPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public EventDetailFragment_MembersInjector(
      Provider<EventPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<EventDetailFragment> create(
      Provider<EventPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new EventDetailFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(EventDetailFragment instance) {
    // A null target fails fast with NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter first, then session holder, so a failure in the second provider leaves the
    // presenter field already assigned.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
