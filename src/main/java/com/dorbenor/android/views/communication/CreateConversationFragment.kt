/*
 * Lets the user name a new conversation for a set of selected document ids, then hands the chosen
 * participants and title to the event listener. It builds on the shared participant invite
 * fragment and overrides its presenter, layouts, menu label, action bar title and validation. When
 * the view is created, the optional message field is hidden and the name field is prefilled with a
 * title the view model derives from the document ids. Validation checks the trimmed title length
 * first and defers to the base class's checks only when that passes.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentParticipantRoleSelectionBinding
import com.dorbenor.android.simpleimport.databinding.LayoutShareContactInviteBinding
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.BaseParticipantInviteInfoPresenter

class CreateConversationFragment : BaseParticipantInviteInfoFragment<LayoutShareContactInviteBinding>() {
    override fun getTagName(): String {
        return "CreateConversationFragment"
    }

    override fun createPresenter(): BaseParticipantInviteInfoPresenter {
        return BaseParticipantInviteInfoPresenter(
            lifecycleScope,
            injectionUtilityWrapper.viewModel,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shareLayoutBinding = binding
        shareLayoutBinding.tfMessageOptional.visibility = View.GONE

        // Requires the arguments set by newInstance. If the list is missing, the non-null
        // assertion throws.
        val selectedDocsIds = requireArguments().getStringArrayList(PARAM_SELECTED_DOC_IDS)!!

        val conversationTitle: String =
            injectionUtilityWrapper.viewModel.getShareConversationTitle(
                selectedDocsIds
            )
        // An empty title from the view model leaves the field as it is rather than overwriting it.
        if (conversationTitle.isNotEmpty()) {
            shareLayoutBinding.edtName.setText(conversationTitle)
        }
    }

    override fun isInputValid(): Boolean {
        val shareLayoutBinding = binding
        
        shareLayoutBinding.tfMsgTitle.clearFocus()

        // Surrounding whitespace does not count. For example, " a " trims to "a", whose length of
        // 1 fails the minimum of 2.
        val title = shareLayoutBinding.edtName.text.trim()

        // The range is inclusive, so titles of 2 and 200 characters pass and a title of 201 fails.
        return if (title.length !in CONTENT_MIN_LENGTH..CONTENT_MAX_LENGTH) {
            shareLayoutBinding.tfMsgTitle
                .setError(
                    getString(
                        R.string.error_out_of_range,
                        CONTENT_MIN_LENGTH,
                        CONTENT_MAX_LENGTH
                    ),
                    false
                )
            // The base class's checks are skipped while the title is out of range.
            false
        } else {
            // A previous range error is cleared once the title is valid again.
            shareLayoutBinding.tfMsgTitle.removeError()
            super.isInputValid()
        }
    }

    override fun onChangeParticipantsClick() {
        // Two back-stack entries are removed, so the user returns two screens back rather than
        // one.
        activityInteractor.popBackStack()
        activityInteractor.popBackStack()
    }

    override fun finalizeInvites(participants: List<ParticipantInviteInfo>) {
        // The message is null because its field is hidden. The title is sent trimmed, as validated.
        eventListener?.onParticipantsFinalized(
            participants,
            null,
            binding.edtName.text.toString().trim()
        )
    }

    override fun getMenuItemText(): String {
        return ResourceHelper.get(R.string.create)
    }

    override fun setActionbarTitle() {
        activityInteractor.setActionbarTitle(
            ResourceHelper.get(R.string.create_conversation)
        )
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutShareContactInviteBinding {
        return LayoutShareContactInviteBinding.inflate(inflater, container, false)
    }

    /**
     * The role selection layout is nested inside the share layout, so the base class works on that
     * included binding.
     */
    override fun getRoleSelectionBinding(): FragmentParticipantRoleSelectionBinding {
        return binding.fragmentParticipantRoleSelection
    }

    companion object {
        private const val PARAM_SELECTED_DOC_IDS = "PARAM_SELECTED_DOC_IDS"
        private const val CONTENT_MIN_LENGTH = 2
        private const val CONTENT_MAX_LENGTH = 200

        fun newInstance(documentsToShare: List<String>): CreateConversationFragment {
            val args = Bundle()
            // putStringArrayList needs an ArrayList, so the list is copied into one.
            args.putStringArrayList(PARAM_SELECTED_DOC_IDS, ArrayList(documentsToShare))

            val createGroupFragment = CreateConversationFragment()
            createGroupFragment.arguments = args
            return createGroupFragment
        }
    }
}
