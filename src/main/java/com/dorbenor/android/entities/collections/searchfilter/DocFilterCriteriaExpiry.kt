/*
 * Builds the chip label and icon for an expiry-date filter criterion. When a filter is set, the
 * title names the chosen expiry case; otherwise it shows a generic expiry-date label.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.extension.DateUtil
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.extensions.toSLDate

class DocFilterCriteriaExpiry(filter: DocumentFilter.ExpiryDate?) : DocumentFilterCriteria(filter) {
    /**
     * The cast to ExpiryDate runs only after isActive, inherited from the base class, has
     * confirmed that filter is non-null.
     */
    override val title: String
        get() = if (isActive) (filter as DocumentFilter.ExpiryDate).let {
            // The `when` has no else, so adding an ExpiryDate subtype stops this compiling. A
            // period shows as two formatted dates joined by " - ".
            when (it) {
                is DocumentFilter.ExpiryDate.ExpirationSet -> ResourceHelper.get(R.string.filter_expiration_set)
                is DocumentFilter.ExpiryDate.ExpiryPeriod -> "${DateUtil.format(it.from.toSLDate())} - ${DateUtil.format(it.toDate.toSLDate())}"
                is DocumentFilter.ExpiryDate.NoExpiration -> ResourceHelper.get(R.string.filter_no_expiration_date)
            }
        } else ResourceHelper.get(R.string.filter_expiration_date)

    /**
     * The icon is the same whether or not a filter is set.
     */
    override val iconRes: Int?
        get() = R.drawable.icon_document_x
}
