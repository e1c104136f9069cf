/*
 * Shows a bottom sheet with two actions, scan and upload, and reports the user's choice to an
 * optional EventListener passed to newInstance. Once the view exists, initListeners gives each
 * action container a click handler that calls the matching listener method and then dismisses the
 * sheet. With no listener, a tap only closes it.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.simpleimport.databinding.DialogDocActionsBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog

class DocActionsDialog : RoundedBottomSheetDialog() {

    private lateinit var binding: DialogDocActionsBinding
    /**
     * Set only by newInstance and kept in a field, not in the arguments, so it is not part of the
     * saved fragment state.
     */
    private var eventListener: EventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogDocActionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    fun initListeners() {
        binding.apply {
            scanActionContainer.setOnClickListener {
                // The listener is notified before the sheet is dismissed; the safe call skips it
                // when none was given.
                eventListener?.onScanAction()
                dismiss()
            }
            uploadActionContainer.setOnClickListener {
                eventListener?.onUploadAction()
                dismiss()
            }
        }
    }

    companion object {

        fun newInstance(eventListener: EventListener?): DocActionsDialog =
            DocActionsDialog().also {
                it.eventListener = eventListener
            }
    }

    interface EventListener {
        fun onScanAction()
        fun onUploadAction()
    }
}
