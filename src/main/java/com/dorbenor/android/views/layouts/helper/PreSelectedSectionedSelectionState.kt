/*
 * Extends SectionedSelectionState so that deselecting keeps pre-selected items selected: both
 * setSelected overrides re-select pre-selected items after clearing, and clearState restores the
 * pre-selection. Each override updates the section's SparseBooleanArray of per-item flags, the
 * selectedItems collection and selectionCount, then notifies listeners with the affected items.
 * isItemUnSelectable marks Document items whose forbidden actions include SHARE.
 */
package com.dorbenor.android.views.layouts.helper

import android.util.SparseBooleanArray
import androidx.core.util.keyIterator
import com.dorbenor.shared.clients.data.model.document.Document
import io.dorbenor.shared.enums.DocumentAction

open class PreSelectedSectionedSelectionState<T>(
    sections: LinkedHashMap<String, List<T>>,
    preSelected: List<T>,
    eventListener: SectionedSelectionState.SelectionEventListener<T>,
) : SectionedSelectionState<T>(sections, preSelected, eventListener) {

    override fun setSelected(sectionIndex: Int, isSelected: Boolean) {
        // A section missing from sections returns with no change or notification.
        val items = this.sections[this.getSectionKey(sectionIndex)] ?: return
        selectedSections.put(sectionIndex, isSelected)
        // newItems starts at the section size and drops by one for each item already in the target
        // state, leaving the number of flips; for example, selecting a 5-item section with 2
        // already selected adds 3.
        var newItems = items.size

        var selectedIndex: SparseBooleanArray? = null
        // A section's flag array is created on first use and kept in sectionwiseSelectedIndex.
        if (sectionwiseSelectedIndex.containsKey(sectionIndex)) {
            selectedIndex = sectionwiseSelectedIndex[sectionIndex]
        } else {
            selectedIndex = SparseBooleanArray(items.size)
            sectionwiseSelectedIndex.put(sectionIndex, selectedIndex)
        }

        for (i in items.indices) {
            if (isSelected(sectionIndex, i) == isSelected) {
                newItems--
            }
            selectedIndex!!.put(i, isSelected)
            if (isSelected) {
                selectedItems.add(items[i])
            } else {
                selectedItems.remove(items[i])
            }
        }

        if (isSelected) {
            selectionCount += newItems
        } else {
            // pre-selected items stay selected, so they are re-selected; setSelected counts each
            // one it selects again
            updateItemSelection(sections, preSelected.toList(), isSelected = true)
            selectionCount -= newItems
        }

        // Listeners get the whole section, including items whose flag did not change.
        if (isSelected) {
            notifyItemsSelected(items)
        } else {
            notifyItemsUnSelected(items)
        }
    }

    override fun setSelected(sectionIndex: Int, itemIndexes: IntArray, isSelected: Boolean) {
        val items = this.sections[this.getSectionKey(sectionIndex)] ?: return
        // The section's own flag follows isSelected even when only some of its indexes are given.
        selectedSections.put(sectionIndex, isSelected)
        var selected: MutableList<T> = mutableListOf()
        var selectedIndex: SparseBooleanArray? = null

        // newItems counts the given indexes that are already selected. Selecting adds only the
        // others, so [0, 1, 2] with 1 already selected adds 2, while deselecting subtracts those
        // already selected.
        var newItems = 0
        if (sectionwiseSelectedIndex.containsKey(sectionIndex)) {
            selectedIndex = sectionwiseSelectedIndex[sectionIndex]
            selectedIndex?.keyIterator()?.forEach {
                if (selectedIndex!!.get(it) && it in itemIndexes) {
                    newItems++
                }
            }
        } else {
            // A new array has no flags set, so newItems stays 0.
            selectedIndex = SparseBooleanArray(itemIndexes.size)
            sectionwiseSelectedIndex.put(sectionIndex, selectedIndex)
        }

        for (itemIndex in itemIndexes) {
            selectedIndex!!.put(itemIndex, isSelected)
            // Every index must lie within the section's items.
            selected.add(items[itemIndex])
            if (isSelected) {
                selectedItems.add(items[itemIndex])
            } else {
                selectedItems.remove(items[itemIndex])
            }
        }

        if (isSelected) {
            selectionCount -= newItems
            selectionCount += itemIndexes.size
        } else {
            val sectionKeys = sections.keys.toTypedArray()
            preSelected.forEach {
                // Pre-selected items found in this section are re-selected without notifying, and
                // setSelected counts each one it selects again. For example, deselecting 3 selected
                // indexes that include 1 pre-selected item lowers the count by 2.
                val indexOfSelected = sections[sectionKeys[sectionIndex]]!!.indexOf(it)
                if (indexOfSelected >= 0) {
                    setSelected(sectionIndex, indexOfSelected, isSelected = true, doNotify = false)
                }
            }
            selectionCount -= newItems
        }

        if (isSelected) {
            notifyItemsSelected(selected)
        } else {
            notifyItemsUnSelected(selected)
        }
    }

    override fun isItemUnSelectable(sectionIndex: Int, itemIndex: Int): Boolean {
        val items = sections[getSectionKey(sectionIndex)] ?: return false
        var isShareable = false
        // True only for a Document forbidding SHARE whose first occurrence in the section is at
        // itemIndex, so a later equal item returns false; other items and missing sections also
        // return false.
        if (items[itemIndex] is Document) {
            val doc = items[itemIndex] as Document
            isShareable =
                doc.forbiddenActions.contains(DocumentAction.SHARE) && items.indexOf(items[itemIndex]) == itemIndex
        }
        return isShareable
    }

    override fun clearState() {
        super.clearState()
        // After the base reset, pre-selected items are re-selected without notifying, and the
        // count is set to their number, overriding whatever updateItemSelection added.
        updateItemSelection(sections, preSelected.toList(), isSelected = true, doNotify = false)
        selectionCount = preSelected.size
    }
}
