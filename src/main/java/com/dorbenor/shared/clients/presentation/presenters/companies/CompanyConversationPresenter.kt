/*
 * Turns a company's conversations into one-shot UI events on a shared flow. The getData and
 * showData overrides load the company's conversations from the view model and emit a
 * ShowConversations state. That state holds the total count and at most maxElements entries.
 * onConversationClick maps a tapped entry to one of four events. Every event goes through
 * updateViewState, which emits from a coroutine launched in the given scope, so nothing is
 * replayed and events emitted while no one collects are lost.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ExpirationInformation
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlin.math.min

class CompanyConversationPresenter(
    company: Company,
    viewModel: CompanyDetailViewModel,
    maxElements: Int,
    scope: CoroutineScope,
) : BaseCompanyAssociatedPresenter<ConversationWrapper>(
    company,
    viewModel,
    maxElements,
    scope,
) {

    /**
     * onConversationClick emits exactly one of the four subtypes after ShowConversations for each
     * click.
     */
    sealed class CompanyConversationState {
        data class ShowConversations(
            val conversationsSize: Int,
            val conversations: List<ConversationWrapper>,
        ) : CompanyConversationState()

        data class NavigateToConversation(val conversation: ConversationDTO) : CompanyConversationState()
        data class ProcessInvitation(val token: String) : CompanyConversationState()

        data class ShowExpiredConversationInfo(val expirationInformation: ExpirationInformation?) :
            CompanyConversationState()

        object ShowProcessNotActive : CompanyConversationState()
    }

    val _companyConversationState by lazy { MutableSharedFlow<CompanyConversationState>() }
    val companyConversationState: SharedFlow<CompanyConversationState>
        get() = _companyConversationState

    override fun getData(): List<ConversationWrapper> =
        viewModel.getConversationsForCompany(company)

    override fun showData(data: List<ConversationWrapper>) {
        // conversationsSize keeps the full count while the list is clamped, so the view can tell
        // that more exist; for example, maxElements 3 with 5 conversations gives subList(0, 3) and
        // size 5.
        val toIndex = min(maxElements, data.size)
        updateViewState(
            CompanyConversationState.ShowConversations(
                data.size, data.subList(0, toIndex)
            )
        )
    }

    /**
     * Checks run in order and the first match wins: an expired entry reports its expiry even if it
     * is also restricted or an invitation. Only a non-expired, unrestricted, non-invitation entry
     * navigates.
     */
    fun onConversationClick(entry: ConversationWrapper) {
        if (entry.conversationHelper.isExpired()) {
            val expirationInformation = entry.conversationDTO.expirationInformation
            updateViewState(CompanyConversationState.ShowExpiredConversationInfo(expirationInformation))
        } else if (entry.conversationDTO.restrictionReason == RestrictionReason.ACCOUNT_NOT_ACTIVATED) {
            updateViewState(CompanyConversationState.ShowProcessNotActive)
        } else if (entry.conversationDTO.invitation) {
            // Invitation entries must carry a token; a null token throws here, before anything is
            // emitted.
            updateViewState(
                CompanyConversationState.ProcessInvitation(
                    entry.conversationDTO.token!!
                )
            )
        } else {
            updateViewState(
                CompanyConversationState.NavigateToConversation(
                    entry.conversationDTO
                )
            )
        }
    }

    /**
     * Launching keeps callers from suspending; with no buffer, each launched emit waits until the
     * current collectors have taken it.
     */
    fun updateViewState(state: CompanyConversationState) {
        scope.launch { _companyConversationState.emit(state) }
    }
}
