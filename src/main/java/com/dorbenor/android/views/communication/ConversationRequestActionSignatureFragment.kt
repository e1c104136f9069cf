/*
 * Builds the signature step for a conversation's requested action as a fragment. newInstance packs
 * the conversation and message ids into the arguments bundle. createPresenter reads them back and
 * pairs them with the conversation task component taken from the fragment's context. The generic
 * base class receives the presenter view, presenter, view state and binding types; this class
 * supplies the binding inflation, the presenter and an empty SignatureFragmentViewState. The
 * context must implement ConversationTaskComponentProvider before createPresenter runs.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorbenor.android.components.settings.ConversationTaskComponentProvider
import com.dorbenor.android.presenters.communication.ConversationRequestActionSignatureStepFragementPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentSignatureStepBinding
import com.dorbenor.android.views.viewstate.SignatureFragmentViewState

class ConversationRequestActionSignatureFragment : RequestActionSignatureFragment<ConversationRequestActionSignatureStepFragementPresenter.View,
        ConversationRequestActionSignatureStepFragementPresenter,
        SignatureFragmentViewState<ConversationRequestActionSignatureStepFragementPresenter.View>,
        FragmentSignatureStepBinding>(), ConversationRequestActionSignatureStepFragementPresenter.View {

    override fun getTagName(): String = "ConversationRequestActionSignatureStepFragment"

    companion object {
        /**
         * Both ids are stored under the same keys that createPresenter checks, so an instance
         * built without this factory fails there with IllegalStateException.
         */
        fun newInstance(conversationId: String, messageId: String): ConversationRequestActionSignatureFragment {
            return ConversationRequestActionSignatureFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString("ARG_CONVERSATION_ID", conversationId)
                    this.putString("ARG_MESSAGE_ID", messageId)
                }
            }
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSignatureStepBinding = FragmentSignatureStepBinding.inflate(inflater, container, false)

    override fun createPresenter(): ConversationRequestActionSignatureStepFragementPresenter {
        // context is read twice, here and at the cast below; with no attached context the check
        // sees null and the else branch throws.
        if (context is ConversationTaskComponentProvider) {
            val arguments = this.requireArguments()
            if (arguments.run { this.containsKey("ARG_CONVERSATION_ID") && this.containsKey("ARG_MESSAGE_ID") }) {
                // The !! rests on the containsKey check above, and newInstance only stores
                // non-null strings under these keys.
                val conversationId: String = arguments.getString("ARG_CONVERSATION_ID")!!
                val messageId: String = arguments.getString("ARG_MESSAGE_ID")!!
                return ConversationRequestActionSignatureStepFragementPresenter(
                    conversationId,
                    messageId,
                    (context as ConversationTaskComponentProvider).provideConversationTaskComponent()
                )
            } else throw IllegalStateException("Missing argument ARG_CONVERSATION_ID or ARG_MESSAGE_ID")
        } else throw IllegalStateException("Activity hosting ConversationRequestActionSummaryFragment should implement ConversationTaskComponentProvider")
    }

    override fun createViewState(): SignatureFragmentViewState<ConversationRequestActionSignatureStepFragementPresenter.View> =
        SignatureFragmentViewState()
}
