/*
 * Supplies FeatureLicenseRepository instances by handing realmProvider.get() to
 * CoreModule.Repository.provideFeatureLicenseRepository on every get().
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.account.FeatureLicenseRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideFeatureLicenseRepositoryFactory implements Provider<FeatureLicenseRepository> {
  /**
   * No constructor sets module or realmProvider; the caller must assign both before get(), or it
   * throws NullPointerException.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public FeatureLicenseRepository get() {
    return provideFeatureLicenseRepository(module, realmProvider.get());
  }

  public static FeatureLicenseRepository provideFeatureLicenseRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null module result is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureLicenseRepository(realm));
  }
}
