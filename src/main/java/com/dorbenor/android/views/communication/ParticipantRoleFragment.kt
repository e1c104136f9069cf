/*
 * Lets the user pick a role for one conversation participant and offers to remove that
 * participant. The arguments stored by newInstance are read twice: by createPresenter to build the
 * presenter, and by onViewCreated to draw the starting role and email. After that, a coroutine
 * collects the presenter's screenState and sends each state to one of the public UI methods here
 * (navigate, show info, set the remove label, show an error, dismiss). Taps on the role rows, the
 * remove text and the done menu item go back to the presenter. dismiss pops the back stack and
 * cancels that collecting job.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentParticipantRoleBinding
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.sharedspaces.RemoveSpaceParticipantFragment
import com.dorbenor.shared.clients.presentation.presenters.communication.ParticipantRolePresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.ParticipantRolePresenter.ParticipantRoleState
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationInfoViewModel

import io.dorbenor.shared.domain.dtos.communication.Role

import javax.inject.Inject

import kotlinx.coroutines.launch

class ParticipantRoleFragment : BaseFragmentInteractor<FragmentParticipantRoleBinding, ParticipantRolePresenter>() {

    @Inject
    lateinit var viewModel: CommunicationInfoViewModel

    /**
     * Injection runs before super.onAttach, so viewModel is already set when the base class
     * attaches. The isInitialized guard stops a second injection when the same instance is
     * attached again.
     */
    override fun onAttach(context: Context) {
        // Throws IllegalStateException if the host does not implement the provider. The smart cast
        // that follows allows provideConversationComponent to be called.
        check(context is ConversationComponentProvider) { "Activity hosting ParticipantRoleFragment should implement ConversationComponentProvider" }
        if (!::viewModel.isInitialized) context.provideConversationComponent().inject(this)
        super.onAttach(context)
    }

    /**
     * Missing id, name or conversation id throws IllegalStateException. A missing role falls back
     * to Role.DEFAULT. Role.valueOf round-trips the enum name written by newInstance and would
     * throw IllegalArgumentException on an unknown name.
     */
    override fun createPresenter(): ParticipantRolePresenter {
        val participantId: String
        val participantName: String
        val conversationId: String
        val currentParticipantRole: Role

        requireArguments().apply {
            check(containsKey(ARG_PARTICIPANT_ID) && containsKey(ARG_PARTICIPANT_NAME) && containsKey(
                ARG_CONVERSATION_ID
            )
            ) { "Missing argument ARG_PARTICIPANT_ID, ARG_PARTICIPANT_NAME or ARG_CONVERSATION_ID" }

            // newInstance writes this key only for a non-null role, so containsKey here gives the
            // same result as the null check in onViewCreated.
            currentParticipantRole = if (containsKey(ARG_CURRENT_ROLE))
                Role.valueOf(getString(ARG_CURRENT_ROLE)!!)
            else Role.DEFAULT
            participantId = getString(ARG_PARTICIPANT_ID)!!
            participantName = getString(ARG_PARTICIPANT_NAME)!!
            conversationId = getString(ARG_CONVERSATION_ID)!!
        }

        return ParticipantRolePresenter(
            participantId,
            participantName,
            conversationId,
            currentParticipantRole,
            viewModel,
            lifecycleScope
        )
    }

    fun navigateToRemoveSpaceParticipant(
        participantId: String,
        participantName: String,
        conversationId: String
    ) {
        val fragment = RemoveSpaceParticipantFragment.newInstance(
            participantId,
            participantName,
            conversationId
        )
        activityInteractor.navigateTo(fragment)
    }

    fun navigateToRemoveConversationParticipant(
        participantId: String,
        participantName: String,
        conversationId: String
    ) {
        val fragment = RemoveConversationParticipantFragment
            .newInstance(participantId, participantName, conversationId)
        activityInteractor.navigateTo(fragment)
    }

    /**
     * Sets the action bar title to the name and clears the subtitle, then shows at most one check
     * mark. A null role, or any Role other than ADMIN, VIEWER or EDITOR, leaves all three hidden.
     */
    fun showParticipantInfo(
        participantName: String,
        participantEmail: String?,
        selectedRole: Role?
    ) {
        activityInteractor.setActionbarTitle(participantName)
        activityInteractor.setActionbarSubTitle("")
        binding.participantEmailTxt.text = participantEmail
        binding.viewerTitle.text = resources.getString(R.string.role_viewer_title)
        binding.editorTitle.text = resources.getString(R.string.role_editor_title)

        // All marks are hidden first so that switching, say, from VIEWER to ADMIN does not leave
        // two marks shown.
        binding.adminChkImg.visibility = View.GONE
        binding.viewerChkImg.visibility = View.GONE
        binding.editorChkImg.visibility = View.GONE

        if (selectedRole != null) {
            when (selectedRole) {
                Role.ADMIN -> binding.adminChkImg.visibility = View.VISIBLE
                Role.VIEWER -> binding.viewerChkImg.visibility = View.VISIBLE
                Role.EDITOR -> binding.editorChkImg.visibility = View.VISIBLE
                else -> {}
            }
        }
    }

    fun setRemoveUserState(title: String, isAllowed: Boolean) {
        binding.removeUserTxt.text = title
        // GONE rather than INVISIBLE, so a disallowed remove row takes no space in the layout.
        binding.removeUserTxt.visibility = if (isAllowed) View.VISIBLE else View.GONE
    }

    /**
     * Called from inside the collecting coroutine, so cancelling job takes effect at its next
     * suspension point. Nulling job makes a second call only pop the back stack again.
     */
    fun dismiss() {
        activityInteractor.popBackStack()
        job?.cancel()
        job = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call, onCreateOptionsMenu and the done item are never used.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentParticipantRoleBinding {
        // attachToParent is false because the fragment manager adds the returned view itself.
        return FragmentParticipantRoleBinding.inflate(inflater, container, false)
    }

    /**
     * The starting role and email are drawn from the arguments before any presenter state arrives,
     * so the screen is filled in immediately.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.adminContainer.setOnClickListener { presenter.onRoleClick(Role.ADMIN) }
        binding.viewerContainer.setOnClickListener { presenter.onRoleClick(Role.VIEWER) }
        binding.editorContainer.setOnClickListener { presenter.onRoleClick(Role.EDITOR) }
        binding.removeUserTxt.setOnClickListener { presenter.onRemoveParticipantClick() }

        lateinit var currentRole: Role
        var participantEmail: String? = null
        lateinit var participantName: String

        requireArguments().apply {
            currentRole =
                if (getString(ARG_CURRENT_ROLE) != null) Role.valueOf(getString(ARG_CURRENT_ROLE)!!) else Role.DEFAULT
            // Email is read only here. Later ShowParticipantInfo states carry a name and role, and
            // this captured email is reused with them.
            participantEmail = getString(ARG_PARTICIPANT_EMAIL)
            participantName = getString(ARG_PARTICIPANT_NAME)!!
        }

        showParticipantInfo(participantName, participantEmail, currentRole)
        // The job is kept so dismiss can cancel it. lifecycleScope follows the fragment's
        // lifecycle, not the view's.
        job = lifecycleScope.launch {
            presenter.screenState.collect {
                // An emission that arrives while the fragment is not visible is dropped, not
                // deferred. The return skips only that one value and collection goes on.
                if (!isVisible) return@collect
                when (it) {
                    is ParticipantRoleState.NavigateToRemoveConversationParticipant -> {
                        navigateToRemoveConversationParticipant(
                            it.participantId,
                            it.participantName,
                            it.conversationId
                        )
                    }
                    is ParticipantRoleState.NavigateToRemoveSpaceParticipant -> {
                        navigateToRemoveSpaceParticipant(
                            it.participantId,
                            it.participantName,
                            it.conversationId
                        )
                    }
                    is ParticipantRoleState.RemoveUserAllowed -> {
                        setRemoveUserState(it.titleKey, it.isAllowed)
                    }
                    is ParticipantRoleState.ShowError -> {
                        // The message is shown before dismiss, so an error always closes the
                        // screen.
                        notifyError(it.msgKey)
                        dismiss()
                    }
                    is ParticipantRoleState.ShowParticipantInfo -> {
                        showParticipantInfo(
                            it.participantName,
                            participantEmail,
                            it.selectedRole
                        )
                    }
                    ParticipantRoleState.Dismiss -> dismiss()
                    else -> {}
                }
            }
        }
    }

    fun notifyError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items already in the menu so that only this fragment's menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_participant_role_fragment, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only menu_done is consumed. Returning false for any other item reports it as not handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            presenter.onDoneClick()
            return true
        }
        return false
    }

    override fun getTagName() = "ParticipantRoleFragment"

    companion object {
        private const val ARG_PARTICIPANT_ID = "ARG_PARTICIPANT_ID"
        private const val ARG_PARTICIPANT_NAME = "ARG_PARTICIPANT_NAME"
        private const val ARG_PARTICIPANT_EMAIL = "ARG_PARTICIPANT_EMAIL"
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        private const val ARG_CURRENT_ROLE = "ARG_CURRENT_ROLE"

        /**
         * A null email or role is left out of the bundle. When reading, a missing role becomes
         * Role.DEFAULT and a missing email becomes null. The role is stored by its enum name.
         */
        fun newInstance(
            participantId: String,
            participantName: String,
            participantEmail: String?,
            conversationId: String,
            currentRole: Role?
        ): ParticipantRoleFragment {
            return ParticipantRoleFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARTICIPANT_ID, participantId)
                    putString(ARG_PARTICIPANT_NAME, participantName)
                    participantEmail?.let { putString(ARG_PARTICIPANT_EMAIL, participantEmail) }
                    putString(ARG_CONVERSATION_ID, conversationId)
                    currentRole?.let { putString(ARG_CURRENT_ROLE, it.name) }
                }
            }
        }
    }
}
