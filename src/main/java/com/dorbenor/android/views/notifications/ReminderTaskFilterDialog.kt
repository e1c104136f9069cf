/*
 * Shows a bottom sheet of reminder filter options: a row of date criteria always, and a row of
 * assignee criteria only when an assignee selection was passed in. newInstance puts the current
 * selections into the arguments, and onViewCreated builds each row from them with the current
 * choice marked. Tapping an unselected option marks it alone in its row, reports the choice to the
 * listener through the matching overload and dismisses the sheet, while tapping the already
 * selected option does nothing.
 */
package com.dorbenor.android.views.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogFilterOptionsBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.shared.clients.data.model.enums.ReminderAssigneeFilter
import com.dorbenor.shared.clients.data.model.enums.ReminderDateFilter

class ReminderTaskFilterDialog : RoundedBottomSheetDialog() {
    private lateinit var binding: DialogFilterOptionsBinding
    /**
     * Set by newInstance as a plain field, so a re-created dialog starts with it null until
     * onCreate restores it from the target fragment.
     */
    private var listener: EventListener? = null

    companion object {
        fun newInstance(
            eventListener: EventListener,
            selectedDate: ReminderDateFilter,
            selectedAssignee: ReminderAssigneeFilter?
        ) = ReminderTaskFilterDialog().apply {
            // The listener is kept in a field, and a host fragment is also set as the target
            // fragment. Only the selections go into the arguments bundle.
            this.listener = eventListener
            (eventListener as? Fragment)?.let { setTargetFragment(it, 0) }
            // Enums are stored by name; a null assignee stores a null string, which keeps the
            // assignee row from being shown.
            arguments = Bundle().apply {
                putString("PARAM_SELECTED_DATE_CRITERIA", selectedDate.name)
                putString("PARAM_SELECTED_ASSIGNEE_CRITERIA", selectedAssignee?.name)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created dialog has no listener field; the host set as its target fragment is used.
        if (listener == null) {
            // If the host was not a Fragment, the listener stays null and tapping an option only
            // dismisses the sheet.
            listener = targetFragment as? EventListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is kept here because onViewCreated and the click handlers use it, so it must
        // be set before them.
        return DialogFilterOptionsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDateFilterView()

        // The date row is always built, but the assignee row only when an assignee name was passed
        // in.
        if (requireArguments().getString("PARAM_SELECTED_ASSIGNEE_CRITERIA") != null) {
            initAssigneeFilterView()
        }
        binding.ivClose.setOnClickListener { dismiss() }
    }

    private fun initAssigneeFilterView() {
        binding.assigneeLabel.visibility = View.VISIBLE
        binding.assigneeOptionsContainer.visibility = View.VISIBLE
        val options = getAllowedAssigneeCriteria()
        // An unknown name makes valueOf throw; the exception is caught and yields null, so no
        // option starts out selected.
        val selectedValue = requireArguments().getString("PARAM_SELECTED_ASSIGNEE_CRITERIA")?.let {
            try {
                ReminderAssigneeFilter.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }

        val inflater: LayoutInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (criteria in options) {
            // Each option is tagged with its enum constant so that toggleViewSelection can find it
            // again with findViewWithTag.
            val optionView = inflater.inflate(R.layout.layout_filter_item, binding.assigneeOptionsContainer, false)
            val selected = criteria == selectedValue
            optionView.findViewById<TextView>(R.id.option_title).setText(criteria.resId)
            optionView.setTag(criteria)
            optionView.isSelected = selected
            optionView.setOnClickListener {
                // criteria is a ReminderAssigneeFilter here, so this call resolves to the assignee
                // overload of onOptionClick.
                onOptionClick(it, criteria, options)
            }
            binding.assigneeOptionsContainer.addView(optionView)
        }
    }

    private fun initDateFilterView() {
        val options = getAllowedDateCriteria()
        val selectedValue = requireArguments().getString("PARAM_SELECTED_DATE_CRITERIA")?.let {
            try {
                ReminderDateFilter.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        val inflater: LayoutInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        for (criteria in options) {
            val optionView = inflater.inflate(R.layout.layout_filter_item, binding.typeOptionsContainer, false)
            val selected = criteria == selectedValue
            optionView.findViewById<TextView>(R.id.option_title).setText(criteria.resId)
            optionView.setTag(criteria)
            optionView.isSelected = selected
            optionView.setOnClickListener {
                onOptionClick(it, criteria, options)
            }
            binding.typeOptionsContainer.addView(optionView)
        }
    }

    /**
     * NO_DUE_DATE is never offered, so if it is the passed-in date selection, no option in the row
     * shows as selected.
     */
    private fun getAllowedDateCriteria(): List<ReminderDateFilter> {
        return ReminderDateFilter.values().toMutableList().apply {
            remove(ReminderDateFilter.NO_DUE_DATE)
        }
    }

    private fun toggleViewSelection(options: List<ReminderDateFilter>, selectedValue: ReminderDateFilter?) {
        for (option in options) {
            // Searches from the window's root view, while the assignee overload searches only its
            // own container; the two rows' tags are constants of different enum types, so they
            // never match each other.
            binding.typeOptionsContainer.rootView.findViewWithTag<View>(option).isSelected = (option == selectedValue)
        }
    }

    private fun onOptionClick(view: View, selectedValue: ReminderDateFilter, allowedCriteria: List<ReminderDateFilter>) {
        // Early exit if view is selected
        if (view.isSelected) return

        // Clears every other option in the date row and marks the tapped one before the listener
        // hears of it.
        toggleViewSelection(allowedCriteria, selectedValue)
        listener?.onCriteriaSelected(selectedValue)
        dismiss()
    }

    private fun toggleViewSelection(options: List<ReminderAssigneeFilter>, selectedValue: ReminderAssigneeFilter?) {
        for (option in options) {
            binding.assigneeOptionsContainer.findViewWithTag<View>(option).isSelected = (option == selectedValue)
        }
    }

    private fun getAllowedAssigneeCriteria(): List<ReminderAssigneeFilter> {
        // CREATED_ME is left out, so it can never be picked from this row.
        return ReminderAssigneeFilter.values().toMutableList().apply { remove(ReminderAssigneeFilter.CREATED_ME) }
    }

    private fun onOptionClick(view: View, selectedValue: ReminderAssigneeFilter, allowedCriteria: List<ReminderAssigneeFilter>) {
        // Early exit if view is selected
        if (view.isSelected) return

        toggleViewSelection(allowedCriteria, selectedValue)
        listener?.onCriteriaSelected(selectedValue)
        dismiss()
    }

    /**
     * The dialog calls exactly one overload per accepted tap, chosen by which row was tapped.
     */
    interface EventListener {
        fun onCriteriaSelected(dateCriteria: ReminderDateFilter)
        fun onCriteriaSelected(assigneeCriteria: ReminderAssigneeFilter)
    }

}
