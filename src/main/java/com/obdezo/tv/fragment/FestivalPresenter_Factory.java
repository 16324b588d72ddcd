/*
 * Produces FestivalPresenter instances for Dagger by first constructing one with an EndPoints
 * value from the API provider, then passing it through the members injector to fill its injected
 * fields, and returning that same object. The static create method only forwards to the
 * constructor.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FestivalPresenter_Factory implements Factory<FestivalPresenter> {
  private final MembersInjector<FestivalPresenter> festivalPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public FestivalPresenter_Factory(
      MembersInjector<FestivalPresenter> festivalPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.festivalPresenterMembersInjector = festivalPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public FestivalPresenter get() {
    // The two-step order means the presenter's constructor runs while field-injected members like
    // its session holder are still unset.
    return MembersInjectors.injectMembers(
        festivalPresenterMembersInjector, new FestivalPresenter(mApiProvider.get()));
  }

  public static Factory<FestivalPresenter> create(
      MembersInjector<FestivalPresenter> festivalPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new FestivalPresenter_Factory(festivalPresenterMembersInjector, mApiProvider);
  }
}
