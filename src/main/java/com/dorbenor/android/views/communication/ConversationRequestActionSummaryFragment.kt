/*
 * Shows the summary of a conversation's requested action and carries out the presenter's
 * navigation requests. As in the other conversation fragments, newInstance stores the conversation
 * and message ids in the arguments. createPresenter turns them, plus the context's
 * ConversationTaskComponent, into the presenter. The presenter then calls back into this view.
 * navigateToEdit and navigateToSignature push a new fragment over R.id.root_content on the
 * activity's back stack and set the home button. confirmLeavingTask and beginInviteSigners open
 * dialogs whose answers go back to the presenter. onActionResult triggers a signer refresh after
 * the base handling.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.components.settings.ConversationTaskComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.ConversationRequestActionSummaryFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionSummaryBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.views.viewstate.RequestActionSummaryFragmentViewState
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.SignerChecker

class ConversationRequestActionSummaryFragment : RequestActionSummaryFragment<ConversationRequestActionSummaryFragmentPresenter.View,
        ConversationRequestActionSummaryFragmentPresenter,
        RequestActionSummaryFragmentViewState<ConversationRequestActionSummaryFragmentPresenter.View>,
        FragmentRequestActionSummaryBinding>(), ConversationRequestActionSummaryFragmentPresenter.View {

    override fun getTagName(): String = "ConversationRequestActionSummaryFragment"

    companion object {
        fun newInstance(
            conversationId: String,
            messageId: String,
        ): ConversationRequestActionSummaryFragment {
            return ConversationRequestActionSummaryFragment().apply {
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
    ): FragmentRequestActionSummaryBinding = FragmentRequestActionSummaryBinding.inflate(inflater, container, false)

    /**
     * Throws IllegalStateException when the context is not a ConversationTaskComponentProvider or
     * either id key is absent; requireArguments itself throws if no arguments were set.
     */
    override fun createPresenter(): ConversationRequestActionSummaryFragmentPresenter {
        if (context is ConversationTaskComponentProvider) {
            val arguments = this.requireArguments()
            if (arguments.run { this.containsKey("ARG_CONVERSATION_ID") && this.containsKey("ARG_MESSAGE_ID") }) {
                val conversationId: String = arguments.getString("ARG_CONVERSATION_ID")!!
                val messageId: String = arguments.getString("ARG_MESSAGE_ID")!!
                return ConversationRequestActionSummaryFragmentPresenter(
                    conversationId,
                    messageId,
                    (context as ConversationTaskComponentProvider).provideConversationTaskComponent()
                )
            } else {
                throw IllegalStateException("Missing argument ARG_CONVERSATION_ID or ARG_MESSAGE_ID")
            }
        } else throw IllegalStateException("Activity hosting ConversationRequestActionSummaryFragment should implement ConversationTaskComponentProvider")
    }

    override fun createViewState() = RequestActionSummaryFragmentViewState<ConversationRequestActionSummaryFragmentPresenter.View>()

    /**
     * Only the action key and the conversation id are passed on; company only supplies the home
     * button color.
     */
    override fun navigateToEdit(
        requestedAction: RequestedAction,
        conversationId: String?,
        company: Company?,
    ) {
        onSaveInstanceState(Bundle())
        val fragment = ConversationRequestedActionEditFragment.newInstance(
            requestedAction.key,
            conversationId
        )
        // With no attached activity the whole block, both the transaction and the home button
        // change, is skipped silently.
        activity?.also {
            it.supportFragmentManager.beginTransaction()
                .add(R.id.root_content, fragment, fragment.tag)
                .show(fragment)
                .addToBackStack("ReqActSumFrgBackStack")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
            // The edit screen gets a back-style home button and the signature screen below gets a
            // cancel-style one; both are tinted with the company's primary color, or null when
            // there is no company.
            activityInteractor.setHomeButtonAsBack(
                company?.getPrimaryColor()
            )
        }
    }

    override fun confirmLeavingTask(brandingCompany: Company?) {
        // Example: a company with an interactionColorCode gets that code parsed; a null company or
        // a null code falls back to R.color.colorPrimary.
        val color = brandingCompany?.interactionColorCode?.let {
            ColorUtil.parseColor(it, false)
        } ?: ResourceHelper.getColor(R.color.colorPrimary)

        MaterialDialog(requireContext()).show {
            title(R.string.confirm_leaving_task_title)
            message(R.string.confirm_leaving_task_desc)
            // Only the positive button reaches the presenter; the negative button has no callback.
            positiveButton(R.string.leave_task_yes) {
                (presenter as ConversationRequestActionSummaryFragmentPresenter).onLeavingConfirmed()
            }
            negativeButton(R.string.leave_task_no)
            // Button colors are set in onShow, once the dialog's action buttons exist; the
            // negative button is always tinted light grey, whatever the company.
            onShow {
                getActionButton(WhichButton.POSITIVE).updateTextColor(color)
                getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }
    }

    override fun navigateToSignature(company: Company?) {
        val arguments = this.requireArguments()
        // The ids are read again from this fragment's own arguments rather than asked of the
        // presenter, and the method throws the same IllegalStateException as createPresenter if
        // they are gone.
        if (arguments.run { this.containsKey("ARG_CONVERSATION_ID") && this.containsKey("ARG_MESSAGE_ID") }) {
            val conversationId: String = arguments.getString("ARG_CONVERSATION_ID")!!
            val messageId: String = arguments.getString("ARG_MESSAGE_ID")!!
            val fragment = ConversationRequestActionSignatureFragment.newInstance(
                conversationId,
                messageId
            )
            activity?.also {
                it.supportFragmentManager.beginTransaction()
                    .add(R.id.root_content, fragment, fragment.tag)
                    .show(fragment)
                    .addToBackStack("ReqActSumFrgBackStack")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
                activityInteractor.setHomeButtonAsCancel(
                    company?.getPrimaryColor()
                )
            }
        } else {
            throw IllegalStateException("Missing argument ARG_CONVERSATION_ID or ARG_MESSAGE_ID")
        }
    }

    override fun <T> onActionResult(
        requestedAction: RequestedAction,
        responseType: DynamicType<T>,
        result: T,
    ) {
        super.onActionResult(requestedAction, responseType, result)
        // post runs the signer update on a later main-thread pass, after the base handling of the
        // result has finished; when the view is already gone, nothing is queued.
        view?.post {
            presenter.updateSignersIfApplicable()
        }
    }

    override fun beginInviteSigners(
        signerChecker: SignerChecker,
        company: Company?,
        canInvite: Boolean,
        tfaAllowed: Boolean,
        tfaMandatory: Boolean,
    ) {
        // The anonymous listener forwards both dialog outcomes to the presenter, and a denied
        // invite permission takes the same path as confirming to leave the task. The dialog is
        // shown through the activity's fragment manager, not this fragment's child manager.
        InviteMissingSignersDialog.newInstance(
            signerChecker,
            company,
            canInvite,
            tfaAllowed,
            tfaMandatory,
            object : InviteMissingSignersDialog.EventListener {
                override fun onSignersInvited(canCurrentUserSign: Boolean) {
                    (presenter as ConversationRequestActionSummaryFragmentPresenter).onSignersInvited(canCurrentUserSign)
                }

                override fun onInvitePermissionDenied() {
                    (presenter as ConversationRequestActionSummaryFragmentPresenter).onLeavingConfirmed()
                }
            }
        ).show(requireActivity().supportFragmentManager, "InviteMissingSignersDialog")
    }

    override fun showSubmitWarning(company: Company?) {
        showWarningView(company)
    }
}
