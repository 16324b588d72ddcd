/*
 * Writes a SessionHolder from the stored provider into an existing SearchPresenter. A factory such
 * as SearchPresenter_Factory, which applies a MembersInjector<SearchPresenter> after construction,
 * leaves this field unset during the presenter's constructor.
 */
package com.obdezo.tv.search;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public SearchPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new SearchPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    // Passing null throws NullPointerException without touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
