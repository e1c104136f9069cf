/*
 * Shows the documents shared in one conversation, or in choose mode lets the user pick from them,
 * on top of the base document list. The fragment builds a SharedDocumentListPresenter from its
 * arguments and the conversation component's view model. UI events go to the presenter, and the
 * presenter answers through view callbacks and a ShareDocListState flow collected in
 * onViewCreated. The host activity must implement ConversationComponentProvider. Injection must
 * run before createPresenter, because the presenter reads the lateinit view model. While it is
 * created, the fragment is registered with LocalNotificationHelper so it can filter and show
 * in-app notifications.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.presenters.documents.DocSelectionFragmentInteractor
import com.dorbenor.android.repository.local.sync.SyncEventObserver
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.toGridItemDisplayType
import com.dorbenor.android.utils.notifications.LocalNotificationHelper
import com.dorbenor.android.views.communication.DocumentSelectionDialog
import com.dorbenor.android.views.layouts.DorbenorTextView
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.layouts.helper.SectionedSelectionState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.DocumentDisplayMode
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.isUploaded
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.presenters.documents.SharedDocumentListPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel
import com.google.android.material.snackbar.Snackbar

import io.dorbenor.shared.domain.dtos.BaseDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.notification.PushNotification

import java.util.HashMap

import javax.inject.Inject

import kotlinx.coroutines.launch

import kotlin.reflect.KClass

class SharedDocumentListFragment : DocumentListFragment(),
    DocSelectionFragmentInteractor,
    LocalNotificationHelper.FilteringEventListener {

    /**
     * Callbacks to the host activity. onAttach sets the listener only if the host implements this
     * interface; otherwise the action bar and show-chat clicks are dropped.
     */
    interface EventListener {
        fun onActionBarClick()
        fun onShowChatClick()
    }

    private lateinit var imgToggleListView: AppCompatImageView
    private lateinit var currentSortTitle: DorbenorTextView
    private lateinit var currentSortOrder: ImageView

    private var eventListener: EventListener? = null

    /**
     * Comes from the host's conversation component in injectDependencies. The pre-selected
     * documents shown in the list are read from it.
     */
    @Inject
    lateinit var convDocsViewModel: ConversationDocViewModel
    private var importHelper: ImportHelper? = null

    /**
     * Fails fast when ARG_CONVERSATION_ID is missing. The presenter is put in choose mode only
     * when ARG_LIST_MODE equals "CHOOSE_FROM_SHARED_DOCS". Reading convDocsViewModel here throws
     * UninitializedPropertyAccessException if injection has not run yet.
     */
    override fun createPresenter(): SharedDocumentListPresenter =
        requireArguments().let {
            check(it.getString("ARG_CONVERSATION_ID", null) != null) {
                "ARG_CONVERSATION_ID not provided"
            }

            SharedDocumentListPresenter(
                lifecycleScope,
                SyncEventObserver,
                AppInstance.networkStatusProvider,
                convDocsViewModel,
                it.getString("ARG_CONVERSATION_ID")!!,
                it.getString("ARG_LIST_MODE", null) == "CHOOSE_FROM_SHARED_DOCS",
                AndroidDeepLinkHandler
            )
        }

    override fun getLayoutResId() = R.layout.fragment_shared_document_list
    override fun getTagName() = "SharedDocumentListFragment"

    /**
     * Takes the view model and import helper from the host's conversation component, once.
     * */
    override fun injectDependencies(context: Context) {
        // The check is repeated here so a wrong host fails with a clear message even when this
        // runs outside onAttach.
        check(context is ConversationComponentProvider) {
            "Activity hosting SharedDocumentListFragment should implement ConversationComponentProvider"
        }
        // The guard keeps the view model and import helper the fragment already has when injection
        // runs again, for example after a new attach.
        if (!isViewModelInitialized()) {
            convDocsViewModel = context.provideConversationComponent().getConvDocViewModel()
            importHelper = context.provideConversationComponent().getImportHelper()
            context.provideConversationComponent().inject(this)
        }
    }

    fun isViewModelInitialized() = ::convDocsViewModel.isInitialized

    override fun getOptionsMenu() = R.menu.menu_shared_doc_list_fragment
    /**
     * Uses the branding company's primary color when the host is a BrandedActivity with a company.
     * Otherwise it falls back to the base color.
     */
    override fun getDefaultMenuItemsDecorColor(): Int {
        return when (val brandedActivity = requireActivity()) {
            is BrandedActivity<*, *, *> -> {
                brandedActivity.brandingCompany?.let { it.getPrimaryColor() }
                    ?: super.getDefaultMenuItemsDecorColor()
            }
            else -> super.getDefaultMenuItemsDecorColor()
        }
    }

    /**
     * The host type is checked before super.onAttach, so a wrong host fails before any base attach
     * work runs.
     */
    override fun onAttach(context: Context) {
        check(context is ConversationComponentProvider) {
            "Activity hosting SharedDocumentListFragment should implement ConversationComponentProvider"
        }
        super.onAttach(context)
        if (context is EventListener) {
            eventListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the fragment gets notification filtering
        // calls for its whole created lifetime, even while its view is gone.
        LocalNotificationHelper.addListener(this)
    }

    /**
     * True only while the fragment is added, not hidden, and still has a view. Notification
     * callbacks use it to avoid touching a torn-down view.
     */
    fun isAttached() = isAdded && !isHidden && view != null

    /**
     * The message is shown as toast text just as it is given, and null skips the toast. The base
     * class then ends the action mode.
     */
    fun finishActionMode(isDocDeleted: Boolean, messageRes: String?) {
        messageRes?.let {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }

        super.finishActionMode(isDocDeleted)
    }

    override fun onDestroy() {
        super.onDestroy()

        LocalNotificationHelper.removeListener(this)
    }

    /**
     * Tells the presenter whether every uploaded document is selected, by comparing counts.
     * Example: 5 documents, 3 of them uploaded, 3 selected gives true; 2 selected gives false.
     */
    override fun onSelectedDocumentsChanged() {
        documentAdapter?.let {
            val uploadedDocCount = it.getAllDocuments().count { doc -> doc.isUploaded }
            presenter.onSelectedDocumentsChanged(
                uploadedDocCount == it.getSelectedDocuments().size
            )
        }
    }

    /**
     * Sends the sections to the overload below with a snapshot of the view model's pre-selected
     * documents. That list is never null, so the custom adapter path is always taken.
     */
    override fun showDocumentsSectioned(
        sections: Map<String, List<Document>>,
        sortCriteria: SortCriteria,
        authToken: String,
        representationStyle: RepresentationStyle
    ) {
        showDocuments(
            sections,
            convDocsViewModel.preSelectedDocuments.toList(),
            sortCriteria,
            authToken,
            representationStyle
        )
        hideProgress()
    }

    /**
     * A null pre-selection hands off to the base class in DOCUMENTS mode, and then sections must
     * not be null. Otherwise the adapter that is already attached is refreshed in place with the
     * presenter's selection, keeping the scroll position. If no adapter is attached, a new one is
     * built and keeps the old adapter's selection state.
     */
    fun showDocuments(
        sections: Map<String, List<Document>>?,
        preSelectedDocs: List<Document>?,
        sortCriteria: SortCriteria,
        authToken: String,
        representationStyle: RepresentationStyle
    ) {
        if (preSelectedDocs == null) {
            super.showDocuments(
                sections!!,
                sortCriteria,
                authToken,
                representationStyle,
                DocumentDisplayMode.DOCUMENTS
            )
            return
        }

        // Skips view work while the fragment is detached or leaving, since the views below may not
        // be usable.
        if (!isAdded || isRemoving) {
            return
        }

        noDocsContainer.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE

        if (documentAdapter != null && (recyclerView.adapter == documentAdapter)) {
            documentAdapter!!.notifyDataSetChanged(
                sections,
                presenter.selectedDocuments,
                sortCriteria
            )
            scrollToLastPosition()
        } else {
            // The previous adapter's selection is carried into the new adapter, so rebuilding the
            // list does not lose what the user has selected.
            val selection = documentAdapter?.selectionState
            documentAdapter = createDocumentListAdapter(
                sections,
                preSelectedDocs,
                sortCriteria,
                authToken,
                representationStyle,
                selection
            ).apply {
                eventListener = this@SharedDocumentListFragment
            }

            // The layout manager is set before the adapter is attached, so the new adapter is laid
            // out with the current representation style.
            setLayoutManger()

            recyclerView.adapter = documentAdapter
        }

        showSelectedDocuments()
    }

    /**
     * Does nothing when the fragment has no activity, because the drawable needs the activity's
     * resources and theme.
     */
    public override fun showNoDocumentsFound() {
        val activity = activity ?: return

        noDocsContainer.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE

        nothingFoundImg.setImageDrawable(
            VectorDrawableCompat.create(
                activity.resources,
                R.drawable.empty_messenger_doc,
                activity.theme
            )
        )
        nothingFoundText.visibility = View.VISIBLE
        nothingFoundDesc.visibility = View.VISIBLE
        nothingFoundText.text = getText(R.string.no_shared_documents_found)
        nothingFoundDesc.text = getString(R.string.add_new_doc)
    }

    /**
     * The search term becomes the title text. The description is made INVISIBLE rather than GONE,
     * so it keeps its space in the layout.
     */
    override fun showNoSearchResultsFound(searchTerm: String) {
        if (!isAdded || isRemoving) return
        nothingFoundDesc.visibility = View.INVISIBLE
        nothingFoundText.text = searchTerm

        // The empty-search image is swapped in only while the search view is active, and the color
        // filter is cleared so the drawable shows its own colors.
        if (isSearchView) {
            nothingFoundImg.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            nothingFoundImg.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            nothingFoundImg.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.ic_img_empty_search
                )
            )
            nothingFoundImg.clearColorFilter()
        }

        recyclerView.visibility = View.GONE
        noDocsContainer.visibility = View.VISIBLE
    }

    /**
     * Search history, filtering and suggestions do not apply to shared documents, so these base
     * hooks stay empty and isFilterApplicable reports false.
     */
    override fun hideHistory() {
        // not applicable
    }

    override fun hideMoreOverflowItem() {
        // not applicable
    }

    override fun showHistory(history: List<List<DocumentFilter>>) {
        // not applicable
    }

    override fun isFilterApplicable(): Boolean = false

    override fun allowFiltering() {
        // not applicable
    }

    override fun showSearchSuggestions(suggestions: List<SearchSuggestion>) {
        // not applicable
    }

    override fun onActionbarClick() {
        eventListener?.onActionBarClick()
    }

    fun notifyShowChatClick() {
        eventListener?.onShowChatClick()
    }

    override fun initSearchView(searchItem: MenuItem) {
        super.initSearchView(searchItem)

        searchView?.let {
            val searchTextView: TextView =
                it.findViewById(org.pytorch.R.id.search_src_text)

            searchTextView.setHintTextColor(
                ResourceHelper.getColor(R.color.dark_alpha_99)
            )
        }
    }

    /**
     * Does nothing if the search view has not been created yet, for example before the options
     * menu is built.
     */
    fun showSearchViewHint(hint: String) {
        searchView?.let {
            val searchTextView: TextView =
                it.findViewById(org.pytorch.R.id.search_src_text)

            searchTextView.hint = hint
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set before the base view is inflated, so this fragment's options menu and show-chat item
        // are built.
        setHasOptionsMenu(true)
        return super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
    }

    override fun onSearchViewCollapse(): Boolean {
        super.onSearchViewCollapse()
        hideMoreOverflowItem()
        // Always returns true after the base collapse, so the collapse always goes ahead.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // UI Initializations
        nothingFoundDesc = view.findViewById(R.id.nothing_found_desc)
        actionIconLayout = view.findViewById(R.id.action_icon_layout)
        addDocImg = view.findViewById(R.id.iv_add_doc_bg)
        imgToggleListView = view.findViewById(R.id.img_toggle_list_view)
        currentSortTitle = view.findViewById(R.id.current_sort_title)
        currentSortOrder = view.findViewById(R.id.current_sort_order)
        // Pull-to-refresh is turned off for this list.
        swipeRefreshLayout.isEnabled = false

        // updateViewState runs before the presenter switches style or sort, so view state is
        // updated before the presenter's new data comes back.
        imgToggleListView.setOnClickListener {
            updateViewState()
            presenter.switchRepresentationStyle()
        }

        currentSortTitle.setOnClickListener {
            presenter.onSortClick()
        }

        currentSortOrder.setOnClickListener {
            updateViewState()
            presenter.switchSortCriteria()
        }

        val arguments = requireArguments()
        val listMode = arguments.getString("ARG_LIST_MODE", null)

        // The add button starts hidden and is shown later by a SetAddDocumentState event. In
        // choose mode no click handler is set, so the button does nothing even if shown.
        actionIconLayout.visibility = View.GONE
        if (listMode != "CHOOSE_FROM_SHARED_DOCS") {
            actionIconLayout.setOnClickListener {
                (presenter as SharedDocumentListPresenter).onAddDocumentClick()
            }
        }

        // The job is kept in the base class field. Events that arrive while the fragment is not
        // visible are skipped, not queued. Each handled event first hides the progress indicator.
        job = lifecycleScope.launch {
            (presenter as SharedDocumentListPresenter).getShareDocState().collect {
                if (!isVisible) return@collect

                hideProgress()
                when (it) {
                    is SharedDocumentListPresenter.ShareDocListState.ApplyBranding -> {
                        applyBranding(it.company)
                    }

                    is SharedDocumentListPresenter.ShareDocListState.FinishActionMode -> {
                        finishActionMode(it.isDocDeleted, it.messageKey)
                    }

                    is SharedDocumentListPresenter.ShareDocListState.InitiateDocumentCapture -> {
                        initiateDocumentCapture(
                            it.conversationId,
                            it.uploadMetaData,
                            it.checkDocLicense,
                            it.uploadAsTeam
                        )
                    }

                    is SharedDocumentListPresenter.ShareDocListState.SetAddDocumentState -> {
                        setAddDocumentState(it.isAddDocumentAllowed)
                    }

                    is SharedDocumentListPresenter.ShareDocListState.ShowError -> {
                        notifyError(it.messageKey)
                    }

                    is SharedDocumentListPresenter.ShareDocListState.ShowSelectDocumentDialog -> {
                        showSelectDocumentDialog(it.conversationId, it.company)
                    }
                }
            }
        }
    }

    /**
     * Called from the state flow, so the presenter decides whether adding documents is allowed for
     * this conversation.
     */
    fun setAddDocumentState(isAddDocumentAllowed: Boolean) {
        actionIconLayout.visibility = if (isAddDocumentAllowed) View.VISIBLE else View.GONE
    }

    fun showSnackbar(message: String) {
        // The view must exist and contain root_fragment_view; requireView throws if called after
        // the view is destroyed.
        Snackbar.make(requireView().findViewById(R.id.root_fragment_view), message, Snackbar.LENGTH_LONG)
            .show()
    }

    /**
     * The toggle icon shows the style a tap would switch to, as given by
     * getNextRepresentationType, not the style now on screen.
     */
    override fun switchToViewMode(mode: RepresentationStyle, lastVisibleRow: Int) {
        super.switchToViewMode(mode, lastVisibleRow)

        imgToggleListView.setImageResource(
            when (RepresentationStyle.getNextRepresentationType(mode)) {
                RepresentationStyle.SMALL -> R.drawable.ic_grid_small
                RepresentationStyle.BIG -> R.drawable.ic_grid_large
                RepresentationStyle.LIST -> R.drawable.ic_list
            }
        )
    }

    /**
     * If the presenter says no action mode is active, any stray action mode is finished and the
     * adapter leaves selection mode before the sort UI is redrawn.
     */
    public override fun updateSortUI(sortCriteria: SortCriteria, userClick: Boolean) {
        sortCriteria?.let {
            if (!presenter.isActionModeActive) {
                actionMode?.finish()
                documentAdapter?.isSelectionMode = false
            }

            currentSortTitle.text = ResourceHelper.get(sortCriteria.type.resourceId)

            // Relevance sort has no direction, so the order arrow is hidden. Other sort types show
            // an up arrow when ascending and a down arrow when descending.
            if (sortCriteria.type == DocumentSortType.Relevance) {
                currentSortOrder.visibility = View.GONE
            } else {
                currentSortOrder.visibility = View.VISIBLE

                if (sortCriteria.isAscending) {
                    currentSortOrder.setImageResource(R.drawable.ic_up_arrow)
                } else {
                    currentSortOrder.setImageResource(R.drawable.ic_down_arrow)
                }
            }
        }
    }

    /**
     * Delete and remove end the action mode with true and navigation with false; the true or false
     * is what finishActionMode gets as isDocDeleted. Navigation ends the action mode before the
     * intent is handed to the activity interactor.
     */
    override fun showMenuDialog(docIds: List<String>) {
        val conversationId = requireArguments().getString("ARG_CONVERSATION_ID")!!
        ConversationMenuDialog.newInstance(
            docIds,
            conversationId,
            object : ConversationMenuDialog.EventListener {
                override fun onDeleteComplete() {
                    finishActionMode(true)
                }

                override fun onRemoveComplete() {
                    finishActionMode(true)
                }

                override fun navigateTo(intent: Intent) {
                    finishActionMode(false)
                    activityInteractor.navigateTo(intent)
                }

                override fun onMenuDismiss() {
                }
            }
        ).show(requireActivity().supportFragmentManager, "ConversationMenuDialog")
    }

    /**
     * A missing ARG_IS_MULTI_SELECT_ALLOWED means multi-select is allowed. In choose mode the
     * adapter starts in selection mode, so the user can tap documents without opening an action
     * mode first.
     */
    override fun createDocumentListAdapter(
        sections: Map<String, List<Document>>?,
        preSelectedDocs: List<Document>?,
        sortCriteria: SortCriteria,
        authToken: String,
        representationStyle: RepresentationStyle,
        selection: SectionedSelectionState<Document>?
    ): DocListGridAdapter {
        val arguments = requireArguments()
        val isMultiSelectAllowed = arguments.getBoolean("ARG_IS_MULTI_SELECT_ALLOWED", true)
        val type = arguments.getString("ARG_LIST_MODE", null)
        return PreSelectDocListGridAdapter(
            sections,
            preSelectedDocs,
            authToken,
            isMultiSelectAllowed,
            sortCriteria,
            representationStyle.toGridItemDisplayType(),
            selection,
            this
        ).apply {
            isSelectionMode = type == "CHOOSE_FROM_SHARED_DOCS"
        }
    }

    /**
     * The action-mode menu items are stored for the base class, and the presenter is told the
     * action mode is active. updateSortUI reads that flag.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        val inflater = mode.menuInflater
        inflater.inflate(R.menu.menu_action_shared_doc_list_fragment, menu)

        menuMore = menu.findItem(R.id.menu_more)
        menuSelectAll = menu.findItem(R.id.menu_select_all)
        actionMode = mode
        presenter.isActionModeActive = true
        return true
    }

    /**
     * Clears the adapter's selection, leaves selection mode, refreshes the list and clears the
     * presenter's selection. Then a host that implements ExtendedSelectionStateChangeListener is
     * told the documents were unselected.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        actionMode = null
        presenter.isActionModeActive = false
        documentAdapter?.let {
            it.resetSelection()
            it.isSelectionMode = false
            it.notifyDataSetChanged(emptyList())
        }

        presenter.clearSelection()

        val parent = activity
        if (parent is ExtendedSelectionStateChangeListener) {
            parent.onSelectionStateDocumentsUnSelected(this)
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_more -> {
                // With no selected IDs the click falls through and returns false, so no menu
                // dialog opens.
                if (presenter.selectedDocIds.isNotEmpty()) {
                    showMenuDialog(presenter.selectedDocIds.toList())
                    return true
                }
            }
            R.id.menu_select_all -> {
                val timeNow = SystemClock.elapsedRealtime()

                // Taps on select-all within 500 ms of the last accepted one are ignored and return
                // false. Example: accepted at 1000 ms, a tap at 1300 ms is dropped and a tap at
                // 1600 ms is accepted.
                if ((timeNow - lastSelectAllClickTime) > 500) {
                    lastSelectAllClickTime = SystemClock.elapsedRealtime()
                    presenter.onSelectAllClicked(
                        documentAdapter?.getAllDocuments() ?: emptyList()
                    )
                    return true
                }
            }
        }

        return false
    }

    override fun onBackPressed(): Boolean {
        (presenter as SharedDocumentListPresenter).onBackPressed()
        // The presenter is told first; the base class's result decides whether the back press was
        // handled.
        return super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val listMode = requireArguments().getString("ARG_LIST_MODE", null)
        // The show-chat item is hidden in choose mode and shown in every other list mode.
        menu.findItem(R.id.menu_show_chat).isVisible = listMode != "CHOOSE_FROM_SHARED_DOCS"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_show_chat -> {
                notifyShowChatClick()
                true
            }
            else -> false
        }
    }

    override fun startSearch(searchTerm: String) {
        presenter.search(searchTerm)
    }

    /**
     * Only the add-document image is tinted, with the company's interaction color.
     */
    fun applyBranding(company: Company) {
        val interactionColor = company.getInteractionColor()
        addDocImg.applyTint(interactionColor)
    }

    /*
    Invoked when the selection is done and user want to publish the data back to calling entity.
     */
    override fun onDocumentsSelected(
        documents: List<Document>,
        data: String?,
        identifier: String?
    ) {
        (presenter as SharedDocumentListPresenter).onDocumentsSelected(
            documents.getFIds(),
            identifier
        )
    }

    /**
     * Without a company, the dialog falls back to the app's primary color.
     */
    fun showSelectDocumentDialog(conversationId: String, company: Company?) {
        DocumentSelectionDialog.newInstance(
            conversationId,
            company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.primary_color)
        ).show(requireActivity().supportFragmentManager, "DocumentSelectionDialog")
    }

    /**
     * Any open action mode is finished before the camera screen starts. The intent comes from the
     * application component's injectable provider, and its third argument is passed as null.
     */
    fun initiateDocumentCapture(
        conversationId: String,
        uploadMetaData: HashMap<String, String>,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        actionMode?.finish()

        val intent = DorbenorApplication.instance.component.injectableProvider
            .getCameraActivityIntentForConversation(
                requireContext(),
                conversationId,
                null,
                uploadMetaData,
                checkDocLicense,
                uploadAsTeam
            )
        startActivityForResult(
            intent,
            54343
        )
    }

    /**
     * newInstance always writes this flag; an argument bundle built another way without it reads
     * as false.
     */
    override fun isActionModeAllowed() = requireArguments().getBoolean("ARG_IS_MULTI_SELECT_ALLOWED")
    /**
     * Only ConversationDTO objects are handled by this fragment.
     */
    override fun isHandlerForType(objectName: KClass<out BaseDTO>) =
        objectName == ConversationDTO::class

    fun isInForeground() = isVisible

    /**
     * Foreground means attached in the sense of isAttached and also visible.
     */
    override fun isViewInForeground(): Boolean = isAttached() && isInForeground()
    /**
     * Notifications for the conversation this fragment shows are filtered out, and all other
     * entity IDs are let through.
     */
    override fun isAllowed(entityId: String) =
        entityId != requireArguments().getString("ARG_CONVERSATION_ID")

    /**
     * Shows the notification title in a snackbar only while the fragment's view is usable.
     */
    override fun onInAppNotificationReceived(pushNotification: PushNotification) {
        if (isAttached()) {
            showSnackbar(pushNotification.title)
        }
    }

    companion object {
        /**
         * The two shortcuts differ only in the list mode string; both allow multi-select and pass
         * no identifier or pre-selection.
         */
        fun newInstanceForConversation(conversationId: String) =
            newInstance(conversationId, "CONVERSATION_SHARED_DOCS")

        fun newInstanceForSharedSpace(conversationId: String) =
            newInstance(conversationId, "SHARED_SPACE_SHARED_DOCS")

        fun newInstance(
            conversationId: String,
            listMode: String,
            identifier: String? = null,
            isMultiSelectAllowed: Boolean = true,
            preSelectedDocIds: List<String>? = null
        ) = SharedDocumentListFragment().apply {
            // The identifier is stored even when null. Pre-selected IDs are stored only when a
            // list is given, so a null list leaves the key absent.
            arguments = Bundle().apply {
                putString("ARG_LIST_MODE", listMode)
                putString("ARG_CONVERSATION_ID", conversationId)
                putString("ARG_IDENTIFIER", identifier)
                putBoolean("ARG_IS_MULTI_SELECT_ALLOWED", isMultiSelectAllowed)
                preSelectedDocIds?.let {
                    putStringArrayList("ARG_PRE_SELECTED_DOCS", ArrayList(it))
                }
            }
        }
    }
}
