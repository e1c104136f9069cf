/*
 * Builds the ticket filter panel, with one text field for the customer ID and one for the ticket
 * number. The field labels come from the scheme's translations, and the text can be restored from
 * a preselected Ticket filter. The filter getter reads both fields each time it is called, and
 * reset empties them. No event listener is passed to the base class.
 */
package com.dorbenor.android.views.documents.viewslice.filters.docTypes

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorbenor.android.simpleimport.databinding.LayoutTicketFilterViewBinding
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType.Ticket
import com.dorbenor.shared.clients.extensions.toFilter
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO

class TicketDocTypeFilterView(
        documentType: DocumentType,
        schemeDTO: DocumentTypeSchemeDTO,
        preselectedFilter: DocumentFilter.DocumentType.Ticket?)
    : BaseDocTypeFilterViewSlice<LayoutTicketFilterViewBinding>(documentType, schemeDTO, preselectedFilter) {

    /**
     * Empty fields give empty strings rather than null in the Ticket filter.
     */
    override val filter: DocumentFilter.DocumentType
        get() {
            val customerId = binding.edtCustomerId.text.toString()
            val ticketId = binding.edtTicketId.text.toString()
            return Ticket(documentType = documentType.toFilter(), ticketNr = ticketId, customerId = customerId)
        }

    /**
     * Focus is cleared on both the text layout and its edit field before each field is emptied.
     */
    override fun reset() {
        with(binding) {
            tfCustomerId.clearFocus()
            edtCustomerId.clearFocus()
            edtCustomerId.setText("")
            tfTicketId.clearFocus()
            edtTicketId.clearFocus()
            edtTicketId.setText("")
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutTicketFilterViewBinding {
        return LayoutTicketFilterViewBinding.inflate(inflater, container, false)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        with(binding) {
            // A label missing from the dictionary leaves the layout's default label in place.
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.TICKET_ID.key]?.let {
                tfTicketId.setLabelText(it)
            }
            schemeDTO.i18nDictionary[DocumentAttributes.TypeSpecificDynamicProperties.CUSTOMER_ID.key]?.let {
                tfCustomerId.setLabelText(it)
            }

            (preselectedFilter as Ticket?)?.let { ticket ->
                edtCustomerId.setText(ticket.customerId)
                // Mirrors the getter: ticketNr fills the ticket field and customerId fills the
                // customer field; a null preselection leaves both untouched.
                edtTicketId.setText(ticket.ticketNr)
            }
        }
    }
}
