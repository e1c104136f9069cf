/*
 * Bottom sheet naming the accounting service of a document's tax export and offering to view or
 * remove that export. newInstance encodes the export attribute to JSON with the shared
 * ObjectMapper configuration and stores it with the document ID in the fragment arguments. Once
 * the view exists, initView decodes both, builds the title and wires two buttons, each of which
 * reports through the optional listener and then dismisses the sheet.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogTaxInfoBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.serialization.ObjectMapper
import kotlinx.serialization.encodeToString

class DocTaxInfoDialog : RoundedBottomSheetDialog() {

    lateinit var binding: DialogTaxInfoBinding
    lateinit var docID: String
    lateinit var taxExportAttr: ComposedAttribute

    /**
     * Held only as a field, not in the arguments, so whoever shows the dialog must assign it; when
     * null, the buttons just dismiss.
     */
    var listener: EventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTaxInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // Both arguments are asserted non-null, so the dialog has to be created through
        // newInstance.
        docID = requireArguments().getString(PARAM_DOC_ID)!!
        val json = requireArguments().getString(PARAM_EXPORT_ATTR)!!
        // Uses the same jsonConfig as newInstance, so the attribute round-trips through the
        // Bundle.
        taxExportAttr = ObjectMapper.jsonConfig.decodeFromString(ComposedAttribute.serializer(), json)

        // Throws if the attribute has no remoteService.
        val service = taxExportAttr.get(DocumentExportInformationTypeContainer.remoteService)!!

        val resTaxTitle = ResourceHelper.get(R.string.accounting)
        // The accounting string resource, a dash, then the service's display name.
        binding.taxTitle.text = "$resTaxTitle - ${service.configuration.displayName}"

        binding.viewTaxExport.setOnClickListener {
            // The listener runs before dismiss, while the fragment is still attached.
            listener?.onViewSelected(docID, taxExportAttr)
            dismiss()
        }
        binding.removeTaxExport.setOnClickListener {
            listener?.onRemoveSelected(docID, taxExportAttr)
            dismiss()
        }
    }

    interface EventListener {
        fun onViewSelected(documentId: String, exportAttr: ComposedAttribute)
        fun onRemoveSelected(documentId: String, exportAttr: ComposedAttribute)
    }

    companion object {
        const val PARAM_DOC_ID = "PARAM_DOC_ID"
        const val PARAM_EXPORT_ATTR = "PARAM_EXPORT_ATTR"
        fun newInstance(documentId: String, exportAttr: ComposedAttribute) =
            DocTaxInfoDialog().apply {
                val bundle = Bundle()
                bundle.putString(PARAM_DOC_ID, documentId)
                bundle.putString(PARAM_EXPORT_ATTR,
                    ObjectMapper.jsonConfig.encodeToString(exportAttr)
                )
                arguments = bundle
            }
    }
}
