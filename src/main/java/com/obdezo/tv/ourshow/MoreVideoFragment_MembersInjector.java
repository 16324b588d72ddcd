/*
 * Fills in an existing MoreVideoFragment by assigning a VideoPresenter and a SessionHolder, each
 * taken from its own provider whenever injectMembers runs. The static create method builds the
 * same injector as the constructor.
 */
package com.obdezo.tv.ourshow;

import com.obdezo.tv.commons.pref.SessionHolder;
import com.obdezo.tv.fragment.VideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreVideoFragment_MembersInjector implements MembersInjector<MoreVideoFragment> {
  private final Provider<VideoPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public MoreVideoFragment_MembersInjector(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<MoreVideoFragment> create(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new MoreVideoFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(MoreVideoFragment instance) {
    // A null fragment throws NullPointerException before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set first and the session holder second. If the presenter provider throws,
    // the session holder field is not assigned.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
