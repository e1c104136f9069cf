/*
 * Labels a note filter criterion with its search text, or with the generic note title when the
 * criterion is inactive.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

class DocFilterCriteriaNote(filter: DocumentFilter.Note?) : DocumentFilterCriteria(filter) {
    /**
     * A blank note, for example one made only of spaces, shows the same generic title as an
     * inactive filter.
     */
    override val title: String
        get() = if (isActive)
            (filter as DocumentFilter.Note).noteText.takeUnless { it.isBlank() } ?: ResourceHelper.get(
                R.string.document_note_title
            )
        else ResourceHelper.get(R.string.document_note_title)

    override val iconRes: Int?
        get() = R.drawable.icon_note
}
