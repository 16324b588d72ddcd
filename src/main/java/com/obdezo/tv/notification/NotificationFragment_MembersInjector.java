/*
 * Sets the presenter field of an existing NotificationFragment from a NotificationPresenter
 * provider each time injectMembers is called.
 */
package com.obdezo.tv.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationFragment_MembersInjector
    implements MembersInjector<NotificationFragment> {
  private final Provider<NotificationPresenter> mPresenterProvider;

  public NotificationFragment_MembersInjector(Provider<NotificationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NotificationFragment> create(
      Provider<NotificationPresenter> mPresenterProvider) {
    return new NotificationFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NotificationFragment instance) {
    // Rejects a null fragment with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks the provider again, so whether fragments share one presenter depends on the
    // provider passed in.
    instance.mPresenter = mPresenterProvider.get();
  }
}
