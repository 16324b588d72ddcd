/*
 * Injects a FestivalFragment by setting its festival presenter and session holder fields from two
 * Dagger providers captured at construction. The static create method forwards to the constructor.
 * Every injectMembers call invokes get() on both providers, so instances are shared or new
 * depending on how those providers are scoped.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FestivalFragment_MembersInjector implements MembersInjector<FestivalFragment> {
  private final Provider<FestivalPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public FestivalFragment_MembersInjector(
      Provider<FestivalPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<FestivalFragment> create(
      Provider<FestivalPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new FestivalFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(FestivalFragment instance) {
    // Rejects a null fragment before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter before session holder, so if the second provider throws, the fragment keeps only
    // its presenter.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
