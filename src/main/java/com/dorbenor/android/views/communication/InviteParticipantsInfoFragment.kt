/*
 * A conversation screen for inviting participants, built on BaseParticipantInviteInfoFragment. It
 * supplies an InviteParticipantsInfoPresenter bound to the conversation id from its arguments, the
 * role-selection view binding, and invite-specific labels. The id travels in the arguments bundle,
 * and the presenter is created from it on demand.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentParticipantRoleSelectionBinding
import com.dorbenor.shared.clients.presentation.presenters.communication.BaseParticipantInviteInfoPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.InviteParticipantsInfoPresenter

class InviteParticipantsInfoFragment : BaseParticipantInviteInfoFragment<FragmentParticipantRoleSelectionBinding>() {

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"

        fun newInstance(conversationId: String?): InviteParticipantsInfoFragment {
            return InviteParticipantsInfoFragment().apply {
                // The bundle accepts a null id, but createPresenter throws when it finds none.
                arguments = bundleOf(ARG_CONVERSATION_ID to conversationId)
            }
        }
    }

    /**
     * The presenter runs in this fragment's lifecycleScope. It throws IllegalStateException when
     * the conversation id argument is missing or null.
     */
    override fun createPresenter(): BaseParticipantInviteInfoPresenter =
            InviteParticipantsInfoPresenter(
                    lifecycleScope,
                    injectionUtilityWrapper.viewModel,
                    requireArguments().getString(ARG_CONVERSATION_ID)
                            ?: throw IllegalStateException("ARG_CONVERSATION_ID not found!!")
            )

    override fun getMenuItemText(): String = ResourceHelper.get(R.string.invite)

    override fun setActionbarTitle() {
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.invite_contacts))
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentParticipantRoleSelectionBinding =
            FragmentParticipantRoleSelectionBinding.inflate(inflater, container, false)

    /**
     * Returns the binding property held by the base class.
     */
    override fun getRoleSelectionBinding(): FragmentParticipantRoleSelectionBinding {
        return binding
    }

    /**
     * A fixed tag string, unaffected by class renaming.
     */
    override fun getTagName(): String {
        return "InviteParticipantsInfoFragment"
    }
}
