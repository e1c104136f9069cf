/*
 * Lets the user pick conversations to share a set of document ids into, with an optional message.
 * The ids arrive in the arguments set by newInstance and go to the presenter built in
 * createPresenter. The presenter sends screen states, which onViewCreated collects and renders.
 * User actions are passed to the presenter: search text, taps on items, the add button and the
 * share menu item. Results that leave this screen go to the host activity through ActionListener,
 * and the share item stays enabled only while the adapter reports at least one selected
 * conversation.
 */
package com.dorbenor.android.views.communication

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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentShareToConvBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.layouts.helper.DividerItemDecorator
import com.dorbenor.shared.clients.presentation.presenters.communication.ConversationSelectionPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.jakewharton.rxbinding2.widget.textChanges
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch

class ConversationSelectionFragment : BaseFragmentInteractor<FragmentShareToConvBinding, ConversationSelectionPresenter>(), ConversationSelectionAdapter.EventListener {

    /**
     * The host activity implements this, and onAttach picks it up when it does; otherwise
     * navigation and share results are dropped by the null-safe calls.
     */
    interface ActionListener {

        fun shareToConversations(message: String)
        fun navigateToCreateConversation(documentIds: List<String>)
    }

    /**
     * Stays null when the host does not implement ActionListener.
     */
    var eventListener: ActionListener? = null

    /**
     * Null until showConversations handles its first list state, so handleMenuItemShareState
     * treats null as nothing selected.
     */
    var adapter: ConversationSelectionAdapter? = null
    /**
     * initSearchView runs again each time the view is created, so the old subscription must be
     * disposed in onDestroyView or the stream of the destroyed EditText would keep calling the
     * presenter.
     */
    private var searchDisposable: Disposable? = null

    @Inject
    lateinit var viewModel: ContactOrConversationViewModel

    /**
     * Assigned in onCreateOptionsMenu; selection states can arrive before the menu exists, which
     * is why onSelectionChange checks isInitialized.
     */
    lateinit var menuItemShare: MenuItem

