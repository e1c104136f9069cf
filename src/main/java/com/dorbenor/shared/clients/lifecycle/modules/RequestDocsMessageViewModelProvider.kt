/*
 * Builds a RequestDocsMessageViewModel from a Kodein no-arg binding context, acting as the
 * provider function itself. Each call resolves four use cases by type and passes them on, along
 * with AppInstance's teamInfoProvider.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.RequestDocsMessageViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object RequestDocsMessageViewModelProvider : (NoArgBindingDI<out Any>) -> RequestDocsMessageViewModel {
    override fun invoke(binding: NoArgBindingDI<out Any>): RequestDocsMessageViewModel {
        val fetchConversationUseCase = binding.instance<FetchConversationUseCase>()
        val fetchCompanyUseCase = binding.instance<FetchCompanyUseCase>()
        val fetchAllDocumentsUseCase = binding.instance<FetchAllDocumentsUseCase>()
        val shareDocumentsUseCase = binding.instance<ShareDocumentsUseCase>()
        // Arguments are passed by position in the constructor's order. teamInfoProvider comes from
        // AppInstance at call time, not from the container.
        return RequestDocsMessageViewModel(
            fetchConversationUseCase,
            fetchCompanyUseCase,
            fetchAllDocumentsUseCase,
            shareDocumentsUseCase,
            AppInstance.teamInfoProvider
        )
    }
}
