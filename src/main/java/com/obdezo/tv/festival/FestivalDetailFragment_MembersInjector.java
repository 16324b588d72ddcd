/*
 * Wires a FestivalDetailFragment by setting its festival presenter and session holder fields from
 * two Dagger providers stored at construction. The static create method is a plain forwarder to
 * the constructor. Every injectMembers call queries both providers again, so the fragment gets
 * whatever instances those providers currently supply, shared or new according to their scoping.
 */
package com.obdezo.tv.festival;

import com.obdezo.tv.commons.pref.SessionHolder;
import com.obdezo.tv.fragment.FestivalPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FestivalDetailFragment_MembersInjector implements MembersInjector<FestivalDetailFragment> {
  private final Provider<FestivalPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public FestivalDetailFragment_MembersInjector(
      Provider<FestivalPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<FestivalDetailFragment> create(
      Provider<FestivalPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new FestivalDetailFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(FestivalDetailFragment instance) {
    // Null targets are rejected with NullPointerException before any provider get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The festival presenter is assigned before the session holder, so if the second provider
    // throws, only the presenter field has been set.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
