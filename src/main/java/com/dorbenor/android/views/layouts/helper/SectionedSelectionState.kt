/*
 * Tracks which items are selected in a list split into ordered, keyed sections, addressing them by
 * section position and item position. Selection is stored three ways that the setters keep in
 * step: per-section SparseBooleanArrays of marked item positions, a set of the selected items
 * themselves, and a running count. onSectionsChanged must run before anything else because it
 * creates the lateinit arrays; the constructor calls it and then applies the preselected items.
 * Changes go to two optional listeners: a per-position callback from single-item updates, and list
 * callbacks that carry the affected items.
 */
package com.dorbenor.android.views.layouts.helper

import android.util.SparseBooleanArray
import com.google.common.collect.Lists
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.types.RealmObject

/**
 * SectionedSelectionState is intended to keep track of a RecyclerView with section (with Single Type)
 *
 *
 * The class is implemented in a way that it can be used independent of a RecyclerView. Most of the
 * API accepts sectionIndex, itemIndex and does not expect SparseArray
 */
open class SectionedSelectionState<T>(
        sections: LinkedHashMap<String, List<T>>,
        preSelected: List<T>? = null,
        eventListener: SelectionEventListener<T>? = null,
        var sectionedSelectionListener: SectionedSelectionListener? = null
) {

    /**
     * Receives one callback for each single-item change made by the four-argument setSelected,
     * whether or not doNotify is set.
     */
    interface SectionedSelectionListener {
        fun onSelectionStateItemSelectionChanged(sectionIndex: Int, itemIndex: Int,
                                                 isSelected: Boolean)
    }

    /**
     * Maps a section position to a SparseBooleanArray of item position to selected flag; a section
     * gets an entry only once something in it is set.
     */
    lateinit var sectionwiseSelectedIndex: LinkedHashMap<Int, SparseBooleanArray>
    /**
     * Holds, per section position, whether the section counts as selected; reading a position that
     * was never set gives false.
     */
    lateinit var selectedSections: SparseBooleanArray
    /**
     * Counts marked positions, not distinct items, so one item found in two sections adds 2
     * through updateItemSelection.
     */
    var selectionCount: Int = 0
    /**
     * The insertion order of this copy defines section positions: the first key is section 0.
     */
    val sections: LinkedHashMap<String, List<T>> = LinkedHashMap()

    // This selectedItems along with preSelect help user not unSelect items which existed previously
    val selectedItems: HashSet<T> = hashSetOf()
    /**
     * Holds only preselected items that passed the Realm validity filter; getSelected subtracts
     * this set.
     */
    val preSelected: HashSet<T> = hashSetOf()
    /**
     * Assigned after updatePreselected in init, so the initial preselection sends no item-list
     * events; sectionedSelectionListener is a constructor property, so it is already set and does
     * receive per-position callbacks.
     */
    var eventListener: SelectionEventListener<T>? = null

    /**
     * Order matters: onSectionsChanged creates the lateinit arrays that updatePreselected writes
     * into.
     */
    init {
        onSectionsChanged(sections)
        updatePreselected(preSelected)
        this.eventListener = eventListener
    }

    /**
     * Builds a key array from the insertion order on every call; an out-of-range position gives an
     * empty key, and the setSelected overloads return without change when the key finds no
     * section.
     */
    fun getSectionKey(section: Int): String {
        val sectionKeys = sections.keys.toList().toTypedArray()
        return if (section >= 0 && section < sectionKeys.size) sectionKeys[section] else ""
    }

    /**
     * Marks each item at its first position (indexOf) in every section that contains it, and
     * returns how many positions were set. An item in sections 0 and 2 adds 2, an item found
     * nowhere adds nothing, and null or empty items return 0.
     */
    open fun updateItemSelection(sections: LinkedHashMap<String, List<T>>, items: List<T>?,
                                 isSelected: Boolean, doNotify: Boolean = true): Int {
        var count = 0
        items?.apply {
            if (isNotEmpty()) {
                val sectionKeys = sections.keys.toTypedArray()
                forEach { item ->
                    sectionKeys.forEachIndexed { sectionIndex, sectionKey ->
                        val all = sections[sectionKey]!!
                        val index = all.indexOf(item)
                        if (index >= 0) {
                            setSelected(sectionIndex, index, isSelected, doNotify)
                            count++
                        }
                    }
                }
            }
        }
        return count
    }


    /**
     * Resets all position-based state because old positions may not match the new sections;
     * selectedItems and preSelected are kept.
     */
    fun onSectionsChanged(sections: LinkedHashMap<String, List<T>>,
                          preSelected: List<T>? = null) {
        this.sections.clear()
        this.sections.putAll(sections)
        sectionwiseSelectedIndex = LinkedHashMap()
        selectedSections = SparseBooleanArray()
        selectionCount = 0
    }

    /**
     * Combines the user's current picks (selected minus the old preselection) with the new
     * preselection, then marks them all in the current sections.
     */
    fun updatePreselected(preSelected: List<T>?) {
        val preSelectedItems: List<T> = getSelected() + (preSelected ?: emptyList())
        this.preSelected.clear()
        // Drops Realm objects for which isValid() is false; values of other types pass unchanged.
        val iterator = preSelectedItems.filter {
            when (it) {
                is RealmObject -> it.isValid()
                else -> true
            }
        }
        val synItems = preSelected?.filter {
            when (it) {
                is RealmObject -> it.isValid()
                else -> true
            }
        }

        synItems?.let {
            this.preSelected.addAll(it)
        }

        // With no sections there are no positions to mark, but the preselected set is still
        // replaced.
        if (sections.isNotEmpty()) {
            updateItemSelection(sections, iterator, true)
        }
    }

    /**
     * Selects or clears a whole section, marking every position regardless of isItemUnSelectable.
     * The count changes only by positions whose state flips: with 5 items and 2 already selected,
     * selecting adds 3.
     */
    open fun setSelected(sectionIndex: Int, isSelected: Boolean) {
        val sectionItems = sections[getSectionKey(sectionIndex)] ?: return

        // Mark that section to be selected
        selectedSections.put(sectionIndex, isSelected)

        // Lets store a boolean for whether that item is selected or not
        val itemCount = sectionItems.size
        var selectionChange = itemCount
        val isSection = sectionwiseSelectedIndex.containsKey(sectionIndex)
        val selectedIndices = if (isSection) sectionwiseSelectedIndex[sectionIndex]!!
        else {
            val idx = SparseBooleanArray(itemCount)
            sectionwiseSelectedIndex[sectionIndex] = idx
            idx
        }

        for (index in 0 until itemCount) {
            // Checked before the put below, so it sees the old state of this position.
            if (isSelected(sectionIndex, index) == isSelected) {
                selectionChange--
            }
            selectedIndices.put(index, isSelected)
            if (isSelected) {
                selectedItems.add(sectionItems[index])
            } else {
                selectedItems.remove(sectionItems[index])
            }
        }
        if (isSelected) {
            selectionCount += selectionChange
        } else {
            selectionCount -= selectionChange
        }
        if (isSelected) {
            // Reports every item of the section, including those whose state did not change.
            notifyItemsSelected(sectionItems)
        } else {
            notifyItemsUnSelected(sectionItems)
        }
    }

    /**
     * Marks only the given positions but sets the section flag to isSelected; each index must lie
     * within the section, or the list lookup throws.
     */
    open fun setSelected(sectionIndex: Int, itemIndexes: IntArray, isSelected: Boolean) {
        val sectionItems = sections[getSectionKey(sectionIndex)] ?: return
        // Mark that section to be selected
        selectedSections.put(sectionIndex, isSelected)

        val sparceData = ArrayList<T>()
        // Lets store a boolean for whether that item is selected or not
        val selectedIndices = if (sectionwiseSelectedIndex.containsKey(sectionIndex))
            sectionwiseSelectedIndex[sectionIndex]!!
        else {
            val idx = SparseBooleanArray(itemIndexes.size)
            sectionwiseSelectedIndex[sectionIndex] = idx
            idx
        }
        for (index in itemIndexes) {
            selectedIndices.put(index, isSelected)
            sparceData.add(sectionItems[index])
            if (isSelected) {
                selectedItems.add(sectionItems[index])
            } else {
                selectedItems.remove(sectionItems[index])
            }
        }
        if (isSelected) {
            // Adjusts the count by the number of indexes given, without checking their earlier
            // state.
            selectionCount += itemIndexes.size
        } else {
            selectionCount -= itemIndexes.size
        }
        if (isSelected) {
            notifyItemsSelected(sparceData)
        } else {
            notifyItemsUnSelected(sparceData)
        }
    }

    fun setSelected(sectionIndex: Int, itemIndex: Int, isSelected: Boolean) {
        setSelected(sectionIndex, itemIndex, isSelected, true)
    }

    fun isSelected(sectionIndex: Int): Boolean {
        return selectedSections[sectionIndex]
    }

    /**
     * Returns false when the section has no entry yet or the position was never marked.
     */
    fun isSelected(sectionIndex: Int, itemIndex: Int): Boolean {
        if (sectionwiseSelectedIndex.containsKey(sectionIndex)) {
            val selectedIndices = sectionwiseSelectedIndex[sectionIndex]!!
            if (selectedIndices[itemIndex]) {
                return true
            }
        }
        return false
    }

    /**
     * Clears the selection without any callbacks; sections and preSelected stay.
     */
    open fun clearState() {
        sectionwiseSelectedIndex.clear()
        selectedSections.clear()
        selectedItems.clear()
        selectionCount = 0
    }

    fun getSelected(): List<T> {
        return selectedItems.toList() - preSelected
    }

    /**
     * Hook for subclasses: positions that return true are skipped when the four-argument
     * setSelected decides whether a whole section is selected.
     */
    open fun isItemUnSelectable(sectionIndex: Int, itemIndex: Int): Boolean {
        return false
    }

    fun setSelected(items: List<T>) {
        updateItemSelection(sections, items, true, true)
    }

    fun setUnSelected(items: List<T>) {
        updateItemSelection(sections, items, false, true)
    }

    /**
     * Marks the items without per-item list events, then sends one event carrying all of
     * selectedItems, which can include items selected earlier.
     */
    fun setAllSelected(items: List<T>, doNotify: Boolean) {
        updateItemSelection(sections, items, true, false)
        if (doNotify) {
            notifyItemsSelected(selectedItems.toList())
        }
    }

    /**
     * The single unselect event carries every item of every section, not only the ones passed in.
     */
    fun setAllUnSelected(items: List<T>, doNotify: Boolean) {
        updateItemSelection(sections, items, false, false)
        if (doNotify) {
            notifyItemsUnSelected(sections.values.flatten())
        }
    }

    /**
     * Important - this implementation has a limitation when there are pre-selected items.
     * This implementation does not allow {@link SectionedSelectionState<T>#selectedItems}
     * to hold the same similar item but in a different section.If you wish to change this you have
     * to not share the same {@link SectionedSelectionState<T>#preSelected} with
     * {@link SectionedSelectionState<T>#selectedItems}
     */
    fun setSelected(sectionIndex: Int, itemIndex: Int, isSelected: Boolean, doNotify: Boolean) {
        val sectionItems = sections[getSectionKey(sectionIndex)] ?: return
        // Lets store a boolean for whether that item is selected or not
        val selectedIndices = if (!sectionwiseSelectedIndex.containsKey(sectionIndex))
            // A new array created here is only stored by the map put a few lines below.
            SparseBooleanArray(1)
        else {
            sectionwiseSelectedIndex[sectionIndex]!!
        }
        // Read before the put, so the count changes only on a real transition.
        val wasSelected = isSelected(sectionIndex, itemIndex)
        selectedIndices.put(itemIndex, isSelected)

        // Needed for a section seen for the first time, whose new array is not yet in the map.
        sectionwiseSelectedIndex[sectionIndex] = selectedIndices

        if (isSelected) {
            selectedItems.add(sectionItems[itemIndex])
            if (!wasSelected) selectionCount += 1
        } else {
            selectedItems.remove(sectionItems[itemIndex])
            if (wasSelected) selectionCount -= 1
        }

        val indices = sectionwiseSelectedIndex[sectionIndex]

        // Setting to false is only when the indices does not have it
        var allSelected = true
        (0 until sectionItems.size).forEach {
            if (isItemUnSelectable(sectionIndex, it) == false) {
                allSelected = allSelected and indices!![it]
            }
        }

        selectedSections.put(sectionIndex, allSelected)

        // Fires on every call; doNotify gates only the item-list events below.
        notifyItemSelectionUpdated(sectionIndex, itemIndex, isSelected)

        if (doNotify) {
            if (isSelected) {
                // Guava's Lists.newArrayList wraps the single item in a mutable list.
                val items = Lists.newArrayList(sectionItems[itemIndex])
                notifyItemsSelected(items)
            } else {
                val items = Lists.newArrayList(sectionItems[itemIndex])
                notifyItemsUnSelected(items)
            }
        }
    }

    fun notifyItemsSelected(items: List<T>) {
        this.eventListener?.onSelectionStateItemsSelected(items)
    }

    fun notifyItemsUnSelected(items: List<T>) {
        this.eventListener?.onSelectionStateItemsUnSelected(items)
    }

    fun notifyItemSelectionUpdated(sectionIndex: Int, itemIndex: Int,
                                   isSelected: Boolean) {
        this.sectionedSelectionListener?.onSelectionStateItemSelectionChanged(sectionIndex,
                itemIndex, isSelected)
    }

    interface SelectionEventListener<T> {
        /**
         * this callback will trigger when items are selected
         */
        fun onSelectionStateItemsSelected(items: List<T>)

        /**
         * this callback will trigger when items are unselected
         */
        fun onSelectionStateItemsUnSelected(items: List<T>)
    }

}
