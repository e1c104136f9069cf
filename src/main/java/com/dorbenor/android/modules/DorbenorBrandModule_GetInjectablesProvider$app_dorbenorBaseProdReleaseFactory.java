/*
 * Dagger factory for the InjectableProvider from DorbenorBrandModule, calling the method whose
 * name carries the $app_dorbenorBaseProdRelease suffix; renaming that method breaks this class.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.utils.providers.InjectableProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DorbenorBrandModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory implements Provider<InjectableProvider> {
  /**
   * Must be assigned before get(), since no constructor sets it.
   */
  public DorbenorBrandModule module;

  @Override
  public InjectableProvider get() {
    return getInjectablesProvider$app_dorbenorBaseProdRelease(module);
  }

  public static InjectableProvider getInjectablesProvider$app_dorbenorBaseProdRelease(
      DorbenorBrandModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getInjectablesProvider$app_dorbenorBaseProdRelease());
  }
}
