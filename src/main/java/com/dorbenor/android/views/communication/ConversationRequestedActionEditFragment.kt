/*
 * Builds the edit screen for a single requested action as a fragment. newInstance stores the
 * action key and an optional conversation id in the arguments. createPresenter reads them back and
 * hands them to the presenter, together with the ConversationTaskComponent from the context. The
 * base class receives the binding and a plain BaseViewState. The context must implement
 * ConversationTaskComponentProvider, or createPresenter throws IllegalStateException.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorbenor.android.components.settings.ConversationTaskComponentProvider
import com.dorbenor.android.presenters.communication.ConversationRequestActionEditFragmentPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionEditFragmentBinding
import com.dorbenor.android.views.viewstate.BaseViewState

class ConversationRequestedActionEditFragment : RequestedActionEditFragment<ConversationRequestActionEditFragmentPresenter.View,
        ConversationRequestActionEditFragmentPresenter,
        BaseViewState<ConversationRequestActionEditFragmentPresenter.View>,
        FragmentRequestActionEditFragmentBinding>(),
    ConversationRequestActionEditFragmentPresenter.View {

    override fun getTagName(): String = "ConversationRequestedActionEditFragment"

    companion object {
        fun newInstance(
            requestedActionKey: String,
            conversationId: String?,
        ): ConversationRequestedActionEditFragment {
            return ConversationRequestedActionEditFragment().apply {
                this.arguments = Bundle().apply {
                    // A null conversationId is still written under its key, so the key is present
                    // with a null value and later reaches the presenter as null.
                    this.putString("ARG_CONVERSATION_ID", conversationId)
                    this.putString("ARG_REQUESTED_ACTION_KEY", requestedActionKey)
                }
            }
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentRequestActionEditFragmentBinding =
        FragmentRequestActionEditFragmentBinding.inflate(inflater, container, false)

    override fun createPresenter(): ConversationRequestActionEditFragmentPresenter {
        if (context is ConversationTaskComponentProvider) {
            val arguments = requireArguments()
            // Only the action key is required; a missing or null conversation id is passed on as
            // null rather than rejected.
            if (arguments.containsKey("ARG_REQUESTED_ACTION_KEY")) {
                val conversationId: String? = arguments.getString("ARG_CONVERSATION_ID")
                // The !! relies on newInstance only accepting a non-null key, so a bundle built
                // elsewhere with a null value here would fail at this line.
                val requestedActionKey: String = arguments.getString("ARG_REQUESTED_ACTION_KEY")!!
                return ConversationRequestActionEditFragmentPresenter(
                    conversationId,
                    requestedActionKey,
                    (context as ConversationTaskComponentProvider).provideConversationTaskComponent()
                )
            } else throw IllegalStateException("Missing argument ARG_REQUESTED_ACTION_KEY")
        } else throw IllegalStateException("Activity hosting ConversationRequestedActionEditFragment should implement ConversationTaskComponentProvider")
    }

    override fun createViewState(): BaseViewState<ConversationRequestActionEditFragmentPresenter.View> =
        BaseViewState()
}
