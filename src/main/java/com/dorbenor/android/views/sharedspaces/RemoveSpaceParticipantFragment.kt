/*
 * Shows a confirmation screen for removing one participant from a conversation and forwards the
 * user's choice to RemoveParticipantPresenter, which it builds from three string arguments written
 * by newInstance. In onAttach the fragment injects its CommunicationInfoViewModel from the host
 * activity's conversation component. In onViewCreated it wires the remove button and the checkbox
 * row, then starts collecting the presenter's screenState in lifecycleScope. Each emitted state
 * maps onto one of the small view helpers below, and Dismiss and DismissWithError pop the back
 * stack and cancel that collecting job.
 */
package com.dorbenor.android.views.sharedspaces

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRemoveSpaceParticipantBinding
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.shared.clients.presentation.presenters.communication.RemoveParticipantPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.RemoveParticipantPresenter.RemoveParticipantState.Dismiss
import com.dorbenor.shared.clients.presentation.presenters.communication.RemoveParticipantPresenter.RemoveParticipantState.DismissWithError
import com.dorbenor.shared.clients.presentation.presenters.communication.RemoveParticipantPresenter.RemoveParticipantState.SetRemoveButtonState
import com.dorbenor.shared.clients.presentation.presenters.communication.RemoveParticipantPresenter.RemoveParticipantState.ShowError
import com.dorbenor.shared.clients.presentation.presenters.communication.RemoveParticipantPresenter.RemoveParticipantState.ShowParticipantInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.RemoveParticipantPresenter.RemoveParticipantState.ShowProgress
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class RemoveSpaceParticipantFragment : BaseFragmentInteractor<FragmentRemoveSpaceParticipantBinding, RemoveParticipantPresenter>() {

    @Inject
    lateinit var viewModel: CommunicationInfoViewModel

    // skip injection when the view model was already injected
    override fun onAttach(context: Context) {
        // The host must supply the conversation component, and this check runs before
        // super.onAttach, so a wrong host fails at attach time with a message naming the missing
        // interface.
        if(context !is ConversationComponentProvider){
            throw IllegalStateException("Activity hosting RemoveSpaceParticipantFragment should implement ConversationComponentProvider")
        }

        if(!this::viewModel.isInitialized) {
            context.provideConversationComponent().inject(this)
        }
        super.onAttach(context)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentRemoveSpaceParticipantBinding.inflate(inflater, container, false)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Enables the options-menu callbacks so onCreateOptionsMenu below is called for this
        // fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes the items already placed in the shared menu, so this screen shows no menu
        // actions.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.remove_user))
        activityInteractor.setActionbarSubTitle("")
        binding.removeUserTxt.setOnClickListener {
            // The presenter receives the negation of the checkbox: an unchecked box passes true
            // and a checked box passes false.
            presenter.onRemoveConfirmed(!binding.userCannotKeepDocumentsChk.isChecked)
        }
        binding.cannotKeepCopyContainer.setOnClickListener {
            // Tapping anywhere on the row goes through performClick, so the checkbox toggles and
            // runs its own click handling as if it were tapped directly.
            binding.userCannotKeepDocumentsChk.performClick()
        }

        // The collecting job is stored so that dismiss can cancel it before lifecycleScope itself
        // ends.
        job = this.lifecycleScope.launch {
            presenter.screenState.collect { state ->
                if (!this@RemoveSpaceParticipantFragment.isVisible) return@collect
                // States that arrive while the fragment is not visible are dropped by the check
                // above. Progress is hidden before every handled state, so ShowProgress stays on
                // screen only until the next state arrives.
                hideProgress()
                when (state) {
                    is ShowParticipantInfo -> showParticipantInfo(state.participantName)
                    is ShowProgress -> showProgress()
                    is ShowError -> notifyError(state.msgKey)
                    is SetRemoveButtonState -> setRemoveButtonState(state.isAllowed)
                    is Dismiss -> dismiss()
                    is DismissWithError -> {
                        // The error is shown first and the screen is closed afterwards.
                        notifyError(state.msgKey)
                        dismiss()
                    }
                }
            }
        }
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun notifyError(message: String?) {
        // The presenter's msgKey is shown directly as the toast text for a long duration.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showParticipantInfo(participantName: String?) {
        // The participant name fills the placeholder in the user_will_lose_docs format string, and
        // a null name is formatted as the text "null".
        binding.userWillLoseInfoTxt.text =
            String.format(ResourceHelper.get(R.string.user_will_lose_docs), participantName)
    }

    fun setRemoveButtonState(isAllowed: Boolean) {
        binding.removeUserTxt.setEnabledState(isAllowed)
    }

    fun dismiss() {
        // Pops the screen first, then cancels the collector and clears job, so no later state is
        // handled and a second dismiss finds nothing to cancel.
        activityInteractor.popBackStack()
        job?.cancel()
        job = null
    }

    override fun getTagName() = "RemoveSpaceParticipantFragment"

    override fun createPresenter(): RemoveParticipantPresenter {
        val arguments = requireArguments()
        // All three keys must be present, and newInstance always writes them. A key that is
        // present with a null value still passes this check and then fails at the !! below.
        if (!(arguments.containsKey(ARG_PARTICIPANT_ID)
                    && arguments.containsKey(ARG_PARTICIPANT_NAME)
                    && arguments.containsKey(ARG_CONVERSATION_ID))
        ) {
            "arguments $ARG_PARTICIPANT_ID, $ARG_PARTICIPANT_NAME and $ARG_CONVERSATION_ID should be provided!".also {
                throw IllegalStateException(it)
            }
        }

        return RemoveParticipantPresenter(
            participantId = arguments.getString(ARG_PARTICIPANT_ID)!!,
            participantName = arguments.getString(ARG_PARTICIPANT_NAME)!!,
            conversationId = arguments.getString(ARG_CONVERSATION_ID)!!,
            viewModel = viewModel,
            scope = lifecycleScope,
        )
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, which writes them, and createPresenter, which reads
         * them.
         */
        private const val ARG_PARTICIPANT_ID = "ARG_PARTICIPANT_ID"
        private const val ARG_PARTICIPANT_NAME = "ARG_PARTICIPANT_NAME"
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"

        fun newInstance(
            participantId: String,
            participantName: String,
            conversationId: String
        ) = RemoveSpaceParticipantFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARTICIPANT_ID, participantId)
                putString(ARG_PARTICIPANT_NAME, participantName)
                putString(ARG_CONVERSATION_ID, conversationId)
            }
        }
    }
}
