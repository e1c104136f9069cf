/*
 * Edits one document filter criterion in a bottom sheet. The criterion is read from the arguments,
 * a view slice matching its type is built and put into the container, and on save the slice's
 * active filter is reported as an update, or the original filter as removed. The dialog is also
 * the slice's event listener, so it toggles the save button and shows errors as toasts. The
 * callbacks must run in order: onCreate reads the criterion and listener, onCreateView inflates
 * the binding, onViewCreated builds the slice and wires the buttons, and onDialogShown places the
 * slice's view and may cap its height.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.window.layout.WindowMetricsCalculator
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaBox
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaCompany
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaConversation
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaDate
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaExpiry
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaNote
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaState
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTag
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTax
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaType
import com.dorbenor.android.entities.collections.searchfilter.DocumentFilterCriteria
import com.dorbenor.android.simpleimport.databinding.DlgEditDocFilterBinding
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EditDocFilterDialog : RoundedBottomSheetDialog(), BaseDocFilterViewSlice.AttrEventListener {
    private lateinit var binding: DlgEditDocFilterBinding
    /**
     * Assigned only in onViewCreated, so onDialogShown and the button handlers depend on that
     * having run first.
     */
    private lateinit var viewSlice: BaseDocFilterViewSlice<*>

    private lateinit var filterToEdit: DocumentFilterCriteria
    /**
     * Set directly by newInstance but not kept when the fragment is re-created, so onCreate falls
     * back to the target fragment.
     */
    private var listener: OnFilterChangeListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        // A tap outside the sheet does not dismiss it.
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument ends in IllegalArgumentException, while an argument of another type
        // fails at the cast.
        filterToEdit = requireArguments().getSerializable(ARG_ATTRIBUTE) as DocumentFilterCriteria?
            ?: throw IllegalArgumentException("DocumentFilterCriteria to edit not provided")
        // A re-created dialog has no listener field; the host set as its target fragment is used.
        if (listener == null) {
            listener = targetFragment as? OnFilterChangeListener
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewSlice = getViewSlice(filterToEdit)

        // Hands the slice the view lifecycle owner together with the fragment's own lifecycle,
        // whose ON_DESTROY makes the slice cancel its listener jobs and hide the keyboard.
        viewSlice.initView(viewLifecycleOwner, lifecycle, binding.editViewContainer)
        binding.tvFilterName.text = viewSlice.getTitle()

        binding.tvClear.setOnClickListener { viewSlice.clearData() }
        binding.btnSave.setOnClickListener {
            // A null active filter means the slice was cleared, so the original criterion's filter
            // (possibly null) is reported as removed; either branch then dismisses.
            viewSlice.getActiveFilter()?.let { newFilter ->
                listener?.onFilterUpdated(newFilter)
            } ?: listener?.onFilterRemoved(filterToEdit.filter)
            exit()
        }
        binding.imgBack.setOnClickListener { exit() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is not attached here; the dialog fragment adds the returned view itself.
        binding = DlgEditDocFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // as the content of the dialog could be different from the standard config, easier to set expanded from here
        dialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Runs after the slice was built in onViewCreated, so getContainerView returns the slice's
        // inflated content.
        binding.editViewContainer.setContent(viewSlice.getContainerView())
        // When fitToContent is false, the container is limited to half the window height (a 2400
        // px window gives 1200).
        if (!viewSlice.fitToContent) {
            // if the height of the dialog doesn't depend on the view content but should have a max height
            binding.editViewContainer.maxHeight = maxHeight
        }
    }

    fun exit() {
        dismiss()
    }

    companion object {
        private const val ARG_ATTRIBUTE = "ARG_ATTRIBUTE"

        /**
         * The criterion is stored as a Serializable argument so it survives re-creation. A
         * Fragment listener is also registered as target fragment so onCreate can recover it.
         */
        fun newInstance(filter: DocumentFilterCriteria, listener: OnFilterChangeListener) =
            EditDocFilterDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_ATTRIBUTE, filter)
                }
                this.listener = listener
                (listener as? Fragment)?.let { setTargetFragment(it, 0) }
            }
    }

    override fun shouldShowDragHandle() = true
    override fun shouldUpdateOnKeyboard(): Boolean {
        return false
    }

    /**
     * Called by the slice whenever its input changes whether the filter can be saved.
     */
    override fun updateSubmitBtnState(enabled: Boolean) {
        binding.btnSave.setEnabledState(enabled)
    }

    /**
     * Reached through notifyError, which substitutes a generic failure text for a null message.
     */
    override fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Picks the slice for the criterion's subclass and casts its filter to the matching nullable
     * type, so a criterion without a filter yields a slice starting empty; any other subclass
     * throws.
     */
    fun getViewSlice(criteria: DocumentFilterCriteria): BaseDocFilterViewSlice<*> = when (criteria) {
        is DocFilterCriteriaState -> EditFilterStateViewSlice(criteria.filter as DocumentFilter.State?, this)
        is DocFilterCriteriaDate -> EditFilterDateViewSlice(criteria.filter as DocumentFilter.Date?, this)
        is DocFilterCriteriaBox -> EditFilterBoxViewSlice(criteria.filter as DocumentFilter.DorbenorBox?, this)
        is DocFilterCriteriaTag -> EditFilterTagViewSlice(criteria.filter as DocumentFilter.Tag?, this)
        is DocFilterCriteriaExpiry -> EditFilterExpiryViewSlice(criteria.filter as DocumentFilter.ExpiryDate?, this)
        is DocFilterCriteriaNote -> EditFilterNoteViewSlice(criteria.filter as DocumentFilter.Note?, this)
        is DocFilterCriteriaConversation -> EditFilterConvViewSlice(criteria.filter as DocumentFilter.Conversation?, this)
        is DocFilterCriteriaCompany -> EditFilterCompanyViewSlice(criteria.filter as DocumentFilter.Company?, this)
        is DocFilterCriteriaTax -> EditFilterTaxViewSlice(criteria.filter as DocumentFilter.VoucherType?, this)
        is DocFilterCriteriaType -> EditFilterDocumentTypeViewSlice(criteria.filter as DocumentFilter.DocumentType?, this)
        else -> throw IllegalStateException("Editing $criteria not yet supported")
    }

    /**
     * Recomputed on every read from the activity's current window bounds, truncated to an Int.
     */
    val maxHeight: Int
        get() = (WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity())
            .bounds.height() * 0.5f).toInt()

    interface OnFilterChangeListener {
        fun onFilterUpdated(documentFilter: DocumentFilter)
        // The parameter is nullable because the edited criterion's filter may itself be null.
        fun onFilterRemoved(documentFilter: DocumentFilter?)
    }
}
