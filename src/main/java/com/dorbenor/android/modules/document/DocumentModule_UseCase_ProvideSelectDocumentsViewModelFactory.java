/*
 * Supplies SelectDocumentsViewModel objects from a DocumentModule.UseCase fixed at construction,
 * with no further dependencies. create() and the constructor build the same factory, and get()
 * hands the stored module to the static provideSelectDocumentsViewModel.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideSelectDocumentsViewModelFactory implements Provider<SelectDocumentsViewModel> {
  public final DocumentModule.UseCase module;

  public DocumentModule_UseCase_ProvideSelectDocumentsViewModelFactory(DocumentModule.UseCase module) {
    this.module = module;
  }

  @Override
  public SelectDocumentsViewModel get() {
    // Each call asks the module again, so whether callers share one view model depends on the
    // module method.
    return provideSelectDocumentsViewModel(module);
  }

  public static DocumentModule_UseCase_ProvideSelectDocumentsViewModelFactory create(
      DocumentModule.UseCase module) {
    return new DocumentModule_UseCase_ProvideSelectDocumentsViewModelFactory(module);
  }

  public static SelectDocumentsViewModel provideSelectDocumentsViewModel(
      DocumentModule.UseCase instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSelectDocumentsViewModel());
  }
}
