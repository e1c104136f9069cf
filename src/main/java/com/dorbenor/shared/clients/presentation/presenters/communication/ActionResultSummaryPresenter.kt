/*
 * Drives the screen that summarises the result of a requested action in a conversation. It turns
 * the view model's conversation-loading states into one-off screen events that the view collects
 * from screenState. onViewCreated starts the fetch, and the outcome returns through the
 * conversationState collector launched in init. A loaded, unexpired conversation yields branding,
 * then the summary, then optionally a signature and a signed date. Download and action clicks emit
 * their own events, and viewModel is lateinit, so it must be assigned before any of these paths
 * reads it.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getTitleText
import com.dorbenor.shared.clients.extensions.isMultiSign
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.toSLDate
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.ActionResultSummaryPresenter.SummaryScreenState.*
import com.dorbenor.shared.clients.presentation.viewModels.communication.ActionResultSummaryViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.ActionResultSummaryViewModel.FetchConversationState
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import java.util.Date
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ActionResultSummaryPresenter protected constructor() : BrandedPresenter() {

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and with
     * collectors emit suspends until each has taken it.
     */
    val screenState by lazy { MutableSharedFlow<SummaryScreenState>() }

    override fun getBrandingCompany(): Company? = viewModel.conversationCompany

    /**
     * Both ids must be set before onViewCreated, which dereferences them with !!.
     */
    var conversationId: String? = null
    var actionResultMessageId : String? = null

    init {
        // forward every conversation state of the view model to the presenter
        scope.launch {
            // States are handled one at a time in arrival order, so a slow emit delays the
            // handling of the next state.
            viewModel.conversationState.collect { onConversationStateChange(it) }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The fetch result is not returned here; it reaches the screen only through the
        // conversationState collector.
        scope.launchDefault {
            viewModel.fetchConversation(conversationId!!, actionResultMessageId!!)
        }
    }

    /**
     * The archive URL is built at click time from the view model's action task helper.
     */
    fun onDownloadSummary() {
        scope.launch {
            screenState.emit(
                SummaryScreenState.StartSummaryDownload(
                    viewModel.actionTaskHelper.conversationId,
                    viewModel.actionTaskHelper.createArchiveUrl(),
                    viewModel.requestActionMessageDTO.getTitleText()
                )
            )
        }
    }

    fun onHtmlRequestAction(requestedAction: RequestedAction) {
        scope.launch {
            screenState.emit(
                SummaryScreenState.NavigateToAction(
                    requestedAction,
                    viewModel.actionTaskHelper.conversationId,
                    viewModel.conversationCompany
                )
            )
        }
    }

    /**
     * NotFound and ShowError both end in an error-and-dismiss event with different message keys;
     * null and any other state emit nothing.
     */
    suspend fun onConversationStateChange(state: ActionResultSummaryViewModel.FetchConversationState?) {
        when(state) {
            is FetchConversationState.NotFound -> screenState.emit(ShowErrorAndDismiss(SharedKeys.key_conversation_not_found))
            is FetchConversationState.ShowError -> screenState.emit(ShowErrorAndDismiss(SharedKeys.key_unknown_failure))
            is FetchConversationState.Loaded -> {
                // An expired conversation is dismissed without branding or summary.
                if(state.wrapper.conversationHelper.isExpired()) {
                    screenState.emit(Dismiss)
                } else {
                    onConversationLoaded()
                }
            }
            null -> {}
            else -> {}
        }
    }

    suspend fun onConversationLoaded() {
        screenState.emit(ApplyBranding(viewModel.conversationCompany))
        // Branding is sent even when the view model is not loaded, and in that case nothing
        // follows it.
        if(!viewModel.isLoaded) return
        screenState.emit(
            ShowRequestActionSummary(
                viewModel.requestActionMessageDTO.getTitleText(),
                viewModel.requestActionMessageDTO.description,
                viewModel.actionTaskHelper,
                viewModel.i18NHelper,
                viewModel.conversationCompany,
            )
        )
        val endStepAttribute: BaseComposedAttribute?
        try {
            val endStep = viewModel.actionTaskHelper.endStep
            // Any throwable from running the end step, reading the attribute or emitting is logged
            // and ends the sequence, so no signed date is shown.
            val confirm = endStep.execute()
            val requestedAction = confirm
            if(requestedAction.isSignatureEnabled()) {
                // A stored value that is not a BaseComposedAttribute makes this cast throw, which
                // the catch below turns into a silent stop.
                endStepAttribute = viewModel.actionTaskHelper.results.getAttribute(requestedAction.key) as BaseComposedAttribute?
                screenState.emit(ShowSignature(
                    requestedAction.title,
                    requestedAction.description,
                    endStepAttribute,
                    viewModel.conversationCompany,
                ))
            } else {
                // With signing disabled, the sequence is branding then summary only.
                return //we are done here
            }
        }catch (e: Throwable) {
            log(e)
            return
        }
        try {
            // A missing attribute or a single-signature one gets ShowSignature followed by
            // ShowDocumentSigned, and a multi-sign one gets only ShowSignature. A failure here is
            // only logged, after the signature was already sent.
            if(endStepAttribute == null || !endStepAttribute.isMultiSign()) {
                screenState.emit(ShowDocumentSigned(
                    viewModel.actionResultMessageDTO.timestamp.toSLDate())
                )
            }
        } catch (e: Throwable) {
            log(e)
        }
    }

    /**
     * Events the view reacts to, in the order onConversationLoaded emits them, plus the click and
     * error events.
     */
    sealed class SummaryScreenState {
        data class ApplyBranding(val company: Company?): SummaryScreenState()
        data class ShowRequestActionSummary(
            val title: String,
            val subTitle: String?,
            val actionTaskHelper: ExtendedActionTaskHelper,
            val i18NHelper: I18NHelper,
            val company: Company?,
        ): SummaryScreenState()
        data class ShowSignature(
            val title: String?,
            val subTitle: String?,
            val endStepResults: BaseComposedAttribute?,
            val company: Company?,
        ): SummaryScreenState()
        data class ShowDocumentSigned(val date: Date): SummaryScreenState()
        data class NavigateToAction(val requestedAction: RequestedAction, val conversationId: String?, val company: Company?): SummaryScreenState()
        data class StartSummaryDownload(val conversationId: String, val url: String, val title: String): SummaryScreenState()
        data class ShowErrorAndDismiss(val msgKey: String): SummaryScreenState()
        data object Dismiss: SummaryScreenState()
    }

    lateinit var viewModel: ActionResultSummaryViewModel
}
