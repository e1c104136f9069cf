/*
 * Hands out an AddParticipantsUseCase that the UseCase module builds from four dependencies:
 * conversation storage, the company repository, the conversation API and the network status
 * provider. The constructor or create() fixes the module and the four providers once. Each get()
 * then pulls one instance from every provider and passes them through the static provide method.
 * That method is the only place the module is called, and it turns a null result into a
 * NullPointerException.
 */
package com.dorbenor.android.conversation.module;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase;

import dagger.internal.Preconditions;

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO;
import io.dorbenor.shared.http.ConversationApi;
import io.dorbenor.shared.storage.StorageService;
import io.dorbenor.shared.utils.NetworkStatusProvider;

import javax.inject.Provider;

public final class ConversationModule_UseCase_ProvideAddParticipantsUseCaseFactory implements Provider {
  public final ConversationModule.UseCase module;

  public final Provider<StorageService<ConversationDTO>> storageServiceProvider;

  public final Provider<CompanyRepository> companyRepositoryProvider;

  public final Provider<ConversationApi> apiCallsProvider;

  public final Provider<NetworkStatusProvider> networkStatusProvider;

  /**
   * Only stores the providers; no dependency is resolved until get() runs.
   */
  public ConversationModule_UseCase_ProvideAddParticipantsUseCaseFactory(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<ConversationApi> apiCallsProvider, Provider<NetworkStatusProvider> networkStatusProvider) {
    this.module = module;
    this.storageServiceProvider = storageServiceProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.apiCallsProvider = apiCallsProvider;
    this.networkStatusProvider = networkStatusProvider;
  }

  @Override
  public AddParticipantsUseCase get() {
    // The four provider calls run left to right, storage first and network status last. Every call
    // of get() repeats them all, so the factory caches nothing between calls.
    return provideAddParticipantsUseCase(module, storageServiceProvider.get(), companyRepositoryProvider.get(), apiCallsProvider.get(), networkStatusProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking its parameters in the same order.
   */
  public static ConversationModule_UseCase_ProvideAddParticipantsUseCaseFactory create(
      ConversationModule.UseCase module,
      Provider<StorageService<ConversationDTO>> storageServiceProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<ConversationApi> apiCallsProvider, Provider<NetworkStatusProvider> networkStatusProvider) {
    return new ConversationModule_UseCase_ProvideAddParticipantsUseCaseFactory(module, storageServiceProvider, companyRepositoryProvider, apiCallsProvider, networkStatusProvider);
  }

  /**
   * Callers that already hold all four dependencies can build the use case through this method
   * without a factory instance.
   */
  public static AddParticipantsUseCase provideAddParticipantsUseCase(
      ConversationModule.UseCase module, StorageService<ConversationDTO> storageService,
      CompanyRepository companyRepository, ConversationApi apiCalls,
      NetworkStatusProvider networkStatusProvider) {
    return Preconditions.checkNotNullFromProvides(module.provideAddParticipantsUseCase(storageService, companyRepository, apiCalls, networkStatusProvider));
  }
}
