/*
 * Completes an existing OurShowDetailsActivity by setting its VideoPresenter and SessionHolder
 * fields from two providers held since construction; create is a static shortcut to the
 * constructor.
 */
package com.obdezo.tv.ourshow;

import com.obdezo.tv.commons.pref.SessionHolder;
import com.obdezo.tv.fragment.VideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OurShowDetailsActivity_MembersInjector
    implements MembersInjector<OurShowDetailsActivity> {
  private final Provider<VideoPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public OurShowDetailsActivity_MembersInjector(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<OurShowDetailsActivity> create(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new OurShowDetailsActivity_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(OurShowDetailsActivity instance) {
    // Throws NullPointerException on a null activity, so neither provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injectMembers call asks both providers again, so injecting the same activity twice
    // replaces both fields with whatever the providers return at that time.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
