/*
 * Supplies BoxInfoRepository instances by passing realmProvider.get() to
 * CoreModule.Repository.provideBoxInfoRepository on each get().
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.fileeebox.BoxInfoRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideBoxInfoRepositoryFactory implements Provider<BoxInfoRepository> {
  /**
   * No constructor assigns module or realmProvider, so both must be set before get(), which
   * dereferences each.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public BoxInfoRepository get() {
    return provideBoxInfoRepository(module, realmProvider.get());
  }

  public static BoxInfoRepository provideBoxInfoRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null result from the module fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBoxInfoRepository(realm));
  }
}
