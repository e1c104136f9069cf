/*
 * Turns company-detail loading results and user taps into one-off screen events published on a
 * shared flow for the UI. The overridden base-presenter hooks emit dismiss, branch-selection,
 * branding or contact events. onCompanyLoaded also caches the main contact that most click
 * handlers read. Each click handler launches an emit only when the contact or company field it
 * needs is non-null, and otherwise does nothing. Conversation creation goes to the view model,
 * whose state stream is collected from construction and mapped to navigation or error events.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.extensions.getFullAddress
import com.dorbenor.shared.clients.extensions.hasFullAddress
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyInfoPresenter.CompanyInfoState.*
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel.CreateContactConversationState
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.dtos.CommunicationCapability
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class CompanyInfoPresenter(
    scope: CoroutineScope,
    companyId: String,
    viewModel: CompanyDetailViewModel,
) : BaseCompanyInfoPresenter(scope, companyId, viewModel) {

    /**
     * One-shot events the screen reacts to, carrying either data to display, a navigation target
     * or a resolved message string.
     */
    sealed class CompanyInfoState {

        data class ShowContact(val contact: Contact, val company: Company, val isChatAllowed: Boolean) :
            CompanyInfoState()

        data class DismissWithError(val msgKey: String) : CompanyInfoState()

        data class ShowContactBranchSelection(val company: Company) : CompanyInfoState()

        data class SendEmail(val email: String) : CompanyInfoState()

        data class Call(val phoneNumber: String) : CompanyInfoState()

        data class GoToAddress(val address: String) : CompanyInfoState()

        data class OpenWebView(val url: String) : CompanyInfoState()

        data class GoToAllContacts(val companyId: String) : CompanyInfoState()

        data class NavigateToNewConversationDialog(val company: Company) : CompanyInfoState()

        data class NavigateToConversation(val conversation: ConversationDTO) : CompanyInfoState()

        data class ShowError(val msgKey: String) : CompanyInfoState()

        data class ApplyBranding(val company: Company) : CompanyInfoState()
    }

    /**
     * Created with default settings (no replay, no buffer), so an event emitted while nothing
     * collects is dropped, and emit suspends until every active collector has taken it.
     */
    private val screenState by lazy { MutableSharedFlow<CompanyInfoState>() }

    /**
     * Read-only view handed to the UI so only this presenter can emit.
     */
    val screenState_: SharedFlow<CompanyInfoState> get() = screenState

    /**
     * Assigned only in onCompanyLoaded; it stays null before loading or when the company has no
     * main contact, which turns the contact-based click handlers into no-ops.
     */
    private var contact: Contact? = null

    init {
        // collect never returns while the flow is active, so it needs its own coroutine; results
        // of startConversation reach the screen through this collector for as long as scope lives.
        scope.launch {
            viewModel.createConversationState.collect(::onCreateConvStateChange)
        }
    }

    override suspend fun onMissingCompany() {
        screenState.emit(DismissWithError(StringResourceHelper.getString(SharedKeys.key_company_not_found)))
    }

    override suspend fun onMissingMainContact(company: Company) {
        screenState.emit(ShowContactBranchSelection(company))
    }

    override suspend fun applyBranding(company: Company) {
        screenState.emit(ApplyBranding(company))
    }

    private suspend fun onCreateConvStateChange(state: CreateContactConversationState) {
        // Only Error and Success become screen events; any other conversation state is ignored.
        when (state) {
            is CreateContactConversationState.Error -> screenState.emit(ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            is CreateContactConversationState.Success -> screenState.emit(NavigateToConversation(state.conversationDTO))
            else -> Unit // do nothing
        }
    }

    override suspend fun onCompanyLoaded(company: Company) {
        super.onCompanyLoaded(company)
        contact = company.mainContact
        if (contact != null) {
            // The chat flag is computed once here, so later license or team changes are not
            // reflected until the company is loaded again.
            screenState.emit(ShowContact(contact!!, company, isStartConversationAllowed()))
        } else {
            screenState.emit(ShowError(StringResourceHelper.getString(SharedKeys.key_no_main_contact)))
        }
    }

    fun handleMailClicked() {
        contact?.let {
            it.email?.let { mailAddress ->
                scope.launch {
                    screenState.emit(SendEmail(mailAddress))
                }
            }
        }
    }

    fun handlePhoneNumberClicked() {
        contact?.let {
            it.phoneNumber?.let { phoneNumber ->
                scope.launch {
                    screenState.emit(Call(phoneNumber))
                }
            }
        }
    }

    fun handleAddressClicked() {
        // getFullAddress is only called after hasFullAddress confirms the contact has every
        // address part.
        if (contact != null && contact!!.hasFullAddress()) {
            scope.launch {
                val address = contact!!.getFullAddress()
                screenState.emit(GoToAddress(address))
            }
        }
    }

    fun handleWebsiteClicked() {
        contact?.let {
            it.url?.let { url ->
                scope.launch {
                    screenState.emit(OpenWebView(url))
                }
            }
        }
    }

    fun handleTwitterClicked() {
        company?.let { company ->
            company.twitterAccount?.let { twitterAccount ->
                scope.launch {
                    screenState.emit(OpenWebView("https://twitter.com/$twitterAccount"))
                }
            }
        }
    }

    fun handleFacebookClicked() {
        company?.let { company ->
            company.facebookAccount?.let { facebookAccount ->
                scope.launch {
                    screenState.emit(OpenWebView("https://facebook.com/$facebookAccount"))
                }
            }
        }
    }

    fun handleGetContactsClicked() {
        scope.launch {
            // Uses the constructor companyId, so this emits even before the company has loaded.
            screenState.emit(GoToAllContacts(companyId))
        }
    }

    fun startConversation(message: String) {
        // Nothing is returned here; success or failure comes back through createConversationState
        // and onCreateConvStateChange.
        scope.launchDefault {
            viewModel.createConversation(message, companyId)
        }
    }

    fun handleChatAction() {
        company?.let {
            scope.launch {
                // Emitted only once a company is available, since the dialog needs the company
                // object.
                screenState.emit(NavigateToNewConversationDialog(it))
            }
        }
    }

    fun handleSupportClicked() {
        contact?.let {
            it.supportURL?.let { url ->
                scope.launch {
                    screenState.emit(OpenWebView(url))
                }
            }
        }
    }

    fun handleHelpClicked() {
        contact?.let {
            it.userPortalURL?.let { url ->
                scope.launch {
                    screenState.emit(OpenWebView(url))
                }
            }
        }
    }

    /**
     * A team user looking at a company with the same team id may always chat. Otherwise the
     * CREATE_SPACES license is required plus either a PERSON contact type or CHAT in
     * supportedCommunications. When company is null, both comparisons in that second rule are
     * false, so it gives false.
     */
    fun isStartConversationAllowed(): Boolean {
        val teamProvider = AppInstance.teamInfoProvider

        // A team user may always chat with the company of the own team
        if (teamProvider.isTeamUserLogin() && company?.teamId == teamProvider.getTeamId()) {
            return true
        }
        return FeatureProvider.hasLicense(GeneralLicenses.CREATE_SPACES)
            && (company?.contactType == ContactType.PERSON ||
            company?.supportedCommunications?.contains(CommunicationCapability.CHAT) == true)
    }
}
