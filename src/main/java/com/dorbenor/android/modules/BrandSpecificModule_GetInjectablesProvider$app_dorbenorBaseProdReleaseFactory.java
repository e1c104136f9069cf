/*
 * Dagger factory for the InjectableProvider binding. get() forwards the stored module to the
 * static method, which calls the module's provider method and checks that the result is not null
 * before returning it.
 */
package com.dorbenor.android.modules;

import com.dorbenor.android.utils.providers.InjectableProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wraps the module's injectables provider method. The called name carries the
 * $app_dorbenorBaseProdRelease suffix, so renaming that method means updating this class.
 */
public final class BrandSpecificModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory implements Provider<InjectableProvider> {
  /**
   * Fixed at construction and reused for every get().
   */
  public final BrandSpecificModule module;

  public BrandSpecificModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory(
      BrandSpecificModule module) {
    this.module = module;
  }

  @Override
  public InjectableProvider get() {
    return getInjectablesProvider$app_dorbenorBaseProdRelease(module);
  }

  /**
   * Same as calling the constructor with the given module.
   */
  public static BrandSpecificModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory create(
      BrandSpecificModule module) {
    return new BrandSpecificModule_GetInjectablesProvider$app_dorbenorBaseProdReleaseFactory(module);
  }

  public static InjectableProvider getInjectablesProvider$app_dorbenorBaseProdRelease(
      BrandSpecificModule instance) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.getInjectablesProvider$app_dorbenorBaseProdRelease());
  }
}
