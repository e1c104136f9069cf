/*
 * Pairs a dropdown source entry with a mutable selection flag, and the companion builds a footer
 * entry marked by a fixed id.
 */
package com.dorbenor.android.entities.pojo

import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceEntry

class ExternalDropdownEntryWrapper(val entry: ExternalDropdownSourceEntry, var isSelected: Boolean = false) {

    companion object {

        const val FOOTER_ENTRY_ID = "FOOTER_ENTRY_ID"

        fun getFooterWrapper(): ExternalDropdownEntryWrapper {
            // Each call returns a new footer wrapper that starts unselected.
            return ExternalDropdownEntryWrapper(ExternalDropdownSourceEntry(FOOTER_ENTRY_ID, ""))
        }
    }
}
