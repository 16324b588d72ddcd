/*
 * Supplies the session holder by calling the module's provideUserHolder on every get, with nothing
 * cached here, and rejects a null result.
 */
package com.obdezo.tv.injection.module;

import com.obdezo.tv.commons.pref.SessionHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionHolderModule_ProvideUserHolderFactory
    implements Factory<SessionHolder> {
  private final SessionHolderModule module;

  public SessionHolderModule_ProvideUserHolderFactory(SessionHolderModule module) {
    this.module = module;
  }

  @Override
  public SessionHolder get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideUserHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SessionHolder> create(SessionHolderModule module) {
    return new SessionHolderModule_ProvideUserHolderFactory(module);
  }
}
