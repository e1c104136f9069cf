/*
 * A screen for picking shared spaces to share a list of documents into. The presenter emits screen
 * states, which are collected in onCreate and drawn by the show, hide and notify methods. User
 * actions go back to the presenter: search text, list taps, chip removals, the share menu item and
 * the add-space controls. The adapter field holds the current selection, which drives both the
 * selected-items strip and whether the share menu item is enabled. onAttach must inject the view
 * model before createPresenter reads it, and the fragment must be built through newInstance so its
 * arguments carry the document IDs.
 */
package com.dorbenor.android.views.sharedspaces

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentShareToSpaceBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.communication.ConversationSelectionAdapter
import com.dorbenor.android.views.communication.SelectedItemView
import com.dorbenor.android.views.layouts.helper.DividerItemDecorator
import com.dorbenor.android.views.sharedspaces.SelectedSpaceItem
import com.dorbenor.shared.clients.data.model.conversation.ConversationStateInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.SharedSpaceSelectionPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rxbinding2.widget.textChanges
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch

class SharedSpaceSelectionFragment :
    BaseFragmentInteractor<FragmentShareToSpaceBinding, SharedSpaceSelectionPresenter>(),
    ConversationSelectionAdapter.EventListener,
    SelectedItemView.EventListener {

    /**
     * Implemented by the host activity and picked up in onAttach, which lets this fragment hand
     * off navigation to space creation and the end of the create flow.
     */
    interface ActionListener {
        fun navigateToCreateSharedSpace()
        fun endCreateFlow()
    }

    /**
     * Stays null until onCreateOptionsMenu runs, so handleMenuItemShareState does nothing before
     * the menu exists.
     */
    var menuItemShare: MenuItem? = null

    /**
     * Filled by the conversation component in onAttach and passed to the presenter in
     * createPresenter, so it must be set before the presenter is first built.
     */
    @Inject
    lateinit var viewModel: ContactOrConversationViewModel

    override fun onAttach(context: Context) {
        // The host must provide the conversation component; any other host makes attaching fail at
        // once with an IllegalStateException.
        if (context !is ConversationComponentProvider) {
            throw IllegalStateException("Activity hosting SharedSpaceSelectionFragment should implement ConversationComponentProvider")
        }
        // Injection is skipped when the field is already set, so attaching again keeps the
        // existing view model instance.
        if (!::viewModel.isInitialized) {
            context.provideConversationComponent().inject(this)
        }
        super.onAttach(context)
        // If the host does not implement ActionListener, eventListener stays null and the navigate
        // and end-flow requests are dropped without error.
        if (context is ActionListener) eventListener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //collecting screen state as presenter provide
        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so it stops when the fragment is destroyed. Each
            // state pairs hiding the progress bar with the matching view update.
            presenter.screenState.collect { screenState ->
                when (screenState) {
                    is SharedSpaceSelectionPresenter.SharedSpaceState.NavigateToCreateSharedSpace -> {
                        hideProgress()
                        navigateToCreateSharedSpace()
                    }

                    is SharedSpaceSelectionPresenter.SharedSpaceState.SelectionChanged -> {
                        onSelectionChange(screenState.selectedSpaces)
                    }

                    is SharedSpaceSelectionPresenter.SharedSpaceState.ShowError -> {
                        hideProgress()
                        notifyErrorKey(screenState.msgKey)
                    }

                    SharedSpaceSelectionPresenter.SharedSpaceState.ShowNoSharedSpaces -> {
                        hideProgress()
                        showNoSharedSpaces()
                    }

                    is SharedSpaceSelectionPresenter.SharedSpaceState.ShowNoSharedSpacesSearch -> {
                        hideProgress()
                        showNoSharedSpacesSearch()
                    }

                    SharedSpaceSelectionPresenter.SharedSpaceState.ShowProgress -> {
                        showProgress()
                    }

                    is SharedSpaceSelectionPresenter.SharedSpaceState.ShowSharedSpaces -> {
                        hideProgress()
                        with(screenState) {
                            showSharedSpaces(
                                sharedSpaces,
                                selectedSpaces,
                                isSearchActive
                            )
                        }
                    }

                    is SharedSpaceSelectionPresenter.SharedSpaceState.NotifyComplete -> {
                        // A non-null error key wins. It is resolved through ResourceHelper and
                        // shown in place of a success text; only without it is the success message
                        // built from the counts and the first space name.
                        val message = screenState.errorMsgKey?.let {
                            ResourceHelper.get(it)
                        }
                            ?: getSuccessMessage(
                                screenState.docSize,
                                screenState.messageSize,
                                screenState.firstName
                            )
                        notifyComplete(message)
                    }

                    SharedSpaceSelectionPresenter.SharedSpaceState.EndCreateSpaceFlow -> {
                        eventListener?.endCreateFlow()
                    }
                }
            }

        }
    }

    @SuppressLint("CheckResult")
    fun initSearchView() {
        with(binding.edtSearch) {
            // skip(1) drops the text emitted on subscription, so setting up the view starts no
            // search. debounce collapses fast typing into one request: typing "ab" within the
            // delay sends a single search for "ab". An empty result ends the search rather than
            // searching for nothing.
            textChanges().map { it.toString() }
                .skip(1)
                .debounce(
                    AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { text ->
                    if (text.isEmpty()) {
                        presenter.onEndSearchRequest()
                    } else {
                        presenter.onSearchRequest(text.toString())
                    }
                }
        }
    }

    var adapter: ConversationSelectionAdapter? = null

    fun showProgress() {
        // Touches the binding only while the fragment is visible; otherwise the call is ignored.
        if (isVisible) {
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    fun hideProgress() {
        if (isVisible) {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Short toast built on the application context, used for per-item rejection messages in
     * onItemClick.
     */
    fun notifyError(message: String?) {
        Toast.makeText(activity?.applicationContext, message, Toast.LENGTH_SHORT).show()
    }

    var eventListener: ActionListener? = null
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentShareToSpaceBinding {
        return FragmentShareToSpaceBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needed so the framework calls onCreateOptionsMenu and the share item appears.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super has set up the binding, so the listeners and search stream attach to
        // the inflated views.
        initListeners()
        initSearchView()
    }

    fun getSuccessMessage(
        docSize: Int?,
        spaceSize: Int?,
        firstSpaceName: String?
    ): String {
        // Branches are checked in order, and a null count never equals 1. For example, docSize 1
        // and spaceSize 3 gives doc_shared_to_spaces with 3; docSize 2 and spaceSize 1 gives
        // docs_shared_to_message with 2 and the name. If both counts are null, the else branch
        // formats docs_shared_to_spaces with the nulls.
        return when {
            docSize == 1 && spaceSize == 1 -> {
                ResourceHelper.getFormatted(
                    R.string.doc_shared_to_message,
                    firstSpaceName
                )
            }

            docSize == 1 -> {
                ResourceHelper.getFormatted(
                    R.string.doc_shared_to_spaces,
                    spaceSize
                )
            }

            spaceSize == 1 -> {
                ResourceHelper.getFormatted(
                    R.string.docs_shared_to_message,
                    docSize,
                    firstSpaceName
                )
            }

            else -> {
                ResourceHelper.getFormatted(
                    R.string.docs_shared_to_spaces,
                    docSize,
                    spaceSize
                )
            }
        }
    }

    /**
     * Reads the document IDs stored by newInstance; the non-null assertion throws if the fragment
     * was created without that argument.
     */
    override fun createPresenter() = SharedSpaceSelectionPresenter(
        documentsToShare = requireArguments().getStringArrayList(PARAM_SELECTED_DOC_IDS)!!,
        viewModel = viewModel,
        scope = lifecycleScope
    )

    override fun onStart() {
        super.onStart()
        (activityInteractor as BaseActivityInteractor<*>).setActionbarText(ResourceHelper.get(R.string.share_in_space))
    }

    /**
     * Shows the given string as it is, as a long toast on the fragment's context.
     */
    fun notifyErrorKey(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items added by the activity or other fragments, leaving only this
        // screen's menu.
        menu.clear()
        inflater.inflate(R.menu.menu_shared_spaces_selection_fragment, menu)
        menuItemShare = menu.findItem(R.id.menu_share)
        // Syncs the share item with any selection that already exists when the menu is rebuilt.
        handleMenuItemShareState()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_share -> {
                // The keyboard is hidden before sharing so it does not cover the progress bar or
                // the snackbar that follows.
                requireActivity().hideSoftKeyboard()
                presenter.onShareClick()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun notifyComplete(message: String) {
        // Progress is hidden only once the snackbar is on screen. The activity is finished when
        // the snackbar is dismissed for any reason, so each completion, success or error, closes
        // the screen.
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).addCallback(
            object : Snackbar.Callback() {
                override fun onShown(sb: Snackbar?) {
                    hideProgress()
                    super.onShown(sb)
                }

                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    activity?.finish()
                }
            }
        ).show()
    }

    fun handleMenuItemShareState() {
        // Enabled only when an adapter exists and has at least one selected item; with no adapter
        // the item is disabled.
        menuItemShare?.isEnabled = adapter?.getSelected()?.isNotEmpty() ?: false
    }

    fun initListeners() {
        binding.apply {
            // Both the add icon and the empty-search button send the user to onAddNewSpaceClick.
            // When creation is not allowed, only the icon is hidden; the button gets no listener,
            // and showNoSharedSpacesSearch never shows it in that case.
            if (presenter.isCreateSpaceAllowed) {
                ivAddSpace.setOnClickListener { presenter.onAddNewSpaceClick() }
                createSpaceButton.apply {
                    // Fade background
                    background = background.mutate().apply { alpha = 0x1F }
                    setOnClickListener { presenter.onAddNewSpaceClick() }
                }
            } else {
                ivAddSpace.visibility = View.GONE
            }
        }
    }

    fun showSharedSpaces(
        sharedSpaces: List<ConversationStateInfo>,
        selectedSpaces: List<ConversationDTO>,
        isSearchActive: Boolean
    ) {
        binding.apply {
            searchLabel.isVisible = isSearchActive
            // Clearing the field fires textChanges again, which after the debounce calls
            // onEndSearchRequest.
            if (!isSearchActive && edtSearch.text.isNotEmpty()) {
                edtSearch.setText("")
            }
            rvSpaces.isVisible = true
            searchResultEmptyLabel.isVisible = false
            createSpaceButton.isVisible = false
            emptyListContainer.isVisible = false
            // A new adapter is made when there is none or when the RecyclerView holds a different
            // one, for example after the view was recreated while the field kept the old adapter.
            // Otherwise the existing adapter is refreshed in place.
            if (adapter == null || rvSpaces.adapter != adapter) {
                adapter = ConversationSelectionAdapter(
                    sharedSpaces,
                    selectedSpaces,
                    this@SharedSpaceSelectionFragment,
                    AndroidLoggedInUserProvider.getToken()
                )
                // Setup is posted to the RecyclerView's queue. Each new adapter also adds another
                // divider decoration to the same RecyclerView.
                rvSpaces.post {
                    rvSpaces.layoutManager = LinearLayoutManager(context)
                    rvSpaces.addItemDecoration(
                        DividerItemDecorator(
                            requireContext(),
                            androidx.recyclerview.widget.DividerItemDecoration.VERTICAL,
                            false
                        )
                    )
                    rvSpaces.adapter = adapter
                }
            } else {
                adapter?.notifyDataSetChanged(
                    sharedSpaces,
                    selectedSpaces
                )
            }
        }
    }

    fun navigateToCreateSharedSpace() {
        eventListener?.navigateToCreateSharedSpace()
    }

    fun showNoSharedSpaces() {
        binding.apply {
            emptyListContainer.isVisible = true
            rvSpaces.isVisible = false
        }
    }

    /**
     * Leaves emptyListContainer as it was; only the search-related views are switched.
     */
    fun showNoSharedSpacesSearch() {
        binding.apply {
            searchLabel.isVisible = true
            rvSpaces.isVisible = false
            searchResultEmptyLabel.isVisible = true
            if (presenter.isCreateSpaceAllowed) {
                createSpaceButton.isVisible = true
            }
        }
    }

    fun getSelected(): List<ConversationDTO> {
        // Gives an empty list when no adapter has been created yet.
        return adapter?.getSelected().orEmpty()
    }

    override fun onItemClick(index: Int) {
        // Rows where the document is already shared, or where the user lacks permission, only show
        // a toast and stay unselected. Any other row is toggled, and the full new selection is
        // pushed to the presenter.
        adapter?.getItem(index)?.let { item ->
            when {
                item.isShared ->
                    notifyError(getString(R.string.doc_exists_in_space))

                !item.hasPermission ->
                    notifyError(getString(R.string.doc_space_no_permission))

                else -> {
                    adapter?.toggleSelection(index)
                    presenter.updateSelectedItems(getSelected())
                }
            }
        }
    }

    /**
     * Toggles by space ID rather than list position; this is reached when a chip in the
     * selected-items strip is removed.
     */
    fun toggleSelection(id: String) {
        adapter?.toggleSelection(id)
        presenter.updateSelectedItems(getSelected())
    }

    override fun onItemRemoveClick(itemId: String) {
        toggleSelection(itemId)
    }

    fun onSelectionChange(selectedSpaces: List<ConversationDTO>) {
        binding.apply {
            if (selectedSpaces.isEmpty()) {
                selectedItemsContainer.isVisible = false
                selectedLabel.isVisible = false
            } else {
                selectedLabel.isVisible = true
                // The selected-items view is rebuilt from scratch on every change. The share menu
                // state is then updated for both the empty and non-empty cases.
                selectedItemsContainer.setContent(
                    SelectedItemView(
                        requireContext(),
                        selectedSpaces.getShareItems(),
                        AndroidLoggedInUserProvider.getToken(),
                        this@SharedSpaceSelectionFragment
                    )
                )

                selectedItemsContainer.isVisible = true
            }
            handleMenuItemShareState()
        }
    }

    /**
     * Keeps only each space's id and title for the chip strip.
     */
    fun List<ConversationDTO>.getShareItems() = map {
        SelectedSpaceItem(
            id = it.id,
            title = it.title
        )
    }

    override fun getTagName(): String {
        return "SharedSpaceSelectionFragment"
    }

    companion object {
        private const val PARAM_SELECTED_DOC_IDS = "PARAM_SELECTED_DOC_IDS"
        /**
         * The list is copied into an ArrayList because the bundle stores string lists only in that
         * form; createPresenter reads it back under the same key.
         */
        fun newInstance(documentsToShare: List<String>): SharedSpaceSelectionFragment {
            val bundle = Bundle().apply {
                putStringArrayList(PARAM_SELECTED_DOC_IDS, ArrayList(documentsToShare))
            }

            return SharedSpaceSelectionFragment().apply {
                arguments = bundle
            }
        }
    }
}
