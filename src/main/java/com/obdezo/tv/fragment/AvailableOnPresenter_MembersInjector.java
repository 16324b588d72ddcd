/*
 * Sets the session holder field of an AvailableOnPresenter from one Dagger provider. It is the
 * second phase of building the presenter, run after its constructor has received EndPoints.
 */
package com.obdezo.tv.fragment;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvailableOnPresenter_MembersInjector implements MembersInjector<AvailableOnPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public AvailableOnPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<AvailableOnPresenter> create(Provider<SessionHolder> mSessionHolderProvider) {
    return new AvailableOnPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(AvailableOnPresenter instance) {
    // A null instance is rejected before the provider is asked for a session holder.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every invocation, so each presenter receives whatever the provider supplies
    // at that time.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
