/*
 * Builds a SelectDocumentsViewModel inside a Kodein no-argument binding. It resolves five use
 * cases and the sort criteria provider from the container by their declared types, and it takes
 * the representation style provider from the AppInstance singleton. All seven values go to the
 * constructor positionally.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object SelectDocumentsViewModelProvider : (NoArgBindingDI<Any>) -> SelectDocumentsViewModel {
    override fun invoke(binding: NoArgBindingDI<Any>): SelectDocumentsViewModel {
        val fcduc: FetchConversationDocumentsUseCase = binding.instance()
        val fodluc: FetchOwnDocumentListUseCase = binding.instance()
        val fcuc: FetchConversationUseCase = binding.instance()
        // fcuc holds FetchConversationUseCase and fcomuc holds FetchCompanyUseCase; they are
        // different types.
        val fcomuc: FetchCompanyUseCase = binding.instance()
        // This value is read from AppInstance rather than resolved from the container, so it needs
        // no binding and reflects AppInstance's state when invoke runs.
        val representationStyleProvider = AppInstance.representationStyleProvider
        val dsuc: DocumentSearchUseCase = binding.instance()
        val provider: DocumentSortCriteriaProvider = binding.instance()
        // The arguments are positional and must follow the constructor's parameter order, so the
        // style provider sits between the company use case and the search use case.
        return SelectDocumentsViewModel(
            fcduc,
            fodluc,
            fcuc,
            fcomuc,
            representationStyleProvider,
            dsuc,
            provider,
        )
    }
}
