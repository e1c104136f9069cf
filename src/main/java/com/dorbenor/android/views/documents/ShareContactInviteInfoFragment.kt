/*
 * Shows the invite-details screen used to share selected documents with contacts, built on the
 * participant invite base fragment. Callers create it through newInstance with the chosen document
 * ids; onViewCreated reads them back and prefills the conversation name from the view model.
 * Before invites are sent, isInputValid checks that a name, when one is entered, is 2–200
 * characters, and finalizeInvites hands the participants, the message and the trimmed name to the
 * event listener.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentParticipantRoleSelectionBinding
import com.dorbenor.android.simpleimport.databinding.LayoutShareContactInviteBinding
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.communication.BaseParticipantInviteInfoFragment
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.BaseParticipantInviteInfoPresenter

class ShareContactInviteInfoFragment : BaseParticipantInviteInfoFragment<LayoutShareContactInviteBinding>() {

    companion object {
        private const val PARAM_SELECTED_DOC_IDS = "PARAM_SELECTED_DOC_IDS"

        fun newInstance(documentsToShare: List<String>): ShareContactInviteInfoFragment {

            val bundle = Bundle()
            // Copied into an ArrayList because putStringArrayList only accepts that type.
            bundle.putStringArrayList(PARAM_SELECTED_DOC_IDS, ArrayList<String>(documentsToShare))
            val fragment = ShareContactInviteInfoFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
    override fun createPresenter() = BaseParticipantInviteInfoPresenter(lifecycleScope, injectionUtilityWrapper.viewModel)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on the argument always being set by newInstance.
        val selectedDocIds = requireArguments().getStringArrayList(PARAM_SELECTED_DOC_IDS)!!
        val title = injectionUtilityWrapper.viewModel.getShareConversationTitle(selectedDocIds)
        // An empty suggested title leaves the field as it is.
        if(title.isNotEmpty()) {
            binding.edtName.setText(title)
        }
    }

    override fun isInputValid(): Boolean {
        binding.tfMsgTitle.clearFocus()
        val title = binding.edtName.text.trim()
        // A blank name passes this check. Only a name that is non-empty after trimming and shorter
        // than 2 or longer than 200 characters fails: "A" fails, while an empty name goes on to
        // the base class checks.
        return if(title.isNotEmpty() && (title.length < 2 || title.length > 200)) {
            binding.tfMsgTitle.setError(getString(R.string.error_out_of_range, 2, 200), false)
            return false
        } else {
            binding.tfMsgTitle.removeError()
            super.isInputValid()
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container :ViewGroup?) = LayoutShareContactInviteBinding.inflate(inflater, container, false)

    override fun getRoleSelectionBinding(): FragmentParticipantRoleSelectionBinding = binding.fragmentParticipantRoleSelection

    override fun finalizeInvites(participants: List<ParticipantInviteInfo>) {
        hideSoftKeyboard(requireActivity())
        // The name is trimmed just as in validation, while the message is passed as typed.
        eventListener?.onParticipantsFinalized(participants, binding.edtMessage.text.toString(), binding.edtName.text.toString().trim(), true)
    }


    override fun getMenuItemText(): String {
        return ResourceHelper.get(R.string.share)
    }

    override fun setActionbarTitle() {
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.share_with_contact))
    }

    override fun getTagName(): String {
        return "ShareContactInviteInfoFragment"
    }

}
