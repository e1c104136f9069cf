/*
 * Supplies ForeignAccountRepository instances by calling
 * CoreModule.Repository.provideForeignAccountRepository with a Realm from realmProvider on each
 * get().
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideForeignAccountRepositoryFactory implements Provider<ForeignAccountRepository> {
  /**
   * Both fields start null and nothing here assigns them, so they must be set before get().
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public ForeignAccountRepository get() {
    return provideForeignAccountRepository(module, realmProvider.get());
  }

  public static ForeignAccountRepository provideForeignAccountRepository(
      CoreModule.Repository instance, Realm realm) {
    // NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideForeignAccountRepository(realm));
  }
}
