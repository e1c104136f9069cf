/*
 * Dagger module that provides the Play Core AppUpdateManager, created from the injected Context
 * and kept for the PerApplication scope.
 */
package com.dorbenor.android.modules

import android.content.Context
import com.dorbenor.android.core.scopes.PerApplication
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import dagger.Module
import dagger.Provides

@Module
class AppUpdateModule {

    @PerApplication
    @Provides
    fun provideAppUpdateManager(context: Context): AppUpdateManager {
        return AppUpdateManagerFactory.create(context)
    }
}
