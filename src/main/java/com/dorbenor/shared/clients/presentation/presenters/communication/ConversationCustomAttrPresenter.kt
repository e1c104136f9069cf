/*
 * Backs a screen that shows a conversation's custom attributes. Once the view is created, it asks
 * the view model to fetch the conversation. Each conversation-info state the view model publishes
 * comes back through ConversationInfoCollector into onConversationStateChanged. That method turns
 * the state into ShowCustomAttributes or ShowError on sharedScreenState. The subscription is
 * opened in init, so it is already running before the fetch starts.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel.ConversationInfoState
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.CustomAttributeContainer
import io.dorbenor.shared.i18n.I18NHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ConversationCustomAttrPresenter(
    private val conversationId: String,
    private val viewModel: CommunicationInfoViewModel,
    scope: CoroutineScope) : Presenter(scope) {

    /**
     * Default settings mean no replay and no buffer: a state emitted while nothing collects
     * sharedScreenState is dropped, and emit suspends until current collectors take it.
     */
    private val screenState: MutableSharedFlow<ConversationCustomAttrState> by lazy {
        MutableSharedFlow()
    }
    val sharedScreenState: SharedFlow<ConversationCustomAttrState>
        get() = screenState

    sealed class ConversationCustomAttrState {
        data class ShowCustomAttributes(
            val attributeContainer: CustomAttributeContainer,
            val i18NHelper: I18NHelper
        ) : ConversationCustomAttrState()

        data class ShowError(val msgKey: String) : ConversationCustomAttrState()
    }

    init {
        // Collecting suspends this coroutine, so states are handled one at a time, each waiting
        // for the previous screenState emit to return.
        scope.launch {
            viewModel.getConversationInfoState().collect(
                ConversationInfoCollector(this@ConversationCustomAttrPresenter)
            )
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The outcome is not read here; it arrives through the collector started in init.
        scope.launchDefault {
            viewModel.fetchConversation(conversationId)
        }
    }

    /**
     * Loaded starts the attribute load; NotFound and ShowError carry the string
     * StringResourceHelper returns for their key; any other state is ignored.
     */
    suspend fun onConversationStateChanged(state: ConversationInfoState) {
        when (state) {
            is ConversationInfoState.Loaded -> showCustomAttributes()

            ConversationInfoState.NotFound -> screenState.emit(
                ConversationCustomAttrState.ShowError(
                StringResourceHelper.getString(SharedKeys.key_conversation_not_found)
            ))

            ConversationInfoState.ShowError -> screenState.emit(
                ConversationCustomAttrState.ShowError(
                StringResourceHelper.getString(SharedKeys.key_unknown_failure)
            ))

            else -> {}
        }
    }

    /**
     * Nothing is emitted when the wrapper or helper is null, or when execute() yields null.
     */
    suspend fun showCustomAttributes() {
        viewModel.conversationWrapper?.conversationHelper?.let { helper ->
            helper.getCustomAttributes().execute()?.let { attrContainer ->
                screenState.emit(ConversationCustomAttrState.ShowCustomAttributes(attrContainer, helper.i18NHelper))
            }
        }
    }
}
