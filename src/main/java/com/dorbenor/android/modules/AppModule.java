/*
 * Dagger module that exposes the Application passed in at construction and its application
 * context, each bound in the PerApplication scope.
 */
package com.dorbenor.android.modules;

import android.app.Application;
import android.content.Context;

import com.dorbenor.android.core.scopes.PerApplication;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    public Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @PerApplication
    public Application provideApplication() {
        return application;
    }

    /**
     * Returns the application context, not the Application object itself.
     */
    @Provides
    @PerApplication
    public Context provideContext() {
        return application.getApplicationContext();
    }
}
