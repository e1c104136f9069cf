/*
 * Builds a customer-id filter for a document type from a single text field. The `filter` getter
 * reads the field each time it is called. `reset` clears both the field and its focus. On attach,
 * the view applies the scheme's localized label and refills the field from any preselected filter.
 */
package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorbenor.android.simpleimport.databinding.LayoutCustomeridBasedFilterViewBinding
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toFilter

import io.dorbenor.dynamicAttributes.shared.DocumentAttributes.TypeSpecificDynamicProperties
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO

class CustomerIdBasedDocTypeFilterView(
    documentType: DocumentType,
    schemeDTO: DocumentTypeSchemeDTO,
    preselectedFilter: DocumentFilter.DocumentType.CustomerIdBasedFilter?
) : BaseDocTypeFilterViewSlice<LayoutCustomeridBasedFilterViewBinding>(
    documentType,
    schemeDTO,
    preselectedFilter
) {
    override val filter: DocumentFilter.DocumentType get() {
        // An empty field yields an empty string rather than null, so the built filter always
        // carries a customer id value.
        val customerId = binding.edtCustomerId.text.toString()
        return DocumentFilter.DocumentType.CustomerIdBasedFilter(
            documentType.toFilter(),
            customerId
        )
    }

    override fun reset() {
        binding.apply {
            tfCustomerId.clearFocus()
            edtCustomerId.clearFocus()
            edtCustomerId.setText("")
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutCustomeridBasedFilterViewBinding =
        LayoutCustomeridBasedFilterViewBinding.inflate(inflater, container, false)

    override fun onViewAttached() {
        super.onViewAttached()
        binding.apply {
            // The label is replaced only when the scheme's dictionary has an entry for the
            // customer-id key; otherwise the layout's own label stays.
            schemeDTO.i18nDictionary[TypeSpecificDynamicProperties.CUSTOMER_ID.key]?.let { tfCustomerId.setLabelText(it) }
            // The cast narrows `preselectedFilter` to the subtype this constructor accepts, so its
            // customer id can be copied back into the field.
            preselectedFilter?.let { edtCustomerId.setText((it as DocumentFilter.DocumentType.CustomerIdBasedFilter).customerId) }
        }
    }
}
