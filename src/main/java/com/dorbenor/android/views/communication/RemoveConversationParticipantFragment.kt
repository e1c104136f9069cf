/*
 * Asks the user to confirm removing one participant from a conversation, optionally letting them
 * keep documents. newInstance stores the participant and conversation ids in the arguments, and
 * createPresenter builds the presenter from them plus the injected viewModel and lifecycleScope.
 * onViewCreated sends the remove tap with the checkbox state to the presenter. It then collects
 * presenter.screenState, mapping each state to a view method. dismiss pops the fragment and
 * cancels that collection job, so no further states reach the view.
 */
package com.dorbenor.android.views.communication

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
import com.dorbenor.android.simpleimport.databinding.FragmentRemoveConversationParticipantBinding
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.shared.clients.presentation.presenters.communication.RemoveParticipantPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class RemoveConversationParticipantFragment : BaseFragmentInteractor<FragmentRemoveConversationParticipantBinding, RemoveParticipantPresenter>() {

    @Inject
    lateinit var viewModel: CommunicationInfoViewModel

    override fun onAttach(context: Context) {
        // The host activity supplies the dependency graph, so attaching to any other activity
        // fails immediately.
        if (context !is ConversationComponentProvider) {
            throw IllegalStateException("Activity hosting RemoveConversationParticipantFragment should implement ConversationComponentProvider")
        }
        // Injection happens before super.onAttach and only once per instance, so a later attach
        // reuses the viewModel already set.
        if (!this::viewModel.isInitialized) context.provideConversationComponent().inject(this)
        super.onAttach(context)
    }

    companion object {

        const val ARG_PARTICIPANT_ID = "ARG_PARTICIPANT_ID"
        const val ARG_PARTICIPANT_NAME = "ARG_PARTICIPANT_NAME"
        const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"

        /**
         * All three values are required by createPresenter, which throws if any key is missing
         * from the arguments.
         */
        fun newInstance(participantId: String, participantName: String, conversationId: String): RemoveConversationParticipantFragment {
            val removeConversationParticipantFragment = RemoveConversationParticipantFragment()
            val args = Bundle()
            args.putString(ARG_PARTICIPANT_ID, participantId)
            args.putString(ARG_PARTICIPANT_NAME, participantName)
            args.putString(ARG_CONVERSATION_ID, conversationId)
            removeConversationParticipantFragment.arguments = args
            return removeConversationParticipantFragment
        }
    }

    override fun createPresenter(): RemoveParticipantPresenter {
        // takeIf yields null when any key is missing, which skips apply and reaches the throw
        // below. Otherwise the return inside apply leaves createPresenter with the presenter.
        requireArguments().takeIf {
            it.containsKey(ARG_PARTICIPANT_ID) && it.containsKey(ARG_PARTICIPANT_NAME) && it.containsKey(
                ARG_CONVERSATION_ID)
        }?.apply {

            return RemoveParticipantPresenter(this.getString(ARG_PARTICIPANT_ID)!!,
                this.getString(ARG_PARTICIPANT_NAME)!!,
                this.getString(ARG_CONVERSATION_ID)!!,
                viewModel,
                lifecycleScope)
        }

        // The presenter can't be built without all arguments
        throw IllegalStateException("Missing argument $ARG_PARTICIPANT_ID, $ARG_PARTICIPANT_NAME or $ARG_CONVERSATION_ID")
    }

    override fun getViewBinding(inflater: LayoutInflater,
        container: ViewGroup?): FragmentRemoveConversationParticipantBinding {
        return FragmentRemoveConversationParticipantBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // This lets onCreateOptionsMenu run, where the menu is cleared so this screen shows no
        // menu items.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.remove_user))

        binding.let { fragmentRemoveConversationParticipantBinding ->
            fragmentRemoveConversationParticipantBinding.removeUserTxt.setOnClickListener {
                // The checkbox is read at tap time, so the latest toggle decides whether the
                // participant keeps documents.
                presenter.onRemoveConfirmed(fragmentRemoveConversationParticipantBinding.userCanKeepDocumentsChk.isChecked)
            }
            // The job is kept so that dismiss can stop collecting once the screen closes.
            job = lifecycleScope.launch {
                presenter.screenState.collect { state ->
                    if (!isVisible) return@collect

                    // The progress bar is hidden before handling each state, so it stays visible
                    // only after ShowProgress. For example, ShowProgress followed by ShowError
                    // leaves a toast and no spinner.
                    hideProgress()
                    when (state) {
                        is RemoveParticipantPresenter.RemoveParticipantState.ShowProgress -> showProgress()
                        is RemoveParticipantPresenter.RemoveParticipantState.Dismiss -> dismiss()
                        is RemoveParticipantPresenter.RemoveParticipantState.SetRemoveButtonState -> setRemoveButtonState(
                            state.isAllowed)
                        is RemoveParticipantPresenter.RemoveParticipantState.ShowError -> notifyError(state.msgKey)
                        is RemoveParticipantPresenter.RemoveParticipantState.ShowParticipantInfo -> showParticipantInfo(
                            state.participantName)
                        is RemoveParticipantPresenter.RemoveParticipantState.DismissWithError -> {
                            // The error toast is shown before popping, while the fragment still
                            // has a context.
                            notifyError(state.msgKey)
                            dismiss()
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun getTagName(): String {
        return "RemoveConversationParticipantFragment"
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun notifyError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showParticipantInfo(participantName: String?) {
        // The title is set again and the subtitle cleared, overriding whatever the previous screen
        // left in the action bar.
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.remove_user))
        activityInteractor.setActionbarSubTitle("")
        binding.apply {
            allowParticipantsKeepDocsTxt.text = String.format(
                ResourceHelper.get(R.string.allow_participant_to_keep_docs), participantName)

            removeParticipantConfirmationTxt.text = String.format(
                ResourceHelper.get(R.string.remove_participant_confirmation), participantName)
            // Tapping anywhere in the row toggles the checkbox through performClick, so the
            // checkbox's own click handling still runs.
            allowKeepDocsContainer.setOnClickListener {
                userCanKeepDocumentsChk.performClick()
            }
        }
    }

    fun setRemoveButtonState(isAllowed: Boolean) {
        binding.removeUserTxt.setEnabledState(isAllowed)
    }

    fun dismiss() {
        // dismiss is usually called from inside the collect block, so cancelling the job also ends
        // the running collection. Clearing the reference makes a second dismiss skip the cancel.
        activityInteractor.popBackStack()
        job?.cancel()
        job = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing removes items added by the host before super adds this fragment's own items.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }
}
