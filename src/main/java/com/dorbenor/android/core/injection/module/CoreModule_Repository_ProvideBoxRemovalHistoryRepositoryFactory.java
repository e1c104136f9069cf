/*
 * Supplies BoxRemovalHistoryRepository instances by handing a Realm from realmProvider to
 * CoreModule.Repository.provideBoxRemovalHistoryRepository each time get() runs.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.fileeebox.BoxRemovalHistoryRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideBoxRemovalHistoryRepositoryFactory implements Provider<BoxRemovalHistoryRepository> {
  /**
   * Nothing in this class assigns module or realmProvider; both must be set by the caller before
   * get() or it throws NullPointerException.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public BoxRemovalHistoryRepository get() {
    return provideBoxRemovalHistoryRepository(module, realmProvider.get());
  }

  public static BoxRemovalHistoryRepository provideBoxRemovalHistoryRepository(
      CoreModule.Repository instance, Realm realm) {
    // A null repository from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBoxRemovalHistoryRepository(realm));
  }
}
