/*
 * Supplies SearchHistoryRepository instances by handing realmProvider.get() to
 * CoreModule.Repository.provideSearchHistoryRepository whenever get() runs.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.document.SearchHistoryRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideSearchHistoryRepositoryFactory implements Provider<SearchHistoryRepository> {
  /**
   * Neither field is assigned in this class, so the caller must set both before get(), or it
   * throws NullPointerException.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public SearchHistoryRepository get() {
    return provideSearchHistoryRepository(module, realmProvider.get());
  }

  public static SearchHistoryRepository provideSearchHistoryRepository(
      CoreModule.Repository instance, Realm realm) {
    // A null repository from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchHistoryRepository(realm));
  }
}
