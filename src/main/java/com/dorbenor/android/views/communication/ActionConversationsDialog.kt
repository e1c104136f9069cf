/*
 * A bottom sheet that lets the user resume an existing conversation or start a new process.
 * newInstance stores the conversations and listener in plain fields. initView checks that there is
 * something to show and wires ActionConversationListAdapter with the dialog itself as its
 * ActionListener. Each choice, including the back arrow, notifies the EventListener first and then
 * dismisses. onDialogShown expands the sheet and turns off cancelling, so it is left through the
 * back arrow or a row tap.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogActionConversationInfoBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.shared.clients.extensions.log
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ExistingConversations

class ActionConversationsDialog: RoundedBottomSheetDialog(), ActionConversationListAdapter.ActionListener {
    private lateinit var binding: DialogActionConversationInfoBinding
    /**
     * The default has no conversations and no new option, so a dialog built without newInstance
     * cancels itself in initView.
     */
    private var existingConversations: ExistingConversations = ExistingConversations(emptyList(), false);
    private var eventListener: EventListener? = null
    companion object {
        fun newInstance(
            existingConversations: ExistingConversations,
            eventListener: EventListener?
        ): ActionConversationsDialog {
            val result = ActionConversationsDialog()
            result.existingConversations = existingConversations
            result.eventListener = eventListener
            return result
        }
    }

    interface EventListener {
        fun onConversationSelected(conversationDTO: ConversationDTO)
        fun onStartProcessSelected()
        fun onCancel()
    }

    override fun shouldShowDragHandle(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogActionConversationInfoBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // With no rows at all, the listener is told about a cancel and the sheet closes before any
        // views are wired.
        if (!existingConversations.canCreateNew && existingConversations.conversations.isEmpty()) {
            log("ActionConversationsDialog: Invalid action conversations received")
            eventListener?.onCancel()
            dismiss()
            return
        }

        binding.ivBack.setOnClickListener {
            eventListener?.onCancel()
            dismiss()
        }

        // The stored user email, or an empty string if none is stored, is formatted into the
        // description text.
        val email = SharedPreferenceHelper.getString("dorbenorUSERMAIL", "")
        binding.tvDesc.text = getString(R.string.resume_action_desc, email)
        val linearLayoutManager = LinearLayoutManager(context)
        binding.rvConv.layoutManager = linearLayoutManager
        binding.rvConv.adapter = ActionConversationListAdapter(existingConversations, this)
    }

    override fun onConversationClicked(dto: ConversationDTO) {
        // The listener is notified before dismiss so it still gets the selection while the dialog
        // is attached.
        eventListener?.onConversationSelected(dto)
        dismiss()
    }

    override fun onNewProcessClicked() {
        eventListener?.onStartProcessSelected()
        dismiss()
    }

    override fun onDialogShown() {
        super.onDialogShown()

        val behavior = dialogBehavior!!
        // With isFitToContents set, the expanded state takes the content's height instead of a
        // separate half-expanded height.
        behavior.isFitToContents = true

        // Back presses and taps outside no longer close the sheet.
        isCancelable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
