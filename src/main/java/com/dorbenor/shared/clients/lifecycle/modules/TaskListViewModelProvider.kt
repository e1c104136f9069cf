/*
 * Creates a TaskListViewModel for a Kodein binding from five use cases resolved out of the
 * container, plus a team info provider read from AppInstance. The use cases are fetched one by one
 * through untagged, TypeReference-derived type tokens. Everything is then passed by position to
 * the constructor, so the argument order must track its parameter list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.TaskListViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

@Suppress("UNCHECKED_CAST")
internal object TaskListViewModelProvider : (NoArgBindingDI<Any>) -> TaskListViewModel {
    override fun invoke(provider: NoArgBindingDI<Any>): TaskListViewModel {
        // A missing FetchCompanyUseCase binding makes Kodein throw here, before any later
        // dependency is looked up.
        val fcuc: FetchCompanyUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TaskListFetchCompanyTypeReference().superType) as JVMTypeToken<FetchCompanyUseCase>, FetchCompanyUseCase::class.java), null)
        val fconuc: FetchConversationUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TaskListFetchConversationTypeReference().superType) as JVMTypeToken<FetchConversationUseCase>, FetchConversationUseCase::class.java), null)
        val suc: ShareDocumentsUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TaskListShareDocumentsTypeReference().superType) as JVMTypeToken<ShareDocumentsUseCase>, ShareDocumentsUseCase::class.java), null)
        val fdbiuc: FetchDocByIdUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TaskListFetchDocByIdTypeReference().superType) as JVMTypeToken<FetchDocByIdUseCase>, FetchDocByIdUseCase::class.java), null)
        val aeuc: ActivationEmailUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(TaskListActivationEmailTypeReference().superType) as JVMTypeToken<ActivationEmailUseCase>, ActivationEmailUseCase::class.java), null)

        // Taken from AppInstance, not from the DI container, so the view model gets whatever
        // AppInstance holds at the moment invoke runs.
        val teamInfoProvider = AppInstance.teamInfoProvider
        // The team info provider is the last argument, after the five resolved use cases.
        return TaskListViewModel(fcuc, fconuc, suc, fdbiuc, aeuc, teamInfoProvider)
    }
}
