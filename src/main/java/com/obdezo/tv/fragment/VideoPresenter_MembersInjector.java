/*
 * Fills the mSessionHolder field of a VideoPresenter that already exists, taking the value from a
 * SessionHolder provider and rejecting a null target before the provider is touched.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPresenter_MembersInjector implements MembersInjector<VideoPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public VideoPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VideoPresenter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new VideoPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VideoPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so whether presenters share one holder depends on
    // how that provider is scoped.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
