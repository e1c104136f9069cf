/*
 * Shows a bottom sheet with one tappable row per DorbenorBoxSortType and reports the user's pick
 * as a SortCriteria. newInstance stores the current type and order as enum names in the fragment
 * arguments. onViewCreated then calls initView, which reads them back, adds a row for each type to
 * sortOptionsContainer and gives the current row an arrow. A tap goes through onOptionClick, which
 * redraws the rows, passes the criteria to the listener and closes the sheet.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogSortOptionsBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxSortType
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.helpers.SortCriteria

class SortFileeeboxBottomSheet : RoundedBottomSheetDialog() {

    /**
     * Set in onCreateView, so initView and the row helpers only work after that call.
     */
    lateinit var binding: DialogSortOptionsBinding

    /**
     * initView fills both from the arguments and never changes them afterwards; onOptionClick
     * compares a tapped type against selectedSortType to tell a repeat tap from a new type.
     */
    private lateinit var selectedSortType: DorbenorBoxSortType
    private lateinit var selectedSortOrder: SortingOrder

    private var listener: EventListener? = null

    companion object {
        private const val PARAMETER_SELECTED_SORT_TYPE = "PARAMETER_SELECTED_SORT_TYPE"
        private const val PARAMETER_SELECTED_SORT_ORDER = "PARAMETER_SELECTED_SORT_ORDER"

        fun newInstance(selectedCriteria: SortCriteria): SortFileeeboxBottomSheet {

            val fragment = SortFileeeboxBottomSheet()

            val bundle = Bundle().apply {
                putString(PARAMETER_SELECTED_SORT_TYPE, selectedCriteria.type.name)
                // The Boolean is stored as an enum name, e.g. isAscending false becomes
                // "Descending", which initView turns back with SortingOrder.valueOf.
                putString(PARAMETER_SELECTED_SORT_ORDER, if (selectedCriteria.isAscending) SortingOrder.Ascending.name else SortingOrder.Descending.name)
            }

            fragment.setArguments(bundle)

            return fragment
        }
    }

    fun initView() {

        val allowedSortType = this.getAllowedSortType()

        // A missing argument or a name that matches no constant gives null, and !! then throws, so
        // the sheet must be built through newInstance.
        selectedSortType = requireArguments().getString(PARAMETER_SELECTED_SORT_TYPE)?.let { name ->
            try {
                DorbenorBoxSortType.valueOf(name)
            } catch (e: Exception) {
                null
            }
        }!!

        selectedSortOrder = requireArguments().getString(PARAMETER_SELECTED_SORT_ORDER)?.let { name ->
            try {
                SortingOrder.valueOf(name)
            } catch (e: Exception) {
                null
            }
        }!!

        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        allowedSortType.forEach { sortCriteria ->

            val optionView = inflater.inflate(
                R.layout.layout_sort_criteria_item, binding.sortOptionsContainer, false
            )

            val isSelected = sortCriteria == selectedSortType
            optionView.findViewById<TextView>(R.id.sort_title).text = this.getString(sortCriteria)
            // The tag lets toggleViewSelection find this row again with findViewWithTag.
            optionView.tag = sortCriteria
            optionView.isSelected = isSelected

            // Every row gets the same direction, but updateSortOrderView draws an arrow only on
            // the selected row.
            val isAscending = selectedSortOrder == SortingOrder.Ascending
            updateSortOrderView(optionView, isSelected, isAscending)

            optionView.setOnClickListener {
                onOptionClick(it, sortCriteria, selectedSortOrder, allowedSortType)
            }
            binding.sortOptionsContainer.addView(optionView)
        }

        binding.sortClose.setOnClickListener {
            dismiss()
        }
    }

    fun setListener(listener: EventListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSortOptionsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    fun toggleViewSelection(options: List<DorbenorBoxSortType>, selectedValue: SortCriteria) {
        options.forEach {
            val view = binding.sortOptionsContainer.findViewWithTag<View>(it)

            // Only the row matching the new type is marked selected, e.g. picking PageAmount while
            // Alphabetically is selected clears Alphabetically's arrow and draws PageAmount's
            // arrow in the kept order.
            val isViewSelected = it == selectedValue.type
            view.isSelected = isViewSelected
            updateSortOrderView(view, isViewSelected, selectedValue.isAscending)
        }
    }

    fun getString(sortCriteria: DorbenorBoxSortType): String {
        // Any type other than the four listed gets the most-relevant label.
        return when (sortCriteria) {
            DorbenorBoxSortType.Alphabetically -> ResourceHelper.get(R.string.sort_alphabetically)
            DorbenorBoxSortType.PageAmount -> ResourceHelper.get(R.string.sort_page_amount)
            DorbenorBoxSortType.BoxNumber -> ResourceHelper.get(R.string.sort_box_number)
            DorbenorBoxSortType.LastUsed -> ResourceHelper.get(R.string.sort_last_used)
            else -> ResourceHelper.get(R.string.sort_most_relevant)
        }
    }

    fun getAllowedSortType(): List<DorbenorBoxSortType> {
        // Lists every constant in declaration order, which is also the order in which initView
        // adds the rows.
        return DorbenorBoxSortType.entries.toMutableList()
    }

    fun onOptionClick(view: View, sortType: DorbenorBoxSortType, sortingOrder: SortingOrder, allowedCriteria: List<DorbenorBoxSortType>) {
        val selectedCriteria = SortCriteria(sortType, sortingOrder)

        // If the tapped type is already selected, switchSortOrder runs on the new criteria and
        // only that row's arrow is redrawn from its isAscending. A tap on another type keeps the
        // current order and updates the selection on all rows.
        if (sortType == selectedSortType) {
            selectedCriteria.switchSortOrder()
            updateSortOrderView(view, true, selectedCriteria.isAscending)
        } else {
            toggleViewSelection(allowedCriteria, selectedCriteria)
        }

        // The listener is called before dismiss, so it still gets the criteria even though the
        // sheet closes right away.
        listener?.onCriteriaSelected(selectedCriteria)

        dismiss()

    }

    fun updateSortOrderView(parentView: View, isSelected: Boolean, isAscending: Boolean) {
        val arrow = parentView.findViewById<ImageView>(R.id.sort_arrow)

        // The unselected case is checked first, so an unselected row never shows an arrow,
        // whatever isAscending says.
        val resId = when {
            !isSelected -> {
                // Not selected: remove the arrow
                0
            }
            isAscending -> {
                R.drawable.ic_up_arrow
            }
            else -> {
                R.drawable.ic_down_arrow
            }
        }

        arrow.setImageResource(resId)
    }

    interface EventListener {
        fun onCriteriaSelected(criteria: SortCriteria)
    }
}
