/*
 * Dagger factory for the InjectableFragmentProvider from DorbenorBrandModule; the module field is
 * set by no constructor, so it must be assigned before get() is called. The static method calls
 * the module and rejects a null result.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.utils.providers.InjectableFragmentProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorBrandModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory implements Provider<InjectableFragmentProvider> {
  public DorbenorBrandModule module;

  @Override
  public InjectableFragmentProvider get() {
    return getFragmentProvider$app_dorbenorBaseProdRelease(module);
  }

  public static InjectableFragmentProvider getFragmentProvider$app_dorbenorBaseProdRelease(
      DorbenorBrandModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getFragmentProvider$app_dorbenorBaseProdRelease());
  }
}
