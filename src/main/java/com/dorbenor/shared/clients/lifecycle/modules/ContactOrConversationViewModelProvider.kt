/*
 * Builds a ContactOrConversationViewModel inside a Kodein no-argument binding context. It resolves
 * ten use cases from the context's direct DI container, one at a time and in a fixed order, then
 * reads two providers from AppInstance and passes all twelve to the view model's constructor. The
 * object itself holds no state, and every call constructs a new view model. Whether the resolved
 * use cases are fresh or shared depends on how each one is bound elsewhere in the container.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllConnectedCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRecentCompaniesUseCase
import com.dorbenor.shared.clients.domain.companies.FetchTeamCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateSimpleShareConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.ShareDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.TypeReference
import org.kodein.type.typeToken

/**
 * Implementing the function type directly makes this single object usable wherever a factory
 * lambda from NoArgBindingDI to the view model is expected.
 */
internal object ContactOrConversationViewModelProvider :
    (NoArgBindingDI<*>) -> ContactOrConversationViewModel {
    /**
     * Lookups run in sequence and stop at the first failure. If any use case has no matching
     * binding, Kodein throws before the constructor runs, so no partly built view model is
     * returned.
     */
    override fun invoke(provider: NoArgBindingDI<*>): ContactOrConversationViewModel {
        // The anonymous TypeReference subclass keeps the generic type at runtime, and its
        // superType becomes the token. That token is paired with the raw Java class, and the null
        // tag means only an untagged binding of that type matches. Every lookup below follows this
        // same pattern.
        val faccuc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<FetchAllConnectedCompaniesUseCase>() {}).superType) as JVMTypeToken<FetchAllConnectedCompaniesUseCase>,
                FetchAllConnectedCompaniesUseCase::class.java
            ),
            null
        )
        val fcuc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<FetchConversationUseCase>() {}).superType) as JVMTypeToken<FetchConversationUseCase>,
                FetchConversationUseCase::class.java
            ),
            null
        )
        val csscuc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<CreateSimpleShareConversationUseCase>() {}).superType) as JVMTypeToken<CreateSimpleShareConversationUseCase>,
                CreateSimpleShareConversationUseCase::class.java
            ),
            null
        )
        val acuc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<AddConversationUseCase>() {}).superType) as JVMTypeToken<AddConversationUseCase>,
                AddConversationUseCase::class.java
            ),
            null
        )
        val fdbiuc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<FetchDocByIdUseCase>() {}).superType) as JVMTypeToken<FetchDocByIdUseCase>,
                FetchDocByIdUseCase::class.java
            ),
            null
        )
        val ftcuc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<FetchTeamCompanyUseCase>() {}).superType) as JVMTypeToken<FetchTeamCompanyUseCase>,
                FetchTeamCompanyUseCase::class.java
            ),
            null
        )
        val fcluc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<FetchConversationListUseCase>() {}).superType) as JVMTypeToken<FetchConversationListUseCase>,
                FetchConversationListUseCase::class.java
            ),
            null
        )
        val sduc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<ShareDocumentsUseCase>() {}).superType) as JVMTypeToken<ShareDocumentsUseCase>,
                ShareDocumentsUseCase::class.java
            ),
            null
        )
        val fscuc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<FetchSignupCompanyUseCase>() {}).superType) as JVMTypeToken<FetchSignupCompanyUseCase>,
                FetchSignupCompanyUseCase::class.java
            ),
            null
        )
        val frcuc = provider.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken((object : TypeReference<FetchRecentCompaniesUseCase>() {}).superType) as JVMTypeToken<FetchRecentCompaniesUseCase>,
                FetchRecentCompaniesUseCase::class.java
            ),
            null
        )
        // These two values come from AppInstance rather than from the DI container. They are read
        // again on each invoke, so the view model gets whatever AppInstance holds at that moment.
        val teamInfoProvider = AppInstance.teamInfoProvider
        val syncStatusProvider = AppInstance.syncStatusProvider
        // Arguments are passed by position, so their order must follow the constructor's parameter
        // list. If two parameters share a type, swapping them would still compile but would wire
        // the wrong instance.
        val viewModel = ContactOrConversationViewModel(
            faccuc,
            fcuc,
            csscuc,
            acuc,
            fdbiuc,
            ftcuc,
            fcluc,
            sduc,
            fscuc,
            frcuc,
            teamInfoProvider,
            syncStatusProvider
        )
        return viewModel
    }
}
