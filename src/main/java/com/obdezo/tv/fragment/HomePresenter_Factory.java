/*
 * Makes HomePresenter instances for Dagger: get() constructs the presenter with an EndPoints value
 * from the API provider, then applies the members injector to set its field dependencies and
 * returns that same object. The static create method only calls the constructor.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> homePresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public HomePresenter_Factory(
      MembersInjector<HomePresenter> homePresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.homePresenterMembersInjector = homePresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public HomePresenter get() {
    // Because field injection follows construction, the constructor cannot rely on the session
    // holder field.
    return MembersInjectors.injectMembers(
        homePresenterMembersInjector, new HomePresenter(mApiProvider.get()));
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> homePresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new HomePresenter_Factory(homePresenterMembersInjector, mApiProvider);
  }
}
