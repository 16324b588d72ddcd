/*
 * Fills two fields of an existing NotificationDetailsActivity, a VideoPresenter and a
 * SessionHolder, each taken from its own provider when injectMembers runs. The static create
 * method and the constructor build the same injector.
 */
package com.obdezo.tv.notification;

import com.obdezo.tv.commons.pref.SessionHolder;
import com.obdezo.tv.fragment.VideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDetailsActivity_MembersInjector
    implements MembersInjector<NotificationDetailsActivity> {
  private final Provider<VideoPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public NotificationDetailsActivity_MembersInjector(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<NotificationDetailsActivity> create(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new NotificationDetailsActivity_MembersInjector(
        mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(NotificationDetailsActivity instance) {
    // A null target throws NullPointerException, and neither provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is assigned before the session holder, so if the presenter provider throws,
    // neither field is assigned.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
