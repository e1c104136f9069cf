/*
 * Adds id-based selection for IObject items on top of the pre-selected sectioned state. Each id is
 * looked up in every section by fId, and each match is passed to the inherited per-item
 * setSelected with the requested flag and notify choice.
 */
package com.dorbenor.android.views.layouts.helper

import com.dorbenor.shared.clients.data.model.IObject

class ObjectSectionedSelectionState<T:IObject>(
    sections: LinkedHashMap<String, List<T>>,
    preSelected: List<T>,
    eventListener: SectionedSelectionState.SelectionEventListener<T>,
) : PreSelectedSectionedSelectionState<T>(sections, preSelected, eventListener) {

    fun setSelectedIds(itemIds: List<String>) {
        updateItemSelectionByIds(sections, itemIds, true)
    }

    fun updateItemSelectionByIds(
        sections: LinkedHashMap<String, List<T>>,
        itemIds: List<String>?,
        isSelected: Boolean,
        doNotify: Boolean = true
    ): Int {
        // Null or empty ids change nothing and return 0.
        if (itemIds.isNullOrEmpty()) {
            return 0
        }

        var totalChange = 0

        val sectionKeys = sections.keys.toTypedArray()
        itemIds.forEach { itemId ->

            for (index in sectionKeys.indices) {
                // Only the first match per section is used, and the return counts matches, not
                // ids; for example, ids [a, b] with a in two sections and b absent return 2.
                val indexOfSelected = sections[sectionKeys[index]]!!.indexOfFirst { it.fId == itemId }
                if (indexOfSelected >= 0) {
                    setSelected(index, indexOfSelected, isSelected, doNotify)
                    totalChange++
                }
            }
        }
        return totalChange
    }
}
