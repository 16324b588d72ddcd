/*
 * Sets the SessionHolder field of an existing NotificationPresenter from a provider. The presenter
 * factory in this package accepts a MembersInjector of this type and uses it to finish each new
 * presenter.
 */
package com.obdezo.tv.notification;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationPresenter_MembersInjector
    implements MembersInjector<NotificationPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public NotificationPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<NotificationPresenter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new NotificationPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(NotificationPresenter instance) {
    // A null instance throws NullPointerException without calling the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
