/*
 * Serves as a creator function for a Kodein binding: given the binding context, it resolves five
 * repositories and passes them into a new FetchSearchSuggestionsUseCase.
 */
package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentTypeRepository
import com.dorbenor.shared.clients.data.repository.document.TagRepository
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * As a stateless object, one shared instance can be passed wherever a creator of this function
 * type is expected.
 */
internal object FetchSearchSuggestionsDependencies :
  (NoArgBindingDI<*>) -> FetchSearchSuggestionsUseCase {
  /**
   * Runs whenever the owning binding needs a fresh instance; how often that happens depends on
   * that binding's scope and kind.
   */
  override fun invoke(binding: NoArgBindingDI<*>): FetchSearchSuggestionsUseCase {
      // Arguments are positional and follow the constructor's parameter order; any repository
      // missing from the container makes its lookup throw here.
      return FetchSearchSuggestionsUseCase(
      binding.instance<CompanyRepository>(),
      binding.instance<ConversationRepository>(),
      binding.instance<TagRepository>(),
      binding.instance<DocumentTypeRepository>(),
      binding.instance<DorbenorBoxRepository>()
  ) }
}
