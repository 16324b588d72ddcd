/*
 * Injects a VideoFragment by assigning its video presenter and session holder fields from two
 * Dagger providers held since construction. The static create method forwards to the constructor.
 * Each injectMembers call asks both providers again, so whether fragments share these objects
 * depends on the providers' scoping.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<VideoPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public VideoFragment_MembersInjector(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VideoFragment> create(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new VideoFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    // Throws on a null fragment before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter before session holder, so a throwing second provider leaves only the presenter
    // assigned.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
