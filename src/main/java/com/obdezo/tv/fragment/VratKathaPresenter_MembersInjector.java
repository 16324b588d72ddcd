/*
 * Sets the mSessionHolder field on a VratKathaPresenter that is already built. It throws
 * NullPointerException for a null target before the SessionHolder provider is queried.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VratKathaPresenter_MembersInjector
    implements MembersInjector<VratKathaPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public VratKathaPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VratKathaPresenter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new VratKathaPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VratKathaPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called per injection; sharing one holder across presenters depends on that
    // provider being cached.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
