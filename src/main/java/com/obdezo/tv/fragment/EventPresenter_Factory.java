/*
 * Creates EventPresenter instances for Dagger: get() builds the presenter with an EndPoints value
 * taken from the API provider, then runs the members injector on it and returns that same object.
 * The static create method just calls the constructor.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EventPresenter_Factory implements Factory<EventPresenter> {
  private final MembersInjector<EventPresenter> eventPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public EventPresenter_Factory(
      MembersInjector<EventPresenter> eventPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.eventPresenterMembersInjector = eventPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public EventPresenter get() {
    // Constructor injection happens first and field injection second, so the constructor cannot
    // use fields such as the session holder.
    return MembersInjectors.injectMembers(
        eventPresenterMembersInjector, new EventPresenter(mApiProvider.get()));
  }

  public static Factory<EventPresenter> create(
      MembersInjector<EventPresenter> eventPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new EventPresenter_Factory(eventPresenterMembersInjector, mApiProvider);
  }
}
