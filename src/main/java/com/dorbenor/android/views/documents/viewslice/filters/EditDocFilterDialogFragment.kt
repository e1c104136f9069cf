/*
 * Shows a popup dialog for editing one document filter criterion, which it reads from the fragment
 * arguments. The criterion's concrete type picks a matching view slice, whose view fills the
 * dialog body. The slice reports back through AttrEventListener to enable or disable Save and to
 * show errors. On Save or back, the slice's active filter goes to the listener as an update, or as
 * a removal when it is null, and the dialog then dismisses.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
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
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FrgEditDocFilterBinding
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

class EditDocFilterDialogFragment : DialogFragment(), BaseDocFilterViewSlice.AttrEventListener {

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var filterToEdit: DocumentFilterCriteria
    /**
     * Assigned in onCreateView; updateSubmitBtnState before that point would throw.
     */
    lateinit var binding: FrgEditDocFilterBinding
    /**
     * Stays null until onViewCreated, so a save before then reports a removal of the original
     * filter.
     */
    var viewSlice: BaseDocFilterViewSlice<*>? = null

    /**
     * Set by newInstance, or recovered from the target fragment in onCreate; while null, save
     * still dismisses but notifies no one.
     */
    var listener: OnFilterChangeListener? = null

    interface OnFilterChangeListener {
        fun onFilterUpdated(documentFilter: DocumentFilter, withExit: Boolean)
        /**
         * The filter is nullable because it is filterToEdit.filter, which may be null when the
         * criterion had no filter yet.
         */
        fun onFilterRemoved(documentFilter: DocumentFilter?, withExit: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives null and the IllegalArgumentException below; a value of another
        // type fails the cast with ClassCastException instead.
        filterToEdit = requireArguments().getSerializable(ARG_ATTRIBUTE) as DocumentFilterCriteria?
            ?: throw IllegalArgumentException("DocumentFilterCriteria to edit not provided")
        // A re-created dialog has no listener field; the host set as its target fragment is used.
        if (listener == null) {
            listener = targetFragment as? OnFilterChangeListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FrgEditDocFilterBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The edit view depends on the type of the filter being edited
        viewSlice = getViewSlice(filterToEdit)
        binding.apply {
            // The slice gets the view lifecycle owner, the fragment lifecycle and the container
            // before its view is placed in that container.
            viewSlice!!.initView(viewLifecycleOwner, lifecycle, editViewContainer)
            editViewContainer.setContent(viewSlice!!.getContainerView())
            tvFilterName.text = viewSlice!!.getTitle()
            // Only the slice's state is cleared; the listener hears nothing until Save or back
            // runs save.
            tvClear.setOnClickListener { viewSlice?.clearData() }
            // Save and back both send the result and both dismiss; withExit is only passed on so
            // the listener can tell them apart.
            btnSave.setOnClickListener {
                save(true)
            }
            imgBack.setOnClickListener {
                save(false)
            }
        }
    }

    fun exit(){
        dismiss()
    }

    override fun getTheme(): Int = R.style.DorbenorPopup

    override fun updateSubmitBtnState(enabled: Boolean) {
        binding.btnSave.setEnabledState(enabled)
    }

    override fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A DocFilterCriteriaTag whose filter is null becomes an EditFilterTagViewSlice given null.
     * Any criterion type not listed makes error() throw IllegalStateException.
     */
    fun getViewSlice(criteria: DocumentFilterCriteria): BaseDocFilterViewSlice<*> {
        return when (criteria) {
            is DocFilterCriteriaState -> EditFilterStateViewSlice(criteria.filter as DocumentFilter.State?, this)
            is DocFilterCriteriaNote -> EditFilterNoteViewSlice(criteria.filter as DocumentFilter.Note?, this)
            is DocFilterCriteriaExpiry -> EditFilterExpiryViewSlice(criteria.filter as DocumentFilter.ExpiryDate?, this)
            is DocFilterCriteriaBox -> EditFilterBoxViewSlice(criteria.filter as DocumentFilter.DorbenorBox?, this)
            is DocFilterCriteriaDate -> EditFilterDateViewSlice(criteria.filter as DocumentFilter.Date?, this)
            is DocFilterCriteriaTag -> EditFilterTagViewSlice(criteria.filter as DocumentFilter.Tag?, this)
            is DocFilterCriteriaConversation -> EditFilterConvViewSlice(criteria.filter as DocumentFilter.Conversation?, this)
            is DocFilterCriteriaCompany -> EditFilterCompanyViewSlice(criteria.filter as DocumentFilter.Company?, this)
            is DocFilterCriteriaTax -> EditFilterTaxViewSlice(criteria.filter as DocumentFilter.VoucherType?, this)
            is DocFilterCriteriaType -> EditFilterDocumentTypeViewSlice(criteria.filter as DocumentFilter.DocumentType?, this)
            else -> error("Editing ${criteria} not yet supported")
        }
    }

    /**
     * getActiveFilter returning a filter reports an update with that filter; returning null
     * reports a removal of filterToEdit.filter. exit runs in both cases, after the listener call.
     */
    fun save(withExit: Boolean) {
        val updatedDocumentFilter = viewSlice?.getActiveFilter()
        if (updatedDocumentFilter == null) { // filter is dismissed
            listener?.onFilterRemoved(filterToEdit.filter, withExit)
        } else { // Filter is modified or created
            listener?.onFilterUpdated(updatedDocumentFilter, withExit)
        }
        exit()
    }

    companion object {
        private const val ARG_ATTRIBUTE = "ARG_ATTRIBUTE"

        /**
         * The listener is stored directly and, when it is a Fragment, also set as the target
         * fragment, so onCreate can find it again after the dialog is re-created.
         */
        fun newInstance(filter: DocumentFilterCriteria, listener: OnFilterChangeListener): EditDocFilterDialogFragment =
                EditDocFilterDialogFragment().apply {
                    arguments = Bundle().apply { putSerializable(ARG_ATTRIBUTE, filter) }
                    this.listener = listener
                    (listener as? Fragment)?.let { setTargetFragment(it, 0) }
                }
    }
}
