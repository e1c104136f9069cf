/*
 * Builds a CommunicationInfoViewModel from a Kodein no-arg binding context. The object is itself a
 * function from that context to the view model, so it can be handed to a binding wherever a
 * provider lambda is expected. Each call resolves ten use cases from the container and adds the
 * teamInfoProvider held on AppInstance. The object keeps no state of its own, so every invoke
 * repeats all lookups.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.DeleteConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchParticipantEmailUseCase
import com.dorbenor.shared.clients.domain.conversation.LeaveConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.MuteNotificationUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveParticipantUseCase
import com.dorbenor.shared.clients.domain.conversation.ResendInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.SetConversationTitleUseCase
import com.dorbenor.shared.clients.domain.conversation.SetParticipantRoleUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object CommunicationInfoViewModelProvider : (NoArgBindingDI<out Any>) -> CommunicationInfoViewModel {
    /**
     * Each use case is resolved by its type alone, so the container must have exactly one matching
     * binding for each of the ten types. All lookups finish before construction starts.
     */
    override fun invoke(binding: NoArgBindingDI<out Any>): CommunicationInfoViewModel {
        val fetchCompanyUseCase = binding.instance<FetchCompanyUseCase>()
        val fetchParticipantEmailUseCase = binding.instance<FetchParticipantEmailUseCase>()
        val fetchConversationUseCase = binding.instance<FetchConversationUseCase>()
        val deleteConversationUseCase = binding.instance<DeleteConversationUseCase>()
        val leaveConversationUseCase = binding.instance<LeaveConversationUseCase>()
        val removeParticipantUseCase = binding.instance<RemoveParticipantUseCase>()
        val muteNotificationUseCase = binding.instance<MuteNotificationUseCase>()
        val setParticipantRoleUseCase = binding.instance<SetParticipantRoleUseCase>()
        val setConversationTitleUseCase = binding.instance<SetConversationTitleUseCase>()
        val resendInviteUseCase = binding.instance<ResendInviteUseCase>()
        // Arguments are passed by position in the constructor's order. teamInfoProvider is read
        // from AppInstance when invoke runs, not resolved from the container like the use cases.
        return CommunicationInfoViewModel(
            fetchCompanyUseCase,
            fetchParticipantEmailUseCase,
            fetchConversationUseCase,
            deleteConversationUseCase,
            leaveConversationUseCase,
            removeParticipantUseCase,
            muteNotificationUseCase,
            setParticipantRoleUseCase,
            setConversationTitleUseCase,
            resendInviteUseCase,
            AppInstance.teamInfoProvider
        )
    }
}
