/*
 * Shows every ContactSortType as a tappable row in a bottom sheet and reports the chosen
 * SortCriteria to an optional EventListener. newInstance stores the current type and order as
 * strings in the arguments. onViewCreated calls initView, which parses them back into
 * selectedSortType and selectedSortOrder and builds one row per type. A tap goes through
 * onOptionClick, which either flips the order of the current type or moves the selection, then
 * notifies the listener and dismisses. The binding is inflated in onCreateView, so it exists
 * before initView or toggleViewSelection touch it.
 */
package com.dorbenor.android.views.companies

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
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.helpers.SortCriteria

class SortCompaniesDialog : RoundedBottomSheetDialog() {

    companion object {

        private const val PARAMETER_SELECTED_SORT_TYPE = "PARAMETER_SELECTED_SORT_TYPE"
        private const val PARAMETER_SELECTED_SORT_ORDER = "PARAMETER_SELECTED_SORT_ORDER"

        fun newInstance(
            selectedCriteria: SortCriteria
        ): SortCompaniesDialog {
            val instance = SortCompaniesDialog()
            val args = Bundle()
            // The enum name is stored so initView can restore the type with
            // ContactSortType.valueOf.
            args.putString(PARAMETER_SELECTED_SORT_TYPE, selectedCriteria.type.name)
            // initView parses this with SortingOrder.valueOf, so these literals must equal
            // SortingOrder constant names or the restored order becomes null.
            args.putString(
                PARAMETER_SELECTED_SORT_ORDER, when {
                    selectedCriteria.isAscending -> {
                        "Ascending"
                    }
                    else ->
                        "Descending"
                }
            )
            instance.arguments = args
            return instance
        }
    }

    lateinit var binding: DialogSortOptionsBinding

    var listener: EventListener? = null

    lateinit var selectedSortType: ContactSortType
    lateinit var selectedSortOrder: SortingOrder


    fun initView() {

        val allowedSortType = getAllowedSortType()

        // A missing or unknown name is turned into null by the catch, and the !! below then
        // throws, so the dialog must be built through newInstance.
        val selectedCriteria: ContactSortType? =
            requireArguments().getString(PARAMETER_SELECTED_SORT_TYPE)?.let {
                try {
                    ContactSortType.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }

        selectedSortType = selectedCriteria!!

        val selectedOrder: SortingOrder? =
            requireArguments().getString(PARAMETER_SELECTED_SORT_ORDER)?.let {
                try {
                    SortingOrder.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }

        selectedSortOrder = selectedOrder!!

        val layoutInflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        binding.apply {

            // Each row is tagged with its type so toggleViewSelection can find it later with
            // findViewWithTag.
            allowedSortType.forEachIndexed { index, sortCriteria ->

                val isSelected = sortCriteria == selectedCriteria

                val view =
                    layoutInflater.inflate(R.layout.layout_sort_criteria_item, sortOptionsContainer, false).apply {
                        findViewById<TextView>(R.id.sort_title).text =
                            getString(sortCriteria)
                        tag = sortCriteria
                        this.isSelected = isSelected

                        // Relevance rows get no order, so updateSortOrderView hides their arrow,
                        // and their click falls back to the type's defaultSortOrder. For example,
                        // with Name Ascending selected, the Name row shows the up arrow, while the
                        // DocumentAmount row gets Ascending but is unselected and so has its image
                        // cleared.
                        val sortOrder = if (sortCriteria != ContactSortType.Relevance) {
                            selectedSortOrder
                        } else {
                            null
                        }

                        updateSortOrderView(this, isSelected, sortOrder)
                        setOnClickListener { view ->
                            this@SortCompaniesDialog.onOptionClick(
                                view,
                                sortCriteria,
                                sortOrder ?: sortCriteria.defaultSortOrder,
                                allowedSortType
                            )
                        }
                    }
                sortOptionsContainer.addView(view)
            }

            sortClose.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * Returns the enum constants in declaration order, which sets the order of the rows.
     */
    fun getAllowedSortType(): List<ContactSortType> {
        return ContactSortType.values().toMutableList()
    }

    @Suppress("LongParameterList")
    fun onOptionClick(
        view: View,
        sortType: ContactSortType,
        sortingOrder: SortingOrder?,
        allowedCriteria: List<ContactSortType>
    ) {

        // Uses the row's order, or the type's default when the row passes none.
        val criteria = SortCriteria(sortType, sortingOrder ?: sortType.defaultSortOrder)

        // Tapping the already selected non-Relevance row flips its order, for example Name
        // Ascending to Name Descending, and redraws only that row's arrow. Tapping Relevance again
        // or any other row moves the selection instead.
        if (sortType == selectedSortType) {
            if (sortType != ContactSortType.Relevance) {
                criteria.switchSortOrder()
                updateSortOrderView(view, true, criteria.order)
            } else {
                toggleViewSelection(allowedCriteria, criteria, sortingOrder)
            }
        } else {
            toggleViewSelection(allowedCriteria, criteria, sortingOrder)
        }

        // The listener may be null, but the dialog is dismissed either way.
        listener?.onCriteriaSelected(criteria)
        dismiss()
    }

    /**
     * A non-null order on an unselected row sets image resource 0, which clears the arrow but
     * keeps the view laid out. A null order hides the arrow with GONE.
     */
    fun updateSortOrderView(parentView: View, isSelected: Boolean, sortOrder: SortingOrder?) {
        val imageView = parentView.findViewById<ImageView>(R.id.sort_arrow)
        sortOrder?.let {
            imageView.setImageResource(
                when {
                    !isSelected -> 0
                    it == SortingOrder.Ascending -> R.drawable.ic_up_arrow
                    else -> R.drawable.ic_down_arrow
                }
            )
        } ?: run {
            imageView.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSortOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    interface EventListener {
        fun onCriteriaSelected(criteria: SortCriteria)
    }

    /**
     * Marks only the row whose tag equals selectedValue.type as selected. Every row's arrow is
     * redrawn with the same sortingOrder, so a null order hides all arrows.
     */
    @Suppress("LongParameterList")
    fun toggleViewSelection(
        options: List<ContactSortType>,
        selectedValue: SortCriteria,
        sortingOrder: SortingOrder?
    ) {
        binding.apply {
            sortOptionsContainer?.let { container ->
                options.forEach {
                    container.findViewWithTag<View>(it).apply {
                        val isSelected = it == selectedValue.type
                        this.isSelected = isSelected
                        updateSortOrderView(this, isSelected, sortingOrder)
                    }
                }
            }
        }
    }


    /**
     * Maps a type to its label, and any other type falls back to the most-relevant label.
     */
    fun getString(sortCriteria: ContactSortType): String {
        return when (sortCriteria) {
            ContactSortType.Relevance -> ResourceHelper.get(R.string.sort_most_relevant)
            ContactSortType.Name -> ResourceHelper.get(R.string.sort_alphabetically)
            ContactSortType.DocumentAmount -> ResourceHelper.get(R.string.sort_documents)
            else -> {
                ResourceHelper.get(R.string.sort_most_relevant)
            }
        }
    }

}
