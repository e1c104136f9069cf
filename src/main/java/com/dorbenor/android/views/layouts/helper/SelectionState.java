/*
 * Records which indices of a copied item list are selected, using a SparseBooleanArray keyed by
 * index and a running count. Selection is kept by position, not by item, so replacing the list
 * with setItems leaves the same indices selected. Pre-selected items are matched to indices by
 * Entity getFId or, for other types, by equals.
 */
package com.dorbenor.android.views.layouts.helper;

import android.util.SparseBooleanArray;

import com.dorbenor.shared.clients.data.model.Entity;

import java.util.ArrayList;
import java.util.List;

public class SelectionState<T> {

    public SparseBooleanArray selectedItems;
    public int selectionCount;

    public List<T> items;

    public SelectionState(List<T> items, List<T> preSelected) {
        // The list is copied, so later changes to the caller's list cannot shift indices.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        selectedItems = new SparseBooleanArray();
        selectionCount = 0;

        setSelected(preSelected);
    }

    /**
     * The selection is not cleared, so selected indices now refer to items in the new list.
     */
    public void setItems(List<T> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    public void setSelected(List<T> preSelected) {
        if (preSelected != null && preSelected.size() != 0) {
            // Only the first element decides which branch runs for the whole list. In the Entity
            // branch, every item whose getFId matches is selected, including duplicates.
            if (preSelected.get(0) instanceof Entity) {
                for (T pre : preSelected) {
                    for (int w = 0; w < items.size(); w++) {
                        if (((Entity) pre).getFId().equals(((Entity) items.get(w)).getFId())) {
                            setSelected(w, true);
                        }
                    }
                }
            } else {
                for (int i = 0; i < preSelected.size(); i++) {
                    // indexOf selects only the first equal item. Values that are not in the list
                    // are skipped.
                    int j = items.indexOf(preSelected.get(i));
                    if (j >= 0) {
                        setSelected(j, true);
                    }
                }
            }

        }
    }

    public void setSelected(final int position, boolean selected) {
        final boolean oldValue  = isSelected(position);
        selectedItems.put(position, selected);

        // Only change count if value of selected has changed
        if (oldValue != selected) {
            if (selected) {
                selectionCount++;
            } else {
                selectionCount--;
            }
        }
    }

    public void toggleSelection(final int position) {
        setSelected(position, !isSelected(position));
    }

    public boolean isSelected(final int position) {
        return selectedItems.get(position, false);
    }

    public void clearState() {
        selectedItems.clear();
        selectedItems.clear();
        selectionCount = 0;
    }

    /**
     * Walks the list in order, so the result keeps list order. Selected indices beyond the list
     * size are ignored.
     */
    public List<T> getSelectedItems() {
        List<T> entities = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (isSelected(i)) {
                entities.add(items.get(i));
            }
        }
        return entities;
    }

}
