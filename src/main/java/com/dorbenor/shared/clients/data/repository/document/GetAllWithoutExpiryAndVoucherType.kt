/*
 * Returns true when the filter is an ExpiryDate or a VoucherType filter, and false for any other
 * DocumentFilter subtype.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

object GetAllWithoutExpiryAndVoucherType : (DocumentFilter) -> Boolean {
    override operator fun invoke(it: DocumentFilter) : Boolean {
        return it is DocumentFilter.ExpiryDate ||
                it is DocumentFilter.VoucherType
    }
}
