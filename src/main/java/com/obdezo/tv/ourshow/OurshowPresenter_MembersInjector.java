/*
 * Sets the SessionHolder field of an existing OurshowPresenter from a provider. The presenter
 * factory in this package takes a MembersInjector of this type to finish each presenter it
 * constructs.
 */
package com.obdezo.tv.ourshow;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OurshowPresenter_MembersInjector implements MembersInjector<OurshowPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public OurshowPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<OurshowPresenter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new OurshowPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(OurshowPresenter instance) {
    // A null presenter throws NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
