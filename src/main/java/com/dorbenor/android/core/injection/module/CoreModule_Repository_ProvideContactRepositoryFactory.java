/*
 * Supplies ContactRepository instances: get() fetches a Realm from realmProvider and passes it to
 * CoreModule.Repository.provideContactRepository. The constructor and create() only store the two
 * references.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.company.ContactRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideContactRepositoryFactory implements Provider<ContactRepository> {
  public final CoreModule.Repository module;

  public final Provider<Realm> realmProvider;

  public CoreModule_Repository_ProvideContactRepositoryFactory(CoreModule.Repository module,
      Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public ContactRepository get() {
    // Each call asks realmProvider again, so results are never shared through this factory.
    return provideContactRepository(module, realmProvider.get());
  }

  public static CoreModule_Repository_ProvideContactRepositoryFactory create(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    return new CoreModule_Repository_ProvideContactRepositoryFactory(module, realmProvider);
  }

  public static ContactRepository provideContactRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideContactRepository(realm));
  }
}
