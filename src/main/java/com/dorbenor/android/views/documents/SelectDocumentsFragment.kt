/*
 * Shows a document picker with two sources: a dorbenor tab, and a conversation tab that appears
 * only when a conversation id is given. Each source has a view slice, and the active one is
 * swapped into a single container. The presenter drives the screen: onViewCreated collects its
 * screenState flow and turns each state into a UI call. Tab clicks, search, sort and filter
 * dialogs go back to the presenter as calls. currentViewSlice records the attached slice, and
 * every switch detaches the old slice before it initialises and attaches the new one.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaAll
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaType
import com.dorbenor.android.entities.collections.searchfilter.DocumentFilterCriteria
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentSelectDocumentsBinding
import com.dorbenor.android.utils.DorbenorCompositeDisposable
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.documents.viewslice.filters.EditDocAllFilterDialogFragment
import com.dorbenor.android.views.documents.viewslice.filters.EditDocFilterDialog
import com.dorbenor.android.views.documents.viewslice.filters.EditDocFilterDialogFragment
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Acts as the listener for filter chip clicks and for both filter edit dialogs. Every callback is
 * handed to the presenter, and the fragment keeps no filter state of its own.
 */
class SelectDocumentsFragment() : BaseFragmentInteractor<FragmentSelectDocumentsBinding, SelectDocumentsPresenter>(),
    DocumentFilterChipView.EventListener, EditDocFilterDialog.OnFilterChangeListener,
    EditDocFilterDialogFragment.OnFilterChangeListener {

    /**
     * Built on first access and then reused for every switch to the dorbenor tab. It needs the
     * arguments and the presenter, so it must not be touched before both exist. Multi-select
     * defaults to true when the argument is absent.
     */
    val dorbenorDocumentsViewSlice: DorbenorDocumentsViewSlice by lazy {
        DorbenorDocumentsViewSlice(
            requireArguments().getBoolean(ARG_IS_MULTI_SELECT_ALLOWED, true),
            presenter.getConversationCompany(),
            AndroidLoggedInUserProvider.getToken()
        )
    }

    /**
     * Built once on first access and reused on every switch to the conversation tab. Like the
     * dorbenor slice, multi-select defaults to true when the argument is absent.
     */
    val convDocumentsViewSlice: ConversationDocumentsViewSlice by lazy {
        ConversationDocumentsViewSlice(
            requireArguments().getBoolean(ARG_IS_MULTI_SELECT_ALLOWED, true),
            presenter.getConversationCompany(),
            AndroidLoggedInUserProvider.getToken()
        )
    }

    /**
     * Cleared in onDestroy rather than when the view is destroyed, so its contents live as long as
     * the fragment instance.
     */
    private val compositeDisposable = DorbenorCompositeDisposable()

    /**
     * Null when the argument was absent or stored as null. A null or blank value hides the
     * conversation tab in initConversationView.
     */
    val conversationId: String? by lazy {
        requireArguments().getString(ARG_CONVERSATION_ID, null)
    }

    /**
     * Null when newInstanceForDirectSelection got no list, because that key is then never written
     * to the bundle.
     */
    val preSelectedDocIds: ArrayList<String>? by lazy {
        requireArguments().getStringArrayList(ARG_PRE_SELECTED_DOCS)
    }

    /**
     * Set in onAttach through the host's ConversationComponentProvider. createPresenter reads it,
     * so injection must have happened before then or the lateinit access throws.
     */
    @Inject
    lateinit var selectDocumentsViewModel: SelectDocumentsViewModel

    /**
     * Stays null until the first DorbenorViewActive or ConvViewActive state arrives. Until then
     * the safe calls on it do nothing, and toggleView, which uses !!, runs only right after it is
     * assigned.
     */
    private var currentViewSlice: BaseSelectDocumentsViewSlice? = null

    /**
     * The multi-select flag passed here comes from isActionModeAllowed, which defaults to false
     * when the argument is missing, while both slices default it to true. lifecycleScope ties the
     * presenter's coroutines to this fragment's lifecycle.
     */
    override fun createPresenter(): SelectDocumentsPresenter {
        return SelectDocumentsPresenter(
            selectDocumentsViewModel,
            conversationId,
            preSelectedDocIds,
            null,
            null,
            isActionModeAllowed(),
            DocumentSortCriteriaProvider(),
            lifecycleScope
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance survives configuration changes, so the lazily built slices, the
        // presenter and searchViewInteractor (which is not in the arguments) are all kept across a
        // rotation.
        retainInstance = true
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.clear()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSelectDocumentsBinding {
        // Passing false leaves attaching the inflated layout to its parent to the caller.
        return FragmentSelectDocumentsBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so the host's options menu callbacks reach this fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both tabs get their click listeners and colour selectors before the state collection
        // below starts delivering switch states.
        initDorbenorView()
        initConversationView()

        binding.currentFilterView.eventListener = this

        // After recreation, puts the presenter's saved query back into the search view without
        // giving it focus.
        if (presenter.isSearchActive()) {
            restoreSearch(presenter.getSearchQuery())
        }

        // Collection runs for as long as lifecycleScope lives. A state that arrives while the
        // fragment is not visible is dropped entirely and is not replayed later.
        job = lifecycleScope.launch {
            presenter.screenState.collect { screenState ->
                if (isVisible) {
                    // Runs for every state. ShowProgress shows the bar again right after this, so
                    // the bar stays up only while ShowProgress is the latest state.
                    hideProgress()
                    when (screenState) {
                        SelectDocumentsPresenter.SelectDocState.DorbenorViewActive -> {
                            switchToDorbenorView()
                        }

                        SelectDocumentsPresenter.SelectDocState.ConvViewActive -> {
                            switchToConvView()
                        }

                        SelectDocumentsPresenter.SelectDocState.ShowProgress -> {
                            showProgress()
                        }

                        is SelectDocumentsPresenter.SelectDocState.ShowAllFilterView -> {
                            showAllFilterView(screenState.filters)
                        }

                        is SelectDocumentsPresenter.SelectDocState.AllowFiltering -> {
                            if (screenState.isAllowed)
                                allowFiltering()
                            else
                                disableFiltering()
                        }

                        is SelectDocumentsPresenter.SelectDocState.SetSearchQuery -> {
                            setSearchQuery(screenState.query)
                        }

                        is SelectDocumentsPresenter.SelectDocState.ShowDocPreview -> {
                            showDocumentPreview(screenState.document)
                        }

                        is SelectDocumentsPresenter.SelectDocState.ShowDocuments -> {
                            // The isDorbenor flag, not currentViewSlice, picks the target. Calling
                            // into a slice that has not been used yet builds it lazily.
                            if (screenState.isDorbenor) {
                                showDocumentsInDorbenor(
                                    screenState.sections,
                                    screenState.preSelected,
                                    screenState.alreadySelectedIds,
                                    screenState.criteria,
                                    screenState.currentPresentationStyle
                                )
                            } else {
                                showDocumentsInConversation(
                                    screenState.sections,
                                    screenState.preSelected,
                                    screenState.alreadySelectedIds,
                                    screenState.criteria,
                                    screenState.currentPresentationStyle
                                )
                            }
                        }

                        is SelectDocumentsPresenter.SelectDocState.ShowError -> {
                            notifyError(screenState.msgKey)
                        }

                        is SelectDocumentsPresenter.SelectDocState.ShowNoDocs -> {
                            if (screenState.isDorbenor) {
                                showNoDocsInDorbenor()
                            } else {
                                showNoDocsInConv()
                            }
                        }

                        is SelectDocumentsPresenter.SelectDocState.ShowNoResult -> {
                            if (screenState.isDorbenor) {
                                showNoResultInDorbenor()
                            } else {
                                showNoResultInConv()
                            }
                        }

                        is SelectDocumentsPresenter.SelectDocState.SwitchPresentationStyle -> {
                            if (screenState.isDorbenor) {
                                // A first visible position of 0 means a style switch always starts
                                // the list at its first item.
                                switchDorbenorDocsPresentationStyle(
                                    screenState.sections,
                                    screenState.currentPresentationStyle,
                                    0
                                )
                            } else {
                                switchConvDocsPresentationStyle(
                                    screenState.sections,
                                    screenState.currentPresentationStyle,
                                    0
                                )
                            }
                        }

                        is SelectDocumentsPresenter.SelectDocState.UpdateFilterUI -> {
                            updateFilterUI(screenState.filters)
                        }

                        is SelectDocumentsPresenter.SelectDocState.UpdateSortView -> {
                            updateSortUI(screenState.criteria)
                        }

                        is SelectDocumentsPresenter.SelectDocState.ShowSortDialog -> {
                            showSortDialog(screenState.criteria, screenState.allowRelevance)
                        }

                        else -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null query or when no interactor was supplied.
     */
    fun restoreSearch(query: String?) {
        query?.let {
            searchViewInteractor?.setSearchQuery(query)
            searchViewInteractor?.clearSearchFocus()
        }
    }

    fun onSearchViewExpand() {
        presenter.onSearchViewExpand()
    }

    fun onSearchViewCollapse() {
        presenter.onSearchViewCollapse()
    }

    /**
     * A whitespace-only query such as "  " trims to empty and clears the text filter instead of
     * searching. Non-blank queries are forwarded untrimmed.
     */
    fun startSearch(query: String) {
        if (query.trim().isNotEmpty()) {
            presenter.onStartSearch(query)
        } else {
            presenter.removeSearchTextFilter()
        }
    }

    /**
     * A click does not swap the slice itself. The swap happens in switchToDorbenorView, which runs
     * when the DorbenorViewActive state arrives. Clicking the tab that is already active does
     * nothing.
     */
    fun initDorbenorView() {

        binding.selectDorbenor.setTextColor(getTextSelector(selectionColor))
        binding.selectDorbenorContainer.setOnClickListener {
            if (currentViewSlice !is DorbenorDocumentsViewSlice) {
                // Clears the selection in the slice being left, so it does not carry into the
                // other source.
                unSelectAllDocuments()
                presenter.onDorbenorSelected()
            }
        }
        binding.selectDorbenorUnderline.backgroundTintList = getUnderlineSelector(selectionColor)

    }

    /**
     * Same wiring as the dorbenor tab. The local copy lets the smart cast work, because the lazy
     * delegate cannot be smart cast.
     */
    fun initConversationView() {
        val conversationId = conversationId
        if (conversationId.isNullOrBlank()) {
            //no conversation, exit
            binding.selectConvContainer.visibility = View.GONE
            return
        }

        binding.selectConv.setTextColor(getTextSelector(selectionColor))
        binding.selectConvContainer.setOnClickListener {
            if (currentViewSlice !is ConversationDocumentsViewSlice) {
                unSelectAllDocuments()
                presenter.onConversationSelected()
            }
        }
        binding.selectConvUnderline.backgroundTintList = getUnderlineSelector(selectionColor)
    }

    /**
     * Recomputed on every read. It uses the branding company's primary colour when the host is
     * either branded activity type. It falls back to R.color.primary_color when the company or its
     * colour is null, or when the host is neither type.
     */
    val selectionColor: Int
        get() {
            val activity = activity
            return if (activity is BrandedActivityInteractor<*>) {
                val company = activity.brandingCompany
                company?.primaryColor
                    ?: ResourceHelper.getColor(R.color.primary_color)

            } else if (activity is BrandedActivity<*, *, *>) {
                val company = activity.brandingCompany
                company?.primaryColor
                    ?: ResourceHelper.getColor(R.color.primary_color)
            } else {
                ResourceHelper.getColor(R.color.primary_color)
            }
        }

    /**
     * Order matters: the old slice must be detached before currentViewSlice is replaced, or it
     * would never receive onViewDetached.
     */
    fun switchToConvView() {
        notifyContentDetached()
        currentViewSlice = convDocumentsViewSlice
        toggleView()
    }

    fun switchToDorbenorView() {
        notifyContentDetached()
        currentViewSlice = dorbenorDocumentsViewSlice
        toggleView()
    }

    /**
     * Requires currentViewSlice to be set. Setting isSelected on a container also selects its
     * child views, and that is what makes the text and underline selectors show the brand colour.
     * A reused slice goes through initView again on every switch.
     */
    fun toggleView() {
        val view = currentViewSlice!!
        binding.selectConvContainer.isSelected = view is ConversationDocumentsViewSlice
        binding.selectDorbenorContainer.isSelected = view is DorbenorDocumentsViewSlice
        view.initView(
            this,
            lifecycle,
            binding.docListContainer
        )
        binding.docListContainer.setContent(view.containerView)
        // The presenter method reference is how the newly attached slice reports document actions.
        view.onViewAttached(presenter::onDocViewActionChange)
    }

    fun notifyContentDetached() {
        currentViewSlice?.onViewDetached()
    }

    /**
     * Injection happens before super.onAttach. The isInitialized check skips re-injection when a
     * retained instance is attached to a new activity. A host without
     * ConversationComponentProvider fails immediately with IllegalStateException.
     */
    override fun onAttach(context: Context) {
        (context as? ConversationComponentProvider)?.let {
            if (!::selectDocumentsViewModel.isInitialized) {
                context.provideConversationComponent()
                    .inject(this)
            }
        } ?: throw IllegalStateException("Activity hosting SelectDocumentsFragment should implement ConversationComponentProvider")
        super.onAttach(context)
    }

    fun showDocumentsInDorbenor(
        sections: Map<String, List<Document>>?,
        preSelected: List<Document>?,
        alreadySelectedIds: Set<String>,
        criteria: SortCriteria,
        currentPresentationStyle: RepresentationStyle
    ) {

        // The total is the sum of the list sizes across all sections. For sections {"A": 2 docs,
        // "B": 3 docs} the label reads "(5)", and an empty map gives "(0)". A document listed in
        // two sections counts twice. Null sections leave the previous label.
        if (sections != null) {
            var count = 0
            sections.values.forEach {
                count += it.size
            }
            binding.tvDocumentCount.text = "($count)"
        }

        dorbenorDocumentsViewSlice.showDocuments(
            sections,
            preSelected,
            alreadySelectedIds,
            criteria,
            currentPresentationStyle
        )
    }

    fun showDocumentsInConversation(
        sections: Map<String, List<Document>>?,
        preSelected: List<Document>?,
        alreadySelectedIds: Set<String>,
        criteria: SortCriteria,
        currentPresentationStyle: RepresentationStyle
    ) {
        // Same total as in the dorbenor view. Null sections keep the previous count.
        if (sections != null) {
            var count = 0
            sections.values.forEach {
                count += it.size
            }
            binding.tvDocumentCount.text = "($count)"
        }

        convDocumentsViewSlice.showDocuments(
            sections,
            preSelected,
            alreadySelectedIds,
            criteria,
            currentPresentationStyle
        )
    }

    /**
     * Shows the filter bar and clears its chips and scroll position. Chips come back only through
     * a later UpdateFilterUI state.
     */
    fun allowFiltering() {
        binding.currentFilterContainer.visibility = View.VISIBLE
        binding.currentFilterView.resetScroll()
        binding.currentFilterView.reset()
    }

    fun disableFiltering() {
        binding.currentFilterContainer.visibility = View.GONE
    }

    fun switchConvDocsPresentationStyle(
        sections: Map<String, List<Document>>?,
        currentPresentationStyle: RepresentationStyle,
        firstVisiblePosition: Int
    ) {
        convDocumentsViewSlice.switchToViewMode(
            sections,
            currentPresentationStyle,
            firstVisiblePosition
        )
    }

    fun switchDorbenorDocsPresentationStyle(
        sections: Map<String, List<Document>>?,
        currentPresentationStyle: RepresentationStyle,
        firstVisiblePosition: Int
    ) {
        dorbenorDocumentsViewSlice.switchToViewMode(
            sections,
            currentPresentationStyle,
            firstVisiblePosition
        )
    }

    fun showNoResultInConv() {
        convDocumentsViewSlice.showNoSearchResult()
    }

    fun showNoResultInDorbenor() {
        dorbenorDocumentsViewSlice.showNoSearchResult()
    }

    fun showNoDocsInDorbenor() {
        dorbenorDocumentsViewSlice.showNoDocuments()
    }

    fun showNoDocsInConv() {
        convDocumentsViewSlice?.showNoDocuments()
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * The state's msgKey is shown as the toast text exactly as given, with no resource lookup.
     */
    fun notifyError(message: String?) {
        Toast.makeText(
            requireContext(),
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    fun updateSortUI(sortCriteria: SortCriteria) {
        currentViewSlice?.updateSortUi(sortCriteria)
    }

    /**
     * The listener is a plain field on the sheet, not an argument. The chosen criteria go straight
     * to the presenter, and the sort UI itself is updated only by later states.
     */
    fun showSortDialog(criteria: SortCriteria, allowRelevance: Boolean) {
        val dialog: SortDocumentsBottomSheet =
            SortDocumentsBottomSheet.Companion.newInstance(criteria, allowRelevance)
        dialog.listener = (object : SortDocumentsBottomSheet.EventListener {
            override fun onCriteriaSelected(criteria: SortCriteria) {
                presenter.setSortCriteria(criteria)
            }
        })
        dialog.show(requireActivity().supportFragmentManager, "SortCompaniesDialog")
    }

    /**
     * Unlike the two slices, this read defaults to false when the argument is missing.
     */
    fun isActionModeAllowed(): Boolean {
        return requireArguments().getBoolean(ARG_IS_MULTI_SELECT_ALLOWED)
    }

    /**
     * The "all" chip opens the combined filter dialog. Any other chip opens an editor for that
     * single criterion.
     */
    override fun onFilterClick(filter: DocumentFilterCriteria) {
        if (filter is DocFilterCriteriaAll) {
            showAllFilterView(presenter.getActiveFilters())
        } else {
            showFilterDialog(filter)
        }
    }

    /**
     * Shown through showDialog, so nothing opens while this fragment is hidden or a dialog with
     * the same tag is already visible.
     */
    fun showAllFilterView(filters: List<DocumentFilter>?) {
        showDialog(EditDocAllFilterDialogFragment(), "EditDocAllFilterDialogFragment")
    }

    /**
     * Type criteria get EditDocFilterDialogFragment and every other criterion gets
     * EditDocFilterDialog. Both report back to this fragment through the onFilterUpdated and
     * onFilterRemoved overloads below.
     */
    fun showFilterDialog(filter: DocumentFilterCriteria) {

        if (filter is DocFilterCriteriaType)
            showDialog(
                EditDocFilterDialogFragment.newInstance(
                    filter,
                    this
                ), "EditDocFilterDialogFragment"
            )
        else
            showDialog(
                EditDocFilterDialog.newInstance(filter, this),
                "EditDocAttrDialog"
            )
    }

    /**
     * The two overload pairs serve the two dialog listener interfaces. Each adds or removes the
     * filter in the presenter, and the withExit flag does not change what is done.
     */
    override fun onFilterUpdated(documentFilter: DocumentFilter) {
        presenter.addDocumentFilter(documentFilter)
    }

    /**
     * A null filter is ignored.
     */
    override fun onFilterRemoved(documentFilter: DocumentFilter?) {
        documentFilter?.let {
            presenter.removeDocumentFilter(documentFilter)
        }
    }

    override fun onFilterUpdated(documentFilter: DocumentFilter, withExit: Boolean) {
        presenter.addDocumentFilter(documentFilter)
    }

    override fun onFilterRemoved(documentFilter: DocumentFilter?, withExit: Boolean) {
        documentFilter?.let {
            presenter.removeDocumentFilter(documentFilter)
        }
    }


    fun setSearchQuery(query: String?) {
        searchViewInteractor?.setSearchQuery(query)
    }

    /**
     * A null or empty list clears every chip. Otherwise the chip view shows the given filters.
     */
    fun updateFilterUI(filters: List<DocumentFilter>?) {

        if (filters.isNullOrEmpty()) {
            binding.currentFilterView.reset()
        } else {
            binding.currentFilterView.show(filters)
        }
    }

    /**
     * Skipped while the fragment is hidden. Search focus is cleared before showing. The lookup by
     * tag in the activity's fragment manager stops a repeated tap from stacking a second copy
     * while the first is still visible.
     */
    fun showDialog(dialog: DialogFragment, tag: String?) {
        if (!this.isVisible) return
        searchViewInteractor?.clearSearchFocus()
        val fragment = requireActivity().supportFragmentManager.findFragmentByTag(tag)
        //be sure that dialog is not shown
        if (fragment == null || !fragment.isVisible) {
            dialog.show(requireActivity().supportFragmentManager, tag)
        }
    }

    /**
     * A ColorStateList uses the first state set that matches. Selected or pressed text gets the
     * company colour, and anything else gets dark_alpha_87. The empty set matches every state, so
     * it must stay last.
     */
    fun getTextSelector(companyColor: Int): ColorStateList {
        val defaultTextColor = ContextCompat.getColor(requireContext(), R.color.dark_alpha_87)

        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )

        val colors = intArrayOf(
            companyColor,
            companyColor,
            defaultTextColor
        )

        return ColorStateList(states, colors)
    }

    /**
     * Same order as the text selector, but the underline falls back to white when neither selected
     * nor pressed.
     */
    fun getUnderlineSelector(companyColor: Int): ColorStateList {
        val defaultTextColor = ContextCompat.getColor(requireContext(), R.color.white)

        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )
        val colors = intArrayOf(
            companyColor,
            companyColor,
            defaultTextColor
        )
        return ColorStateList(states, colors)
    }


    override fun getTagName(): String {
        return "SelectDocumentsFragment"
    }

    /**
     * Acts only on the slice currently attached, and does nothing before one is set.
     */
    fun selectAllDocuments() {
        currentViewSlice?.selectAllDocuments()
    }

    fun unSelectAllDocuments() {
        currentViewSlice?.unSelectAllDocuments()
    }

    /**
     * Opens the preview as a separate activity, keyed by the document's fId.
     */
    fun showDocumentPreview(document: Document) {
        val activity = requireActivity()
        val intent = DocumentPreviewActivity.getIntent(activity, document.fId)
        startActivity(intent)
    }

    /**
     * Lets the fragment push query text into the host's search view and clear its focus. Events
     * from the search view come in the other direction through onSearchViewExpand,
     * onSearchViewCollapse and startSearch.
     */
    public interface SearchViewInteractor {
        fun setSearchQuery(query: String?)
        fun clearSearchFocus()
    }

    /**
     * Set only by newInstanceForDirectSelection and never stored in the arguments. If the fragment
     * is rebuilt from its arguments alone, this stays null and every search view call here becomes
     * a no-op.
     */
    private var searchViewInteractor: SearchViewInteractor? = null

    companion object {
        const val ARG_CONVERSATION_ID: String = "ARG_CONVERSATION_ID"
        const val ARG_IS_MULTI_SELECT_ALLOWED: String = "ARG_IS_MULTI_SELECT_ALLOWED"
        const val ARG_PRE_SELECTED_DOCS: String = "ARG_PRE_SELECTED_DOCS"
        const val ARG_ONLY_SHOW_SELECT_ALL: String = "ARG_ONLY_SHOW_SELECT_ALL"

        /**
         * The id list is copied into an ArrayList because that is the type the bundle stores.
         * Passing a null conversationId stores null, which later hides the conversation tab.
         */
        fun newInstanceForDirectSelection(
            conversationId: String?,
            isMultiSelectAllowed: Boolean = true,
            preSelectedDocIds: List<String>? = null,
            shouldShowSelectAllAction: Boolean = false,
            searchViewInteractor: SearchViewInteractor? = null
        ): SelectDocumentsFragment {
            val arguments = Bundle()
            arguments.putString(ARG_CONVERSATION_ID, conversationId)
            arguments.putBoolean(ARG_IS_MULTI_SELECT_ALLOWED, isMultiSelectAllowed)
            arguments.putBoolean(ARG_ONLY_SHOW_SELECT_ALL, shouldShowSelectAllAction)

            preSelectedDocIds?.let {
                arguments.putStringArrayList(ARG_PRE_SELECTED_DOCS, ArrayList(it))
            }

            val fragment = SelectDocumentsFragment()
            fragment.arguments = arguments
            fragment.searchViewInteractor = searchViewInteractor
            return fragment
        }

    }
}
