/*
 * Supplies SchemaRepository instances by calling CoreModule.Repository.provideSchemaRepository
 * with realmProvider.get() on each get().
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.document.SchemaRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideSchemaRepositoryFactory implements Provider<SchemaRepository> {
  /**
   * Nothing here sets module or realmProvider; both must be assigned before get() dereferences
   * them.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public SchemaRepository get() {
    return provideSchemaRepository(module, realmProvider.get());
  }

  public static SchemaRepository provideSchemaRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSchemaRepository(realm));
  }
}
