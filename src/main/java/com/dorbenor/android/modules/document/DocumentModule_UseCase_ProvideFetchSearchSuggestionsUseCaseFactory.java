/*
 * Assembles a FetchSearchSuggestionsUseCase from the DocumentModule.UseCase module and five
 * repositories: company, conversation, tag, document type and DorbenorBoxRepository. The public
 * fields must all be assigned before get, because get resolves every provider in one expression.
 * The static method then passes the five repositories to the module in a fixed order and rejects a
 * null result.
 */
package com.dorbenor.android.modules.document;

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository;
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository;
import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository;
import com.dorbenor.shared.clients.data.repository.document.TagRepository;
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository;
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DocumentModule_UseCase_ProvideFetchSearchSuggestionsUseCaseFactory implements Provider<FetchSearchSuggestionsUseCase> {
  public DocumentModule.UseCase module;

  public Provider<CompanyRepository> companyRepositoryProvider;

  public Provider<ConversationRepository> conversationRepositoryProvider;

  public Provider<TagRepository> tagRepositoryProvider;

  public Provider<DocumentTypeRepository> documentTypeRepositoryProvider;

  /**
   * The last dependency resolved. It goes into the module call as the fifth repository.
   */
  public Provider<DorbenorBoxRepository> boxRepositoryProvider;

  @Override
  public FetchSearchSuggestionsUseCase get() {
    // The providers are evaluated left to right as Java argument evaluation requires: company,
    // conversation, tag, document type, box. An exception from one stops the providers after it
    // from being asked.
    return provideFetchSearchSuggestionsUseCase(module, companyRepositoryProvider.get(), conversationRepositoryProvider.get(), tagRepositoryProvider.get(), documentTypeRepositoryProvider.get(), boxRepositoryProvider.get());
  }

  public static FetchSearchSuggestionsUseCase provideFetchSearchSuggestionsUseCase(
      DocumentModule.UseCase instance, CompanyRepository companyRepository,
      ConversationRepository conversationRepository, TagRepository tagRepository,
      DocumentTypeRepository tagTypeRepository, DorbenorBoxRepository boxRepository) {
    // The DocumentTypeRepository travels under the parameter name tagTypeRepository. It is passed
    // fourth, after the TagRepository, and the distinct types keep the two from being swapped.
    return Preconditions.checkNotNullFromProvides(instance.provideFetchSearchSuggestionsUseCase(companyRepository, conversationRepository, tagRepository, tagTypeRepository, boxRepository));
  }
}
