/*
 * Bottom-sheet dialog that lets the user pick an upload source, gallery or files, and reports the
 * choice to an EventListener before it closes. newInstance stores the listener. The view binding
 * is created in onCreateView, and click handlers are attached in onViewCreated, so binding is set
 * before initListeners reads it.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorbenor.android.simpleimport.databinding.DialogUploadChooserBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog

class UploadChooserDialog : RoundedBottomSheetDialog() {

    private lateinit var binding: DialogUploadChooserBinding
    /**
     * Set only through newInstance. When it is null, choosing an option just dismisses the dialog.
     */
    private var eventListener: EventListener? = null

    companion object {
        fun newInstance(eventListener: EventListener?): UploadChooserDialog {
            val fragment = UploadChooserDialog()
            fragment.eventListener = eventListener
            return fragment
        }
    }

    interface EventListener {
        fun onSelectFromGallery()
        fun onSelectFromFiles()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogUploadChooserBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    /**
     * Each option notifies the listener first and then dismisses.
     */
    private fun initListeners() {
        binding.selectGallery.setOnClickListener {
            eventListener?.onSelectFromGallery()
            dismiss()
        }

        binding.selectFiles.setOnClickListener {
            eventListener?.onSelectFromFiles()
            dismiss()
        }
    }
}
