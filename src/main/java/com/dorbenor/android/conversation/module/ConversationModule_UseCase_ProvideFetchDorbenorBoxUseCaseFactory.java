/*
 * Builds a FetchDorbenorBoxUseCase through the UseCase module from a DorbenorBoxRepository that
 * get() resolves at call time.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository;
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideFetchDorbenorBoxUseCaseFactory implements Provider {
  public ConversationModule.UseCase module;

  public Provider<DorbenorBoxRepository> repositoryProvider;

  @Override
  public FetchDorbenorBoxUseCase get() {
    // Reads both fields, so module and repositoryProvider must be assigned before this runs.
    return provideFetchDorbenorBoxUseCase(module, repositoryProvider.get());
  }

  public static FetchDorbenorBoxUseCase provideFetchDorbenorBoxUseCase(ConversationModule.UseCase module,
      DorbenorBoxRepository repository) {
    // A null from the module stops here with NullPointerException instead of reaching an injection
    // site.
    return Preconditions.checkNotNullFromProvides(module.provideFetchDorbenorBoxUseCase(repository));
  }
}
