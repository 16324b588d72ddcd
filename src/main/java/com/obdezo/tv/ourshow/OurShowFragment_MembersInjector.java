/*
 * Completes an existing OurShowFragment by assigning an OurshowPresenter and a SessionHolder, each
 * taken from its own provider when injectMembers is called; the static create method is equivalent
 * to the constructor.
 */
package com.obdezo.tv.ourshow;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OurShowFragment_MembersInjector implements MembersInjector<OurShowFragment> {
  private final Provider<OurshowPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public OurShowFragment_MembersInjector(
      Provider<OurshowPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<OurShowFragment> create(
      Provider<OurshowPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new OurShowFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(OurShowFragment instance) {
    // A null fragment throws NullPointerException, and no provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in order, presenter then session holder. An exception from a provider stops
    // any assignment that comes after it.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
