/*
 * Drives an invite screen for an action bundle by turning the bundle's invitation information into
 * screen states that the view collects from a shared flow. Creation starts a company fetch on the
 * view model. onViewCreated then emits the display info and the submit state, and each user event
 * (checkbox, terms link, accept, cancel) emits one more state. The checkbox flag is stored on the
 * view model, and onViewCreated reads it back.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInviteViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.dtos.action.ActionBundleDTO
import io.dorbenor.shared.i18n.PartnerI18nKeys
import io.dorbenor.shared.i18n.UserLanguageProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ActionServiceInvitePresenter(
    private val actionBundleDTO: ActionBundleDTO,
    private val viewModel: CommunicationInviteViewModel,
    private val languageProvider: UserLanguageProvider,
    _scope: CoroutineScope
) : BrandedPresenter(_scope) {

    /**
     * Every emission on the flow is one of these states.
     */
    sealed class InviteScreenState {
        data class UpdateUI(
            val info: InviteInfo,
            val brandingCompany: Company? // if present, set branding from company
        ) : InviteScreenState()

        data class SetSubmitState(
            val enabled: Boolean
        ) : InviteScreenState()

        data class ShowDataPrivacyTerms(
            val titleKey: String,
            val termsKey: String,
            val company: Company?
        ) : InviteScreenState()

        data class Dismiss(
            val actionBundleDTO: ActionBundleDTO,
            val isInviteAccepted: Boolean
        ) : InviteScreenState()
    }

    override fun getBrandingCompany(): Company? = viewModel.conversationCompany

    val screenState: MutableSharedFlow<InviteScreenState> by lazy {
        // A default MutableSharedFlow has no replay or buffer, so states emitted while no view is
        // collecting are dropped.
        MutableSharedFlow()
    }
    val screenStateShared: SharedFlow<InviteScreenState>
        get() = screenState

    init {
        // Runs once per presenter. Without a company or id, nothing is fetched.
        actionBundleDTO.company?.id?.let { viewModel.fetchCompany(it) }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Throws IllegalArgumentException when the information is missing, so the `!!` on the next
        // lines cannot fail here.
        requireNotNull(actionBundleDTO.invitationInformation) { "Invalid invite flow for action with no information" }

        val info = actionBundleDTO.invitationInformation!!
        val inviteInfoBuilder = InviteInfoDisplayBuilder(
            actionBundleDTO.companyConnectionSetting, languageProvider
        )
        val inviteInfo = inviteInfoBuilder.withActionInvite(info).build()
        // With inviteWithToS false, submit is enabled. With it true, submit is enabled only if the
        // checkbox was already ticked.
        val shouldSubmitBeEnabled =
            !info.inviteWithToS || viewModel.acceptCheckBoxClicked
        // Both states come from one coroutine, so UpdateUI always reaches collectors before
        // SetSubmitState.
        scope.launch {
            screenState.emit(InviteScreenState.UpdateUI(inviteInfo, viewModel.conversationCompany))
            screenState.emit(InviteScreenState.SetSubmitState(shouldSubmitBeEnabled))
        }
    }

    fun onInputChanged(isToSAccepted: Boolean) {
        viewModel.acceptCheckBoxClicked = isToSAccepted

        // Relies on onViewCreated having checked this value. Called with no information, it throws
        // a NullPointerException.
        val info = actionBundleDTO.invitationInformation!!
        val shouldSubmitBeEnabled = !info.inviteWithToS || isToSAccepted
        scope.launch {
            screenState.emit(InviteScreenState.SetSubmitState(shouldSubmitBeEnabled))
        }
    }

    fun onDataPrivacyTermsClick() {
        scope.launch {
            val userLanguageTag = languageProvider.userLanguage.langTag
            // Uses the localized terms text and falls back to the invitation text when any step of
            // the chain yields null.
            val termsAndConditions = actionBundleDTO
                .companyConnectionSetting
                ?.ask
                ?.getI18nTextOrDefault(
                    PartnerI18nKeys.Conversation.TOS.TEXT,
                    userLanguageTag
                ) ?: actionBundleDTO.invitationInformation?.invitationText

            // Null or empty text emits nothing, so the click has no effect.
            if (!termsAndConditions.isNullOrEmpty()) {
                screenState.emit(InviteScreenState.ShowDataPrivacyTerms(
                    titleKey =  StringResourceHelper.getString(SharedKeys.key_privacy_policy_dorbenor),
                    termsKey = termsAndConditions,
                    company = viewModel.conversationCompany))
            }
        }
    }

    fun onAcceptClick() {
        scope.launch {
            // Accept and cancel hand back the same bundle and differ only in the accepted flag.
            screenState.emit(InviteScreenState.Dismiss(actionBundleDTO, true))
        }
    }

    fun onCancelClick() {
        scope.launch {
            screenState.emit(InviteScreenState.Dismiss(actionBundleDTO, false))
        }
    }
}
