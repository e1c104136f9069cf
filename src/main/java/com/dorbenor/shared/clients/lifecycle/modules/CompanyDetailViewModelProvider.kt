/*
 * Creates a CompanyDetailViewModel for the Kodein container by resolving twenty use cases from the
 * binding context and handing them to its constructor. The provider object is itself the creation
 * function, so a binding can call it each time a view model is needed. Every lookup runs inside
 * invoke, so lookups happen on each call rather than once when the object is first loaded.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.account.FetchSignupCompanyUseCase
import com.dorbenor.shared.clients.domain.action.CreateActionConversationUseCase
import com.dorbenor.shared.clients.domain.action.FetchActionConversationsUseCase
import com.dorbenor.shared.clients.domain.action.FetchCompanyActionsUseCase
import com.dorbenor.shared.clients.domain.companies.AddCompanyContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyDocumentsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchContactUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRedeemLinkUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.companies.UpdateContactUseCase
import com.dorbenor.shared.clients.domain.companies.UpdateMainContactUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateContactConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.CreateMaintenanceConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/**
 * Implementing the function type lets this singleton object be passed wherever a no-argument
 * Kodein creation lambda is expected, and since it keeps no fields one instance serves every call.
 */
internal object CompanyDetailViewModelProvider : (NoArgBindingDI<out Any>) -> CompanyDetailViewModel {
    override fun invoke(provider: NoArgBindingDI<out Any>): CompanyDetailViewModel {
        // Each instance() call picks its binding from the declared local type, so removing an
        // annotation leaves the lookup with no type to resolve, and a use case with no binding
        // makes the call throw when the view model is built.
        val fcuc: FetchCompanyUseCase = provider.instance()
        val umcuc: UpdateMainContactUseCase = provider.instance()
        val frluc: FetchRedeemLinkUseCase = provider.instance()
        val fscuc: FetchSignupCompanyUseCase = provider.instance()
        val fcduc: FetchCompanyDocumentsUseCase = provider.instance()
        val fcluc: FetchConversationListUseCase = provider.instance()
        val fcontuc: FetchContactUseCase = provider.instance()
        val accuc: AddCompanyContactUseCase = provider.instance()
        val ucuc: UpdateContactUseCase = provider.instance()
        val aiuc: AcceptInviteUseCase = provider.instance()
        val riuc: RejectInviteUseCase = provider.instance()
        val fiiuc: FetchInviteInfoUseCase = provider.instance()
        val aeuc: ActivationEmailUseCase = provider.instance()
        val cccuc: CreateContactConversationUseCase = provider.instance()
        val fcauc: FetchCompanyActionsUseCase = provider.instance()
        val cacuc: CreateActionConversationUseCase = provider.instance()
        val cmcuc: CreateMaintenanceConversationUseCase = provider.instance()
        val fconvuc: FetchConversationUseCase = provider.instance()
        val frccsuc: FetchRemoteCompanyConnectionSettingUseCase = provider.instance()
        val facuc: FetchActionConversationsUseCase = provider.instance()

        // Arguments are passed by position, so this list must follow the constructor's parameter
        // order whenever a use case is added or removed.
        return CompanyDetailViewModel(
            fcuc,
            umcuc,
            frluc,
            fscuc,
            fcduc,
            fcluc,
            fcontuc,
            accuc,
            ucuc,
            aiuc,
            riuc,
            fiiuc,
            aeuc,
            cccuc,
            fcauc,
            cacuc,
            cmcuc,
            fconvuc,
            frccsuc,
            facuc,
        )
    }
}
