/*
 * Shows one checkbox row per value, in the set's iteration order, and keeps the checked flags in a
 * SelectionState built from those values and the initial selection. Toggling a row updates that
 * state by position, then reports the position and new flag to the listener when one is set.
 * notifySelectionChanged replaces the selection and rebinds every row.
 */
package com.dorbenor.android.views.layouts.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.simpleimport.R

class CheckboxRecyclerViewAdapter(
    val values: Set<String>,
    var selected: Set<String>?,
    var listener: EventListener?
) :
    RecyclerView.Adapter<CheckboxRecyclerViewAdapter.CustomViewHolder>() {

    /**
     * Fixed at construction: adapter position i is the i-th value, and the same list gives
     * SelectionState its indexes.
     */
    private val validValues = values.toList()

    private val selectionState =
        SelectionState(validValues.toList(), selected?.toList() ?: listOf())

    fun getSelectedValues(): List<String> {
        return selectionState.getSelectedItems()
    }

    fun notifySelectionChanged(selected: Set<String>) {
        this.selected = selected
        selectionState.setSelected(selected.toList())
        notifyDataSetChanged()
    }

    override fun getItemCount() = validValues.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        holder.checkbox.text = validValues[position]
        // detach the listener of a recycled holder so restoring the state doesn't report a change
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = selectionState.isSelected(position)
        // The callback captures this bind's position, and rebinding replaces it, so a recycled
        // holder reports the row it now shows.
        holder.checkbox.setOnCheckedChangeListener { button, _ ->
            selectionState.setSelected(position, button.isChecked)
            listener?.onCheckChanged(position, button.isChecked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_request_action_checkbox_item, parent, false)
        return CustomViewHolder(view)
    }


    interface EventListener {
        fun onCheckChanged(index: Int, checked: Boolean)
    }


    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var checkbox: CheckBox = view.findViewById<CheckBox>(R.id.checkbox)
    }

}
