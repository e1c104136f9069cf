/*
 * Shows a bottom-sheet confirmation with a title, a description and yes/no buttons, and reports
 * the choice to an optional listener. Callers build it through newInstance, which stores the texts
 * in the fragment arguments and sets the listener directly on the instance. onCreate then insists
 * that the title and description keys exist, and initView reads them back once the view is
 * inflated. Either button notifies the listener and then dismisses the sheet.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorbenor.android.simpleimport.databinding.DialogBasicConfirmationBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BasicConfirmationDialog : RoundedBottomSheetDialog() {

    private lateinit var binding: DialogBasicConfirmationBinding
    /**
     * Set only by newInstance. When it is null, both buttons still dismiss the dialog, just
     * without notifying anyone.
     */
    private var eventListener: EventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params = requireArguments()

        // Fails fast when the dialog was created without newInstance's title and description; the
        // positive action text is optional.
        if (!params.containsKey(PARAM_TITLE) || !params.containsKey(PARAM_DESC)) {
            throw IllegalArgumentException("BasicConfirmationDialog: params missing")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBasicConfirmationBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        val params = requireArguments()
        binding.tvTitle.text = params.getString(PARAM_TITLE)
        binding.tvDesc.text = params.getString(PARAM_DESC)
        // A null action text keeps the button label that comes from the layout.
        params.getString(PARAM_POS_ACTION)?.let {
            binding.btnYes.text = it
        }

        binding.btnYes.setOnClickListener {
            eventListener?.onPositiveAction()
            dismiss()
        }
        binding.btnNo.setOnClickListener {
            eventListener?.onNegativeAction()
            dismiss()
        }
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // Requires the base class to have set dialogBehavior by the time the sheet is shown, or
        // the !! throws. Turning off fit-to-contents makes STATE_EXPANDED open the sheet to its
        // expanded offset rather than only to the height of its content.
        dialogBehavior!!.let {
            it.apply {
                isFitToContents = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    companion object {
        fun newInstance(
            title: String,
            desc: String,
            actionText: String?,
            eventListener: EventListener?
        ): BasicConfirmationDialog {
            val dialog = BasicConfirmationDialog()
            dialog.eventListener = eventListener
            val bundle = Bundle()
            bundle.putString(PARAM_TITLE, title)
            bundle.putString(PARAM_DESC, desc)
            bundle.putString(PARAM_POS_ACTION, actionText)
            dialog.arguments = bundle
            return dialog
        }

        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_DESC = "PARAM_DESC"
        private const val PARAM_POS_ACTION = "PARAM_POS_ACTION"
    }

    interface EventListener {
        fun onPositiveAction()
        fun onNegativeAction()
    }
}
