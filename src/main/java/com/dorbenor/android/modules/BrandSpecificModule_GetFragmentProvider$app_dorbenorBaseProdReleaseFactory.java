package com.dorbenor.android.modules;

import com.dorbenor.android.utils.providers.InjectableFragmentProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wraps the module's fragment provider method. The $app_dorbenorBaseProdRelease suffix is part of
 * the called method's name, so renaming that method means updating this class.
 */
public final class BrandSpecificModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory implements Provider<InjectableFragmentProvider> {
  public final BrandSpecificModule module;

  public BrandSpecificModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory(
      BrandSpecificModule module) {
    this.module = module;
  }

  @Override
  public InjectableFragmentProvider get() {
    return getFragmentProvider$app_dorbenorBaseProdRelease(module);
  }

  public static BrandSpecificModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory create(
      BrandSpecificModule module) {
    return new BrandSpecificModule_GetFragmentProvider$app_dorbenorBaseProdReleaseFactory(module);
  }

  /**
   * Fails with NullPointerException when the module returns null. Otherwise the module's provider
   * is returned unchanged.
   */
  public static InjectableFragmentProvider getFragmentProvider$app_dorbenorBaseProdRelease(
      BrandSpecificModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getFragmentProvider$app_dorbenorBaseProdRelease());
  }
}
