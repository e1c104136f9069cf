/*
 * Shows a bottom sheet that lists document sort types as rows, marks the current one, and lets the
 * user pick a type or flip the direction of the current one. newInstance packs the current
 * SortCriteria and the relevance flag into fragment arguments, and initView reads them back and
 * inflates one row per allowed type, tagged with its enum constant. A row tap goes to
 * onOptionClick, which builds a new SortCriteria, redraws arrows, passes the result to listener
 * and dismisses. The binding set in onCreateView is shared by all of these steps, so initView must
 * not run before it.
 */
package com.dorbenor.android.views.documents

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
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.helpers.SortCriteria

class SortDocumentsBottomSheet : RoundedBottomSheetDialog() {

    /**
     * Set in onCreateView; initView and toggleViewSelection read sortOptionsContainer through it,
     * so neither may run earlier.
     */
    lateinit var binding: DialogSortOptionsBinding
    /**
     * Gets the chosen criteria once per tap; when it is null, a tap only closes the sheet.
     */
    var listener: EventListener? = null
    /**
     * Both selected fields are parsed from arguments in initView and not changed afterwards;
     * onOptionClick compares each tap against them.
     */
    lateinit var selectedSortOrder: SortingOrder
    lateinit var selectedSortType: DocumentSortType

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSortOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relevance is offered only when the flag was stored as true; missing arguments count as
        // false.
        initView(arguments?.getBoolean(PARAMETER_ALLOW_RELEVANCE, false) ?: false)
    }

    interface EventListener {
        fun onCriteriaSelected(criteria: SortCriteria)
    }

    fun initView(allowRelevance: Boolean) {
        val criteriaOptions = getAllowedSortType(allowRelevance)
        // Both stored values must be constant names that valueOf accepts; a missing key or an
        // unmatched name becomes null, and the !! then throws a NullPointerException.
        selectedSortType = requireArguments().getString(PARAMETER_SELECTED_SORT_TYPE)
            ?.let { string -> runCatching { DocumentSortType.valueOf(string) }.getOrNull() }!!
        selectedSortOrder = requireArguments().getString(PARAMETER_SELECTED_SORT_ORDER)
            ?.let { string -> runCatching { SortingOrder.valueOf(string) }.getOrNull() }!!

        val inflater = requireContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        // Rows are added in getAllowedSortType order, and each is tagged with its enum constant so
        // toggleViewSelection can find it again through findViewWithTag.
        criteriaOptions.forEach { criterion ->
            val view =
                inflater.inflate(
                    R.layout.layout_sort_criteria_item,
                    binding.sortOptionsContainer,
                    false
                )
            val isSelected = criterion == selectedSortType

            view.findViewById<TextView>(R.id.sort_title).text = criterion.getString()
            view.tag = criterion
            view.isSelected = isSelected

            // Only the selected row gets an arrow, pointing in the stored direction.
            updateSortOrderView(
                criterion,
                view,
                isSelected,
                selectedSortOrder == SortingOrder.Ascending
            )

            view.setOnClickListener {
                onOptionClick(it, criterion, criteriaOptions)
            }

            binding.sortOptionsContainer.addView(view)
        }

        binding.sortClose.setOnClickListener {
            dismiss()
        }
    }

    fun getAllowedSortType(allowRelevance: Boolean): List<DocumentSortType> {
        // Keeps enum declaration order; CreateDate is never offered, and Relevance only when
        // allowRelevance is true, so with false the list has two fewer entries than values().
        val criteriaOptions = DocumentSortType.values().toList().toMutableList()
        criteriaOptions.remove(DocumentSortType.CreateDate)
        if (!allowRelevance) {
            criteriaOptions.remove(DocumentSortType.Relevance)
        }
        return criteriaOptions
    }

    fun onOptionClick(
        view: View,
        sortType: DocumentSortType,
        allowedCriteria: List<DocumentSortType>
    ) {
        // The current direction carries over only when the selected type uses one; otherwise the
        // tapped type's default applies. If IssueDate is selected as descending and uses an order,
        // a tap on Alphabetically gives Alphabetically with that descending order.
        val order = if (selectedSortType.isSortOrderApplicable) {
            selectedSortOrder
        } else {
            sortType.defaultSortOrder
        }

        val criteria = SortCriteria(sortType, order)
        // A second tap on the selected row calls switchSortOrder and redraws only that row's arrow
        // from the result; any other tap redraws every row.
        if (sortType == selectedSortType && sortType.isSortOrderApplicable) {
            criteria.switchSortOrder()
            updateSortOrderView(
                sortType,
                view,
                true,
                criteria.isAscending
            )
        } else {
            toggleViewSelection(allowedCriteria, criteria)
        }

        // The listener is called after the rows are redrawn, and dismiss follows at once, so the
        // selected fields are never updated here.
        listener?.onCriteriaSelected(criteria)
        dismiss()
    }

    fun toggleViewSelection(
        options: List<DocumentSortType>,
        selectedValue: SortCriteria
    ) {
        options.forEach { criterion ->
            val view =
                binding.sortOptionsContainer.findViewWithTag<View>(criterion)
                    ?: return@forEach
            val isSelected = criterion == selectedValue.type
            view.isSelected = isSelected
            updateSortOrderView(criterion, view, isSelected, selectedValue.isAscending)
        }
    }

    fun updateSortOrderView(
        sortType: DocumentSortType,
        parentView: View,
        isSelected: Boolean,
        isAscending: Boolean
    ) {
        val sortArrowImageView = parentView.findViewById<ImageView>(R.id.sort_arrow)

        sortArrowImageView.apply {
            if (sortType.isSortOrderApplicable) {
                // Resource 0 clears the image, so unselected rows that use an order keep the
                // arrow's space but show nothing.
                val resource = when {
                    !isSelected -> 0
                    isAscending -> R.drawable.ic_up_arrow
                    else -> R.drawable.ic_down_arrow
                }
                setImageResource(resource)
            } else {
                // Each row holds one type for its whole lifetime, so once hidden here its arrow is
                // never shown again.
                visibility = View.GONE
            }
        }
    }

    /**
     * Maps each type to its label; any constant not listed, such as CreateDate, falls through to
     * the most-relevant label.
     */
    fun DocumentSortType.getString(): String {
        return when (this) {
            DocumentSortType.Alphabetically -> ResourceHelper.get(R.string.sort_alphabetically)
            DocumentSortType.IssueDate -> ResourceHelper.get(R.string.sort_issue_date)
            DocumentSortType.UploadDate -> ResourceHelper.get(R.string.sort_upload_date)
            DocumentSortType.Relevance -> ResourceHelper.get(R.string.sort_relevance)
            DocumentSortType.ModificationDate -> ResourceHelper.get(R.string.sort_modification_date)
            DocumentSortType.DeletedDate -> ResourceHelper.get(R.string.sort_deletion_date)
            else -> ResourceHelper.get(R.string.sort_most_relevant)
        }
    }

    companion object {
        private const val PARAMETER_SELECTED_SORT_TYPE = "PARAMETER_SELECTED_SORT_TYPE"
        private const val PARAMETER_SELECTED_SORT_ORDER = "PARAMETER_SELECTED_SORT_ORDER"
        private const val PARAMETER_ALLOW_RELEVANCE = "PARAMETER_ALLOW_RELEVANCE"

        /**
         * The type is stored through toString and the order as the literal Ascending or
         * Descending, and initView parses both back with valueOf.
         */
        fun newInstance(selectedCriteria: SortCriteria, allowRelevance: Boolean) =
            SortDocumentsBottomSheet().apply {
                arguments = Bundle().apply {
                    putBoolean(PARAMETER_ALLOW_RELEVANCE, allowRelevance)
                    putString(PARAMETER_SELECTED_SORT_TYPE, selectedCriteria.type.toString())
                    putString(
                        PARAMETER_SELECTED_SORT_ORDER,
                        if (selectedCriteria.isAscending) "Ascending"
                        else "Descending"
                    )
                }
            }
    }
}
