/*
 * Builds DashboardRootViewModelFactory objects from two injected providers, one yielding a
 * GetLocalDocumentCountUseCase and one an AddSharedSpaceUseCase. Callers make this class with the
 * constructor or with create, then call get. Get pulls one value from each provider and hands both
 * to newInstance, where the constructor call happens.
 */
package com.dorbenor.android.presentation.dashboard;

import com.dorbenor.android.conversation.domain.AddSharedSpaceUseCase;
import com.dorbenor.android.domain.settings.GetLocalDocumentCountUseCase;

import javax.inject.Provider;

public final class DashboardRootViewModelFactory_Factory implements Provider<DashboardRootViewModelFactory> {
  /**
   * Final and set once in the constructor, so every get call queries the same provider.
   */
  public final Provider<GetLocalDocumentCountUseCase> getLocalDocumentCountUseCaseProvider;

  public final Provider<AddSharedSpaceUseCase> addSharedSpaceUseCaseProvider;

  public DashboardRootViewModelFactory_Factory(
      Provider<GetLocalDocumentCountUseCase> getLocalDocumentCountUseCaseProvider,
      Provider<AddSharedSpaceUseCase> addSharedSpaceUseCaseProvider) {
    this.getLocalDocumentCountUseCaseProvider = getLocalDocumentCountUseCaseProvider;
    this.addSharedSpaceUseCaseProvider = addSharedSpaceUseCaseProvider;
  }

  @Override
  public DashboardRootViewModelFactory get() {
    // Java evaluates the arguments left to right, so the document-count provider is asked before
    // the shared-space provider. Since newInstance always uses new, each call yields a distinct
    // DashboardRootViewModelFactory.
    return newInstance(getLocalDocumentCountUseCaseProvider.get(), addSharedSpaceUseCaseProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same parameters in the same order.
   */
  public static DashboardRootViewModelFactory_Factory create(
      Provider<GetLocalDocumentCountUseCase> getLocalDocumentCountUseCaseProvider,
      Provider<AddSharedSpaceUseCase> addSharedSpaceUseCaseProvider) {
    return new DashboardRootViewModelFactory_Factory(getLocalDocumentCountUseCaseProvider, addSharedSpaceUseCaseProvider);
  }

  public static DashboardRootViewModelFactory newInstance(
      GetLocalDocumentCountUseCase getLocalDocumentCountUseCase,
      AddSharedSpaceUseCase addSharedSpaceUseCase) {
    // Arguments go in the order the DashboardRootViewModelFactory constructor declares them.
    return new DashboardRootViewModelFactory(getLocalDocumentCountUseCase, addSharedSpaceUseCase);
  }
}
