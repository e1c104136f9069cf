/*
 * Shows an export URL in a bottom sheet and lets the user copy it, download it, reset it or
 * cancel. getInstance puts the URL in the fragment arguments and keeps the listener in a field.
 * onCreate reads the URL back, onCreateView inflates the binding, and onViewCreated wires the
 * buttons and writes the URL into the text view. Copy and download pass the current url to the
 * listener and then dismiss. Reset leaves the sheet open, so updateUrl can show a new URL.
 */
package com.dorbenor.android.views.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.simpleimport.databinding.DialogIcalResultBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExportICalResultDialog : RoundedBottomSheetDialog() {

    private lateinit var binding: DialogIcalResultBinding
    /**
     * Set in onCreate from the arguments and replaced by updateUrl; the click handlers read
     * whichever value is current.
     */
    private lateinit var url: String

    interface ExportActionListener {
        fun onResetUrlClick(url: String)
        fun onCopyClick(url: String)
        fun onDownloadUrlClick(url: String)
    }

    /**
     * Not saved in the arguments, so a dialog the system recreates has no listener, and its
     * buttons only dismiss.
     */
    private var listener: ExportActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast if the sheet was built without getInstance or without the URL argument.
        url = requireArguments().getString("PARAM_URL") ?: throw IllegalArgumentException("parameter PARAM_URL is not provided")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogIcalResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
        updateUI()

    }

    private fun initClickListeners() {
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.btnReset.setOnClickListener {
            listener?.onResetUrlClick(url)
        }
        binding.btnCopy.setOnClickListener {
            listener?.onCopyClick(url)
            dismiss()
        }
        binding.btnDownload.setOnClickListener {
            listener?.onDownloadUrlClick(url)
            dismiss()
        }
    }

    /**
     * Writes to the binding, so it must be called after onCreateView.
     */
    fun updateUrl(url: String) {
        this.url = url
        updateUI()
    }

    /**
     * Turning off fit-to-contents before expanding lets the sheet open at full height, not just
     * content height.
     */
    override fun onDialogShown() {
        super.onDialogShown()
        dialogBehavior!!.isFitToContents = false
        dialogBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun updateUI() {
        binding.tvUrl.text = url
    }

    companion object {
        fun getInstance(url: String, listener: ExportActionListener?): ExportICalResultDialog {
            val instance = ExportICalResultDialog()
            val bundle = Bundle()
            bundle.putString("PARAM_URL", url)
            instance.arguments = bundle
            instance.listener = listener
            return instance
        }
    }
}
