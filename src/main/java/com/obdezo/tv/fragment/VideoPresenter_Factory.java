/*
 * Builds VideoPresenter objects for the injection graph. get() constructs one with an EndPoints
 * from the provider, then runs the members injector on it before returning it, so field injection
 * always follows construction.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VideoPresenter_Factory implements Factory<VideoPresenter> {
  private final MembersInjector<VideoPresenter> videoPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public VideoPresenter_Factory(
      MembersInjector<VideoPresenter> videoPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.videoPresenterMembersInjector = videoPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public VideoPresenter get() {
    // Nothing is cached here, so each call returns a new presenter with its own injected fields.
    return MembersInjectors.injectMembers(
        videoPresenterMembersInjector, new VideoPresenter(mApiProvider.get()));
  }

  public static Factory<VideoPresenter> create(
      MembersInjector<VideoPresenter> videoPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new VideoPresenter_Factory(videoPresenterMembersInjector, mApiProvider);
  }
}
