/*
 * Lets the user pick document types for a document filter and turns that choice into a
 * DocumentFilter. The flow starts in initView, which stores the lifecycle. initListeners then
 * collects the fetch use case's results and starts it. A loaded list goes through
 * showAllDocumentTypes and showDocumentTypes into the adapter, with a synthetic "any" entry in
 * front. Taps go through onItemClick, which changes the adapter's selection and rebuilds the
 * attribute area. When exactly one type is selected, inflateAttrViews puts a type-specific view
 * slice there. getActiveFilter later reads the adapter's selection and that slice's filter to
 * build the result.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocTypeFilterBinding
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.views.documents.DocumentTypeFilterAdapter
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.BankCardTypeViewSlice
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.ContractDocTypeFilterView
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.CustomerIdBasedDocTypeFilterView
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.IdentificationTypeViewSlice
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.IncapacityCertificateFilterViewSlice
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.InvoiceDocTypeFilterView
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.MembershipCardTypeViewSlice
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.TicketDocTypeFilterView
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.android.views.documents.viewslice.filters.docTypes.BaseDocTypeFilterViewSlice
import com.dorbenor.shared.clients.data.model.document.DocumentType
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.documents.documentType.FetchAllDocumentTypeUseCase
import com.dorbenor.shared.clients.domain.documents.documentType.GetDocumentTypeSchemeUseCase
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import io.dorbenor.dynamicAttributes.shared.schemaTypes.staticTypes.StaticDocumentTypes
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The filter passed in seeds the initial selection and the embedded attribute views. The listener
 * receives submit-button state forwarded from those attribute views.
 */
