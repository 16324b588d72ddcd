/*
 * Fills a MainActivity's session holder and notification presenter fields from two Dagger
 * providers held since construction. The static create method only forwards to the constructor.
 * Each injectMembers call asks both providers for a value again, so whether activities share
 * instances depends on how those providers are scoped.
 */
package com.obdezo.tv;

import com.obdezo.tv.commons.pref.SessionHolder;
import com.obdezo.tv.notification.NotificationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  private final Provider<NotificationPresenter> mPresenterProvider;

  public MainActivity_MembersInjector(
      Provider<SessionHolder> mSessionHolderProvider,
      Provider<NotificationPresenter> mPresenterProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SessionHolder> mSessionHolderProvider,
      Provider<NotificationPresenter> mPresenterProvider) {
    return new MainActivity_MembersInjector(mSessionHolderProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Throws before any provider is queried, so a null target never triggers get() on either
    // provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The session holder is assigned before the presenter, so a provider failure on the presenter
    // leaves the session field already set.
    instance.mSessionHolder = mSessionHolderProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }
}
