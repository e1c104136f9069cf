/*
 * Bottom sheet that lists the allowed tag sort types, marks the current one with an arrow for its
 * order, and reports the chosen SortCriteria to a listener before closing. newInstance stores the
 * selected type and order as names and the allowed types as a serializable list in the arguments.
 * initView reads these back from onViewCreated, so the binding made in onCreateView already
 * exists. Each inflated row is tagged with its TagSortType so toggleViewSelection can find it
 * again later.
 */
package com.dorbenor.android.views.tags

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
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.data.model.enums.TagSortType
import com.dorbenor.shared.clients.helpers.SortCriteria

import java.util.ArrayList

class SortTagsDialog : RoundedBottomSheetDialog() {
    companion object {
        fun newInstance(
            selectedCriteria: SortCriteria,
            allowedCriteria: List<SortCriteria>
        ) = SortTagsDialog().apply {
            arguments = Bundle().also {
                it.putString("PARAMETER_SELECTED_SORT_TYPE", selectedCriteria.type.name)
                // The order is stored as the text Ascending or Descending, which initView turns
                // back into an enum with SortingOrder.valueOf.
                it.putString(
                    "PARAMETER_SELECTED_SORT_ORDER",
                    if (selectedCriteria.isAscending) "Ascending" else "Descending"
                )
                it.putSerializable(
                    "PARAMETER_ALLOWED_SORT_TYPES", allowedCriteria.map { criteria ->
                        criteria.type
                    }.toCollection(ArrayList())
                )
            }
        }
    }

    interface EventListener {
        fun onCriteriaSelected(criteria: SortCriteria)
    }

    /**
     * These lateinit fields are filled in initView; reading them before that throws.
     */
    lateinit var allowedCriteria: List<TagSortType>
    lateinit var selectedSortType: TagSortType
    lateinit var selectedSortOrder: SortingOrder
    lateinit var binding: DialogSortOptionsBinding
    var listener: EventListener? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogSortOptionsBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }


    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view, savedInstanceState
        )
        initView()
    }

    fun initView() {
        allowedCriteria =
            requireArguments().getSerializable("PARAMETER_ALLOWED_SORT_TYPES") as List<TagSortType>
        // A missing or unknown type name maps to null and the !! then throws, so the dialog needs
        // arguments built by newInstance.
        selectedSortType = requireArguments().getString("PARAMETER_SELECTED_SORT_TYPE")?.let {
            try {
                TagSortType.valueOf(it)
            } catch (ex: Exception) {
                null
            }
        }!!
        selectedSortOrder = requireArguments().getString("PARAMETER_SELECTED_SORT_ORDER")?.let {
            try {
                SortingOrder.valueOf(it)
            } catch (ex: Exception) {
                null
            }
        }!!
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        allowedCriteria.forEach {
            val view = inflater.inflate(
                R.layout.layout_sort_criteria_item, binding.sortOptionsContainer, false
            )
            // Only the row matching the preselected type shows an arrow; each click handler
            // captures the order read at setup time.
            val isSelected = it == selectedSortType
            view.findViewById<TextView>(R.id.sort_title).apply {
                text = getString(it)
            }
            view.tag = it
            view.isSelected = isSelected
            updateSortOrderView(
                view, isSelected, selectedSortOrder
            )
            view.setOnClickListener { v ->
                onOptionClick(
                    v, it, selectedSortOrder
                )
            }
            binding.sortOptionsContainer.addView(view)
        }
        binding.sortClose.setOnClickListener { dismiss() }
    }

    /**
     * Each allowed row is found via findViewWithTag, marked selected only if it matches the new
     * type, and given the arrow for sortingOrder, or none when unselected.
     */
    fun toggleViewSelection(
        selectedValue: SortCriteria,
        sortingOrder: SortingOrder?
    ) {
        allowedCriteria.forEach {
            val view = binding.sortOptionsContainer.findViewWithTag<View>(it)
            val isSelected = it == selectedValue.type
            view.isSelected = isSelected
            updateSortOrderView(
                view, isSelected, sortingOrder
            )
        }
    }

    /**
     * Types other than Alphabetically and DocumentAmount fall back to the alphabetical label.
     */
    fun getString(sortCriteria: TagSortType): String {
        return when (sortCriteria) {
            TagSortType.Alphabetically -> {
                ResourceHelper.get(R.string.sort_alphabetically)
            }
            TagSortType.DocumentAmount -> {
                ResourceHelper.get(R.string.sort_documents)
            }
            else -> {
                ResourceHelper.get(R.string.sort_alphabetically)
            }
        }
    }

    fun onOptionClick(
        view: View,
        sortType: TagSortType,
        sortingOrder: SortingOrder
    ) {
        // Tapping the already selected type calls switchSortOrder on the new criteria and redraws
        // only that row's arrow from the resulting order. Tapping another type keeps the passed
        // order and moves the selection, for example from Alphabetically to DocumentAmount with
        // Ascending unchanged. Either way the listener gets the criteria and the sheet closes.
        val selectedValue = SortCriteria(sortType, sortingOrder)
        if (sortType == selectedSortType) {
            selectedValue.switchSortOrder()
            updateSortOrderView(
                view, true, selectedValue.order
            )
        } else {
            toggleViewSelection(
                selectedValue, sortingOrder
            )
        }
        listener?.onCriteriaSelected(selectedValue)
        dismiss()
    }

    fun updateSortOrderView(
        parentView: View,
        isSelected: Boolean,
        sortOrder: SortingOrder?
    ) {
        // A null order hides the arrow. Otherwise unselected rows get image resource 0, which
        // clears the image, and the selected row gets an up arrow for Ascending and a down arrow
        // for any other order.
        val sortArrow = parentView.findViewById<ImageView>(R.id.sort_arrow)
        sortOrder?.also { value ->
            sortArrow.setImageResource(
                when {
                    !isSelected -> {
                        0
                    }
                    value == SortingOrder.Ascending -> {
                        R.drawable.ic_up_arrow
                    }
                    else -> {
                        R.drawable.ic_down_arrow
                    }
                }
            )
        } ?: kotlin.run {
            sortArrow.visibility = View.GONE
        }
    }
}
