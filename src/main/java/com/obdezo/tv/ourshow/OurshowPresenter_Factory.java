/*
 * Creates OurshowPresenter objects. Each get call constructs a new one around the EndPoints from
 * the API provider, then runs the members injector over it so its injected fields are set before
 * it is handed back.
 */
package com.obdezo.tv.ourshow;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OurshowPresenter_Factory implements Factory<OurshowPresenter> {
  private final MembersInjector<OurshowPresenter> ourshowPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public OurshowPresenter_Factory(
      MembersInjector<OurshowPresenter> ourshowPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.ourshowPresenterMembersInjector = ourshowPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public OurshowPresenter get() {
    // Constructor injection happens before field injection, so the presenter's constructor cannot
    // rely on its injected fields.
    return MembersInjectors.injectMembers(
        ourshowPresenterMembersInjector, new OurshowPresenter(mApiProvider.get()));
  }

  public static Factory<OurshowPresenter> create(
      MembersInjector<OurshowPresenter> ourshowPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new OurshowPresenter_Factory(ourshowPresenterMembersInjector, mApiProvider);
  }
}
