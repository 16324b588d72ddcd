/*
 * Supplies the API endpoint object for injection. Each get call asks the Retrofit provider for an
 * instance, passes it to the module's provideApiService method and returns the result after a null
 * check.
 */
package com.obdezo.tv.injection.module;

import com.obdezo.tv.shareddata.endPoints.EndPoints;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideApiServiceFactory implements Factory<EndPoints> {
  private final RetrofitModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RetrofitModule_ProvideApiServiceFactory(
      RetrofitModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EndPoints get() {
    // If the module returns null, this throws NullPointerException with the message below instead
    // of handing the null on to be injected.
    return Preconditions.checkNotNull(
        module.provideApiService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EndPoints> create(
      RetrofitModule module, Provider<Retrofit> retrofitProvider) {
    return new RetrofitModule_ProvideApiServiceFactory(module, retrofitProvider);
  }
}
