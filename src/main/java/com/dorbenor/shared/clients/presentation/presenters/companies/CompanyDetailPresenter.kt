/*
 * Turns the outcomes reported by a CompanyDetailViewModel into one-shot view states for a company
 * detail screen. At construction it starts one collector per view-model flow, and each handler
 * maps the incoming state to a CompanyDetailViewState and emits it through screenState. User
 * actions such as resending an activation email, processing, accepting or rejecting an invitation,
 * or reporting incorrect data start view-model calls in the background, and their results come
 * back through those same flows. The loaded company is kept in a private field and is used as the
 * branding company, the bottom-sheet subject and the report target, so those actions do nothing
 * until a Loaded state has arrived.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.dynamicAttributes.shared.CompanyAttributes
import io.dorbenor.shared.configuration.StaticCompanyIds
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * companyId is only read by getCompany, and scope is passed to BrandedPresenter and used for every
 * launch in this class.
 */
class CompanyDetailPresenter(val companyId: String, val viewModel: CompanyDetailViewModel, scope: CoroutineScope) : BrandedPresenter(scope) {

    /**
     * Created with no replay and no buffer, so a state emitted while nothing collects is lost
     * rather than delivered to a later subscriber.
     */
    val screenState: MutableSharedFlow<CompanyDetailViewState> by lazy {
        MutableSharedFlow()
    }

    fun getScreenState(): SharedFlow<CompanyDetailViewState> = screenState

    /**
     * Null until onFetchCompanyStateChanged receives a Loaded state, and replaced on each later
     * Loaded state.
     */
    private var company: Company? = null
    override fun getBrandingCompany(): Company? {
        return company
    }

    sealed class CompanyDetailViewState {
        object ShowActivationEmailSent : CompanyDetailViewState()
        object ShowUserNotFound : CompanyDetailViewState()
        object ShowUserAlreadyActive : CompanyDetailViewState()
        object ShowReportIncorrectConfirmation : CompanyDetailViewState()
        object ShowThanks : CompanyDetailViewState()
        object NavigateToCompanyServices : CompanyDetailViewState()
        object NavigateToContactDetail : CompanyDetailViewState()
        data class ShowError(val msgKey: String?=null) : CompanyDetailViewState()
        class NavigateToFAQ protected constructor() : CompanyDetailViewState() {
            var url: String? = null

            /**
             * Equality depends only on url, so two instances with the same url compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NavigateToFAQ) return false
                return url == other.url
            }

            override fun hashCode(): Int = url!!.hashCode()

            override fun toString(): String = "NavigateToFAQ(url=$url)"
        }
        data class NavigateToConversation constructor(val conversationId: String, val presentationType: ConversationPresentation) : CompanyDetailViewState()
        data class ShowInvitationInfo(val invitationInformationDTO: InvitationInformationDTO, val companyConnectionSettingDTO: CompanyConnectionSettingDTO?, val inviteText: String) : CompanyDetailViewState()
        data class ShowIntegrationPass(val points: Int, val link: String) : CompanyDetailViewState()
        data class ApplyBrandingAndShowAssociatedElements(val company: Company, val servicesShown: Boolean) : CompanyDetailViewState()
        data class ShowBottomSheet(val company: Company) : CompanyDetailViewState()
        data class ReportMenuState(val visible: Boolean) : CompanyDetailViewState()

    }

    /**
     * Emitting in a new coroutine lets the non-suspending handlers publish states, but each call
     * is a separate launch, so two calls in a row are not tied to one ordered emit.
     */
    fun updateViewState(state: CompanyDetailViewState) {
        scope.launch { screenState.emit(state) }
    }

    /**
     * Each collector runs for the life of scope, and results from the view-model's flows reach the
     * view only through these handlers.
     */
    init {
        scope.launch {
            viewModel.fetchCompanyStateFlow.collect { onFetchCompanyStateChanged(it) }
        }
        scope.launch {
            viewModel.createMaintenanceConversationState.collect {
                onMaintenanceConversationStateChanged(it)
            }
        }
        scope.launch {
            viewModel.sendActivationEmailState.collect { onActivationEmailStateChanged(it) }
        }
        scope.launch {
            viewModel.rejectInviteStateFlow.collect { onRejectInviteStateChanged(it) }
        }
        scope.launch {
            viewModel.acceptInviteStateFlow.collect { onAcceptInviteStateChanged(it) }
        }
        scope.launch {
            viewModel.inviteInfoState.collect { onInviteInfoStateChanged(it) }
        }
    }

