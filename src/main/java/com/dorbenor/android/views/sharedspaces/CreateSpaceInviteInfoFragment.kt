/*
 * Final step of space creation: it collects the space title and participant roles. Once the inputs
 * pass validation, it hands the participants and the trimmed title to the event listener. The base
 * fragment drives this flow. This subclass supplies the layout binding, role section, presenter,
 * menu text and title check.
 */
package com.dorbenor.android.views.sharedspaces

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentParticipantRoleSelectionBinding
import com.dorbenor.android.simpleimport.databinding.FragmentSpaceInviteInfoBinding
import com.dorbenor.android.views.communication.BaseParticipantInviteInfoFragment
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.BaseParticipantInviteInfoPresenter

class CreateSpaceInviteInfoFragment : BaseParticipantInviteInfoFragment<FragmentSpaceInviteInfoBinding>() {

    override fun getMenuItemText() = ResourceHelper.get(R.string.create)

    override fun getTagName(): String = "CreateSpaceInviteInfoFragment"

    override fun setActionbarTitle() {
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.create_space))
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSpaceInviteInfoBinding {
        return FragmentSpaceInviteInfoBinding.inflate(inflater, container, false)
    }

    override fun getRoleSelectionBinding(): FragmentParticipantRoleSelectionBinding = binding.fragmentParticipantRoleSelection

    override fun createPresenter(): BaseParticipantInviteInfoPresenter {
        return BaseParticipantInviteInfoPresenter(lifecycleScope, injectionUtilityWrapper.viewModel, false)
    }

    /**
     * Hides the participant list when the selection is emptied.
     */
    override fun onSelectionCleared() {
        roleBinding.participantListContainer.visibility = View.GONE
    }

    /**
     * Checks the title before the base checks; super.isInputValid is only consulted when the
     * trimmed title is in range, so a bad title skips them and returns false.
     */
    override fun isInputValid(): Boolean {
        binding.nameField.clearFocus()
        val spaceName = binding.spaceTitle.text.trim()
        // Inclusive 2 to 200 on the trimmed text, matching the new-space dialog: a 201-character
        // title fails and shows the range error filled in with 2 and 200.
        return if (spaceName.length >=2 && spaceName.length <= 200) {
            binding.nameField.removeError()
            super.isInputValid()
        } else {
            binding.nameField.setError(getString(R.string.error_out_of_range, 2, 200), false)
            false
        }
    }

    override fun finalizeInvites(participants: List<ParticipantInviteInfo>) {
        // The title is passed trimmed. With a null eventListener, nothing is sent.
        eventListener?.onParticipantsFinalized(participants, null, converTitle = binding.spaceTitle.text.toString().trim())
    }

    companion object {

        fun newInstance() = CreateSpaceInviteInfoFragment()

    }
}
