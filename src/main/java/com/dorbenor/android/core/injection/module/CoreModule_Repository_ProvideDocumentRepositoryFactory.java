/*
 * Supplies DocumentRepository instances by passing a Realm from realmProvider to
 * CoreModule.Repository.provideDocumentRepository on each get(). The constructor and create() only
 * hold the module and provider.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideDocumentRepositoryFactory implements Provider<DocumentRepository> {
  public final CoreModule.Repository module;

  public final Provider<Realm> realmProvider;

  public CoreModule_Repository_ProvideDocumentRepositoryFactory(CoreModule.Repository module,
      Provider<Realm> realmProvider) {
    this.module = module;
    this.realmProvider = realmProvider;
  }

  @Override
  public DocumentRepository get() {
    // The Realm is requested per call; this factory caches no repository.
    return provideDocumentRepository(module, realmProvider.get());
  }

  public static CoreModule_Repository_ProvideDocumentRepositoryFactory create(
      CoreModule.Repository module, Provider<Realm> realmProvider) {
    return new CoreModule_Repository_ProvideDocumentRepositoryFactory(module, realmProvider);
  }

  public static DocumentRepository provideDocumentRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null result from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentRepository(realm));
  }
}
