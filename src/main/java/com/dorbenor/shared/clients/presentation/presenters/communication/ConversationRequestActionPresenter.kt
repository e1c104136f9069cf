/*
 * Drives the screen for one request-action message inside a conversation. Once viewModel and
 * conversationId are set, onViewCreated starts loading the conversation. Each fetch state passed
 * to onConversationStateChange becomes ReqActionViewState values emitted on viewState. For a
 * loaded conversation it first finds the request-action message and builds its task helper, then
 * shows the conversation, then decides whether calling is enabled. A failure while finding the
 * message or building the helper produces DismissWithError with the unknown-failure text.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDetailViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The constructor takes no arguments, so callers supply all state through the mutable properties
 * below before the view is created.
 */
class ConversationRequestActionPresenter protected constructor(

) : BrandedPresenter() {
    /**
     * Must be assigned before onViewCreated or getBrandingCompany runs, otherwise reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ConversationDetailViewModel
    /**
     * onViewCreated reads this with !!, so leaving it null throws NullPointerException inside the
     * launched coroutine.
     */
    var conversationId: String? = null
    /**
     * initTaskDependencies checks this before requestActionMessageIdentifier, so it wins when both
     * are set.
     */
    private var requestActionMessageId: String? = null

    /**
     * Fallback lookup key, compared only against messages that are RequestActionMessageDTO.
     */
    var requestActionMessageIdentifier: String? = null

    /**
     * Assigned only after resolvedCurrentStep succeeds; on failure it keeps whatever value it had
     * before.
     */
    var actionTaskHelper: ExtendedActionTaskHelper? = null
    private var requestActionMessageDTO: RequestActionMessageDTO? = null

    /**
     * Created on first access by ViewStateFactory as a MutableSharedFlow with no replay or buffer.
     * Each emit suspends until current collectors take the value, and states emitted while nobody
     * collects are lost.
     */
    val viewState: MutableSharedFlow<ReqActionViewState> by lazy(ViewStateFactory)

    sealed class ReqActionViewState {
        data class ShowConversationView(val wrapper: ConversationWrapper, val branding: Company?)
            : ReqActionViewState()

        data class SetCallOptionState(val conversationTitle: String, val enabled: Boolean)
            : ReqActionViewState()

        data class ShowCallOptions(val infoList: List<ContactInformation>) : ReqActionViewState()

        // Holds the text returned by StringResourceHelper.getString on failures, and null when
        // RequestActionFulfilledAction emits it.
        data class DismissWithError(val msgKey: String?) : ReqActionViewState()

        data class RestoreWizardView(val result: BaseComposedAttribute, val requestActionMsg: RequestActionMessageDTO)
            : ReqActionViewState()
    }

    /**
     * Calls super first, then launches the fetch in scope so this callback returns without waiting
     * for it.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        scope.launchDefault {
            viewModel.getConversation(conversationId!!)
        }
    }

    override fun getBrandingCompany(): Company? = viewModel.conversationCompany

    suspend fun onConversationStateChange(state: ConversationDetailViewModel.FetchConversationState) {
        when (state) {
            is ConversationDetailViewModel.FetchConversationState.ShowError -> {
                viewState.emit(
                    ReqActionViewState.DismissWithError(
                        StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                    )
                )
            }

            is ConversationDetailViewModel.FetchConversationState.NotFound -> {
                viewState.emit(
                    ReqActionViewState.DismissWithError(
                        StringResourceHelper.getString(SharedKeys.key_conversation_not_found)
                    )
                )
            }

            is ConversationDetailViewModel.FetchConversationState.Loaded -> {
                // show ConversationView
                val wrapper = state.wrapper
                // Runs before ShowConversationView. If it fails, DismissWithError is emitted
                // first, and the conversation view and call state are still emitted afterwards.
                initTaskDependencies(wrapper)
                viewState.emit(
                    ReqActionViewState.ShowConversationView(state.wrapper, state.conversationCompany)
                )
                // The contact lookup below has no try block, so its failure goes to the caller
                // instead of becoming DismissWithError.
                val conversationDto = state.wrapper.conversationDTO
                // set call option state
                val contactInfoList: List<ContactInformation> =
                    state.wrapper.conversationHelper.getContactInformationAsync().execute()

                // Calls are disabled for DORBENOR_SPACE conversations and when there is no contact
                // information. For example, a non-space conversation with two contacts is enabled.
                val enabled: Boolean = !(conversationDto.presentation === ConversationPresentation.DORBENOR_SPACE
                        || contactInfoList.isEmpty())
                viewState.emit(
                    ReqActionViewState.SetCallOptionState(
                        conversationTitle = conversationDto.title,
                        enabled = enabled,
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Each lookup failure ends in DismissWithError. A missing key makes error() throw
     * IllegalStateException, which is only logged to the console. No matching message makes first
     * throw NoSuchElementException, and a null identifier makes !! throw NullPointerException;
     * both are passed to log.
     */
    suspend fun initTaskDependencies(wrapper: ConversationWrapper) {
        try {
            requestActionMessageDTO = when {

                this.requestActionMessageId != null -> {
                    wrapper.conversationDTO.messages.first { it.id == requestActionMessageId }.asRequestActionMessage()
                }

                this.requestActionMessageIdentifier != null -> {
                    wrapper.conversationDTO.messages.first {
                        it is RequestActionMessageDTO && it.identifier == requestActionMessageIdentifier
                    }.asRequestActionMessage()
                }

                else -> error("Must provide valid requestActionMessageId or requestActionMessageIdentifier")
            }
            actionTaskHelper = wrapper.conversationHelper.createTaskHelper(
                requestActionMessageDTO?.identifier!!
            ).execute().also {
                // Because also runs before the assignment, a failure while resolving the current
                // step leaves actionTaskHelper unchanged.
                it.resolvedCurrentStep().execute()
            }
        } catch (e: Exception) {
            if (e is IllegalStateException) {
                e.logToConsole()
            } else {
                log(e)
            }
            viewState.emit(
                ReqActionViewState.DismissWithError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
        }
    }
}
