/*
 * Creates SearchPresenter instances: it asks the EndPoints provider for the constructor argument,
 * then applies the stored MembersInjector for field injection. Storing the collaborators in the
 * constructor or create does no work until get is called.
 */
package com.obdezo.tv.search;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> searchPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public SearchPresenter_Factory(
      MembersInjector<SearchPresenter> searchPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.searchPresenterMembersInjector = searchPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public SearchPresenter get() {
    // The presenter is built first and then field-injected, and the injected instance is returned.
    // Each get therefore yields a separate presenter whose constructor runs before mSessionHolder
    // is set.
    return MembersInjectors.injectMembers(
        searchPresenterMembersInjector, new SearchPresenter(mApiProvider.get()));
  }

  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> searchPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new SearchPresenter_Factory(searchPresenterMembersInjector, mApiProvider);
  }
}
