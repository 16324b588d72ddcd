/*
 * Builds NotificationPresenter objects in two steps. Each get constructs one with the EndPoints
 * from the API provider, then passes it through the members injector so its injected fields are
 * filled before it is returned. Both collaborators are fixed at construction.
 */
package com.obdezo.tv.notification;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NotificationPresenter_Factory implements Factory<NotificationPresenter> {
  private final MembersInjector<NotificationPresenter> notificationPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public NotificationPresenter_Factory(
      MembersInjector<NotificationPresenter> notificationPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.notificationPresenterMembersInjector = notificationPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public NotificationPresenter get() {
    // The constructor argument is resolved first. Field injection then runs on the new object and
    // returns that same instance.
    return MembersInjectors.injectMembers(
        notificationPresenterMembersInjector, new NotificationPresenter(mApiProvider.get()));
  }

  public static Factory<NotificationPresenter> create(
      MembersInjector<NotificationPresenter> notificationPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new NotificationPresenter_Factory(notificationPresenterMembersInjector, mApiProvider);
  }
}
