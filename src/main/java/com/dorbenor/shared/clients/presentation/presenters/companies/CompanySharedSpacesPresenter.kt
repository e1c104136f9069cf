/*
 * Loads the shared spaces linked to one company and turns list loads and taps on an entry into
 * CompanySharedSpaceState values on a single shared flow. getData and showData override the base
 * presenter, and showData trims the list to maxElements. onSharedSpaceClick picks the state for a
 * tapped entry. Each state is emitted from a new coroutine in scope.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.presentation.presenters.companies.CompanySharedSpacesPresenter.CompanySharedSpaceState.*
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

class CompanySharedSpacesPresenter(
    company: Company,
    viewModel: CompanyDetailViewModel,
    maxElements: Int,
    scope: CoroutineScope,
) : BaseCompanyAssociatedPresenter<ConversationWrapper>(company, viewModel, maxElements, scope) {

    /**
     * Created lazily with no replay and no extra buffer, so states emitted while nothing collects
     * are dropped.
     */
    val companySharedSpaceState: MutableSharedFlow<CompanySharedSpaceState> by lazy { MutableSharedFlow<CompanySharedSpaceState>() }
    /**
     * Read-only view of the same flow, for collectors.
     */
    val companySharedSpaceState_2: SharedFlow<CompanySharedSpaceState> get() = companySharedSpaceState

    override fun getData(): List<ConversationWrapper> = viewModel.getSharedSpacesForCompany(company)

    override fun showData(data: List<ConversationWrapper>) {
        // Reports the full count next to at most maxElements items. With 7 spaces and maxElements
        // 3, sharedSpacesSize is 7 and sharedSpaces holds the first 3.
        updateViewState(ShowSharedSpaces(data.size, data.subList(0, min(maxElements, data.size))))
    }

    fun updateViewState(state: CompanySharedSpaceState) {
        scope.launch {
            companySharedSpaceState.emit(state)
        }
    }

    fun onSharedSpaceClick(entry: ConversationWrapper) {
        when {
            // The checks run in this order, so an expired space shows its expiry info even if it
            // is also an invitation. An expired entry must carry expirationInformation and an
            // invitation must carry a token, because both are read with !!.
            entry.conversationHelper.isExpired() -> updateViewState(ShowExpiredSpaceInfo(entry.conversationDTO.expirationInformation!!))
            entry.conversationDTO.restrictionReason == RestrictionReason.ACCOUNT_NOT_ACTIVATED -> updateViewState(ShowProcessNotActive)
            entry.conversationDTO.invitation -> updateViewState(ProcessInvitation(entry.conversationDTO.token!!))
            else -> updateViewState(NavigateToSharedSpace(entry.conversationDTO))
        }
    }

    /**
     * The view can be told to render a list, navigate to a space, process an invitation token, or
     * show an expiry or inactive-account message.
     */
    sealed class CompanySharedSpaceState {
        object ShowProcessNotActive : CompanySharedSpaceState()
        data class NavigateToSharedSpace(val conversation: ConversationDTO) : CompanySharedSpaceState()
        data class ProcessInvitation(val token: String) : CompanySharedSpaceState()
        data class ShowExpiredSpaceInfo(val expirationInformation: ExpirationInformation) : CompanySharedSpaceState()
        data class ShowSharedSpaces(val sharedSpacesSize: Int, val sharedSpaces: List<ConversationWrapper>) : CompanySharedSpaceState()
    }
}
