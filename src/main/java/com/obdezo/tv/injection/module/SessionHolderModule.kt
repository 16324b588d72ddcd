/*
 * Dagger module that supplies one SessionHolder per scoped component. It is backed by the
 * preferences that getPrefInstance returns for the name "SessionData" in the application instance.
 */
package com.obdezo.tv.injection.module

import com.obdezo.tv.AppApplication
import com.obdezo.tv.commons.extensions.getPrefInstance
import com.obdezo.tv.commons.pref.SessionHolder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SessionHolderModule {

    @Provides
    @Singleton
    fun provideUserHolder(): SessionHolder {
        return SessionHolder(getPrefInstance(AppApplication.instance, "SessionData"))
    }
}
