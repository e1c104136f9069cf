/*
 * Hands Dagger a DocumentSortCriteriaProvider taken from the DocumentModule.Misc module. get
 * passes the call to the static provideDocumentSortProvider, which returns the module's result or
 * throws a NullPointerException when that result is null.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_Misc_ProvideDocumentSortProviderFactory implements Provider<DocumentSortCriteriaProvider> {
  public final DocumentModule.Misc module;

  public DocumentModule_Misc_ProvideDocumentSortProviderFactory(DocumentModule.Misc module) {
    this.module = module;
  }

  @Override
  public DocumentSortCriteriaProvider get() {
    // Nothing is cached here, so whether callers share one sort provider depends on the module
    // method or the binding's scope.
    return provideDocumentSortProvider(module);
  }

  public static DocumentModule_Misc_ProvideDocumentSortProviderFactory create(
      DocumentModule.Misc module) {
    return new DocumentModule_Misc_ProvideDocumentSortProviderFactory(module);
  }

  public static DocumentSortCriteriaProvider provideDocumentSortProvider(
      DocumentModule.Misc instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentSortProvider());
  }
}
