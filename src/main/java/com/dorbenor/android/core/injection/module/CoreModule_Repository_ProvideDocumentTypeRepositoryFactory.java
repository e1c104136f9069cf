/*
 * Supplies DocumentTypeRepository instances by calling
 * CoreModule.Repository.provideDocumentTypeRepository with realmProvider.get() whenever get()
 * runs.
 */
package com.dorbenor.android.core.injection.module;

import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository;

import dagger.internal.Preconditions;

import io.realm.kotlin.Realm;

import javax.inject.Provider;

public final class CoreModule_Repository_ProvideDocumentTypeRepositoryFactory implements Provider<DocumentTypeRepository> {
  /**
   * The class never assigns module or realmProvider, so both must be set before get() is called.
   */
  public CoreModule.Repository module;

  public Provider<Realm> realmProvider;

  @Override
  public DocumentTypeRepository get() {
    return provideDocumentTypeRepository(module, realmProvider.get());
  }

  public static DocumentTypeRepository provideDocumentTypeRepository(CoreModule.Repository instance,
      Realm realm) {
    // A null repository from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentTypeRepository(realm));
  }
}
