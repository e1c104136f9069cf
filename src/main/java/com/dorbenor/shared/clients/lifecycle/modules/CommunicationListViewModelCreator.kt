/*
 * Builds a CommunicationListViewModel from a Kodein binding context. It takes the sync status
 * provider from the global AppInstance and resolves thirteen use cases one by one through the
 * binding's direct DI. It then passes all fourteen values to the view model constructor. Because
 * the object itself implements a two-argument function type, it can be passed anywhere a factory
 * taking a BindingDI and a CommunicationListType is expected.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.ActivationEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.AddSharedSpaceUseCase
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationListUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchInviteInfoUseCase
import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationReadUseCase
import com.dorbenor.shared.clients.domain.conversation.MarkConversationUnReadUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.CommunicationListType
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel
import org.kodein.di.bindings.BindingDI
import org.kodein.di.instance

/**
 * Being an object, there is a single stateless instance, and each call builds a new view model.
 */
internal object CommunicationListViewModelCreator : (BindingDI<*>, CommunicationListType) -> CommunicationListViewModel {

    /**
     * Each dependency is looked up anew from bindingDI.directDI on every call, so whether use
     * cases are shared between view models depends on how those types are bound.
     */
    override fun invoke(bindingDI: BindingDI<*>, type: CommunicationListType): CommunicationListViewModel {
        // This value is read from the AppInstance singleton, not from the container, so it
        // reflects whatever AppInstance holds at the moment of the call.
        val syncStatusProvider = AppInstance.syncStatusProvider
        // instance() picks its binding from the declared type of the local, so each explicit type
        // annotation is what selects the binding. Without it, the type argument cannot be
        // inferred.
        val acceptInviteUseCase: AcceptInviteUseCase = bindingDI.directDI.instance()
        val fetchConversationUseCase: FetchConversationUseCase = bindingDI.directDI.instance()
        val rejectInviteUseCase: RejectInviteUseCase = bindingDI.directDI.instance()
        val fetchInviteInfoUseCase: FetchInviteInfoUseCase = bindingDI.directDI.instance()
        val activationEmailUseCase: ActivationEmailUseCase = bindingDI.directDI.instance()
        val addSharedSpaceUseCase: AddSharedSpaceUseCase = bindingDI.directDI.instance()
        val fetchConversationListUseCase: FetchConversationListUseCase = bindingDI.directDI.instance()
        val deleteConversationUseCase: DeleteConversationUseCase = bindingDI.directDI.instance()
        val leaveConversationUseCase: LeaveConversationUseCase = bindingDI.directDI.instance()
        val markConversationUnReadUseCase: MarkConversationUnReadUseCase = bindingDI.directDI.instance()
        val markConversationReadUseCase: MarkConversationReadUseCase = bindingDI.directDI.instance()
        val fetchCompanyUseCase: FetchCompanyUseCase = bindingDI.directDI.instance()
        val fetchRemoteCompanyConnectionSettingUseCase: FetchRemoteCompanyConnectionSettingUseCase = bindingDI.directDI.instance()
        // Arguments are positional and must follow the constructor's parameter order. Adding or
        // removing a dependency means changing both the lookups above and this call.
        return CommunicationListViewModel(
            syncStatusProvider,
            acceptInviteUseCase,
            fetchConversationUseCase,
            rejectInviteUseCase,
            fetchInviteInfoUseCase,
            activationEmailUseCase,
            addSharedSpaceUseCase,
            fetchConversationListUseCase,
            deleteConversationUseCase,
            leaveConversationUseCase,
            markConversationUnReadUseCase,
            markConversationReadUseCase,
            fetchCompanyUseCase,
            fetchRemoteCompanyConnectionSettingUseCase,
        )
    }
}
