/*
 * Supplies a TaxAccountRepository on demand: each get() resolves a Realm from realmProvider and
 * hands it, together with the module, to the static provideTaxAccountRepository.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.account.TaxAccountRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideTaxAccountRepositoryFactory implements Provider<TaxAccountRepository> {
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public TaxAccountRepository get() {
    return provideTaxAccountRepository(module, realmProvider.get());
  }

  public static TaxAccountRepository provideTaxAccountRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null result from the module method makes checkNotNullFromProvides throw a
    // NullPointerException instead of returning null.
    return Preconditions.checkNotNullFromProvides(instance.provideTaxAccountRepository(realm));
  }
}
