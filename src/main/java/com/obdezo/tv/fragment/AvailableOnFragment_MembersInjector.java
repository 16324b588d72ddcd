/*
 * Wires an AvailableOnFragment by assigning its presenter and session holder fields from two
 * Dagger providers stored at construction. The static create method just calls the constructor.
 * Each injectMembers call requests a value from both providers again, so the objects the fragment
 * receives are decided by the providers' scoping.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvailableOnFragment_MembersInjector implements MembersInjector<AvailableOnFragment> {
  private final Provider<AvailableOnPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public AvailableOnFragment_MembersInjector(
      Provider<AvailableOnPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<AvailableOnFragment> create(
      Provider<AvailableOnPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new AvailableOnFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(AvailableOnFragment instance) {
    // Fails with NullPointerException on a null target before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter is set before the session holder, so a throwing second provider leaves a
    // half-injected fragment.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
