/*
 * Builds VratKathaPresenter objects for the injection graph. get() constructs one around an
 * EndPoints from mApiProvider, then applies the members injector so its fields are set before the
 * caller sees it.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VratKathaPresenter_Factory implements Factory<VratKathaPresenter> {
  private final MembersInjector<VratKathaPresenter> vratKathaPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public VratKathaPresenter_Factory(
      MembersInjector<VratKathaPresenter> vratKathaPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.vratKathaPresenterMembersInjector = vratKathaPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public VratKathaPresenter get() {
    // No caching happens here. Each call yields a distinct presenter, so two fragments injected
    // from this factory never share one.
    return MembersInjectors.injectMembers(
        vratKathaPresenterMembersInjector, new VratKathaPresenter(mApiProvider.get()));
  }

  public static Factory<VratKathaPresenter> create(
      MembersInjector<VratKathaPresenter> vratKathaPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new VratKathaPresenter_Factory(vratKathaPresenterMembersInjector, mApiProvider);
  }
}
