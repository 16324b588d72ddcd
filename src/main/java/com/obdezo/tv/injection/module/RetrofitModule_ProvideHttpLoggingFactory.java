/*
 * Lets Dagger obtain the OkHttpClient from RetrofitModule. get adds no caching, so each call runs
 * provideHttpLogging again.
 */
package com.obdezo.tv.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttpClient built by the module's provideHttpLogging.
 */
public final class RetrofitModule_ProvideHttpLoggingFactory implements Factory<OkHttpClient> {
  private final RetrofitModule module;

  public RetrofitModule_ProvideHttpLoggingFactory(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // A null from the module fails here, with this message in the NullPointerException, instead of
    // later where the client is used.
    return Preconditions.checkNotNull(
        module.provideHttpLogging(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(RetrofitModule module) {
    return new RetrofitModule_ProvideHttpLoggingFactory(module);
  }
}