    companion object {
        private const val PARAM_SELECTED_DOC_IDS = "PARAM_SELECTED_DOC_IDS"

        /**
         * Copies the list into an ArrayList because putStringArrayList needs one; createPresenter
         * reads it back with !!, so an instance made without these arguments fails there.
         */
        fun newInstance(documentsToShare: List<String>): ConversationSelectionFragment {
            return ConversationSelectionFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(PARAM_SELECTED_DOC_IDS, ArrayList(documentsToShare))
                }
            }
        }
    }

    /**
     * The isInitialized check skips injection when a fragment that already has its view model is
     * attached again; a host without ConversationComponentProvider throws.
     */
    override fun onAttach(context: Context) {
        if (context is ConversationComponentProvider) {
            if (!this::viewModel.isInitialized) {
                context.provideConversationComponent().inject(this)
            }
        } else {
            throw IllegalStateException("Activity hosting ConversationSelectionFragment should implement ConversationComponentProvider")
        }

        super.onAttach(context)
        if (context is ConversationSelectionFragment.ActionListener) {
            eventListener = context
        }
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun notifyError(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * After the current text is skipped, a query goes out only once typing pauses for
     * SEARCH_DELAY_MILLISECONDS; typing "ab" quickly gives a single onSearchRequest("ab"). An
     * emptied field ends the search instead of searching for an empty string.
     */
    @SuppressLint("CheckResult")
    fun initSearchView() {
        searchDisposable = binding.edtSearch.textChanges()
            .map { charSequence -> charSequence.toString() }
            // the first emission is the current text, not a user change
            .skip(1)
            .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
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

    override fun getTagName(): String {
        return "ConversationSelectionFragment"
    }

    fun notifyErrorKey(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentShareToConvBinding {
        return FragmentShareToConvBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.getScreenState().collect {
                // A state that arrives while the fragment is not visible is dropped, not kept for
                // later.
                if (!isVisible) return@collect

                when (it) {
                    ConversationSelectionPresenter.ConversationSelectionState.ShowProgress -> {
                        showProgress()
                    }
                    is ConversationSelectionPresenter.ConversationSelectionState.ShowError -> {
                        hideProgress()
                        notifyErrorKey(it.msgKey)
                    }
                    ConversationSelectionPresenter.ConversationSelectionState.ShowNoConversation -> {
                        hideProgress()
                        showNoConversations()
                    }
                    is ConversationSelectionPresenter.ConversationSelectionState.ShowNoConversationsSearch -> {
                        hideProgress()
                        showNoConversationsSearch(it.searchQuery)
                    }
                    is ConversationSelectionPresenter.ConversationSelectionState.ShowConversations -> {
                        hideProgress()
                        showConversations(it.conversations, it.selectedConv, it.isSearchActive)
                    }
                    is ConversationSelectionPresenter.ConversationSelectionState.NavigateToCreateConversation -> {
                        navigateToCreateConversation(it.documentsToShare)
                    }
                    is ConversationSelectionPresenter.ConversationSelectionState.SelectionChanged -> {
                        onSelectionChange(it.selectedSpaces)
                    }
                    is ConversationSelectionPresenter.ConversationSelectionState.NotifyShare -> {
                        notifyShare(it.message)
                    }
                }
            }
        }
        initListeners()
        initSearchView()
    }

    override fun createPresenter(): ConversationSelectionPresenter {
        // requireArguments and !! throw if newInstance did not supply the ids; the presenter gets
        // the fragment's lifecycleScope, not the view's.
        val documentsToShare = requireArguments().getStringArrayList(PARAM_SELECTED_DOC_IDS)!!
        return ConversationSelectionPresenter(documentsToShare, viewModel, lifecycleScope)
    }

    override fun onStart() {
        super.onStart()
        activityInteractor.setActionbarTitle(ResourceHelper.get(R.string.share_with_contact))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes any items already in the menu before this fragment's menu is
        // inflated.
        menu.clear()
        inflater.inflate(R.menu.menu_shared_spaces_selection_fragment, menu)
        menuItemShare = menu.findItem(R.id.menu_share)
        // Sets the enabled state at once, because selection may already exist when the menu is
        // rebuilt.
        handleMenuItemShareState()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Hides the keyboard, then passes the message text, which may be empty, to the presenter.
        if (item.itemId == R.id.menu_share) {
            hideSoftKeyboard(requireActivity())
            presenter.shareToConversations(binding.edtMessage.text.toString())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun handleMenuItemShareState() {
        // Enabled only when an adapter exists and it reports one or more selected items.
        menuItemShare.isEnabled = adapter?.let { it.getSelected().size > 0 } ?: false
    }

    fun initListeners() {
        binding.ivAddConv.setOnClickListener {
            presenter.onAddConversationClick()
        }
    }

    fun showConversations(
        conversations: List<com.dorbenor.shared.clients.data.model.conversation.ConversationStateInfo>,
        selectedConv: List<ConversationDTO>,
        isSearchActive: Boolean
    ) {
        binding.run {
            searchLabel.visibility = if (isSearchActive) View.VISIBLE else View.GONE
            // Clearing leftover search text also emits on the search stream, which calls
            // onEndSearchRequest after the debounce delay.
            if (!isSearchActive && edtSearch.length() > 0) {
                edtSearch.setText("")
            }

            rvConvs.visibility = View.VISIBLE
            searchResultEmptyLabel.visibility = View.GONE

            // A new adapter is built when there is none, or when the RecyclerView no longer holds
            // the one kept by the fragment (for example after the view is recreated). Otherwise
            // the existing adapter is refreshed in place.
            if (adapter == null || rvConvs.adapter != adapter) {
                adapter = ConversationSelectionAdapter(
                    conversations, selectedConv, this@ConversationSelectionFragment, AndroidLoggedInUserProvider.token
                )
                rvConvs.layoutManager = LinearLayoutManager(context)
                rvConvs.addItemDecoration(DividerItemDecorator(requireContext(), DividerItemDecoration.VERTICAL, false))
                rvConvs.adapter = adapter
            } else {
                adapter!!.notifyDataSetChanged(conversations, selectedConv)
            }

            tfMessageOptional.visibility = View.VISIBLE
        }
    }

    fun navigateToCreateConversation(documentIds: List<String>) {
        eventListener?.navigateToCreateConversation(documentIds)
    }

    fun showNoConversations() {
        binding.run {
            searchResultEmptyLabel.visibility = View.GONE
            rvConvs.visibility = View.GONE
            tfMessageOptional.visibility = View.GONE
        }
    }

    fun showNoConversationsSearch(query: String) {
        binding.run {
            searchLabel.visibility = View.VISIBLE
            rvConvs.visibility = View.GONE
            tfMessageOptional.visibility = View.GONE
            searchResultEmptyLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Conversations that already contain the document, or that the user lacks permission for,
     * cannot be selected and show a toast instead. In every other case the row is toggled and the
     * adapter's full selection is sent to the presenter.
     */
    override fun onItemClick(position: Int) {
        adapter?.getItem(position)?.let {
            when {
                (it.isShared) -> {
                    notifyError(getString(R.string.doc_exists_in_conv))
                }
                (it.hasPermission.not()) -> {
                    notifyError(getString(R.string.doc_conv_no_permission))
                }
                else -> {
                    adapter?.toggleSelection(position)
                    presenter.updateSelectedItems(adapter?.getSelected() ?: emptyList())
                }
            }
        }
    }

    override fun onDestroyView() {
        // The subscription belongs to the destroyed view's EditText.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The selection is cleared only when the fragment itself is destroyed, so it survives the
        // view being recreated.
        presenter.clearSelection()
        super.onDestroy()
    }

    fun onSelectionChange(selectedConv: List<ConversationDTO>) {
        // The share state is read from the adapter's selection, and the check is skipped until the
        // options menu has been created.
        if (::menuItemShare.isInitialized) {
            handleMenuItemShareState()
        }
    }

    fun notifyShare(message: String) {
        eventListener?.shareToConversations(message)
    }
}
