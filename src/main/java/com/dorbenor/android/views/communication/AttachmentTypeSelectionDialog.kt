/*
 * Shows a bottom sheet with four rows for choosing where an attachment comes from. A tapped row
 * closes the sheet and then calls the matching EventListener method. Callers must set
 * eventListener, and may set infoMessage and allowSelectFromConversation, before calling show().
 * show() builds the whole view from those fields.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.dorbenor.android.simpleimport.databinding.DialogAttachmentTypeSelectionBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class AttachmentTypeSelectionDialog(context: Context) : BottomSheetDialog(context) {

    lateinit var binding: DialogAttachmentTypeSelectionBinding
    lateinit var eventListener: EventListener
    var infoMessage: String? = null
    var allowSelectFromConversation: Boolean = false

    /**
     * The view is rebuilt on every show, so changes to the fields between shows take effect. An
     * eventListener that was never set makes the lateinit access throw here.
     */
    override fun show() {
        initView(eventListener)

        super.show()
    }

    interface EventListener {
        fun onTakePhotoClick(dialog: AttachmentTypeSelectionDialog)
        fun onSelectFromDorbenorClick(dialog: AttachmentTypeSelectionDialog)
        fun onSelectFromConversation(dialog: AttachmentTypeSelectionDialog)
        fun onSelectFromFileSystemClick(dialog: AttachmentTypeSelectionDialog)
    }

    /**
     * Each call inflates a fresh binding and replaces the content view, so listeners from an
     * earlier show are not kept.
     */
    fun initView(eventListener: EventListener) {
        binding = DialogAttachmentTypeSelectionBinding.inflate(
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        )
        setContentView(binding.root)

        binding.takePhotoContainer.setOnClickListener {
            // Dismissing first means the sheet is already closing when the listener runs; the same
            // order holds for every row.
            dismiss()
            eventListener.onTakePhotoClick(this)
        }
        binding.selectFromDorbenorContainer.setOnClickListener {
            dismiss()
            eventListener.onSelectFromDorbenorClick(this)
        }
        // When conversation selection is off, that row is hidden and never gets a click listener.
        if (allowSelectFromConversation) {
            binding.selectFromConversationContainer.setOnClickListener {
                dismiss()
                eventListener.onSelectFromConversation(this)
            }
        } else {
            binding.selectFromConversationContainer.visibility = View.GONE
        }
        binding.selectFromFileSystemContainer.setOnClickListener {
            dismiss()
            eventListener.onSelectFromFileSystemClick(this)
        }

        // A null or empty infoMessage hides the info area. Any other text makes the area visible
        // and shows that text in enhancementInfo.
        infoMessage.takeIf { !it.isNullOrEmpty() }?.let {
            binding.infoContainer.visibility = View.VISIBLE
            binding.enhancementInfo.text = it
        } ?: run {
            binding.infoContainer.visibility = View.GONE
        }
    }
}
