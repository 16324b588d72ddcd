/*
 * Assigns a HomePresenter's session holder field from a single Dagger provider once the factory
 * has built the presenter with its EndPoints.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public HomePresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<HomePresenter> create(Provider<SessionHolder> mSessionHolderProvider) {
    return new HomePresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // Null input fails with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every call, so sharing of the session holder follows the provider's scoping.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
