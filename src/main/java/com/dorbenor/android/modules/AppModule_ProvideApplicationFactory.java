/*
 * Dagger factory for the Application binding; it has no constructor, so module must be assigned
 * before get() runs, or the call throws NullPointerException.
 */
package com.dorbenor.android.modules;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideApplicationFactory implements Provider<Application> {
  public AppModule module;

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static Application provideApplication(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
