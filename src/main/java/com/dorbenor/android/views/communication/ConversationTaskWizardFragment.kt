/*
 * Builds the request-action wizard screen for one conversation task from arguments that one of the
 * two factory methods must set before the presenter is created. createPresenter reads those
 * arguments together with a component taken from the hosting context and hands both to the
 * presenter, which then drives the screen through the View callbacks below. The summary and
 * signature steps open new fragments through activityInteractor, and document selection starts a
 * separate activity whose result comes back through docSelectionLauncher. Once the base class has
 * shown the summary, an optional step key from the arguments moves the presenter straight to that
 * step.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.dorbenor.android.components.settings.ConversationTaskComponentProvider
import com.dorbenor.android.presenters.communication.ConversationTaskWizardFragmentPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionWizardBinding
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class ConversationTaskWizardFragment : RequestActionWizardFragment<ConversationTaskWizardFragmentPresenter.View,
        ConversationTaskWizardFragmentPresenter, com.dorbenor.android.views.viewstate.RequestActionWizardFragmentViewState<ConversationTaskWizardFragmentPresenter.View>,
        FragmentRequestActionWizardBinding>(), ConversationTaskWizardFragmentPresenter.View {

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        private const val ARG_MESSAGE_ID = "ARG_MESSAGE_ID"
        private const val ARG_MESSAGE_IDENTIFIER = "ARG_MESSAGE_IDENTIFIER"
        private const val ARG_STEP_KEY = "ARG_STEP_KEY"

        /**
         * Stores the plain message id and leaves the deeplink identifier unset; a null stepId is
         * stored as null, so the wizard later makes no step jump.
         */
        fun newInstance(conversationId: String, messageId: String, stepId: String?): ConversationTaskWizardFragment {
            val bundle = bundleOf(
                ARG_CONVERSATION_ID to conversationId,
                ARG_MESSAGE_ID to messageId,
                ARG_STEP_KEY to stepId
            )
            return ConversationTaskWizardFragment().apply {
                arguments = bundle
            }
        }

        /**
         * Deeplink counterpart of newInstance: it stores a message identifier in place of a
         * message id, so the presenter receives a null messageId and a non-null identifier.
         */
        fun newInstanceForDeeplink(conversationId: String, messageIdentifier: String, stepId: String?): ConversationTaskWizardFragment {
            val bundle = bundleOf(
                ARG_CONVERSATION_ID to conversationId,
                ARG_MESSAGE_IDENTIFIER to messageIdentifier,
                ARG_STEP_KEY to stepId
            )
            return ConversationTaskWizardFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getTagName(): String = "ConversationTaskWizardFragment"

    override fun createPresenter(): ConversationTaskWizardFragmentPresenter {
        // Fails fast with an IllegalStateException if the host context cannot supply the task
        // component; this runs before any argument is read.
        check(context is ConversationTaskComponentProvider) { "Activity hosting ConversationTaskWizardFragment should implement ConversationTaskComponentProvider" }

        return requireArguments().let {
            check(it.containsKey(ARG_CONVERSATION_ID)) { "Missing argument ARG_CONVERSATION_ID" }
            val conversationId = it.getString(ARG_CONVERSATION_ID)!!
            // Null when the fragment came from newInstanceForDeeplink; the identifier read below
            // is null in the other case, so each factory fills exactly one of the two.
            val messageId = it.getString(ARG_MESSAGE_ID)
            ConversationTaskWizardFragmentPresenter(
                conversationId,
                messageId,
                (context as ConversationTaskComponentProvider).provideConversationTaskComponent(),
                it.getString(ARG_MESSAGE_IDENTIFIER))
        }
    }

    override fun createViewState(): com.dorbenor.android.views.viewstate.RequestActionWizardFragmentViewState<ConversationTaskWizardFragmentPresenter.View> {
        return com.dorbenor.android.views.viewstate.RequestActionWizardFragmentViewState()
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentRequestActionWizardBinding {
        // attachToParent is false because the fragment framework attaches the returned root view
        // to the container itself.
        return FragmentRequestActionWizardBinding.inflate(inflater, container, false)
    }

    override fun navigateToSummary(
        conversationId: String,
        requestActionMessageId: String,
        results: BaseComposedAttribute,
    ) {
        // The summary fragment gets only the two ids; summary and signature both use the request
        // key "REQUEST_ACTION_FRGS", so a listener on that key receives results from either
        // screen.
        val taskSummaryFragment = ConversationRequestActionSummaryFragment.newInstance(
            conversationId,
            requestActionMessageId
        )
        activityInteractor.navigateForResult(taskSummaryFragment, "REQUEST_ACTION_FRGS")
    }

    override fun navigateToSignature(conversationId: String, requestActionMessageId: String) {
        val signatureFragment = ConversationRequestActionSignatureFragment.newInstance(
            conversationId,
            requestActionMessageId
        )

        activityInteractor.navigateForResult(signatureFragment, "REQUEST_ACTION_FRGS")
    }

    override fun initiateDocumentSelection(
        conversationId: String,
        identifier: String,
        brandingCompanyId: String?,
        title: String,
        stepIndex: Int,
        subTitle: String?,
        isMultiSelectionAllowed: Boolean,
        isSelectionMandatory: Boolean,
        preSelectedDocIds: List<String>?
    ) {
        // Packs every selection option into the intent; the chosen documents come back through the
        // callback registered with docSelectionLauncher.
        val intent = SelectDocumentOptionsActivity.getIntent(
            requireContext(),
            conversationId,
            identifier,
            brandingCompanyId,
            title,
            stepIndex,
            subTitle,
            isMultiSelectionAllowed,
            isSelectionMandatory,
            preSelectedDocIds
        )
        docSelectionLauncher.launch(intent)
    }

    override fun showRequestActionSummary(company: Company?, actionTaskHelper: ExtendedActionTaskHelper, i18NHelper: I18NHelper) {
        // The base summary is shown first and then the step jump runs; every call re-reads
        // ARG_STEP_KEY, so each later summary refresh jumps to that step again.
        super.showRequestActionSummary(company, actionTaskHelper, i18NHelper)

        requireArguments().getString(ARG_STEP_KEY)?.also { goToStep(it) }
    }

    /**
     * Null-tolerant wrapper, so callers can pass an optional key and nothing happens when it is
     * null.
     */
    fun goToStep(key: String?) {
        key?.let {
            presenter.goToStep(key)
        }
    }
}
