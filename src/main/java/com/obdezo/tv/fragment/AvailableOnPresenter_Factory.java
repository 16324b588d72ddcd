/*
 * Builds AvailableOnPresenter instances for Dagger in two phases: get() passes an EndPoints value
 * from the API provider to the constructor, then hands the new object to the members injector,
 * which fills its field-injected dependencies. The static create method only forwards to the
 * constructor.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AvailableOnPresenter_Factory implements Factory<AvailableOnPresenter> {
  private final MembersInjector<AvailableOnPresenter> availableOnPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public AvailableOnPresenter_Factory(
      MembersInjector<AvailableOnPresenter> availableOnPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.availableOnPresenterMembersInjector = availableOnPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public AvailableOnPresenter get() {
    // Construction must come before member injection, so the presenter's constructor cannot use
    // injected fields such as its session holder, because they are still unset at that point.
    return MembersInjectors.injectMembers(
        availableOnPresenterMembersInjector, new AvailableOnPresenter(mApiProvider.get()));
  }

  public static Factory<AvailableOnPresenter> create(
      MembersInjector<AvailableOnPresenter> availableOnPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new AvailableOnPresenter_Factory(availableOnPresenterMembersInjector, mApiProvider);
  }
}
