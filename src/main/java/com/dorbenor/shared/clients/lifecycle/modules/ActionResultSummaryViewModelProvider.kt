/*
 * Builds an ActionResultSummaryViewModel inside a Kodein binding by resolving two use cases from
 * the container and passing them to its constructor. The object is a function from NoArgBindingDI
 * to the view model, so it can serve as a binding's creation lambda, and each invoke builds a new
 * view model.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.presentation.viewModels.communication.ActionResultSummaryViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

@Suppress("UNCHECKED_CAST")
internal object ActionResultSummaryViewModelProvider : (NoArgBindingDI<Any>) -> ActionResultSummaryViewModel {
    override fun invoke(provider: NoArgBindingDI<Any>): ActionResultSummaryViewModel {
        // The null tag selects the untagged binding, and Kodein throws here if no
        // FetchConversationUseCase is bound.
        val fcuc: FetchConversationUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(ActionResultSummaryFetchConversationTypeReference().superType) as JVMTypeToken<FetchConversationUseCase>, FetchConversationUseCase::class.java), null)
        val fcomuc: FetchCompanyUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(ActionResultSummaryFetchCompanyTypeReference().superType) as JVMTypeToken<FetchCompanyUseCase>, FetchCompanyUseCase::class.java), null)
        return ActionResultSummaryViewModel(fcuc, fcomuc)
    }
}
