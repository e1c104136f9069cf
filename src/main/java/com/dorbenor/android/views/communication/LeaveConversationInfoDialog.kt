/*
 * Shows a bottom sheet with a title, a description and two buttons, and reports which button was
 * tapped. newInstance puts the texts into the arguments bundle and keeps the listener in a field.
 * onCreateView inflates the binding, then onViewCreated calls initView, which fills in the texts
 * and wires the buttons. Each button calls the listener and then dismisses the sheet. Once the
 * sheet is shown, onDialogShown expands it fully.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.simpleimport.databinding.DialogLeaveConversationInfoBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LeaveConversationInfoDialog : RoundedBottomSheetDialog() {
    /**
     * Assigned in onCreateView, so initView may only run after the view has been inflated.
     */
    lateinit var binding: DialogLeaveConversationInfoBinding

    interface EventListener {
        fun onContinue()
        fun onCancel()
    }

    /**
     * Only newInstance sets this. When it is null, both buttons just dismiss the sheet.
     */
    private var eventListener: EventListener? = null

    companion object {
        fun newInstance(
            title: String,
            desc: String,
            eventListener: EventListener?
        ): LeaveConversationInfoDialog {
            val messageDialogFragment = LeaveConversationInfoDialog()
            val args = Bundle()
            // These keys must match the ones initView reads. A mismatch leaves the layout's own
            // texts in place.
            args.putString("ARG_TITLE", title)
            args.putString("ARG_DESC", desc)
            messageDialogFragment.arguments = args
            // The listener lives only in this field, not in the arguments bundle.
            messageDialogFragment.eventListener = eventListener
            return messageDialogFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DialogLeaveConversationInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        val title = arguments?.getString("ARG_TITLE")
        val description = arguments?.getString("ARG_DESC")
        binding.btnCancel.setOnClickListener {
            eventListener?.onCancel()
            this.dismiss()
        }
        binding.btnOk.setOnClickListener {
            eventListener?.onContinue()
            this.dismiss()
        }
        // A null title or description leaves the layout's default text unchanged.
        if (title != null) {
            binding.titleTxt.text = title
        }
        if (description != null) {
            binding.descTxt.setBrandedText(description)
        }
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // The !! assumes the base class has set dialogBehavior by now. Turning off fit-to-contents
        // before choosing STATE_EXPANDED lets the sheet open to its full expanded offset instead
        // of stopping at the height of its content.
        dialogBehavior!!.isFitToContents = false
        dialogBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
