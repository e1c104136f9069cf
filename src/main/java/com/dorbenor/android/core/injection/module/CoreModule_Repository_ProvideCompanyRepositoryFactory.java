/*
 * Supplies CompanyRepository instances by calling CoreModule.Repository.provideCompanyRepository
 * with a Realm from realmProvider each time get() runs. The constructor and create() keep both
 * references without calling them.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideCompanyRepositoryFactory implements Provider<CompanyRepository> {
  public final CoreModule.Repository module;

  public final Provider<Realm> realmProvider;

  public CoreModule_Repository_ProvideCompanyRepositoryFactory(CoreModule.Repository module,
      Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public CompanyRepository get() {
    // A Realm is fetched per call and nothing is cached in the factory.
    return provideCompanyRepository(module, realmProvider.get());
  }

  public static CoreModule_Repository_ProvideCompanyRepositoryFactory create(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    return new CoreModule_Repository_ProvideCompanyRepositoryFactory(module, realmProvider);
  }

  public static CompanyRepository provideCompanyRepository(CoreModule.Repository instance,
      Realm realm) {
    // NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCompanyRepository(realm));
  }
}
