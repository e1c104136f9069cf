/*
 * Supplies the title and icon for the box filter entry. When inactive, it shows the chooser title.
 * When active, it shows the chosen box's full display name if a box is set, or the no-box label
 * otherwise. The icon is the same in both states.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getFullDisplayName
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

class DocFilterCriteriaBox(filter: DocumentFilter.DorbenorBox?): DocumentFilterCriteria(filter) {
    /**
     * The trailing !! throws if the display name or the resource lookup yields null.
     */
    override val title: String get() {
        return if (!isActive) {
            ResourceHelper.get(R.string.box_tour_chooser_title)
        } else {
            // Only reached when active, so the cast assumes an active criteria holds a DorbenorBox.
            when (val box = filter as DocumentFilter.DorbenorBox) {
                is DocumentFilter.DorbenorBox.DorbenorBoxSet -> box.fileebox.getFullDisplayName()
                else -> ResourceHelper.get(R.string.filter_no_dorbenorBox)
            }!!
        }
    }

    override val iconRes: Int? get() {
        return R.drawable.icon_fileeebox
    }
}