class EditFilterDocumentTypeViewSlice(
    filter: DocumentFilter.DocumentType?,
    listener: BaseDocFilterViewSlice.AttrEventListener
) :
    BaseDocFilterViewSlice<LayoutDocTypeFilterBinding>(filter , listener), EventfulAdapter.OnItemClickListener, BaseDocTypeFilterViewSlice.EventListener {

    override fun getTitle(): String = ResourceHelper.get(R.string.document_type)


    /**
     * Stays null until the first loaded result arrives, so until then getActiveFilter returns null
     * and reset and onItemClick do nothing to the list.
     */
    var adapter: DocumentTypeFilterAdapter? = null

    val usecase: FetchAllDocumentTypeUseCase = DIContainer.fetchAllDocumentTypeUseCase

    val getDocumentTypeSchemeUseCase: GetDocumentTypeSchemeUseCase = DIContainer.getDocumentTypeSchemeUseCase

    /**
     * Both lateinit fields are assigned in initView. inflateAttrViews reads them, so initView must
     * run before any attribute view is built, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifeCycle: Lifecycle
    lateinit var lifecycleOwner: LifecycleOwner

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutDocTypeFilterBinding {
        return LayoutDocTypeFilterBinding.inflate(inflater, container, false)
    }

    override fun initView(lifecycleOwner: LifecycleOwner, lifecycle: Lifecycle, viewGroup: ViewGroup) {
        // Assigned before delegating to super, so both fields are set before any base setup runs.
        this.lifeCycle = lifecycle
        this.lifecycleOwner = lifecycleOwner
        super.initView(lifecycleOwner, lifecycle, viewGroup)
    }

    // No filter when nothing or only the "any" entry is selected
    override fun getActiveFilter(): DocumentFilter? {
        val selectedDocTypes = this.adapter?.selected
        if (selectedDocTypes.isNullOrEmpty()) {
            return null
        }

        // "any" is recognised by its fId, not by identity. A lone "any" selection means "no type
        // restriction".
        if (selectedDocTypes.size == 1 && selectedDocTypes.first().fId == defaultDocType.fId) {
            return null
        }

        if (selectedDocTypes.size > 1) {
            // With two or more types, each converts through toFilter into one Combination. No
            // embedded view is shown in that case, so attribute details never enter it. For
            // example, selecting bill and ticket gives a Combination of two filters.
            return DocumentFilter.DocumentType.Combination(selectedDocTypes.map { it.toFilter() })
        }

        // A single type prefers the detailed filter of its attribute view, if one is shown
        val selectedDocTye = selectedDocTypes.first()
        // The branch is chosen on the fId of the converted filter. inflateAttrViews instead
        // switches on the DocumentType's own fId.
        return when (selectedDocTye.toFilter().fId) {
            "bankstatement",
            "ad",
            "other",
            StaticDocumentTypes.LETTER_TYPE_KEY,
            "information" -> {
                // This return leaves getActiveFilter itself, so a non-null filter from the
                // embedded view wins over the plain type filter built on the next line.
                viewSlice?.filter?.let { return it }
                DocumentFilter.DocumentType.CustomerIdBasedFilter(selectedDocTye.toFilter())
            }
            "contract" -> {
                viewSlice?.filter?.let { return it }
                DocumentFilter.DocumentType.Contract(selectedDocTye.toFilter())
            }
            "certificate" -> {
                // The certificate and payslip branches never consult viewSlice; they always return
                // the plain filter for the type.
                DocumentFilter.DocumentType.GenericFilter(selectedDocTye.toFilter())
            }
            "payslip" -> {
                DocumentFilter.DocumentType.PaySlip(selectedDocTye.toFilter())
            }
            "ticket" -> {
                viewSlice?.filter?.let { return it }
                DocumentFilter.DocumentType.Ticket(selectedDocTye.toFilter())
            }
            "receipt" -> {
                viewSlice?.filter?.let { return it }
                DocumentFilter.DocumentType.Receipt(selectedDocTye.toFilter())
            }
            "bill" -> {
                viewSlice?.filter?.let { return it }
                DocumentFilter.DocumentType.Invoice(selectedDocTye.toFilter())
            }
            "incapacitycertificate" -> {
                viewSlice?.filter?.let { return it }
                // These branches return explicitly, but the result matches the other branches,
                // which yield the when value.
                return DocumentFilter.DocumentType.IncapacityCertificate(selectedDocTye.toFilter())
            }
            "membershipcard" -> {
                viewSlice?.filter?.let { return it }
                return DocumentFilter.DocumentType.MembershipCard(selectedDocTye.toFilter())
            }
            "bankcard" -> {
                viewSlice?.filter?.let { return it }
                return DocumentFilter.DocumentType.BankCard(selectedDocTye.toFilter())
            }
            "identification" -> {
                viewSlice?.filter?.let { return it }
                return DocumentFilter.DocumentType.Identification(selectedDocTye.toFilter())
            }
            else -> {
                DocumentFilter.DocumentType.GenericFilter(selectedDocTye.toFilter())
            }
        }
    }

    /**
     * Built once on first access. The same instance is then prepended to the list, used as the
     * reset selection and compared against in onItemClick.
     */
    val defaultDocType: DocumentType by lazy {
        getAnyDocType()
    }

    override fun initListeners(): List<Job> {

        // Only this collector job is returned to the caller. Loaded results reach the view through
        // it and handleResult, not through the execute call below.
        val job1 = scope.launch {

            usecase.result.collect {
                handleResult(it)
            }
        }
        binding.ivCollapse.setOnClickListener {
            // The state flips first, because the icon and the layout manager are both derived from
            // isCollapsed.
            isCollapsed = !isCollapsed
            updateCollapseImage(binding.root)
            updateLayoutManager(binding.root)
        }


        // This launch is not part of the returned list. It triggers the fetch whose results the
        // collector above receives.
        scope.launch {
            usecase.execute()
        }

        return listOf(job1)
    }

    /**
     * Starts false, so the first layout uses the wrapping flex manager.
     */
    var isCollapsed: Boolean = false


    fun updateCollapseImage(root: View) {
        binding.ivCollapse.setImageResource(if (isCollapsed) R.drawable.ic_keyboard_arrow_down else R.drawable.ic_keyboard_arrow_up)
    }

    fun handleResult(result: FetchAllDocumentTypeUseCase.Result) {
        // Results other than Error or Loaded fall through to the empty branch and leave the view
        // unchanged.
        when(result) {
            is FetchAllDocumentTypeUseCase.Result.Error -> {
                notifyError()
            }
            is FetchAllDocumentTypeUseCase.Result.Loaded -> {

                if (result.documentTypes.isEmpty()) {
                    showEmptyListView()
                } else {
                    showAllDocumentTypes(result.documentTypes)
                }
            }
            else -> {}
        }
    }

    fun showAllDocumentTypes(docTypes: List<DocumentType>) {

        // These visibilities are the exact opposite of showEmptyListView.
        binding.rvDocumentTypes.isVisible = true
        binding.emptyStateContainer.isVisible = false




        // "any" always sits at index 0, ahead of the fetched types.
        val documentTypesList = arrayListOf(defaultDocType)
        documentTypesList.addAll(docTypes)
        // Preselection uses the fIds of the incoming filter. Example: a filter with types bill and
        // ticket preselects those two entries. An fId missing from the loaded list is simply
        // dropped. A null or empty filter preselects "any" alone.
        val filterTypes =  (filter as DocumentFilter.DocumentType?)?.documentTypes?.map { it.fId }

        val selectedDocuments = if (filterTypes.isNullOrEmpty())  listOf(defaultDocType) else {
            documentTypesList.filter { filterTypes.contains(it.fId) }
        }
        showDocumentTypes(binding.root, documentTypesList, selectedDocuments)
    }

    fun getAnyDocType(): DocumentType {
        val anyDocType = DocumentType()
        anyDocType.fId = "any"
        anyDocType.localizedName = ResourceHelper.get(R.string.any)
        anyDocType.syncStatusValue = null
        anyDocType.modified = null
        anyDocType.deleted = false
        return anyDocType
    }

    fun showDocumentTypes(root: View, docTypes: List<DocumentType>, selectedDocuments: List<DocumentType>) {
        // The existing adapter is refreshed only while it is still the one attached to the
        // RecyclerView. Otherwise a new adapter is created with this slice as click listener.
        if (adapter?.let {
                binding.rvDocumentTypes.adapter == it
            } == true) {
            adapter?.notifyDatasetChanged(docTypes, selectedDocuments)
        } else {
            adapter = DocumentTypeFilterAdapter(docTypes, selectedDocuments, this)

            // The layout manager is chosen only for a newly created adapter. A refreshed adapter
            // keeps whatever manager is attached.
            val layoutManager = if (isCollapsed) linearLayoutManager else flexLayoutManager

            binding.rvDocumentTypes.layoutManager = layoutManager
            binding.rvDocumentTypes.adapter = adapter

        }
        // The attribute area is rebuilt from the preselection after every list update.
        inflateAttrViews(selectedDocuments)
    }

    /**
     * The manager is swapped only once an adapter exists. Before the first load, collapsing
     * changes just the icon.
     */
    fun updateLayoutManager(root: View) {
        adapter?.let {
            val layoutManager = if (isCollapsed) linearLayoutManager else flexLayoutManager

            binding.rvDocumentTypes.layoutManager = layoutManager
            binding.rvDocumentTypes.adapter = it
        }
    }

    /**
     * Each read creates a new manager, so swapping back and forth never reattaches an instance
     * already used by the RecyclerView. The expanded layout wraps items into rows.
     */
    val flexLayoutManager: RecyclerView.LayoutManager
        get() {
            return FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
        }

    /**
     * The collapsed layout places all types on a single horizontally scrolling line.
     */
    val linearLayoutManager: RecyclerView.LayoutManager
        get() {
            return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

    fun showEmptyListView() {
        binding.rvDocumentTypes.isVisible = false
        binding.emptyStateContainer.isVisible = true

    }

    override fun reset() {
        // Restores "any" as the only selection, clears the attribute container, then resets the
        // embedded view slice if one exists.
        adapter?.notifyDatasetChanged(listOf(defaultDocType))
        inflateAttrViews(listOf())
        viewSlice?.reset()
    }

    override fun onItemClick(index: Int) {
        val item = adapter?.getItem(index)
        // Compares against the cached "any" instance from defaultDocType. Tapping it collapses the
        // selection to "any" alone, as reset does.
        if (item == defaultDocType) {
            adapter?.notifyDatasetChanged(listOf(defaultDocType))
        } else {
            // Choosing a concrete type removes "any" first, then toggles the tapped index, so
            // tapping a selected type deselects it. Example: {any}, tap bill gives {bill}; then
            // tap ticket gives {bill, ticket}.
            adapter?.clearSelection(defaultDocType)
            adapter?.toggleSelection(index)
        }
        // show attributable items
        adapter?.selected?.let {
            inflateAttrViews(it)
        }
    }

    override fun onItemLongPress(index: Int) {

    }

    // Attribute views are only shown for exactly one selected type
    fun inflateAttrViews(list: List<DocumentType>) {
        when {
            // Both branches clear the container and show the no-detail text. The single-type case
            // below is the only one that can embed a view.
            list.size > 1 -> {
                binding.filterAttrViewContainer.removeAllViews()
                binding.tvNoDetail.isVisible = true
                return
            }
            list.isEmpty() -> {
                binding.filterAttrViewContainer.removeAllViews()
                binding.tvNoDetail.isVisible = true
                return
            }
        }

        // At this point the list holds exactly one type.
        list.firstOrNull()?.let {

            when (it.fId) {
                "bankstatement", "ad" , "other" ,
                StaticDocumentTypes.LETTER_TYPE_KEY, "information" -> {

                    // The lookup must return a scheme for every id handled here; otherwise the !!
                    // throws a NullPointerException.
                    val scheme = getDocumentTypeSchemeUseCase.getDocTypeSchemeDTO(it.fId)!!
                    // The safe cast passes the incoming filter only when it is of the matching
                    // subtype; otherwise the slice starts with null.
                    val viewSlice = CustomerIdBasedDocTypeFilterView(it, scheme , filter as? DocumentFilter.DocumentType.CustomerIdBasedFilter)
                    this.viewSlice = viewSlice
                    viewSlice.initView(lifecycleOwner, lifeCycle, binding.filterAttrViewContainer)
                    binding.filterAttrViewContainer.setContent(viewSlice.getContainerView())
                    binding.tvNoDetail.isVisible = false
                }
                "ticket" -> {
                    val scheme = getDocumentTypeSchemeUseCase.getDocTypeSchemeDTO(it.fId)!!
                    val viewSlice = TicketDocTypeFilterView(it, scheme , filter as? DocumentFilter.DocumentType.Ticket)
                    this.viewSlice = viewSlice
                    viewSlice.initView(lifecycleOwner, lifeCycle, binding.filterAttrViewContainer)
                    binding.filterAttrViewContainer.setContent(viewSlice.getContainerView())
                    binding.tvNoDetail.isVisible = false
                }
                "bill",
                "receipt"   -> {
                    val scheme = getDocumentTypeSchemeUseCase.getDocTypeSchemeDTO(it.fId)!!
                    // Bill and receipt share one invoice view. It receives the incoming filter
                    // with a plain nullable cast, not a subtype check.
                    val viewSlice = InvoiceDocTypeFilterView(it, scheme , filter as DocumentFilter.DocumentType? , this)
                    this.viewSlice = viewSlice
                    viewSlice.initView(lifecycleOwner, lifeCycle, binding.filterAttrViewContainer)
                    binding.filterAttrViewContainer.setContent(viewSlice.getContainerView())
                    binding.tvNoDetail.isVisible = false
                }
                "contract" -> {
                    val scheme = getDocumentTypeSchemeUseCase.getDocTypeSchemeDTO(it.fId)!!
                    val viewSlice = ContractDocTypeFilterView(it, scheme , filter as? DocumentFilter.DocumentType.Contract , this)
                    this.viewSlice = viewSlice
                    viewSlice.initView(lifecycleOwner, lifeCycle, binding.filterAttrViewContainer)
                    binding.filterAttrViewContainer.setContent(viewSlice.getContainerView())
                    binding.tvNoDetail.isVisible = false
                }
                "incapacitycertificate" -> {
                    val scheme = getDocumentTypeSchemeUseCase.getDocTypeSchemeDTO(it.fId)!!
                    val viewSlice = IncapacityCertificateFilterViewSlice(it, scheme , filter as? DocumentFilter.DocumentType.IncapacityCertificate , this)
                    this.viewSlice = viewSlice
                    viewSlice.initView(lifecycleOwner, lifeCycle, binding.filterAttrViewContainer)
                    binding.filterAttrViewContainer.setContent(viewSlice.getContainerView())
                    binding.tvNoDetail.isVisible = false
                }

                "membershipcard" -> {
                    val scheme = getDocumentTypeSchemeUseCase.getDocTypeSchemeDTO(it.fId)!!
                    val viewSlice = MembershipCardTypeViewSlice(it, scheme , filter as? DocumentFilter.DocumentType.MembershipCard , this)
                    this.viewSlice = viewSlice
                    viewSlice.initView(lifecycleOwner, lifeCycle, binding.filterAttrViewContainer)
                    binding.filterAttrViewContainer.setContent(viewSlice.getContainerView())
                    binding.tvNoDetail.isVisible = false
                }
                "identification" -> {
                    val scheme = getDocumentTypeSchemeUseCase.getDocTypeSchemeDTO(it.fId)!!
                    val viewSlice = IdentificationTypeViewSlice(it, scheme , filter as? DocumentFilter.DocumentType.Identification , this)
                    this.viewSlice = viewSlice
                    viewSlice.initView(lifecycleOwner, lifeCycle, binding.filterAttrViewContainer)
                    binding.filterAttrViewContainer.setContent(viewSlice.getContainerView())
                    binding.tvNoDetail.isVisible = false
                }
                "bankcard" -> {
                    val scheme = getDocumentTypeSchemeUseCase.getDocTypeSchemeDTO(it.fId)!!
                    val viewSlice = BankCardTypeViewSlice(it, scheme , filter as? DocumentFilter.DocumentType.BankCard , this)
                    this.viewSlice = viewSlice
                    viewSlice.initView(lifecycleOwner, lifeCycle, binding.filterAttrViewContainer)
                    binding.filterAttrViewContainer.setContent(viewSlice.getContainerView())
                    binding.tvNoDetail.isVisible = false
                }
                else -> {
                    // Covers "any", certificate, payslip and every other unlisted id: no attribute
                    // view, only the no-detail text.
                    binding.filterAttrViewContainer.removeAllViews()
                    binding.tvNoDetail.isVisible = true
                }
            }
        }

    }

    /**
     * Holds the attribute slice most recently built by inflateAttrViews. getActiveFilter reads its
     * filter and reset resets it.
     */
    var viewSlice: BaseDocTypeFilterViewSlice<*>? = null

    override fun updateSubmitButtonState(isEnabled: Boolean) {
        // The embedded slices receive this class as their listener, so their enable or disable
        // requests pass through here to the outer listener.
        eventListener.updateSubmitBtnState(isEnabled)
    }


}