    /**
     * Error shows its own message and NoNetwork shows the localized no-internet text. On Success,
     * an invite that needs no confirmation is accepted at once without a password; otherwise the
     * invitation info is shown. Any other state is ignored.
     */
    suspend fun onInviteInfoStateChanged(state: CompanyDetailViewModel.FetchInviteInfoState) {
        if (state is CompanyDetailViewModel.FetchInviteInfoState.Error) {
            updateViewState(CompanyDetailViewState.ShowError(state.message))
        } else if (state == CompanyDetailViewModel.FetchInviteInfoState.NoNetwork) {
            updateViewState(CompanyDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
        } else if (state is CompanyDetailViewModel.FetchInviteInfoState.Success) {
            if (!shouldShowInvite(state.inviteDTO)) {
                onAcceptInvite(state.inviteDTO, null)
            } else {

                var connectionSetting: CompanyConnectionSettingDTO? = null
                // The connection setting is fetched only when the invite asks for a landing page;
                // otherwise ShowInvitationInfo carries null.
                if (StaticConversationHelper.run { state.inviteDTO.showLandingPageInvitation() }) {
                    // The lookup runs on the IO dispatcher, and this collector stays suspended
                    // until it returns, so later inviteInfoState values wait.
                    connectionSetting = withContext(Dispatchers.IO) {
                        viewModel.getCompanyConnectionSetting(state.inviteDTO.companyId!!, state.inviteDTO.companySettingId)
                    }
                }
                updateViewState(CompanyDetailViewState.ShowInvitationInfo(state.inviteDTO, connectionSetting, state.inviteText))
            }
        }
    }

    /**
     * Success navigates using the conversation's own presentation type, and TanRequired is
     * reported as an error text. States not listed here produce nothing.
     */
    fun onAcceptInviteStateChanged(state: CompanyDetailViewModel.AcceptInviteState) {
        if (state is CompanyDetailViewModel.AcceptInviteState.Error) {
            updateViewState(CompanyDetailViewState.ShowError(state.message))
        } else if (state == CompanyDetailViewModel.AcceptInviteState.NoNetwork) {
            updateViewState(CompanyDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
        } else if (state is CompanyDetailViewModel.AcceptInviteState.Success) {
            updateViewState(CompanyDetailViewState.NavigateToConversation(state.conversation.id, state.conversation.presentation))
        } else if (state == CompanyDetailViewModel.AcceptInviteState.TanRequired) {
            updateViewState(CompanyDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_tan_required)))
        }
    }

