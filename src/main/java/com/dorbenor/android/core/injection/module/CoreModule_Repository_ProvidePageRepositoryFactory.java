/*
 * Supplies PageRepository instances: each get() takes a Realm from realmProvider and calls
 * CoreModule.Repository.providePageRepository. The constructor and create() store both references
 * without calling them.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.document.PageRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvidePageRepositoryFactory implements Provider<PageRepository> {
  public final CoreModule.Repository module;

  public final Provider<Realm> realmProvider;

  public CoreModule_Repository_ProvidePageRepositoryFactory(CoreModule.Repository module,
      Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public PageRepository get() {
    // The Realm is fetched per call, and no repository is cached here.
    return providePageRepository(module, realmProvider.get());
  }

  public static CoreModule_Repository_ProvidePageRepositoryFactory create(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    return new CoreModule_Repository_ProvidePageRepositoryFactory(module, realmProvider);
  }

  public static PageRepository providePageRepository(CoreModule.Repository instance, Realm realm) {
    // A null return from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePageRepository(realm));
  }
}
