/*
 * Supplies a VratKathaDetailFragment with its presenter and session holder once the fragment
 * already exists. The presenter type lives in com.obdezo.tv.fragment, but only the fragment's own
 * fields must be reachable from this package. Providers are stored at construction and queried on
 * each injection.
 */
package com.obdezo.tv.vratkatha;

import com.obdezo.tv.commons.pref.SessionHolder;
import com.obdezo.tv.fragment.VratKathaPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VratKathaDetailFragment_MembersInjector
    implements MembersInjector<VratKathaDetailFragment> {
  private final Provider<VratKathaPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public VratKathaDetailFragment_MembersInjector(
      Provider<VratKathaPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VratKathaDetailFragment> create(
      Provider<VratKathaPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new VratKathaDetailFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VratKathaDetailFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get on each provider runs for every fragment injected. Whether that returns a new or
    // shared object depends on how the providers are bound.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
