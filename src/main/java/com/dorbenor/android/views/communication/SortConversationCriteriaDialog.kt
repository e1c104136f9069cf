/*
 * Bottom sheet that lists the conversation sort types, one inflated row each, with an arrow on the
 * selected row showing its order. newInstance stores the current type and order as strings in the
 * arguments. onCreateView inflates the binding, then onViewCreated calls initView, which reads
 * them back and builds the rows. Tapping the selected row calls switchSortOrder, while tapping
 * another row moves the selection and keeps the order. Either way the listener from setListener
 * receives the new SortCriteria and the sheet closes. Rows are found again through a tag equal to
 * their enum value.
 */
package com.dorbenor.android.views.communication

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
import com.dorbenor.shared.clients.data.model.enums.ConversationSortType
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.helpers.SortCriteria

class SortConversationCriteriaDialog : RoundedBottomSheetDialog() {

    /**
     * Set in onCreateView; initView and toggleViewSelection must not run before that.
     */
    lateinit var binding: DialogSortOptionsBinding
    /**
     * Optional. If it was never set, a tap still closes the sheet, but the choice is not reported
     * anywhere.
     */
    private var listener: EventListener? = null

    @Suppress("NewApi")
    fun initView() {
        val allowedCriteria = getAllowedSortType()
        // valueOf throws on an unknown name; runCatching turns that into null. The !! then throws,
        // so missing or unrecognised arguments stop the dialog from opening.
        val selectedCriteria = requireArguments().getString(PARAMETER_SELECTED_SORT_TYPE)?.let {
            runCatching { ConversationSortType.valueOf(it) }.getOrNull()
        }!!
        // newInstance writes the literal strings Ascending or Descending. These resolve only while
        // SortingOrder has constants with exactly those names.
        val selectedSortOrder = requireArguments().getString(PARAMETER_SELECTED_SORT_ORDER)?.let {
            runCatching { SortingOrder.valueOf(it) }.getOrNull()
        }!!
        val inflater: LayoutInflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Reads the lateinit property once, so the loop and its listeners all use the same binding
        // instance.
        val binding = binding

        allowedCriteria.forEach { criteria ->
            val criteriaView = inflater.inflate(
                R.layout.layout_sort_criteria_item,
                binding.sortOptionsContainer, false
            )

            // Only the row matching the stored type starts selected, and only that row gets an
            // arrow.
            val isSelected = criteria == selectedCriteria
            val criteriaTitle = criteriaView.findViewById<TextView>(R.id.sort_title)
            criteriaTitle.text = ResourceHelper.get(criteria.resourceId)
            // The tag is the enum value itself; toggleViewSelection finds rows with
            // findViewWithTag(criteria).
            criteriaView.tag = criteria
            criteriaView.isSelected = isSelected
            updateSortOrderView(criteriaView, isSelected, selectedSortOrder)

            // Each listener captures the order read from the arguments. This is enough because the
            // sheet is dismissed after the first tap.
            criteriaView.setOnClickListener {
                onOptionClick(it, criteria, selectedSortOrder, allowedCriteria)
            }

            binding.sortOptionsContainer.addView(criteriaView)
        }

        binding.sortClose.setOnClickListener { dismiss() }

    }

    fun setListener(listener: EventListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSortOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun toggleViewSelection(
        options: List<ConversationSortType>,
        selectedValue: SortCriteria,
        sortOrder: SortingOrder
    ) {
        val container = binding.sortOptionsContainer
        options.forEach { criteria ->
            val criteriaView = container.findViewWithTag<View>(criteria)
            val isSelected = criteria == selectedValue.type
            criteriaView.isSelected = isSelected
            updateSortOrderView(criteriaView, isSelected, sortOrder)
        }
    }

    /**
     * Keeps the enum declaration order and drops DocumentCount and ParticipantCount, so those two
     * never get a row.
     */
    fun getAllowedSortType(): List<ConversationSortType> = ConversationSortType.values().toMutableList().apply {
        remove(ConversationSortType.DocumentCount)
        remove(ConversationSortType.ParticipantCount)
    }

    fun onOptionClick(
        view: View,
        sortType: ConversationSortType,
        sortOrder: SortingOrder,
        allowedCriteria: List<ConversationSortType>
    ) {

        // If view is already selected, just switch sort order and update the view
        val criteria = SortCriteria(sortType, sortOrder)
        // Example: Name is selected and tapped again. The criteria is built with the current
        // order, switchSortOrder is called on it, and the arrow is redrawn from criteria.order.
        if (view.isSelected) {
            criteria.switchSortOrder()
            updateSortOrderView(view, true, criteria.order)
        } else {
            //If the view was not already selected, un-select all and then select clicked view
            toggleViewSelection(allowedCriteria, criteria, sortOrder)
        }
        // The listener is called before dismiss, so it runs while the sheet is still attached.
        listener?.onCriteriaSelected(criteria)
        dismiss()
    }

    fun updateSortOrderView(parentView: View, isSelected: Boolean, sortOrder: SortingOrder) {
        val sortIcon = parentView.findViewById<ImageView>(R.id.sort_arrow)

        // Resource 0 leaves the ImageView without a drawable, so unselected rows show no arrow at
        // all.
        val icon = if (!isSelected) 0
        else if (sortOrder == SortingOrder.Ascending) R.drawable.ic_up_arrow
        else R.drawable.ic_down_arrow

        sortIcon.setImageResource(icon)
    }


    interface EventListener {
        fun onCriteriaSelected(criteria: SortCriteria)
    }

    companion object {
        private const val PARAMETER_SELECTED_SORT_TYPE = "PARAMETER_SELECTED_SORT_TYPE"
        private const val PARAMETER_SELECTED_SORT_ORDER = "PARAMETER_SELECTED_SORT_ORDER"

        fun newInstance(selectedCriteria: SortCriteria): SortConversationCriteriaDialog {
            return SortConversationCriteriaDialog().apply {
                arguments = Bundle().apply {
                    putString(PARAMETER_SELECTED_SORT_TYPE, selectedCriteria.type.name)
                    // The order is stored by name rather than as sortOrder.name; initView converts
                    // it back with SortingOrder.valueOf.
                    putString(PARAMETER_SELECTED_SORT_ORDER, if (selectedCriteria.isAscending) "Ascending" else "Descending")
                }
            }
        }
    }
}
