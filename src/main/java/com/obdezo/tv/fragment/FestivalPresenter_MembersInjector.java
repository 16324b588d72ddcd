/*
 * Sets a FestivalPresenter's session holder field from one Dagger provider. This is the
 * field-injection step applied after the factory has constructed the presenter with EndPoints.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FestivalPresenter_MembersInjector implements MembersInjector<FestivalPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public FestivalPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<FestivalPresenter> create(Provider<SessionHolder> mSessionHolderProvider) {
    return new FestivalPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(FestivalPresenter instance) {
    // Throws NullPointerException for a null presenter without calling the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on each invocation, so reuse depends on its scoping.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
