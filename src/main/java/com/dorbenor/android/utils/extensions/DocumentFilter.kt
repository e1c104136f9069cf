/*
 * Converts a DocumentFilter from the shared client model into the matching DocumentFilterCriteria
 * wrapper used on the Android side. A single when over the subtype passes each known filter,
 * unchanged, as the filter argument of its own criteria class.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaBox
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaCompany
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaConversation
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaDate
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaExpiry
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaNote
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaState
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTag
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTax
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaType
import com.dorbenor.android.entities.collections.searchfilter.DocumentFilterCriteria
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

/**
 * Any subtype not listed returns null rather than failing, so a new DocumentFilter subtype maps to
 * null until it gets a branch here. The names do not all match: VoucherType goes to the Tax
 * criteria and DorbenorBox to the Box criteria.
 */
fun DocumentFilter.toDocumentFilterCriteria(): DocumentFilterCriteria? = when (this) {
    is DocumentFilter.Company -> DocFilterCriteriaCompany(filter = this)
    is DocumentFilter.Tag -> DocFilterCriteriaTag(filter = this)
    is DocumentFilter.DocumentType -> DocFilterCriteriaType(filter = this)
    is DocumentFilter.Conversation -> DocFilterCriteriaConversation(filter = this)
    is DocumentFilter.DorbenorBox -> DocFilterCriteriaBox(filter = this)
    is DocumentFilter.Date -> DocFilterCriteriaDate(filter = this)
    is DocumentFilter.Note -> DocFilterCriteriaNote(filter = this)
    is DocumentFilter.ExpiryDate -> DocFilterCriteriaExpiry(filter = this)
    is DocumentFilter.State -> DocFilterCriteriaState(filter = this)
    is DocumentFilter.VoucherType -> DocFilterCriteriaTax(filter = this)
    else -> null
}