    /**
     * Only failures produce a view state; any other rejection outcome is silent here.
     */
    fun onRejectInviteStateChanged(state: CompanyDetailViewModel.RejectInviteState) {
        if (state is CompanyDetailViewModel.RejectInviteState.Error) {
            updateViewState(CompanyDetailViewState.ShowError(state.message))
        } else if (state == CompanyDetailViewModel.RejectInviteState.NoNetwork) {
            updateViewState(CompanyDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
        }
    }

    /**
     * Error is shown as the generic unknown-failure text, not as its own message, while
     * UserAlreadyActive and UserNotFound get their own states.
     */
    fun onActivationEmailStateChanged(state: CompanyDetailViewModel.SendActivationEmailState) {
        if (state == CompanyDetailViewModel.SendActivationEmailState.EmailSent) {
            updateViewState(CompanyDetailViewState.ShowActivationEmailSent)
        } else if (state is CompanyDetailViewModel.SendActivationEmailState.Error) {
            updateViewState(CompanyDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
        } else if (state == CompanyDetailViewModel.SendActivationEmailState.NoNetwork) {
            updateViewState(CompanyDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
        } else if (state == CompanyDetailViewModel.SendActivationEmailState.UserAlreadyActive) {
            updateViewState(CompanyDetailViewState.ShowUserAlreadyActive)
        } else if (state == CompanyDetailViewModel.SendActivationEmailState.UserNotFound) {
            updateViewState(CompanyDetailViewState.ShowUserNotFound)
        }
    }

    /**
     * ConversationCreated, the result of onReportIncorrectConfirmation, shows the thanks state,
     * and Error shows an error with no message key.
     */
    fun onMaintenanceConversationStateChanged(state: CompanyDetailViewModel.CreateMaintenanceConversationState) {
        when (state) {
            is CompanyDetailViewModel.CreateMaintenanceConversationState.ConversationCreated -> {
                updateViewState(CompanyDetailViewState.ShowThanks)
            }
            CompanyDetailViewModel.CreateMaintenanceConversationState.Error -> {
                updateViewState(CompanyDetailViewState.ShowError())
            }
            else -> {
                // No Op
            }

        }
    }

    /**
     * Loading starts only once the view exists, so the view is already collecting when the result
     * is emitted.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        getCompany()
    }

    /**
     * The result arrives through fetchCompanyStateFlow and is handled by
     * onFetchCompanyStateChanged.
     */
    fun getCompany() {
        launchDefault(scope) {
            viewModel.fetchCompany(companyId)
        }
    }

    /**
     * Example: a system conversation with no password and no ToS gives false, so the invite is
     * accepted without a prompt. If no conversation is found, isSystem is false and the invite is
     * shown.
     */
    fun shouldShowInvite(invitationInfo: InvitationInformationDTO): Boolean {
        val showPassword = invitationInfo.passwordRequired
        val showTOS = invitationInfo.inviteWithToS
        val wrapper = viewModel.fetchConversation(invitationInfo.id)
        val isSystem = wrapper?.conversationHelper?.isSystemConversation() ?: false
        return (!isSystem || showPassword || showTOS)
    }

    /**
     * Any state other than Loaded and NotFound leaves the screen unchanged.
     */
    fun onFetchCompanyStateChanged(state: CompanyDetailViewModel.FetchCompanyState) {
        if (state is CompanyDetailViewModel.FetchCompanyState.Loaded) {
            this.company = state.company
            showCompany(this.company!!)
        } else if (state == CompanyDetailViewModel.FetchCompanyState.NotFound) {
            updateViewState(CompanyDetailViewState.ShowError(StringResourceHelper.getString(SharedKeys.key_company_not_found)))
        }
    }

    /**
     * Publishes branding first, then the optional integration pass, then the report-menu
     * visibility.
     */
    fun showCompany(company: Company) {
        // A company not flagged as enterprise customer only shows services when it is the dorbenor company
        val enterpriseCustomer = company.attributes?.get(CompanyAttributes.ENTERPRISE_CUSTOMER)
        // If the attribute or the attribute map is missing, enterpriseCustomer is null, the else
        // branch yields null, and servicesShown below becomes false.
        val serviceEnabled = if (enterpriseCustomer == false) {
            company.fId == FeatureProvider.getFeatureOption(StaticCompanyIds.DORBENOR_COMPANY_ID)
        } else {
            enterpriseCustomer
        }
        updateViewState(CompanyDetailViewState.ApplyBrandingAndShowAssociatedElements(company, serviceEnabled == true))
        checkIntegrationPass(company)
        onMenuCreated()
    }

    /**
     * The pass shows only when the sign-up company id is non-empty, matches this company and
     * matches the configured integration-pass id. A redeem link and a BONUS_POINTS value are also
     * needed. If any is missing, no state is emitted.
     */
    fun checkIntegrationPass(company: Company) {
        val signUpCompanyId = viewModel.fetchSignUpCompanyId()
        if (!signUpCompanyId.isNullOrEmpty() && company.fId == signUpCompanyId && signUpCompanyId == FeatureProvider.getFeatureOption(StaticCompanyIds.INTEGRATIONPASS_COMPANY_ID)) {
            val redeemLink = viewModel.getRedeemLink()
            if (redeemLink != null) {
                company.dynamicAttributes.get(CompanyAttributes.BONUS_POINTS)?.let {
                    updateViewState(CompanyDetailViewState.ShowIntegrationPass(it, redeemLink))
                }
            }
        }
    }

    /**
     * Does nothing before a company has loaded.
     */
    fun onMoreMenuSelected() {
        company?.let { company ->
            updateViewState(CompanyDetailViewState.ShowBottomSheet(company))
        }
    }

    fun onReportIncorrectSelected() {
        updateViewState(CompanyDetailViewState.ShowReportIncorrectConfirmation)
    }

    /**
     * Needs a loaded company with a main contact; without either, nothing is sent. The outcome
     * returns through onMaintenanceConversationStateChanged.
     */
    fun onReportIncorrectConfirmation() {
        company?.let { company ->
            if (company.mainContact != null) {
                launchDefault(scope) {
                    viewModel.createMaintenanceConversation(company.mainContact!!.fId, company.fId)
                }
            }
        }
    }

    /**
     * The report menu is visible only for contacts of type COMPANY; with no company loaded the
     * comparison is false and the menu is hidden.
     */
    fun onMenuCreated() {
        updateViewState(CompanyDetailViewState.ReportMenuState(company?.contactType == ContactType.COMPANY))
    }

    /**
     * The outcome arrives through sendActivationEmailState and is mapped by
     * onActivationEmailStateChanged.
     */
    fun onResendEmailClick(userEmail: String) {
        launchIO(scope) {
            viewModel.sendActivationEmailToUser(userEmail)
        }
    }

    /**
     * The invite info arrives through inviteInfoState and is handled by onInviteInfoStateChanged,
     * which may accept it at once.
     */
    fun processInvitation(conversationToken: String) {
        launchIO(scope) {
            viewModel.getInviteInfo(conversationToken)
        }
    }

    /**
     * Always uses the CONVERSATION presentation, unlike AcceptInviteState.Success, which uses the
     * presentation of the accepted conversation.
     */
    fun onAcceptSuccess(conversationId: String) {
        updateViewState(
                CompanyDetailViewState.NavigateToConversation(conversationId, ConversationPresentation.CONVERSATION))
    }

    fun onServiceAction() {
        updateViewState(CompanyDetailViewState.NavigateToCompanyServices)
    }

    fun onContactAction() {
        updateViewState(CompanyDetailViewState.NavigateToContactDetail)
    }

    /**
     * password is null when onInviteInfoStateChanged accepts an invite that needs no confirmation;
     * the result comes back through acceptInviteStateFlow.
     */
    fun onAcceptInvite(invitationInfo: InvitationInformationDTO, password: String?) {
        launchIO(scope) { viewModel.acceptInvite(invitationInfo, password) }
    }

    /**
     * Only Error and NoNetwork outcomes of this call reach the view, through
     * onRejectInviteStateChanged.
     */
    fun onRejectInvite(conversationId: String, token: String, password: String?) {
        launchIO(scope) { viewModel.rejectInvite(id = conversationId, token = token, pswd = password) }
    }
}
