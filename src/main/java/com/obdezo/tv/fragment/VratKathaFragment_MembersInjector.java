/*
 * Fills the two injected fields of an existing VratKathaFragment: a VratKathaPresenter and a
 * SessionHolder, each taken from its own provider at injection time.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VratKathaFragment_MembersInjector implements MembersInjector<VratKathaFragment> {
  private final Provider<VratKathaPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public VratKathaFragment_MembersInjector(
      Provider<VratKathaPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VratKathaFragment> create(
      Provider<VratKathaPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new VratKathaFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VratKathaFragment instance) {
    // The null check runs first, so neither provider is called for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set before the session holder. Each injection asks the presenter provider
    // again; in DaggerAppComponent that provider is an uncached factory, so every fragment gets a
    // fresh presenter.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
