/*
 * Lets Dagger set a SearchFragment's presenter after construction, asking the provider again on
 * every injectMembers call.
 */
package com.obdezo.tv.search;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Populates mPresenter on a SearchFragment by a direct field write.
 */
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchPresenter> mPresenterProvider;

  public SearchFragment_MembersInjector(Provider<SearchPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SearchPresenter> mPresenterProvider) {
    return new SearchFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A direct write needs mPresenter to be visible from this package, so the field cannot be
    // private.
    instance.mPresenter = mPresenterProvider.get();
  }
}
