/*
 * Drives an invitation screen by turning user actions into view-model calls and turning view-model
 * result states into InviteScreenState events on a shared flow that the view collects. The init
 * block starts four collectors on the presenter scope and fetches the company when the invitation
 * names one. onViewCreated then pushes the display info and the submit-button state. Submit is
 * enabled only when terms acceptance and a non-blank TAN are present where the invitation requires
 * them. A single countdown job blocks resending the SMS after a send and is cancelled on destroy.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.countdownTimer
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInviteViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.dateutils.TimeUnit
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.i18n.PartnerI18nKeys
import io.dorbenor.shared.i18n.UserLanguageProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class CommunicationInvitePresenter(
    private val invitationInfo: InvitationInformationDTO,
    private val companyConnectionSetting: CompanyConnectionSettingDTO?,
    private val viewModel: CommunicationInviteViewModel,
    private val languageProvider: UserLanguageProvider,
    scope: CoroutineScope
) : BrandedPresenter(scope) {

    /**
     * A MutableSharedFlow built with no arguments has no replay and no buffer, so events emitted
     * while nothing collects are lost, and emit suspends until every current collector has taken
     * the event; the view must be collecting before onViewCreated runs.
     */
    private val _screenState by lazy { MutableSharedFlow<InviteScreenState>() }
    val screenState: SharedFlow<InviteScreenState> get() = _screenState

    /**
     * Branding uses whatever company the view model currently holds, which may be null.
     */
    override fun getBrandingCompany(): Company? {
        return viewModel.conversationCompany
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Builds the display model from the optional connection settings and the user's language,
        // adding the invitation's own data.
        val inviteInfoDisplay = InviteInfoDisplayBuilder(
            companyConnectionSetting,
            languageProvider
        ).withConversationInvite(invitationInfo)
            .build()
        // Recomputed from the flags stored by onInputChanged, so a recreated view gets the same
        // state; for example, an invitation with terms but no password stays disabled until the
        // checkbox is ticked.
        val isSubmitEnabled =
            (!invitationInfo.inviteWithToS || viewModel.acceptCheckBoxClicked) &&
                    (!invitationInfo.passwordRequired || viewModel.isTanEntered)
        // Both emits run in one coroutine, so the UI update always reaches the view before the
        // submit state.
        scope.launch {
            _screenState.emit(InviteScreenState.UpdateUI(inviteInfoDisplay, viewModel.conversationCompany))
            _screenState.emit(InviteScreenState.SetSubmitState(isSubmitEnabled))
        }
    }

    /**
     * Holds the only running resend countdown; it is replaced each time beginReEnableTimer runs.
     */
    private var disableReSendTimer: Job? = null

    /**
     * Runs after the fields above are initialised, so the handlers can use disableReSendTimer.
     * Each view-model state stream gets its own collector, which stays active for the life of the
     * scope.
     */
    init {
        scope.launch {
            viewModel.getAcceptInviteState().collect { onAcceptInviteStateChanged(it) }
        }
        scope.launch {
            viewModel.getInvitationTextState().collect { onInvitationTextStateChanged(it) }
        }
        scope.launch {
            viewModel.getResendSMSState().collect { onResendSMSStateChanged(it) }
        }
        scope.launch {
            viewModel.getUpdateNumberState().collect { onUpdateNumberStateChanged(it) }
        }
        // The company is requested only when the invitation carries a company id; otherwise
        // branding stays as the view model holds it.
        invitationInfo.companyId?.let { viewModel.fetchCompany(it) }
    }

    /**
     * Stores both inputs in the view model so that onViewCreated can rebuild the same submit
     * state. The TAN is trimmed, so a whitespace-only entry such as "  " counts as missing and
     * keeps submit disabled when a password is required.
     */
    fun onInputChanged(isToSAccepted: Boolean, tan: String) {
        viewModel.acceptCheckBoxClicked = isToSAccepted
        viewModel.isTanEntered = tan.trim().isNotEmpty()
        val isSubmitEnabled =
            (!invitationInfo.inviteWithToS || isToSAccepted) &&
                    (!invitationInfo.passwordRequired || tan.trim().isNotEmpty())

        scope.launch {
            _screenState.emit(InviteScreenState.SetSubmitState(isSubmitEnabled))
        }
    }

    fun onDataPrivacyTermsClick() {
        // Prefers terms text from the connection settings in the user's language; when there is
        // none, it asks the view model for the invitation text, whose result arrives through
        // onInvitationTextStateChanged.
        launchDefault(scope) {
            val langTag = languageProvider.userLanguage.langTag
            val tsText = companyConnectionSetting?.ask?.getI18nTextOrDefault(
                PartnerI18nKeys.Conversation.TOS.TEXT,
                langTag
            )
            if (tsText == null) {
                viewModel.getInvitationText(inviteInfo = invitationInfo)
            } else {
                val title = StringResourceHelper.getString(SharedKeys.key_privacy_policy_dorbenor)
                // The work runs on the default dispatcher, but the event is emitted from Main.
                withContext(Dispatchers.Main) {
                    _screenState.emit(InviteScreenState.ShowDataPrivacyTerms(title, tsText, viewModel.conversationCompany))
                }
            }
        }
    }

    /**
     * Only asks the view to confirm; the SMS is sent in onReSendSMSConfirmed.
     */
    fun onReSendSMSClick() {
        scope.launch {
            _screenState.emit(InviteScreenState.ConfirmReSendSMS(invitationInfo, viewModel.conversationCompany))
        }
    }

    fun onReSendSMSConfirmed() {
        // The outcome is not returned here; it arrives through the ResendSMSState collector
        // started in init.
        launchIO(scope) {
            viewModel.resendSMS(invitationInfo.token)
        }
    }

    /**
     * Progress is shown first, then acceptance runs off the main thread; success or failure comes
     * back through onAcceptInviteStateChanged. The password may be null.
     */
    fun onAcceptClick(password: String?) {
        scope.launch {
            _screenState.emit(InviteScreenState.ShowProgress)
            withContext(Dispatchers.Default) {
                viewModel.acceptInvite(invitationInfo, password)
            }
        }
    }

    /**
     * Dismisses with the invitation id and false, unlike a successful accept, which passes the
     * conversation id and true.
     */
    fun onCancelClick() {
        scope.launch {
            _screenState.emit(InviteScreenState.Dismiss(invitationInfo.id, false))
        }
    }

    fun onUpdatePhoneClick() {
        scope.launch {
            _screenState.emit(InviteScreenState.ConfirmUpdatePhoneNumber(invitationInfo, viewModel.conversationCompany))
        }
    }

    fun onUpdatePhoneConfirmed(newNumber: String) {
        launchIO(scope) {
            viewModel.updatePhoneNumber(invitationInfo, newNumber)
        }
    }

    /**
     * Does nothing when no countdown has been started.
     */
    fun cancelTimer() {
        disableReSendTimer?.cancel()
    }

    // Blocks resending the SMS and re-enables it once the countdown has finished
    private suspend fun beginReEnableTimer(secondsRemaining: Long) {
        // Disables resending and shows the full remaining time at once, before the countdown's
        // first tick.
        _screenState.emit(InviteScreenState.SetResendSMSState(false))
        _screenState.emit(
            InviteScreenState.UpdateTimer(
                minutes = getDisplayMinutes(secondsRemaining),
                seconds = getDisplaySeconds(secondsRemaining)
            )
        )
        // Any earlier countdown is cancelled first; otherwise two timers would interleave their
        // ticks and the older one could re-enable resending too early.
        disableReSendTimer?.cancel()
        disableReSendTimer = scope.countdownTimer(
            secondsRemaining,
            onTick = { seconds ->
                _screenState.emit(
                    InviteScreenState.UpdateTimer(
                        minutes = getDisplayMinutes(seconds),
                        seconds = getDisplaySeconds(seconds)
                    )
                )
            },
            onFinish = {
                _screenState.emit(InviteScreenState.SetResendSMSState(true))
            }
        )
    }

    /**
     * Stops the countdown before the base teardown so it emits nothing afterwards.
     */
    override fun destroy() {
        cancelTimer()
        super.destroy()
    }

    private suspend fun onAcceptInviteStateChanged(state: CommunicationInviteViewModel.AcceptInviteState) {
        when (state) {
            is CommunicationInviteViewModel.AcceptInviteState.Success -> {
                _screenState.emit(InviteScreenState.Dismiss(state.conversation.id, true))
            }
            is CommunicationInviteViewModel.AcceptInviteState.TanRequired -> {
                _screenState.emit(
                    InviteScreenState.ShowError(
                        StringResourceHelper.getString(
                            SharedKeys.key_tan_required
                        )
                    )
                )
            }
            is CommunicationInviteViewModel.AcceptInviteState.Error -> {
                // Falls back to a generic failure text when the error carries no message.
                _screenState.emit(
                    InviteScreenState.ShowError(
                        state.message
                            ?: StringResourceHelper.getString(SharedKeys.key_failed_to_process_invitation)
                    )
                )
            }
        }
    }

    private suspend fun onInvitationTextStateChanged(state: CommunicationInviteViewModel.GetInviteTextState) {
        when (state) {
            is CommunicationInviteViewModel.GetInviteTextState.Success -> {
                val title = StringResourceHelper.getString(SharedKeys.key_privacy_policy_dorbenor)
                _screenState.emit(InviteScreenState.ShowDataPrivacyTerms(title, state.inviteText, viewModel.conversationCompany))
            }
            is CommunicationInviteViewModel.GetInviteTextState.Error -> {
                _screenState.emit(InviteScreenState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
        }
    }

    private suspend fun onUpdateNumberStateChanged(state: CommunicationInviteViewModel.UpdateNumberState) {
        when (state) {
            is CommunicationInviteViewModel.UpdateNumberState.Success -> {
                _screenState.emit(InviteScreenState.ShowUpdateRequestSuccess(viewModel.conversationCompany))
            }
            is CommunicationInviteViewModel.UpdateNumberState.InvalidNumber -> {
                _screenState.emit(
                    InviteScreenState.ShowUpdateRequestError(
                        StringResourceHelper.getString(
                            SharedKeys.key_invalid_phone_number
                        )
                    )
                )
            }
            is CommunicationInviteViewModel.UpdateNumberState.Error -> {
                // The error message is passed through unchanged, with no fallback text.
                _screenState.emit(InviteScreenState.ShowError(state.message))
            }
        }
    }

    /**
     * On success the "SMS sent" text goes out as a ShowError event and the countdown always
     * starts. On error the countdown starts only when secondsBlocked is positive.
     */
    private suspend fun onResendSMSStateChanged(state: CommunicationInviteViewModel.ResendSMSState) {
        when (state) {
            is CommunicationInviteViewModel.ResendSMSState.Success -> {
                _screenState.emit(InviteScreenState.ShowError(StringResourceHelper.getString(SharedKeys.key_sms_sent)))
                beginReEnableTimer(state.secondsBlocked)
            }
            is CommunicationInviteViewModel.ResendSMSState.Error -> {
                _screenState.emit(InviteScreenState.ShowError(state.message))
                if (state.secondsBlocked > 0) {
                    beginReEnableTimer(state.secondsBlocked)
                }
            }
        }
    }

    /**
     * Reduces the whole-minute count modulo the minutes in one hour, so whole hours are left out
     * of the display.
     */
    fun getDisplayMinutes(seconds: Long): Long {
        return TimeUnit.SECONDS.toMinutes(seconds) % TimeUnit.HOURS.toMinutes(1)
    }

    /**
     * Returns the seconds left over after whole minutes, to go with getDisplayMinutes.
     */
    fun getDisplaySeconds(seconds: Long): Long {
        return TimeUnit.SECONDS.toSeconds(seconds) % TimeUnit.MINUTES.toSeconds(1)
    }

    /**
     * The one-shot events the view reacts to, all emitted on screenState.
     */
    sealed class InviteScreenState {
        data class UpdateUI(
            val info: InviteInfo,
            val brandingCompany: Company?
        ) : InviteScreenState()

        data class SetSubmitState(
            val enabled: Boolean
        ) : InviteScreenState()

        data class ConfirmReSendSMS(
            val invitationInfo: InvitationInformationDTO,
            val company: Company?
        ) : InviteScreenState()

        data class ConfirmUpdatePhoneNumber(
            val invitationInfo: InvitationInformationDTO,
            val company: Company?
        ) : InviteScreenState()

        data class UpdateTimer(
            val minutes: Long,
            val seconds: Long
        ) : InviteScreenState()

        data class SetResendSMSState(
            val enabled: Boolean
        ) : InviteScreenState()

        /**
         * Despite the field names, the emits in this class pass resolved strings here, the title
         * text and the terms text, not keys.
         */
        data class ShowDataPrivacyTerms(
            val titleKey: String,
            val termsKey: String,
            val company: Company?
        ) : InviteScreenState()

        data class ShowUpdateRequestError(
            val messageKey: String
        ) : InviteScreenState()

        data class ShowUpdateRequestSuccess(
            val company: Company?
        ) : InviteScreenState()

        /**
         * Also carries non-error messages, such as the SMS-sent confirmation.
         */
        data class ShowError(
            val errorMsg: String
        ) : InviteScreenState()

        data object ShowProgress : InviteScreenState()

        /**
         * Holds the conversation id after a successful accept, but the invitation id after a
         * cancel.
         */
        data class Dismiss(
            val conversationId: String,
            val isInviteAccepted: Boolean
        ) : InviteScreenState()

    }
}
