/*
 * Creates a CommunicationInviteViewModel for a Kodein binding by pulling five use cases from the
 * container, one per TypeReference subclass, and passing them by position to the constructor. The
 * lookups run in the order written and share only the binding context's DirectDI. If any binding
 * is missing, construction stops before the view model exists.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.GetInvitationTextUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendSMSUseCase
import com.dorbenor.shared.clients.domain.conversation.UpdatePhoneNumberUseCase
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInviteViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * Needed because typeToken returns a general TypeToken, which is cast to a JVMTypeToken of each
 * use case without a runtime check on the type argument.
 */
@Suppress("UNCHECKED_CAST")
internal object CommunicationInviteViewModelProvider : (NoArgBindingDI<Any>) -> CommunicationInviteViewModel {
    override fun invoke(provider: NoArgBindingDI<Any>): CommunicationInviteViewModel {

        // The TypeReference's superType holds the full generic type. GenericJVMTypeTokenDelegate
        // pairs it with the raw class, and the null tag asks for the untagged binding.
        val aiuc: AcceptInviteUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(CommunicationInviteAcceptInviteTypeReference().superType) as JVMTypeToken<AcceptInviteUseCase>, AcceptInviteUseCase::class.java), null)
        val fcuc: FetchCompanyUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(CommunicationInviteFetchCompanyTypeReference().superType) as JVMTypeToken<FetchCompanyUseCase>, FetchCompanyUseCase::class.java), null)
        val rsmsuc: ResendSMSUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(CommunicationInviteResendSmsTypeReference().superType) as JVMTypeToken<ResendSMSUseCase>, ResendSMSUseCase::class.java), null)
        val upnuc: UpdatePhoneNumberUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(CommunicationInviteUpdatePhoneNumberTypeReference().superType) as JVMTypeToken<UpdatePhoneNumberUseCase>, UpdatePhoneNumberUseCase::class.java), null)
        val gituc: GetInvitationTextUseCase = provider.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(CommunicationInviteGetInvitationTextTypeReference().superType) as JVMTypeToken<GetInvitationTextUseCase>, GetInvitationTextUseCase::class.java), null)

        // Arguments are passed by position, so their order must follow the constructor's parameter
        // list.
        return CommunicationInviteViewModel(aiuc, fcuc, rsmsuc, upnuc, gituc)
    }
}
