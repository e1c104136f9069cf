/*
 * Shows a bottom sheet that lists document types by their localized name, marks the preselected
 * type, and reports the tapped type to a listener before closing. newInstance writes the list and
 * the preselection straight into fields. onViewCreated therefore first checks that the list was
 * set and closes the sheet if it was not; otherwise initView builds one row per type.
 */
package com.dorbenor.android.views.documents.viewslice

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSelectAttrBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SelectDocTypeDialog : RoundedBottomSheetDialog() {
    interface ActionListener {
        fun onTypeSelected(type: DocumentType)
    }

    companion object {
        fun newInstance(types: List<DocumentType>, preSelected : DocumentType?): SelectDocTypeDialog {
            val fragment = SelectDocTypeDialog()
            // These values are not kept in the arguments bundle. A fragment rebuilt by the system
            // therefore has no types, and the guard in onViewCreated dismisses it.
            fragment.types = types
            fragment.preSelected = preSelected
            return fragment
        }
    }

    lateinit var binding : LayoutSelectAttrBinding
    var listener: ActionListener? = null
    var preSelected : DocumentType? = null
    lateinit var types: List<DocumentType>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LayoutSelectAttrBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(!::types.isInitialized) {
            dismiss()
            return
        }

        initView()
    }

    fun initView() {
        binding.imgBack.setOnClickListener { dismiss() }
        binding.attrTitle.text = getString(R.string.select_type)

        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        types.forEach { type ->
            val vi = inflater.inflate(R.layout.layout_select_attr_item, binding.itemList, false)

            // Types are matched by id, so a preselected object with the same id is still marked
            // even when it is a different instance.
            val itemSelected = (type.id == preSelected?.id)
            vi.findViewById<TextView>(R.id.title).text = type.localizedName
            vi.tag = type
            vi.isSelected = itemSelected
            // The listener is called first, then the sheet is dismissed. Without a listener, the
            // tap just closes the sheet.
            vi.setOnClickListener {
                listener?.onTypeSelected(type)
                this.dismiss()
            }
            binding.itemList.addView(vi)
        }
    }

    override fun onDialogShown() {
        super.onDialogShown()

        // With fit-to-contents off, STATE_EXPANDED takes the full height.
        dialogBehavior!!.let { behavior ->
            behavior.isFitToContents = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
